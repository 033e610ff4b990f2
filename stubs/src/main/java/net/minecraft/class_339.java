// Stand-in for a clickable GUI widget (Minecraft 1.21.11 ClickableWidget), not the real game.
package net.minecraft;

public abstract class class_339 {
    private int x, y;
    protected int field_22758, field_22759;
    public boolean field_22763 = true;
    private class_2561 message;
    public boolean focused, hovered;
    public class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        field_22758 = width;
        field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }
    public void method_53533(int height) { field_22759 = height; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }
    public boolean method_25370() { return focused; }
    public boolean method_49606() { return hovered; }

    public boolean method_25405(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759; }

    /** A press of a valid button on an active widget clicks it, with the button sound. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Visibility is not checked, unlike the game's ClickableWidget, which also ignores clicks
        // while the widget is hidden.
        if (!field_22763 || !method_25351(click.comp_4800()) || !method_25405(click.comp_4798(), click.comp_4799()))
            return false;
        method_25354(class_310.method_1551().method_1483());
        method_25348(click, doubled);
        return true;
    }

    /**
     * No release handler runs, unlike the game, which calls onRelease for a valid button before
     * returning true.
     */
    public boolean method_25406(class_11909 click) { return method_25351(click.comp_4800()); }

    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (!method_25351(click.comp_4800())) return false;
        method_25349(click, dx, dy);
        return true;
    }

    public boolean method_25404(class_11908 input) { return false; }

    /** A typed character (harness entry; the screen passes it to the focused widget). */
    public boolean charTyped(int codePoint) { return false; }

    protected boolean method_25351(class_11910 input) { return input.comp_4801() == 0; }

    public void method_25348(class_11909 click, boolean doubled) {}

    protected void method_25349(class_11909 click, double dx, double dy) {}

    public void method_25354(class_1144 sounds) {
        sounds.method_4873(() -> class_2960.method_60656("ui.button.click"));
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = method_25405(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    protected void method_37021(class_6382 builder) {}
}
