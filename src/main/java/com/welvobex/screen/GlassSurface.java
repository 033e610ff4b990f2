/*
 * Draws a frosted-glass backdrop: each frame it copies the live framebuffer, blurs it at quarter
 * size in a horizontal and then a vertical pass, and queues a quad that samples the blurred and
 * sharp copies through a translucent pipeline. Callers go through draw or drawHud, which call
 * prepare to allocate the textures, so capture does nothing until one of them has run at least
 * once. All textures, views, the size and the capture time are static and shared by menu and HUD
 * glass. When neither a PixelMenuScreen nor HUD glass is active, capture frees everything.
 */
package com.welvobex.screen;

import com.welvobex.hud.HudRenderer;
import com.welvobex.mixin.DrawContextAccessor;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalInt;

import net.minecraft.class_10789;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_276;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;

/** Frosted/transparent menu fill.
 *  It blurs a copy of the live frame in a horizontal and a vertical pass, then
 *  composites the blurred copy in the existing screen-quad pass. */
public final class GlassSurface {
    /**
     * Composite pipeline. It binds two samplers, blurred and sharp, and blends translucently. It
     * tests depth with LEQUAL but writes no depth, so panels drawn later at the same depth still
     * show.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("welvobex", "pipeline/glass"))
            .withVertexShader(class_2960.method_60655("welvobex", "core/glass"))
            .withFragmentShader(class_2960.method_60655("welvobex", "core/glass"))
            .withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031)
            .withSampler("Sampler0").withSampler("Sampler1")
            .withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withDepthWrite(false).withCull(false)
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
            .build();
    /**
     * Both blur passes share one vertex shader and differ only in fragment shader, picked by the
     * name suffix.
     */
    private static final RenderPipeline BLUR_H = blurPipeline("glass_blur_h"),
            BLUR_V = blurPipeline("glass_blur_v");

    /**
     * Render targets at quarter resolution, reused between frames until the framebuffer size
     * changes.
     */
    private static GpuTexture horizontal, blurred;
    private static GpuTextureView horizontalView, blurredView;

