package com.welvobex.core;

import net.minecraft.class_1799;
import net.minecraft.class_9334;

/** Equality used to decide whether a swapped stack may revert to its source slot. */
public final class AttributeSwapItems {
    private AttributeSwapItems() {}

    /** Matches ignoring damage; a smaller count is accepted, and an empty slot only if the expected stack is damageable. */
    public static boolean sameReturnSource(class_1799 expected, class_1799 current) {
        // An empty expected stack matches only an empty slot.
        if (expected.method_7960()) return current.method_7960();
        // An emptied slot still counts when the expected stack is damageable (method_7963).
        if (current.method_7960()) return expected.method_7963();
        // The count may only shrink. For example, expected 16 and current 12 compares a copy of
        // the expected stack set to 12.
        if (current.method_7947() > expected.method_7947()) return false;
        class_1799 expectedAtCount = expected.method_7972();
        expectedAtCount.method_7939(current.method_7947());
        return sameExceptDurability(expectedAtCount, current);
    }

    public static boolean sameExceptDurability(class_1799 expected, class_1799 current) {
        if (expected.method_7960() || current.method_7960()) return expected.method_7960() && current.method_7960();
        if (expected.method_7909() != current.method_7909() || expected.method_7947() != current.method_7947()) return false;
        class_1799 expectedWithoutDamage = expected.method_7972();
        class_1799 currentWithoutDamage = current.method_7972();
        // Drops the same component from both copies so its value is ignored; the real stacks are
        // left untouched.
        expectedWithoutDamage.method_57381(class_9334.field_49629);
        currentWithoutDamage.method_57381(class_9334.field_49629);
        return class_1799.method_31577(expectedWithoutDamage, currentWithoutDamage);
    }
}
