// Stand-in for a one-line text field (Minecraft 1.21.11 TextFieldWidget), not the real game.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int cursor, selectionEnd, maxLength = 32;
    public boolean drawsBackground = true;
    public class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }
    public String method_1882() { return text; }
    public int method_1881() { return cursor; }
    public void method_1880(int maxLength) { this.maxLength = maxLength; }
    public void method_1863(Consumer<String> listener) { changedListener = listener; }
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    public void method_1884(int selectionEnd) { this.selectionEnd = Math.clamp(selectionEnd, 0, text.length()); }

    public void method_1883(int cursor, boolean shift) {
        this.cursor = Math.clamp(cursor, 0, text.length());
        if (!shift) method_1884(this.cursor);
    }

    public void method_1852(String text) {
        change(text, text.length());
    }

    /** New text and cursor, then the listener hears of it. */
    private void change(String text, int cursor) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        method_1883(cursor, false);
        if (changedListener != null) changedListener.accept(this.text);
    }

    /** Backspace deletes before the cursor; Left and Right move it. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (!field_22763) return false;
        // Only Backspace, Left and Right are handled and the selection is ignored; the game's
        // TextFieldWidget also takes Delete, Home, End and copy, cut, paste and select-all.
        switch (input.comp_4795()) {
            case 259 -> {
                if (cursor > 0) change(text.substring(0, cursor - 1) + text.substring(cursor), cursor - 1);
            }
            case 263 -> method_1883(cursor - 1, false);
            case 262 -> method_1883(cursor + 1, false);
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean charTyped(int codePoint) {
        if (!field_22763 || text.length() >= maxLength) return false;
        // Every code point is inserted at the cursor; the game's field replaces the selected text
        // and drops characters it cannot type.
        change(text.substring(0, cursor) + Character.toString(codePoint) + text.substring(cursor),
                cursor + Character.charCount(codePoint));
        return true;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(class_310.method_1551().field_1772, text.isEmpty() && placeholder != null
                ? placeholder : class_2561.method_43470(text), method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xFFE0E0E0);
    }

    @Override
    protected void method_47399(class_6382 builder) {}
}
