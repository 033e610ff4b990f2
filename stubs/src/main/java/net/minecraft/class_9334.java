// Stand-in for the data component types (Minecraft 1.21.11 DataComponentTypes), not the real game.
package net.minecraft;

/**
 * Holds each component type as a plain object with only its id string, unlike the game, which
 * registers each type in its component registry with its codecs.
 */
public final class class_9334 {
    private class_9334() {}

    public static final class_9331<Integer> field_49629 = new class_9331<>("minecraft:damage");
    public static final class_9331<class_9284> field_49616 = new class_9331<>("minecraft:fireworks");
    public static final class_9331<class_9285> field_49636 = new class_9331<>("minecraft:attribute_modifiers");
    public static final class_9331<class_4174> field_50075 = new class_9331<>("minecraft:food");
    public static final class_9331<class_10124> field_53964 = new class_9331<>("minecraft:consumable");
    public static final class_9331<class_10131> field_53965 = new class_9331<>("minecraft:use_remainder");
    public static final class_9331<class_10192> field_54196 = new class_9331<>("minecraft:equippable");
    public static final class_9331<class_10590> field_55878 = new class_9331<>("minecraft:weapon");
    public static final class_9331<class_10707> field_56396 = new class_9331<>("minecraft:blocks_attacks");
    /** Marks a spear's charged (kinetic) attack; the stand-in stores TRUE. */
    public static final class_9331<Boolean> field_63631 = new class_9331<>("minecraft:kinetic_weapon");
    public static final class_9331<class_12392> field_64680 = new class_9331<>("minecraft:attack_range");
}
