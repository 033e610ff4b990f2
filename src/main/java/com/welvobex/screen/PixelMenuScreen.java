/*
 * Base for menu screens that convert scaled mouse coordinates to window pixels and draw in pixel
 * space, with an entrance and exit animation. Each final input override multiplies the position by
 * pixelScale and passes it to an overridable *Pixels hook, and swallows input while closing. The
 * render override sets the 1/pixelScale transform and the zoom/slide easing, and sets
 * ModuleMenuWidgets.renderOpacity around the subclass's renderPixels call. closeAnimated starts
 * the exit, and the render that finishes it runs the queued action.
 */
package com.welvobex.screen;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Base screen that handles input and rendering in native window pixels. */
abstract class PixelMenuScreen extends class_437 implements TransparentScreen {
    private long entranceTime, exitTime;
    private float exitFrom = 1f;
    private Runnable exitAction;

    protected final boolean isClosing() {
        return exitAction != null;
    }

    protected final void closeAnimated(Runnable action) {
        if (isClosing()) return;
        // The exit starts from the eased entrance pose, e.g. p = 0.5 gives 1 - 0.125 = 0.875, so
        // closing mid-entrance does not snap.
        float p = entranceProgress(); // interruptions continue from the already-visible pose
        exitFrom = 1 - (1 - p) * (1 - p) * (1 - p);
        exitTime = System.nanoTime();
        exitAction = action;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Key events report handled while closing so nothing reacts during the exit.
        return isClosing() || super.method_25404(input);
    }

    protected float entranceProgress() {
        // Zero until the first render stamps entranceTime, then reaches 1 after 220 ms.
        return entranceTime == 0 ? 0 : Math.clamp((System.nanoTime() - entranceTime) / 220_000_000f, 0, 1);
    }

    PixelMenuScreen(class_2561 title) {
        super(title);
    }

    protected double pixelScale() {
        return field_22787.method_22683().method_4495();
    }

    protected void usePixelSize() {
        field_22789 = field_22787.method_22683().method_4489();
        field_22790 = field_22787.method_22683().method_4506();
    }

    private class_11909 pixels(class_11909 event) {
        // Only the two position components are scaled; the third component of the event passes
        // through unchanged.
        return new class_11909(event.comp_4798() * pixelScale(), event.comp_4799() * pixelScale(), event.comp_4800());
    }

    @Override
    public final boolean method_25402(class_11909 input, boolean twice) {
        // While closing, clicks are reported as handled and never reach clickPixels.
        return isClosing() || clickPixels(pixels(input), twice);
    }

    protected boolean clickPixels(class_11909 input, boolean twice) {
        return super.method_25402(input, twice);
    }

    @Override
    public final boolean method_25403(class_11909 input, double dx, double dy) {
        // Drag deltas are scaled too, so subclasses see movement in pixels.
        return isClosing() || dragPixels(pixels(input), dx * pixelScale(), dy * pixelScale());
    }

    protected boolean dragPixels(class_11909 input, double dx, double dy) {
        return super.method_25403(input, dx, dy);
    }

    @Override
    public final boolean method_25406(class_11909 input) {
        return isClosing() || releasePixels(pixels(input));
    }

    protected boolean releasePixels(class_11909 input) {
        return super.method_25406(input);
    }

    @Override
    public final boolean method_25401(double x, double y, double h, double v) {
        return isClosing() || scrollPixels(x * pixelScale(), y * pixelScale(), h, v);
    }

    protected boolean scrollPixels(double x, double y, double h, double v) {
        return super.method_25401(x, y, h, v);
    }

    @Override
    public final void method_16014(double x, double y) {
        // Mouse moves are scaled but, unlike the other input methods, still forwarded while
        // closing.
        super.method_16014(x * pixelScale(), y * pixelScale());
    }

    // The background is drawn by method_25394 instead.
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    @Override
    public final void method_25394(
            class_332 graphics, int mouseX, int mouseY, float delta) {
        long now = System.nanoTime();
        // The first frame starts the entrance clock, so the animation begins when the screen is
        // first drawn rather than when it is built.
        if (entranceTime == 0) entranceTime = now;
        float exit = isClosing() ? Math.clamp((now - exitTime) / 180_000_000f, 0, 1) : 0;
        // Once the 180 ms exit finishes, exitAction is cleared before it runs, so the action fires
        // only once, and that frame draws nothing.
        if (isClosing() && exit >= 1) {
            Runnable action = exitAction;
            exitAction = null;
            action.run();
            return;
        }
        if (field_22787.field_1687 == null) method_57728(graphics, delta);
        if (field_22787.field_1687 == null) method_57734(graphics);
        graphics.method_51448().pushMatrix();
        // Drawing space becomes pixels, matching the scaled mouse coordinates passed to
        // renderPixels.
        float scale = (float) (1 / pixelScale());
        graphics.method_51448().scale(scale, scale);
        if (this instanceof ModuleMenuScreen || this instanceof MenuAppearanceScreen) {
            float p = entranceProgress();
            float ease = isClosing()
                    ? exitFrom * (1 - exit)
                    * (1 - exit)
                    * (1 - exit)
                    : 1 - (1 - p) * (1 - p) * (1 - p);
            // The zoom runs from 0.965 to 1, centred on the screen, with up to 18 px of downward
            // slide. At ease 0 the screen is at 96.5% size, 18 px lower.
            float zoom = 0.965f + 0.035f * ease;
            graphics.method_51448().translate(
                    field_22789 * (1 - zoom) / 2, field_22790 * (1 - zoom) / 2 + 18 * (1 - ease));
            graphics.method_51448().scale(zoom, zoom);
        }
        // Everything drawn through the widget helpers fades by the cube of the remaining exit time
        // while closing.
        ModuleMenuWidgets.renderOpacity =
                isClosing() ? (1 - exit) * (1 - exit) * (1 - exit) : 1;
        try {
            renderPixels(
                    graphics,
                    isClosing() ? -1 : (int) (mouseX * pixelScale()),
                    isClosing() ? -1 : (int) (mouseY * pixelScale()),
                    delta);
        } finally {
            // The finally block restores full opacity and the matrix even if renderPixels throws,
            // so later drawing is not left faded or scaled.
            ModuleMenuWidgets.renderOpacity = 1;
            graphics.method_51448().popMatrix();
        }
    }

    protected abstract void renderPixels(
            class_332 graphics, int mouseX, int mouseY, float delta);

    protected void renderChildren(
            class_332 graphics, int mouseX, int mouseY, float delta) {
        // Subclasses call this to draw their children with the pixel coordinates they were given.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }
}