    /**
     * Builds a pass with one sampler, no depth test and no culling, so the pass covers its whole
     * output target.
     */
    private static RenderPipeline blurPipeline(String name) {
        return RenderPipeline.builder()
                .withLocation(class_2960.method_60655("welvobex", "pipeline/" + name))
                .withVertexShader(class_2960.method_60655("welvobex", "core/glass_blur"))
                .withFragmentShader(class_2960.method_60655("welvobex", "core/" + name))
                .withSampler("Sampler0").withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                .withDepthWrite(false).withCull(false)
                .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379)
                .build();
    }

    /**
     * Full-size copy of the frame, the only texture written by a plain copy rather than rendered
     * into.
     */
    private static GpuTexture texture;
    private static GpuTextureView view;
    private static int width, height;
    private static long lastCapture;
    private GlassSurface() {}

    /**
     * Glass is needed only while field_1687 is set and either a PixelMenuScreen is open or the HUD
     * asks for it.
     */
    private static boolean active() {
        class_310 mc = class_310.method_1551();
        return mc.field_1687 != null && (mc.field_1755 instanceof PixelMenuScreen
                || HudRenderer.needsGlass());
    }

    /**
     * Returns early while the existing textures still match the framebuffer size; any change frees
     * and rebuilds all six objects.
     */
    private static void prepare() {
        class_276 framebuffer = class_310.method_1551().method_1522();
        if (texture != null && width == framebuffer.field_1482
                && height == framebuffer.field_1481) return;
        release();
        width = framebuffer.field_1482; height = framebuffer.field_1481;
        texture = RenderSystem.getDevice().createTexture("Mace Helper menu backdrop",
                GpuTexture.USAGE_COPY_DST | GpuTexture.USAGE_TEXTURE_BINDING,
                TextureFormat.RGBA8, width, height, 1, 1);
        view = RenderSystem.getDevice().createTextureView(texture);
        int usage = GpuTexture.USAGE_RENDER_ATTACHMENT | GpuTexture.USAGE_TEXTURE_BINDING;
        // Rounds up when dividing by four, so a 1918-pixel width gives 480. Math.max keeps a
        // zero-size window at 1.
        horizontal = RenderSystem.getDevice().createTexture("Mace glass horizontal", usage,
                TextureFormat.RGBA8, Math.max(1, (width + 3) / 4), Math.max(1, (height + 3) / 4), 1, 1);
        blurred = RenderSystem.getDevice().createTexture("Mace glass soft backdrop", usage,
                TextureFormat.RGBA8, Math.max(1, (width + 3) / 4), Math.max(1, (height + 3) / 4), 1, 1);
        horizontalView = RenderSystem.getDevice().createTextureView(horizontal);
        blurredView = RenderSystem.getDevice().createTextureView(blurred);
    }

    /** Creates the blurred copy of the current frame. */
    public static void capture() {
        // Inactive frames free the GPU memory; the next draw recreates it through prepare.
        if (!active()) { release(); return; }
        if (texture == null) return;
        // The window may have changed size since the last draw.
        prepare();
        // Refresh every frame behind pixel menus, but only around 30 times a
        // second for HUD glass.
        long now = System.nanoTime();
        // The throttle compares against the static lastCapture, so only HUD glass skips frames; a
        // PixelMenuScreen refreshes every time.
        if (!(class_310.method_1551().field_1755 instanceof PixelMenuScreen)
                && now - lastCapture < 33_333_333L) return;
        lastCapture = now;
        GpuTexture source = class_310.method_1551().method_1522().method_30277();
        RenderSystem.getDevice().createCommandEncoder()
                .copyTextureToTexture(source, texture, 0, 0, 0, 0, 0, width, height);
        // Horizontal then vertical blur into the quarter-size targets.
        blurPass(BLUR_H, view, horizontalView);
        // The vertical pass reads the horizontal result, so the two calls must stay in this order.
        blurPass(BLUR_V, horizontalView, blurredView);
    }

    /**
     * Each pass draws three vertices into the output view. The empty OptionalInt supplies no clear
     * colour, and the input is sampled with linear filtering.
     */
    private static void blurPass(RenderPipeline pipeline, GpuTextureView input, GpuTextureView output) {
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Mace menu separable blur", output, OptionalInt.empty())) {
            pass.setPipeline(pipeline);
            pass.bindTexture("Sampler0", input, RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
            pass.draw(0, 3);
        }
    }

    /**
     * Views are closed before the textures they were made from, and every field is nulled so a
     * second call is harmless.
     */
    private static void release() {
        if (horizontalView != null) { horizontalView.close(); horizontalView = null; }
        if (blurredView != null) { blurredView.close(); blurredView = null; }
        if (horizontal != null) { horizontal.close(); horizontal = null; }
        if (blurred != null) { blurred.close(); blurred = null; }
        if (view != null) { view.close(); view = null; }
        if (texture != null) { texture.close(); texture = null; }
    }

    /**
     * Returns false when glass is inactive so the caller can draw something else. Opacity comes
     * from ModuleMenuWidgets.renderOpacity.
     */
    static boolean draw(class_332 context, int x, int y, int w, int h) {
        if (!active()) return false;
        return drawSurface(context, x, y, w, h, ModuleMenuWidgets.renderOpacity);
    }

    /** HUD glass drawn at the given opacity. */
    public static boolean drawHud(class_332 context, int x, int y, int w, int h, float opacity) {
        if (!active()) return false;
        return drawSurface(context, x, y, w, h, opacity);
    }

    /**
     * Queues the surface instead of drawing it now. The pose is copied so later changes to the
     * context's matrix stack don't move the queued quad. Sampler slot 0 gets the blurred view and
     * slot 1 the sharp copy.
     */
    private static boolean drawSurface(class_332 context, int x, int y, int w, int h, float opacity) {
        prepare();
        Matrix3x2f pose = new Matrix3x2f(context.method_51448());
        var setup = class_11231.method_70901(
                blurredView, RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR),
                view, RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
        ((DrawContextAccessor) context).welvobex$getState()
                .method_70919(new Surface(pose, x, y, w, h, setup, opacity));
        return true;
    }

    /**
     * Element added to the context's deferred state. It supplies the glass pipeline, bounds
     * transformed by the pose, four vertices and the texture setup.
     */
    private record Surface(Matrix3x2f pose, int x, int y, int w, int h,
            class_11231 textureSetup, float opacity) implements class_11244 {
        @Override public RenderPipeline comp_4055() { return PIPELINE; }
        @Override public class_8030 comp_4069() { return null; }
        @Override public class_8030 comp_4274() {
            // Transforms the untransformed rectangle by the pose so the reported bounds match
            // where the vertices land.
            return new class_8030(x, y, w, h).method_71523(pose);
        }
        /**
         * Emits the corners counter-clockwise from the top-left. UVs are in pixels (0..w, 0..h),
         * not normalised.
         */
        @Override public void method_70917(class_4588 consumer) {
            point(consumer, x, y, 0, 0); point(consumer, x, y + h, 0, h);
            point(consumer, x + w, y + h, w, h); point(consumer, x + w, y, w, 0);
        }
        private void point(class_4588 consumer, int px, int py, float u, float v) {
            // Applies the 2D affine pose by hand: x' = m00·x + m10·y + m20, and likewise for y.
            float tx = pose.m00() * px + pose.m10() * py + pose.m20();
            float ty = pose.m01() * px + pose.m11() * py + pose.m21();
            // The z coordinate carries the opacity. The four colour bytes carry w and h split into
            // low and high bytes, so w=300 becomes 44 and 1; sizes above 65535 would wrap.
            consumer.method_22912(tx, ty, opacity).method_22913(u, v)
                    .method_1336(w & 0xff, w >>> 8 & 0xff, h & 0xff, h >>> 8 & 0xff);
        }
        @Override public class_11231 comp_4056() { return textureSetup; }
    }
}
