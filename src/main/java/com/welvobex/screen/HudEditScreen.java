/*
 * Shows a draggable box standing in for the HUD at cfg.hudX/hudY and writes the new position back
 * to the config. method_25426 sizes the box from cfg.hudScale and, while corner placement is
 * active, moves hudX/hudY to the chosen corner. A click inside the box sets dragging and switches
 * to free placement. method_25403 then moves the box, clamped to the screen, and method_25406 ends
 * the drag and saves. method_25419 saves again and returns to parent.
 */
package com.welvobex.screen;

import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * A drag editor for the HUD: the preview is grabbed with the mouse and dropped
 * anywhere on screen. Starting a drag switches to free placement.
 */
public class HudEditScreen extends class_437 {
    private final class_437 parent;
    /**
     * This screen writes hudX, hudY and hudFreePosition straight onto this object and persists
     * them through ConfigManager.save.
     */
    private final ModConfig cfg = ConfigManager.get();

    /**
     * Unscaled preview size; method_25426 multiplies it by the scale factor.
     */
    private static final int BASE_W = 104;
    private static final int BASE_H = 26;
    private static final int MARGIN = 6;

    private int previewW = BASE_W;
    private int previewH = BASE_H;

    private boolean dragging = false;
    /**
     * Distance from the box's top-left corner to the grab point, so the box does not jump under
     * the cursor.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    public HudEditScreen(class_437 parent) {
        super(class_2561.method_43470("Перемещение HUD"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // hudScale is a percentage with a floor of 0.25. For example, 150 gives 156×39, and 10 is
        // raised to 0.25, giving 26×6.
        float scale = Math.max(0.25f, cfg.hudScale / 100f);
        previewW = (int) (BASE_W * scale);
        previewH = (int) (BASE_H * scale);

        // The stored position is only kept while free placement is on; otherwise it is recomputed
        // from the corner for the current screen size.
        if (!cfg.hudFreePosition) {
            int[] p = cornerPosition();
            cfg.hudX = p[0];
            cfg.hudY = p[1];
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Готово"), b -> method_25419())
                .method_46434(this.field_22789 / 2 - 75, this.field_22790 - 30, 150, 20).method_46431());
    }

    private int[] cornerPosition() {
        int sw = this.field_22789;
        int sh = this.field_22790;
        return switch (cfg.hudPosition) {
            case TOP_LEFT -> new int[]{MARGIN, MARGIN};
            // TOP_RIGHT example: width 400 and previewW 104 give x = 290, y = 6.
            case TOP_RIGHT -> new int[]{sw - previewW - MARGIN, MARGIN};
            case BOTTOM_LEFT -> new int[]{MARGIN, sh - previewH - MARGIN};
            case BOTTOM_RIGHT -> new int[]{sw - previewW - MARGIN, sh - previewH - MARGIN};
        };
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (insidePreview(click.comp_4798(), click.comp_4799())) {
            dragging = true;
            // Clicking at x 120 with hudX 100 stores 20.
            dragOffsetX = (int) (click.comp_4798() - cfg.hudX);
            dragOffsetY = (int) (click.comp_4799() - cfg.hudY);
            // Set on grab, so even a click without movement leaves corner placement.
            cfg.hudFreePosition = true;
            return true;
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (dragging) {
            // Math.min runs before Math.max, so a box wider than the screen is pinned to 0. With
            // width 400, previewW 104, cursor 390 and offset 20, 370 is clamped to 296.
            cfg.hudX = Math.max(0, Math.min(this.field_22789 - previewW, (int) click.comp_4798() - dragOffsetX));
            cfg.hudY = Math.max(0, Math.min(this.field_22790 - previewH, (int) click.comp_4799() - dragOffsetY));
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (dragging) {
            dragging = false;
            ConfigManager.save();
            return true;
        }
        return super.method_25406(click);
    }

    private boolean insidePreview(double mx, double my) {
        // Half-open bounds: the right and bottom edges fall outside.
        return mx >= cfg.hudX && mx < cfg.hudX + previewW && my >= cfg.hudY && my < cfg.hudY + previewH;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793,
                class_2561.method_43470("§7Перетащите панель мышкой"), this.field_22789 / 2, 20, 0xAAAAAA);

        int x = cfg.hudX;
        int y = cfg.hudY;
        // A translucent dark fill, then a one-pixel green strip along the top edge.
        context.method_25294(x, y, x + previewW, y + previewH, 0x99000000);
        context.method_25294(x, y, x + previewW, y + 1, 0xFF55FF55);
        context.method_51439(this.field_22793, class_2561.method_43470("Mace Helper"), x + 4, y + 4, 0xFFFFFF, true);
        context.method_51439(this.field_22793, class_2561.method_43470("§7пример"), x + 4, y + 15, 0xAAAAAA, true);
    }

    @Override
    public void method_25419() {
        ConfigManager.save();
        this.field_22787.method_1507(parent);
    }
}
