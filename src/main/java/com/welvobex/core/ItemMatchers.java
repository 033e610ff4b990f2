/*
 * Holds shared stack predicates for finding and equipping items, and each one rejects empty stacks
 * first. Most compare against one item constant. AXE, SWORD and SPEAR instead test the path of the
 * item's registry id, so any item whose path fits is accepted.
 */
package com.welvobex.core;

import java.util.function.Predicate;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class ItemMatchers {
    public static final Predicate<class_1799> MACE = s -> !s.method_7960() && s.method_31574(class_1802.field_49814);
    public static final Predicate<class_1799> ELYTRA = s -> !s.method_7960() && s.method_31574(class_1802.field_8833);
    public static final Predicate<class_1799> FIREWORK = s -> !s.method_7960() && s.method_31574(class_1802.field_8639);

    // Any non-elytra item that equips into the chest slot
    public static final Predicate<class_1799> CHESTPLATE = s -> {
        if (s.method_7960() || s.method_31574(class_1802.field_8833))
            return false;
        // Items without this component return null and fail, so only chest-slot equipment passes.
        var eq = s.method_58694(class_9334.field_54196);
        return eq != null && eq.comp_3174() == class_1304.field_6174;
    };

    /**
     * The underscore keeps similar names out. For example, "iron_pickaxe" does not end with
     * "_axe".
     */
    public static final Predicate<class_1799> AXE = s -> !s.method_7960()
            && class_7923.field_41178.method_10221(s.method_7909()).method_12832().endsWith("_axe");
    public static final Predicate<class_1799> SWORD = s -> !s.method_7960()
            && class_7923.field_41178.method_10221(s.method_7909()).method_12832().endsWith("_sword");
    /**
     * This uses a substring test anywhere in the path, which is looser than the suffix tests
     * above.
     */
    public static final Predicate<class_1799> SPEAR = s -> !s.method_7960()
            && class_7923.field_41178.method_10221(s.method_7909()).method_12832().contains("spear");
    public static final Predicate<class_1799> ENDER_PEARL = s -> !s.method_7960() && s.method_31574(class_1802.field_8634);
    public static final Predicate<class_1799> WIND_CHARGE = s -> !s.method_7960() && s.method_31574(class_1802.field_49098);

    private ItemMatchers() {
    }
}
