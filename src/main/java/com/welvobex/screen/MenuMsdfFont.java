/*
 * Draws menu text from a glyph atlas texture with custom shaders. Glyph metrics are read once from
 * a bundled JSON file into an immutable map keyed by code point, in em units that every method
 * scales by SIZE. draw emits one textured quad per glyph, while width, inkCenter and wrap measure
 * with the same advances, so layout matches what is drawn. Code points missing from the map fall
 * back to the '?' glyph.
 */
package com.welvobex.screen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvobex.mixin.DrawContextAccessor;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1044;
import net.minecraft.class_10789;
import net.minecraft.class_12137;
import net.minecraft.class_2561;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5481;

final class MenuMsdfFont {
    private static final float SIZE = 13f;
    private static final class_2960 ATLAS = class_2960.method_60655("welvobex", "textures/font/menu_msdf.png");
    private record Glyph(float advance, float left, float bottom, float right, float top, float u1, float u2, float v1, float v2) {}
    private record Metrics(Map<Integer, Glyph> glyphs, float ascender, float lineHeight) {}
    /**
     * Holder class: load runs on first access of VALUE, so a missing or broken metrics file fails
     * at first use rather than when this class loads.
     */
    private static final class Data { static final Metrics VALUE = load(); }
    /**
     * Built lazily like the metrics; translucent blending, no depth writes and no culling suit
     * flat overlay text.
     */
    private static final class Pipeline { static final RenderPipeline VALUE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("welvobex", "pipeline/menu_msdf"))
            .withVertexShader(class_2960.method_60655("welvobex", "core/menu_msdf"))
            .withFragmentShader(class_2960.method_60655("welvobex", "core/menu_msdf"))
            .withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031)
            .withSampler("Sampler0").withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withDepthWrite(false).withCull(false).withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).build(); }

    private static Metrics load() {
        try (InputStream in = MenuMsdfFont.class.getResourceAsStream("/assets/welvobex/msdf/menu.json")) {
            if (in == null) throw new IOException("Missing menu MSDF metrics");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject atlas = data.getAsJsonObject("atlas"); float w = atlas.get("width").getAsFloat(), h = atlas.get("height").getAsFloat();
            Map<Integer, Glyph> glyphs = new HashMap<>();
            for (JsonElement entry : data.getAsJsonArray("glyphs")) {
                JsonObject g = entry.getAsJsonObject(), p = g.getAsJsonObject("planeBounds"), a = g.getAsJsonObject("atlasBounds"); float advance = g.get("advance").getAsFloat();
                // Glyphs without planeBounds, such as spaces, keep only their advance. Atlas
                // pixels become UVs with v flipped, so with atlas height 256 and top 200,
                // v1=1-200/256=0.21875.
                Glyph glyph = p == null ? new Glyph(advance, 0, 0, 0, 0, 0, 0, 0, 0) : new Glyph(advance, number(p, "left"), number(p, "bottom"), number(p, "right"), number(p, "top"), number(a, "left") / w, number(a, "right") / w, 1 - number(a, "top") / h, 1 - number(a, "bottom") / h);
                glyphs.put(g.get("unicode").getAsInt(), glyph);
            }
            // The map is immutable; a repeated unicode value keeps the last entry read.
            JsonObject m = data.getAsJsonObject("metrics"); return new Metrics(Map.copyOf(glyphs), number(m, "ascender"), number(m, "lineHeight"));
        } catch (IOException e) { throw new IllegalStateException("Cannot load Mace Helper menu font", e); }
    }
    private static float number(JsonObject o, String name) { return o.get(name).getAsFloat(); }
    /**
     * May still return null when the atlas has no '?' glyph; callers skip null glyphs.
     */
    private static Glyph glyph(int cp) { Glyph g = Data.VALUE.glyphs.get(cp); return g != null ? g : Data.VALUE.glyphs.get((int) '?'); }

    static float lineHeight() { return Data.VALUE.lineHeight * SIZE; }
    /**
     * Sums advances: an advance of 0.5 em adds 6.5 pixels.
     */
    static float width(class_5481 text) { float[] width = {0}; text.accept((index, style, cp) -> { Glyph g = glyph(cp); if (g != null) width[0] += g.advance * SIZE; return true; }); return width[0]; }
    static float width(class_2561 text) { return width(text.method_30937()); }
    /**
     * Returns the distance from the line top to the middle of the inked span: ascender 0.9 with
     * ink from -0.2 to 0.7 gives (0.9-0.25)*13=8.45. With no inked glyph it returns half the line
     * height.
     */
    static float inkCenter(class_5481 text) { float[] span = {Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY}; text.accept((index, style, cp) -> { Glyph g = glyph(cp); if (g != null && g.top > g.bottom) { span[0] = Math.min(span[0], g.bottom); span[1] = Math.max(span[1], g.top); } return true; }); return Float.isFinite(span[0]) ? (Data.VALUE.ascender - (span[0] + span[1]) / 2f) * SIZE : lineHeight() / 2f; }

    static void draw(class_332 context, class_5481 text, float x, float y, int color) {
        // Fully transparent colors draw nothing.
        if (color >>> 24 == 0) return; class_1044 sprite = class_310.method_1551().method_1531().method_4619(ATLAS); class_12137 sampler = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
        float[] cursor = {x}; float baseline = y + Data.VALUE.ascender * SIZE;
        text.accept((index, style, cp) -> { Glyph g = glyph(cp); if (g == null) return true;
            // A style color replaces the RGB but keeps the caller's alpha.
            if (g.right > g.left && g.top > g.bottom) { float left = cursor[0] + g.left * SIZE, top = baseline - g.top * SIZE; int ink = style.method_10973() == null ? color : (color & 0xFF000000) | style.method_10973().method_27716();
                // A unit quad is moved to the glyph's top-left and scaled to its box; the push and
                // pop pair leaves the context matrix unchanged.
                context.method_51448().pushMatrix(); context.method_51448().translate(left, top); context.method_51448().scale((g.right - g.left) * SIZE, (g.top - g.bottom) * SIZE);
                ((DrawContextAccessor) context).welvobex$fontQuad(Pipeline.VALUE, sprite.method_71659(), sampler, 0, 0, 1, 1, g.u1, g.u2, g.v1, g.v2, ink); context.method_51448().popMatrix(); }
            // The advance applies even to glyphs without ink, so spaces move the cursor.
            cursor[0] += g.advance * SIZE; return true; });
    }

    /**
     * Greedy wrap per paragraph; splitting with limit -1 keeps empty lines. Tokens alternate words
     * and whitespace. One that overflows flushes the line with trailing space stripped; a blank
     * token is then dropped, and a word is added code point by code point, flushing whenever the
     * next one would overflow. Each paragraph yields at least one line, and styles are lost since
     * only getString() is used.
     */
    static List<class_5481> wrap(class_2561 text, int maxWidth) { List<class_5481> result = new ArrayList<>(); for (String paragraph : text.getString().split("\\n", -1)) { StringBuilder line = new StringBuilder(); for (String word : paragraph.split("(?<=\\s)|(?=\\s)")) { if (word.isEmpty()) continue; if (width(class_2561.method_43470(line.toString() + word)) <= maxWidth) line.append(word); else { if (!line.isEmpty()) { result.add(class_2561.method_43470(line.toString().stripTrailing()).method_30937()); line.setLength(0); } if (!word.isBlank()) for (int cp : word.codePoints().toArray()) { String part = new String(Character.toChars(cp)); if (!line.isEmpty() && width(class_2561.method_43470(line.toString() + part)) > maxWidth) { result.add(class_2561.method_43470(line.toString()).method_30937()); line.setLength(0); } line.append(part); } } } result.add(class_2561.method_43470(line.toString().stripTrailing()).method_30937()); } return result; }
}
