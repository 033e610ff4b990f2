// Stand-in for the GUI drawing context (Minecraft 1.21.11 DrawContext), not the real game: it keeps the text and rectangles drawn and draws nothing.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class class_332 {
    /** A text drawn: its string, where it landed on the GUI (after the matrices) and its colour. */
    public record Text(String string, int x, int y, int color) {}

    /** A rectangle filled: its corners on the GUI (after the matrices) and its colour. */
    public record Fill(float x1, float y1, float x2, float y2, int color) {}

    /** Every text drawn in this frame, in order. */
    public final List<Text> texts = new ArrayList<>();
    /** Every rectangle filled in this frame, in order. */
    public final List<Fill> fills = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final class_11246 field_59826;
    private final int width, height;

    /** A frame's drawing at the window's scaled size; the GUI renderer's state starts the frame empty. */
    public class_332(class_310 client) {
        width = client.method_22683().method_4486();
        height = client.method_22683().method_4502();
        field_59826 = client.field_1773.guiRenderer.state;
        field_59826.clear();
    }

    public Matrix3x2fStack method_51448() { return matrices; }
    public int method_51421() { return width; }
    public int method_51443() { return height; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = matrices.transformPosition(new Vector2f(x1, y1)), b = matrices.transformPosition(new Vector2f(x2, y2));
        fills.add(new Fill(a.x, a.y, b.x, b.y, color));
    }
    public void method_51427(class_1799 stack, int x, int y) {}
    public void method_44379(int x1, int y1, int x2, int y2) {}
    public void method_44380() {}

    /** The text whose code points are being visited (class_5250's ordered text), and whether it was drawn yet. */
    static String visiting;
    static boolean visitDrawn;

    /** A textured quad draws nothing; the first glyph quad of a visited text records that text once. */
    private void method_70847(RenderPipeline pipeline, GpuTextureView texture, class_12137 sampler,
            int x1, int y1, int x2, int y2, float u1, float u2, float v1, float v2, int color) {
        if (visiting == null || visitDrawn) return;
        visitDrawn = true;
        Vector2f at = matrices.transformPosition(new Vector2f(x1, y1));
        texts.add(new Text(visiting, Math.round(at.x), Math.round(at.y), color));
    }

    /** The centre x is where the text is centred. */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        record(text, centerX, y, color);
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        record(text, x, y, color);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        record(text, x, y, color);
    }

    private void record(class_2561 text, int x, int y, int color) {
        Vector2f at = matrices.transformPosition(new Vector2f(x, y));
        texts.add(new Text(text.getString(), Math.round(at.x), Math.round(at.y), color));
    }

    /** An entity preview goes to the render state; the GUI renderer draws it. */
    public void method_70856(class_10017 state, float scale, Vector3f translation, Quaternionf rotation,
            Quaternionf overrideCameraAngle, int x1, int y1, int x2, int y2) {
        field_59826.entities.add(new class_11252(state, x1, y1, x2, y2, rotation));
    }
}
