// Stand-in for Fabric Loader's class loading (applies the mods' mixins with the real Mixin library), not the real Fabric Loader.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.ext.Extensions;
import org.spongepowered.asm.mixin.transformer.ext.IExtension;
import org.spongepowered.asm.mixin.transformer.ext.ITargetClassContext;
import org.spongepowered.asm.service.IGlobalPropertyService;

public class StandInClassLoader extends URLClassLoader {
    static { registerAsParallelCapable(); }

    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.llamalad7.",
        "com.google.", "org.slf4j.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.",
        "junit.", "net.fabricmc.loader.impl."
    };

    private static volatile StandInClassLoader instance;
    private static IMixinTransformer transformer;
    private static boolean booting, booted;
    private static RuntimeException bootFailure;
    private static final Set<Config> configs = new LinkedHashSet<>();
    private static final Map<String, Set<String>> APPLIED = new ConcurrentHashMap<>();

    public StandInClassLoader(ClassLoader parent) {
        super(classPath(), parent);
        instance = this;
    }

    public static StandInClassLoader get() { return instance; }

    static void setTransformer(IMixinTransformer t) {
        transformer = t;
        ((Extensions) t.getExtensions()).add(new AppliedMixins());
    }

    private static URL[] classPath() {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            try {
                urls.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalStateException("bad class path entry " + entry, e);
            }
        }
        return urls.toArray(new URL[0]);
    }

    static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (parentFirst(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                URL url = findResource(name.replace('.', '/') + ".class");
                if (url == null) return super.loadClass(name, resolve);
                c = define(name, url);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        bootMixins();
        // Mixin is the only transformer here, whereas Fabric Loader's own class loader also
        // applies access wideners and strips members marked for the other environment.
        if (booted) bytes = transformer.transformClassBytes(name, name, bytes);
        int dot = name.lastIndexOf('.');
        if (dot > 0 && getDefinedPackage(name.substring(0, dot)) == null) {
            try {
                definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
            } catch (IllegalArgumentException alreadyDefined) {
                // defined by another thread meanwhile
            }
        }
        return defineClass(name, bytes, 0, bytes.length, new CodeSource(sourceOf(url, name), (Certificate[]) null));
    }

    private static URL sourceOf(URL url, String name) {
        String s = url.toString();
        String suffix = name.replace('.', '/') + ".class";
        try {
            if (s.startsWith("jar:")) return URI.create(s.substring(4, s.indexOf("!/"))).toURL();
            return URI.create(s.substring(0, s.length() - suffix.length())).toURL();
        } catch (MalformedURLException | IllegalArgumentException e) {
            return url;
        }
    }

    /** Class file bytes as this loader would find them (own class path first, then the parents), or null. */
    byte[] classBytes(String name) throws IOException {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        if (url == null) url = getResource(path);
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    /** Each resource once, though this loader and its parent share the class path. */
    public List<URL> resourcesOnce(String name) throws IOException {
        Set<String> seen = new LinkedHashSet<>();
        List<URL> out = new ArrayList<>();
        for (URL url : Collections.list(getResources(name))) if (seen.add(url.toString())) out.add(url);
        return out;
    }

    private static synchronized void bootMixins() {
        if (bootFailure != null) throw bootFailure;
        if (booted || booting) return;
        booting = true;
        try {
            // Mixin takes the first property service the class path lists; sponge-mixin's own need LaunchWrapper.
            URL first = instance.getResource("META-INF/services/" + IGlobalPropertyService.class.getName());
            String listed = "";
            if (first != null) try (InputStream in = first.openStream()) { listed = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim(); }
            if (!listed.lines().anyMatch(StandInGlobalProperties.class.getName()::equals))
                throw new IllegalStateException("the stand-in loader must come before sponge-mixin on the class path");
            MixinBootstrap.init();
            for (MixinEnvironment.Phase phase : List.of(MixinEnvironment.Phase.PREINIT, MixinEnvironment.Phase.INIT,
                    MixinEnvironment.Phase.DEFAULT)) {
                MixinEnvironment.getEnvironment(phase).setSide(MixinEnvironment.Side.CLIENT);
            }
            for (String config : mixinConfigs()) Mixins.addConfiguration(config);
            configs.addAll(Mixins.getConfigs());
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            MixinExtrasBootstrap.init();
            if (transformer == null) throw new IllegalStateException("Mixin offered no transformer");
            booted = true;
        } catch (ReflectiveOperationException | IOException | RuntimeException e) {
            throw bootFailure = new IllegalStateException("could not start Mixin", e);
        } finally {
            booting = false;
        }
    }

    /**
     * Harness: loads every mixin target class not loaded yet, so every mixin is applied now (a failed injection
     * throws here), and returns each target with the mixins merged into it.
     */
    public static Map<String, Set<String>> applyAllMixins() throws ClassNotFoundException {
        bootMixins();
        Set<String> targets = new TreeSet<>();
        for (Config config : configs) targets.addAll(config.getConfig().getTargets());
        Map<String, Set<String>> out = new TreeMap<>();
        for (String target : targets) {
            String name = target.replace('/', '.');
            Class.forName(name, false, instance);
            out.put(name, new TreeSet<>(APPLIED.getOrDefault(name, Set.of())));
        }
        return out;
    }

    /** Notes, for each class Mixin transforms, the mixins that left members in it (Mixin marks them @MixinMerged). */
    static final class AppliedMixins implements IExtension {
        @Override public boolean checkActive(MixinEnvironment environment) { return true; }
        @Override public void preApply(ITargetClassContext context) {}
        @Override public void export(MixinEnvironment env, String name, boolean force, ClassNode classNode) {}

        @Override
        public void postApply(ITargetClassContext context) {
            ClassNode node = context.getClassNode();
            Set<String> mixins = APPLIED.computeIfAbsent(node.name.replace('/', '.'), k -> new ConcurrentSkipListSet<>());
            List<List<AnnotationNode>> annotations = new ArrayList<>();
            for (MethodNode m : node.methods) annotations.add(m.visibleAnnotations);
            for (FieldNode f : node.fields) annotations.add(f.visibleAnnotations);
            for (List<AnnotationNode> list : annotations) {
                if (list == null) continue;
                for (AnnotationNode a : list) {
                    if (!a.desc.equals("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;")) continue;
                    for (int i = 0; i + 1 < a.values.size(); i += 2) if ("mixin".equals(a.values.get(i))) mixins.add((String) a.values.get(i + 1));
                }
            }
        }
    }

    /** The "mixins" named by every fabric.mod.json on the class path. */
    private static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        try {
            for (URL url : instance.resourcesOnce("fabric.mod.json")) {
                try (InputStream in = url.openStream()) {
                    JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (!mod.has("mixins")) continue;
                    for (JsonElement e : mod.getAsJsonArray("mixins")) {
                        // The object form's environment field is ignored, so every listed config
                        // is added, whereas Fabric Loader adds a config only when its environment
                        // matches the running side.
                        configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("could not read fabric.mod.json", e);
        }
        return configs;
    }
}
