package com.welvobex.core;

import com.welvobex.config.ConfigManager;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random extra delay in milliseconds and in ticks. When
 * {@code randomizeTiming} is off these return 0.
 */
public final class Timings {
    private Timings() {}

    /** Extra milliseconds, 0–100 when enabled, else 0. */
    public static long jitterMs() {
        if (!ConfigManager.get().randomizeTiming) return 0L;
        return ThreadLocalRandom.current().nextInt(0, 101);
    }

    /** Extra ticks, 0–2 when enabled, else 0. */
    public static int jitterTicks() {
        if (!ConfigManager.get().randomizeTiming) return 0;
        return ThreadLocalRandom.current().nextInt(0, 3);
    }
}
