package com.welvobex.hud;

/** Frame-rate independent exponential smoothing toward a target position. */
public final class HudEffectMotion {
    private float value;
    private long previous;

    public void reset(float position, long now) {
        value = position;
        previous = now;
    }

    public float sample(float target, long now) {
        double dt = previous == 0 ? 0.0 : Math.clamp((now - previous) / 1_000_000_000.0, 0.0, 0.1);
        previous = now;
        value += (target - value) * (float) (1.0 - Math.exp(-dt * 14.0));
        if (Math.abs(target - value) < 0.02f) value = target;
        return value;
    }
}
