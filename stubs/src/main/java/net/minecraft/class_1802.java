// Stand-in for the item list (Minecraft 1.21.11 Items), not the real game.
// The items the mod names, plus a few more that runs and tests give by id.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class class_1802 {
    private class_1802() {}

    private static final class_6880<class_1320> SPEED = class_5134.field_23723;
    private static final class_10192 CHEST = new class_10192(class_1304.field_6174);

    /** AIR */
    public static final class_1792 field_8162 = register("minecraft:air", new class_1792(64, 0));
    /** MACE */
    public static final class_1792 field_49814 = register("minecraft:mace", weapon(new class_9362(500), -3.4, 0.0F));
    /** ELYTRA */
    public static final class_1792 field_8833 = register("minecraft:elytra", new class_1792(1, 432).with(class_9334.field_54196, CHEST));
    /** FIREWORK_ROCKET */
    public static final class_1792 field_8639 = register("minecraft:firework_rocket", new class_1792(64, 0).with(class_9334.field_49616, new class_9284(1)));
    /** ENDER_PEARL */
    public static final class_1792 field_8634 = register("minecraft:ender_pearl", new class_1792(16, 0));
    /** WIND_CHARGE */
    public static final class_1792 field_49098 = register("minecraft:wind_charge", new class_1792(64, 0));
    /** SPLASH_POTION */
    public static final class_1792 field_8436 = register("minecraft:splash_potion", new class_1792(1, 0));
    /** GOLDEN_APPLE */
    public static final class_1792 field_8463 = register("minecraft:golden_apple", food(4, 9.6F, true, new class_10132(List.of(
            effect(class_4081.field_18271, 100, 1), effect(class_4081.field_18271, 2400, 0)), 1.0F)));
    /** NETHERITE_CHESTPLATE */
    public static final class_1792 field_22028 = register("minecraft:netherite_chestplate", new class_1792(1, 592).with(class_9334.field_54196, CHEST));
    /** NETHERITE_AXE */
    public static final class_1792 field_22025 = register("minecraft:netherite_axe", weapon(new class_1792(1, 2031), -3.0, 5.0F));
    /** NETHERITE_SWORD */
    public static final class_1792 field_22022 = register("minecraft:netherite_sword", weapon(new class_1792(1, 2031), -2.4, 0.0F));

    static {
        register("minecraft:diamond_axe", weapon(new class_1792(1, 1561), -3.0, 5.0F));
        register("minecraft:diamond_sword", weapon(new class_1792(1, 1561), -2.4, 0.0F));
        register("minecraft:diamond_chestplate", new class_1792(1, 528).with(class_9334.field_54196, CHEST));
        register("minecraft:diamond_spear", spear(1561));
        register("minecraft:netherite_spear", spear(2031));
        register("minecraft:shield", new class_1792(1, 336).with(class_9334.field_56396, new class_10707(1.0F,
                Optional.of(new class_6862<>("minecraft:bypasses_shield", Set.of("minecraft:fall", "minecraft:starve"))), 1.0F)));
        register("minecraft:bread", food(5, 6.0F, false));
        register("minecraft:cooked_beef", food(8, 12.8F, false));
        register("minecraft:rotten_flesh", food(4, 0.8F, false, new class_10132(List.of(effect(class_4081.field_18272, 600, 0)), 0.8F)));
        register("minecraft:spyglass", new class_1792(1, 0));
    }

    /** Harness: makes sure the items are registered. */
    public static void init() {}

    private static class_1792 register(String id, class_1792 item) {
        return class_7923.field_41178.register(id, item);
    }

    private static class_1792 weapon(class_1792 item, double attackSpeed, float disablesBlockingSeconds) {
        // Only an attack speed modifier is given here, while the game's weapons also carry an
        // attack damage modifier.
        return item.with(class_9334.field_49636, new class_9285(List.of(new class_9285.Modifier(SPEED, attackSpeed, class_1304.field_6173))))
                .with(class_9334.field_55878, new class_10590(1, disablesBlockingSeconds));
    }

    private static class_1792 spear(int maxDamage) {
        return new class_1792(1, maxDamage).with(class_9334.field_63631, Boolean.TRUE)
                .with(class_9334.field_64680, new class_12392(2.0F, 4.5F, 0.125F))
                .with(class_9334.field_55878, new class_10590(1, 0.0F));
    }

    private static class_1792 food(int nutrition, float saturation, boolean alwaysEdible, class_10134... effects) {
        return new class_1792(64, 0).with(class_9334.field_50075, new class_4174(nutrition, saturation, alwaysEdible))
                .with(class_9334.field_53964, new class_10124(1.6F, class_1839.field_8950, List.of(effects)));
    }

    private static class_1293 effect(class_4081 category, int duration, int amplifier) {
        return new class_1293(new class_6880<>(new class_1291(category)), duration, amplifier, true);
    }
}
