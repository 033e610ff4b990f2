/*
 * Draws and edits one entry of the settings panel as a single row, choosing its layout from the
 * entry's kind: an integer slider, a boolean toggle, a list of choices, a button, or a plain
 * value. A press on a slider either jumps to the pressed spot or starts a drag, and drag events
 * then move the value relative to where the drag began. Keys step a focused slider or activate
 * other rows. Every change writes the value through the option and then runs the config's save
 * hook, and the draw pass refreshes the availability flag that key handling checks.
 */
package com.welvobex.screen;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/** Custom in-panel settings widget: compact rows, smooth toggles/sliders and keyboard support. */
final class InlineSettingWidget extends ModuleMenuWidgets.Action {
    private final Object entry;
    private final MenuSettings.MenuConfig model;
    private final class_437 parent;
    /**
     * Eased from 0 to 1 toward the toggle's state on each frame; it starts at the current state,
     * so a row that is already on does not fade in when the panel opens.
     */
    private float enabledAnimation;
    /**
     * Nanosecond time of the last toggle frame; 0 means no frame has been drawn yet.
     */
    private long animationTime;
    private boolean draggingSlider;
    /**
     * Pointer x and slider value at the start of a drag; a drag moves the value relative to these
     * rather than to the absolute pointer position.
     */
    private double dragOriginX;
    private int dragOriginValue;

    /**
     * Sliders take 54 pixels, or 70 when the label and value must sit on separate lines; rows with
     * choices take 54, and every other row takes 37.
     */
    static int height(Object entry, int width) {
        if (entry instanceof MenuSettings.Option<?> option && option.controller instanceof MenuSettings.IntegerSliderControllerBuilder)
            return stacked(entry, width) ? 70 : 54;
        return entry instanceof MenuSettings.Option<?> option && !option.controller.choices.isEmpty() ? 54 : 37;
    }

    /**
     * Stacks when the scaled name plus the widest possible value plus 28 pixels of padding exceeds
     * the width. For example, a name 100 wide gives 56, a widest value of 40 gives 21.6, and 56 +
     * 21.6 + 28 = 105.6, which stacks in a row 100 wide.
     */
    private static boolean stacked(Object entry, int width) {
        if (entry instanceof MenuSettings.Option<?> o && o.controller instanceof MenuSettings.IntegerSliderControllerBuilder range) {
            float valueWidth = Math.max(ModuleMenuWidgets.width(range.format.apply(range.min)), ModuleMenuWidgets.width(range.format.apply(range.max))) * 0.54f;
            return ModuleMenuWidgets.width(ModuleMenuWidgets.name(entry)) * 0.56f + valueWidth + 28 > width;
        }
        return false;
    }

    InlineSettingWidget(int x, int y, int w, Object entry, MenuSettings.MenuConfig cfg, class_437 parent) {
        super(x, y, w, height(entry, w), ModuleMenuWidgets.name(entry), false, () -> false, b -> {});
        this.entry = entry;
        this.model = cfg;
        this.parent = parent;
        enabledAnimation = ModuleMenuWidgets.on(entry) ? 1f : 0f;
        clicks(b -> b == 0);
    }

    @Override public void method_25348(class_11909 click, boolean twice) {
        draggingSlider = false;
        // Unavailable entries skip the slider path and fall through to edit, which then ignores
        // the press.
        if (ModuleMenuWidgets.available(entry) && entry instanceof MenuSettings.Option<?> o
                && o.controller instanceof MenuSettings.IntegerSliderControllerBuilder range) {
            int current = ((Number) o.value()).intValue();
            // Pixel centre of the handle, computed the same way the draw code places it.
            double center = Math.clamp(method_46426() + 8 + Math.round((field_22758 - 16) * range.fraction(current)) - 1, method_46426() + 8, method_46426() + field_22758 - 11) + 1.5;
            // A press more than 8 pixels from the handle jumps the value to that spot; a press on
            // the handle only grabs it, so the value does not shift.
            if (Math.abs(click.comp_4798() - center) > 8) edit(click.comp_4798());
            dragOriginX = click.comp_4798();
            // Read again after the possible jump, so the drag starts from the value that was just
            // set.
            dragOriginValue = ((Number) o.value()).intValue();
            draggingSlider = true;
            return;
        }
        edit(click.comp_4798());
    }

