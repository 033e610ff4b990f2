/*
 * Fluent builders that describe a settings menu as a tree: a MenuConfig holds ConfigCategory
 * entries, each holds OptionGroup entries, and each group holds Option and ButtonOption items in
 * the order they were added. Every builder setter changes the object in place and returns it, and
 * build() hands back that same object without copying or freezing it, so later setter calls still
 * affect what was built. An Option keeps no value of its own: it reads and writes through the
 * getter and setter it is given, and it notifies its listener after each write. Controller
 * builders carry the formatting, enum choices and integer range and step used to show and adjust a
 * value, and generateScreen passes the whole config to ModuleMenuScreen.
 */
package com.welvobex.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class MenuSettings {
    private MenuSettings() {
    }

    /**
     * Root of the model. The save runnable defaults to a no-op, so callers such as
     * ModuleBindings.tick can run it without a null check.
     */
    public static final class MenuConfig {
        class_2561 title = class_2561.method_43473();
        /**
         * Categories are kept in insertion order, and adding the same category twice lists it
         * twice.
         */
        final List<ConfigCategory> categories = new ArrayList<>();
        Runnable save = () -> {
        };

        public static MenuConfig createBuilder() {
            return new MenuConfig();
        }

        public MenuConfig title(class_2561 title) {
            this.title = title;
            return this;
        }

        public MenuConfig category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public MenuConfig save(Runnable save) {
            this.save = save;
            return this;
        }

        public MenuConfig build() {
            return this;
        }

        /**
         * Each call builds a new ModuleMenuScreen around this same config object, so changes made
         * through the screen land in this model.
         */
        public class_437 generateScreen(class_437 parent) {
            return new ModuleMenuScreen(parent, this);
        }
    }

    public record OptionDescription(List<class_2561> lines) {
        public static OptionDescription of(class_2561... lines) {
            // List.of copies the varargs into an unmodifiable list and throws NullPointerException
            // on a null line. With no arguments it gives the empty description used as the default
            // below.
            return new OptionDescription(List.of(lines));
        }
    }

    public static final class ConfigCategory {
        boolean nested;
        class_2561 name = class_2561.method_43473();
        final List<OptionGroup> groups = new ArrayList<>();

        public static ConfigCategory createBuilder() {
            return new ConfigCategory();
        }

        public ConfigCategory name(class_2561 name) {
            this.name = name;
            return this;
        }

        public ConfigCategory group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        public ConfigCategory build() {
            return this;
        }
    }

    public static final class OptionGroup {
        boolean nested;
        class_2561 name = class_2561.method_43473();
        OptionDescription description = OptionDescription.of();
        /**
         * Typed as Object so that Option and ButtonOption can share one ordered list. The two
         * option() overloads are the only way in, and readers tell the entries apart with
         * instanceof, as ModuleBindings.tick does.
         */
        final List<Object> options = new ArrayList<>();

        public static OptionGroup createBuilder() {
            return new OptionGroup();
        }

        public OptionGroup name(class_2561 name) {
            this.name = name;
            return this;
        }

        public OptionGroup description(OptionDescription description) {
            this.description = description;
            return this;
        }

        public OptionGroup option(Option<?> option) {
            options.add(option);
            return this;
        }

        public OptionGroup option(ButtonOption option) {
            options.add(option);
            return this;
        }

        public OptionGroup build() {
            return this;
        }
    }

    /**
     * The action receives a class_437 and the button itself. A key press in ModuleBindings.tick
     * passes null for the class_437, so actions must cope with that.
     */
    public static final class ButtonOption {
        boolean nested;
        boolean opensScreen;
        class_2561 name = class_2561.method_43473();
        class_2561 text = class_2561.method_43473();
        OptionDescription description = OptionDescription.of();
        boolean available = true;
        BiConsumer<class_437, ButtonOption> action;

        public static ButtonBuilder createBuilder() {
            return new ButtonBuilder();
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }
    }

    /**
     * Wraps one ButtonOption created along with the builder, so repeated build() calls return the
     * same instance.
     */
    public static final class ButtonBuilder {
        final ButtonOption option = new ButtonOption();

        public ButtonBuilder nested() {
            option.nested = true;
            return this;
        }

        public ButtonBuilder opensScreen() {
            option.opensScreen = true;
            return this;
        }

        public ButtonBuilder name(class_2561 name) {
            option.name = name;
            return this;
        }

        public ButtonBuilder text(class_2561 text) {
            option.text = text;
            return this;
        }

        public ButtonBuilder description(OptionDescription description) {
            option.description = description;
            return this;
        }

        public ButtonBuilder available(boolean available) {
            option.available = available;
            return this;
        }

        public ButtonBuilder action(BiConsumer<class_437, ButtonOption> action) {
            option.action = action;
            return this;
        }

        public ButtonOption build() {
            return option;
        }
    }

    /**
     * The value lives wherever getter and setter point, and defaultValue is used only by changed()
     * and reset().
     */
    public static class Option<T> {
        boolean nested;
        /**
         * When this is non-null, ModuleBindings treats the option as an action: a bound key runs
         * this instead of toggling the value.
         */
        Runnable bindAction;
        Consumer<class_437> settingsScreen;
        class_2561 name = class_2561.method_43473();
        OptionDescription description = OptionDescription.of();
        T defaultValue;
        Supplier<T> getter;
        Consumer<T> setter;
        boolean available = true;
        ControllerBuilder<T> controller;
        BiConsumer<Option<T>, T> listener = (option, value) -> {
        };

        public static <T> OptionBuilder<T> createBuilder() {
            return new OptionBuilder<>();
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        /**
         * The getter is called every time, so the result follows outside changes to the bound
         * state.
         */
        T value() {
            return getter.get();
        }

        /**
         * The setter runs before the listener, so a listener that reads through the getter sees
         * the new value.
         */
        void set(T value) {
            setter.accept(value);
            listener.accept(this, value);
        }

        /**
         * Objects.equals makes a null default equal a null current value. With default 5 and
         * getter returning 7, this gives true.
         */
        boolean changed() {
            return !Objects.equals(value(), defaultValue);
        }

        /**
         * Goes through set(), so the listener also fires on a reset.
         */
        void reset() {
            set(defaultValue);
        }

        /**
         * Depends on controller being non-null, which build() enforces.
         */
        class_2561 formatted() {
            return controller.format.apply(value());
        }
    }

    public static final class OptionBuilder<T> {
        private final Option<T> option = new Option<>();

        public OptionBuilder<T> actionBinding(Runnable action) {
            option.bindAction = action;
            return this;
        }

        public OptionBuilder<T> settingsScreen(Consumer<class_437> action) {
            option.settingsScreen = action;
            return this;
        }

        public OptionBuilder<T> nested() {
            option.nested = true;
            return this;
        }

        public OptionBuilder<T> name(class_2561 name) {
            option.name = name;
            return this;
        }

        public OptionBuilder<T> description(OptionDescription description) {
            option.description = description;
            return this;
        }

        public OptionBuilder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            option.defaultValue = defaultValue;
            option.getter = getter;
            option.setter = setter;
            return this;
        }

        /**
         * The factory is applied once and at once, to the option under construction, so it sees
         * only the fields set earlier in the chain.
         */
        public OptionBuilder<T> controller(Function<Option<T>, ? extends ControllerBuilder<T>> controller) {
            option.controller = controller.apply(option);
            return this;
        }

        public OptionBuilder<T> available(boolean available) {
            option.available = available;
            return this;
        }

        public OptionBuilder<T> instant(boolean instant) {
            return this;
        }

        public OptionBuilder<T> listener(BiConsumer<Option<T>, T> listener) {
            option.listener = listener;
            return this;
        }

        /**
         * Throws NullPointerException if binding() or controller() was never called.
         */
        public Option<T> build() {
            Objects.requireNonNull(option.getter);
            Objects.requireNonNull(option.setter);
            Objects.requireNonNull(option.controller);
            return option;
        }
    }

    /**
     * Defaults: String.valueOf formatting (a null value shows as "null"), no choices, range 0 to 0
     * and step 1.
     */
    public static class ControllerBuilder<T> {
        Function<T, class_2561> format = value -> class_2561.method_43470(String.valueOf(value));
        List<T> choices = List.of();
        int min;
        int max;
        int step = 1;
    }

    public static final class TickBoxControllerBuilder extends ControllerBuilder<Boolean> {
        public static TickBoxControllerBuilder create(Option<Boolean> option) {
            return new TickBoxControllerBuilder();
        }
    }

    public static final class EnumControllerBuilder<T extends Enum<T>> extends ControllerBuilder<T> {
        public static <T extends Enum<T>> EnumControllerBuilder<T> create(Option<T> option) {
            return new EnumControllerBuilder<>();
        }

        public EnumControllerBuilder<T> enumClass(Class<T> enumClass) {
            // getEnumConstants lists the constants in declaration order, so choices keeps that
            // order.
            choices = List.of(enumClass.getEnumConstants());
            return this;
        }

        public EnumControllerBuilder<T> valueFormatter(Function<T, class_2561> formatter) {
            format = formatter;
            return this;
        }
    }

    public static final class IntegerSliderControllerBuilder extends ControllerBuilder<Integer> {
        public static IntegerSliderControllerBuilder create(Option<Integer> option) {
            return new IntegerSliderControllerBuilder();
        }

        public IntegerSliderControllerBuilder range(int min, int max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public IntegerSliderControllerBuilder step(int step) {
            this.step = step;
            return this;
        }

        public IntegerSliderControllerBuilder valueFormatter(Function<Integer, class_2561> formatter) {
            format = formatter;
            return this;
        }

        /**
         * Maps a value onto 0..1 across the range. The divisor is at least 1, so min == max gives
         * 0 instead of dividing by zero. With range 0..100, the value 25 gives 0.25 and 150 clamps
         * to 1.0.
         */
        double fraction(int value) {
            return Math.clamp(
                    ((double) value - min) / Math.max(1.0, (double) max - min),
                    0.0,
                    1.0
            );
        }

        /**
         * fractionalDelta is a share of the full range, turned into whole steps. With range
         * 0..100, step 5, start 40 and delta 0.12: 12 / 5 = 2.4, which rounds to 2, giving 50.
         * Zero steps returns start unchanged without normalizing. Long arithmetic keeps start +
         * steps * step from overflowing before the clamp.
         */
        int dragValue(int start, double fractionalDelta) {
            long steps = Math.round(fractionalDelta * ((double) max - min) / step);
            if (steps == 0) {
                return start;
            }
            long value = Math.clamp(
                    (long) start + steps * step,
                    (long) min,
                    (long) max
            );
            return normalize((int) value);
        }

        /**
         * Snaps to the nearest step counted from min, then clamps into range. With range 0..100
         * and step 5, 52 gives 10.4, which rounds to 10, giving 50. 98 gives 19.6, which rounds to
         * 20, giving 100.
         */
        int normalize(int value) {
            return Math.max(
                    min,
                    Math.min(max, min + Math.round((float) (value - min) / step) * step)
            );
        }
    }
}
