// Stand-in for a GUI screen (Minecraft 1.21.11 Screen), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the widgets added by method_37063 and routes input to them, mostly through the focused
 * one; init sets the client that closing needs.
 */
public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;
    /** The widgets added with method_37063, in order; input goes to them. */
    public final List<class_339> children = new ArrayList<>();
    public class_339 focused;

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    /** The client opens the screen at the window's scaled size. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {}

    public void method_25432() {}

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() { return true; }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public void method_25395(class_339 widget) {
        if (focused != null) focused.focused = false;
        focused = widget;
        if (widget != null) widget.focused = true;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 child : List.copyOf(children)) child.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    protected void method_57728(class_332 context, float delta) {}

    protected void method_57734(class_332 context) {}

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : List.copyOf(children))
            if (child.method_25402(click, doubled)) {
                method_25395(child);
                return true;
            }
        return false;
    }

    public boolean method_25406(class_11909 click) { return focused != null && focused.method_25406(click); }

    public boolean method_25403(class_11909 click, double dx, double dy) { return focused != null && focused.method_25403(click, dx, dy); }

    /**
     * Scrolling reaches no widget here; the game passes it to the hovered child.
     */
    public boolean method_25401(double x, double y, double horizontal, double vertical) { return false; }

    public void method_16014(double x, double y) {}

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean method_25404(class_11908 input) {
        // Escape closes even when method_25421 gives false, which the game checks first.
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    /** A typed character goes to the focused widget. */
    public boolean charTyped(int codePoint) { return focused != null && focused.charTyped(codePoint); }
}