    /**
     * Applies one activation at pointer x: it runs a button's action, sets a slider from the x
     * position, flips a boolean, or moves a choice list forward one step with wrap-around.
     */
    private void edit(double mx) {
        if (!ModuleMenuWidgets.available(entry)) return;
        if (entry instanceof MenuSettings.ButtonOption button) {
            // The save hook runs before the action, so any screen the action opens sees the stored
            // state.
            model.save.run();
            button.action.accept(parent, button);
        } else {
            MenuSettings.Option o = ((MenuSettings.Option<?>) entry);
            if (o.controller instanceof MenuSettings.IntegerSliderControllerBuilder range) {
                // The track spans from 8 pixels inside each edge. With a width of 116, a press 58
                // pixels in gives 50/100 = 0.5, so a range of 0 to 10 sets the value to 5 before
                // it is normalised.
                double fraction = Math.clamp((mx - method_46426() - 8.0) / (field_22758 - 16), 0, 1);
                o.set(range.normalize((int) Math.round(range.min + fraction * (range.max - range.min))));
            } else if (o.value() instanceof Boolean) ModuleMenuWidgets.toggle(o);
            else if (!o.controller.choices.isEmpty()) {
                // An unknown current value gives index -1, so the list restarts at its first
                // choice.
                int index = o.controller.choices.indexOf(o.value());
                o.set(o.controller.choices.get((index + 1) % o.controller.choices.size()));
            }
            model.save.run();
        }
    }

    @Override protected void method_25349(class_11909 click, double dx, double dy) {
        if (draggingSlider && ModuleMenuWidgets.available(entry) && entry instanceof MenuSettings.Option<?> o
                && o.controller instanceof MenuSettings.IntegerSliderControllerBuilder range) {
            // The pointer's offset is turned into a fraction of the track width and passed to the
            // range together with the starting value.
            int value = range.dragValue(dragOriginValue, (click.comp_4798() - dragOriginX) / (field_22758 - 16));
            // The save hook runs only when the value actually changes, not on every drag event.
            if (value != ((Number) o.value()).intValue()) {
                ((MenuSettings.Option) o).set(value);
                model.save.run();
            }
        }
    }

    @Override public boolean method_25404(class_11908 key) {
        // The availability flag is refreshed on each draw, so key input follows the state shown in
        // the last frame.
        if (field_22763 && method_25370() && ModuleMenuWidgets.available(entry)) {
            if (entry instanceof MenuSettings.Option<?> option && option.controller instanceof MenuSettings.IntegerSliderControllerBuilder range) {
                int current = ((Number) option.value()).intValue();
                // Left/right step the slider, Home/End jump to its bounds
                Integer target = switch (key.comp_4795()) {
                    case GLFW.GLFW_KEY_LEFT -> Math.max(range.min, current - range.step);
                    case GLFW.GLFW_KEY_RIGHT -> Math.min(range.max, current + range.step);
                    case GLFW.GLFW_KEY_HOME -> range.min;
                    case GLFW.GLFW_KEY_END -> range.max;
                    default -> null;
                };
                if (target != null) {
                    int value = range.normalize(target);
                    if (value != current) {
                        ((MenuSettings.Option) option).set(value);
                        model.save.run();
                    }
                    return true;
                }
                // Enter and Space are consumed on a slider without changing it.
                if (key.comp_4795() == GLFW.GLFW_KEY_ENTER || key.comp_4795() == GLFW.GLFW_KEY_SPACE)
                    return true;
            } else if (key.comp_4795() == GLFW.GLFW_KEY_ENTER || key.comp_4795() == GLFW.GLFW_KEY_SPACE) {
                // The midpoint is passed only because edit takes an x position; non-slider rows
                // ignore it.
                edit(method_46426() + field_22758 / 2.0);
                return true;
            }
        }
        return super.method_25404(key);
    }

