/*
 * Integer helpers that lay four panels out in a grid sized to the screen and keep dragged panels
 * on screen.
 */
package com.welvobex.screen;

public final class ModuleMenuLayout {
    private ModuleMenuLayout() {
    }

    /**
     * If max is below min, min wins: clamp(5, 10, 3) is 10.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(Math.max(min, max), value));
    }

    /**
     * Allows 150 pixels per column after a 16-pixel margin: width 500 gives 484 / 150 = 3.
     */
    public static int columns(int width) {
        return clamp((width - 16) / 150, 1, 4);
    }

    public static int panelWidth(int width) {
        return Math.min(170, Math.max(100, (width - 16) / columns(width) - 8));
    }

    public static int panelHeight(int width, int height) {
        // The ceiling of 4 / columns: with 3 columns this gives 2 rows.
        int rowCount = (4 + columns(width) - 1) / columns(width);
        return Math.max(48, Math.min(300, (height - 64) / rowCount - 8));
    }

    public static int x(int index, int width) {
        return 8 + index % columns(width) * (panelWidth(width) + 8);
    }

    public static int y(int index, int width, int height) {
        return 36 + index / columns(width) * (panelHeight(width, height) + 8);
    }

    public static int clampX(int x, int width, int panelWidth) {
        return clamp(x, 4, width - panelWidth - 4);
    }

    public static int clampY(int y, int height) {
        return clamp(y, 34, height - 70);
    }
}
