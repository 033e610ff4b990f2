/*
 * Counts nested call invocations in a static depth so isInternalUse can report whether code runs
 * inside one. The finally block restores the count on exceptions.
 */
package com.welvobex.core;

import java.util.function.Supplier;

public final class ItemHelperUse {
    private static int depth;

    private ItemHelperUse() {
    }

    public static boolean isInternalUse() {
        return depth > 0;
    }

    public static <T> T call(Supplier<T> action) {
        depth++;
        try {
            return action.get();
        } finally {
            depth--;
        }
    }
}