    @Override protected void method_48579(class_332 c, int mx, int my, float d) {
        // Caches availability for the key handler and picks the dimmed text colour for disabled
        // rows.
        field_22763 = ModuleMenuWidgets.available(entry);
        int color = field_22763 ? 0xFFFFFFFF : 0xFF93A4B2;
        ModuleMenuWidgets.round(c, method_46426(), method_46427(), field_22758, field_22759 - 3, 7, pointerInside(mx, my) ? 0x285F8298 : 0x18213140);
        if (entry instanceof MenuSettings.Option<?> o && o.controller instanceof MenuSettings.IntegerSliderControllerBuilder range) {
            class_2561 value = o.formatted();
            int valueWidth = Math.min(field_22758 / 2, (int) (ModuleMenuWidgets.width(value) * .54f));
            // The value width here comes from the current value, but the stacking decision
            // measures the min and max values, so a row's layout does not change as the slider
            // moves.
            if (stacked(entry, field_22758)) {
                ModuleMenuWidgets.alignedText(c, ModuleMenuWidgets.name(entry), method_46426() + 8, method_46427() + 2, field_22758 - 16, 24, .56f, color, false);
                ModuleMenuWidgets.alignedText(c, value, method_46426() + 8, method_46427() + 26, field_22758 - 16, 21, .56f, color, false);
            } else {
                ModuleMenuWidgets.alignedText(c, ModuleMenuWidgets.name(entry), method_46426() + 8, method_46427() + 3, field_22758 - valueWidth - 28, 25, .56f, color, false);
                ModuleMenuWidgets.alignedText(c, value, method_46426() + field_22758 - valueWidth - 8, method_46427() + 3, valueWidth, 25, .54f, color, true);
            }
            int left = method_46426() + 8, right = method_46426() + field_22758 - 8, trackY = method_46427() + field_22759 - 15;
            double fraction = range.fraction(((Number) o.value()).intValue());
            int handle = left + (int) Math.round((right - left) * fraction);
            ModuleMenuWidgets.fill(c, left, trackY, right, trackY + 2, 0x80677782);
            // Draws the filled part one pixel column at a time, blending from a fixed violet to
            // the accent colour; halfway along the track each channel is the average of the two
            // ends.
            for (int pixel = left; pixel < handle; pixel++) {
                float amount = (float) (pixel - left) / Math.max(1, right - left);
                int start = 0x8D73CF, end = ModuleMenuWidgets.accent();
                int red = (int) (((start >> 16) & 255) * (1 - amount) + ((end >> 16) & 255) * amount);
                int green = (int) (((start >> 8) & 255) * (1 - amount) + ((end >> 8) & 255) * amount);
                int blue = (int) ((start & 255) * (1 - amount) + (end & 255) * amount);
                ModuleMenuWidgets.fill(c, pixel, trackY, pixel + 1, trackY + 2, 0xFF000000 | red << 16 | green << 8 | blue);
            }
            // The clamp keeps the 3-pixel handle inside the track at both ends.
            ModuleMenuWidgets.round(c, Math.clamp(handle - 1, left, right - 3), trackY - 4, 3, 11, 1, ModuleMenuWidgets.alpha(ModuleMenuWidgets.accent(), 1f));
        } else if (entry instanceof MenuSettings.Option<?> o && o.value() instanceof Boolean) {
            boolean enabled = Boolean.TRUE.equals(o.value());
            long now = System.nanoTime();
            // The first frame uses dt 0. Gaps are capped at 0.1 s, so after a pause the row still
            // eases, covering at most about 75% of the remaining distance (1 - e^-1.4).
            float dt = animationTime == 0 ? 0 : Math.min(.1f, (now - animationTime) / 1_000_000_000f);
            animationTime = now;
            enabledAnimation += ((enabled ? 1f : 0f) - enabledAnimation) * (1 - (float) Math.exp(-dt * 14f));
            int barHeight = field_22759 - 3;
            int ink = field_22763 ? ModuleMenuWidgets.accent() : 0xFF93A4B2;
            // Skips the highlight once it has faded to almost nothing, which avoids drawing
            // invisible shapes.
            if (enabledAnimation > .005f) {
                ModuleMenuWidgets.round(c, method_46426(), method_46427(), field_22758, barHeight, 7, ModuleMenuWidgets.alpha(ink, enabledAnimation * .18f));
                ModuleMenuWidgets.outline(c, method_46426(), method_46427(), field_22758, barHeight, 7, ModuleMenuWidgets.alpha(ink, enabledAnimation * .9f));
            }
            ModuleMenuWidgets.alignedText(c, ModuleMenuWidgets.name(entry), method_46426() + 8, method_46427(), field_22758 - 16, barHeight, .57f, color, false);
        } else if (entry instanceof MenuSettings.Option<?> o && !o.controller.choices.isEmpty()) {
            ModuleMenuWidgets.alignedText(c, ModuleMenuWidgets.name(entry), method_46426() + 8, method_46427() + 2, field_22758 - 16, 24, .57f, color, false);
            ModuleMenuWidgets.alignedText(c, o.formatted(), method_46426() + 8, method_46427() + 27, field_22758 - 32, 23, .55f, color, false);
            ModuleMenuWidgets.alignedText(c, class_2561.method_43470("›"), method_46426() + field_22758 - 18, method_46427() + 27, 10, 23, .6f, color, true);
        } else {
            var label = entry instanceof MenuSettings.ButtonOption ? MenuLang.t("Открыть", "Open") : ((MenuSettings.Option<?>) entry).formatted();
            ModuleMenuWidgets.alignedText(c, ModuleMenuWidgets.name(entry), method_46426() + 8, method_46427(), field_22758 - 86, field_22759 - 3, .57f, color, false);
            int valueWidth = (int)(ModuleMenuWidgets.width(label) * .55f);
            // When the name and value together do not fit, a non-button row shows only an arrow
            // instead of a truncated value.
            if (!(entry instanceof MenuSettings.ButtonOption) && ModuleMenuWidgets.width(ModuleMenuWidgets.name(entry)) + valueWidth + 30 >= field_22758)
                ModuleMenuWidgets.text(c, class_2561.method_43470("›"), method_46426() + field_22758 - 18, method_46427() + 9, color);
            else ModuleMenuWidgets.alignedText(c, label, method_46426() + field_22758 - valueWidth - 10, method_46427(), valueWidth, field_22759 - 3, .55f, color, true);
        }
    }
}
