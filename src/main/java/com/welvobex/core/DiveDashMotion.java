package com.welvobex.core;

import net.minecraft.class_243;

final class DiveDashMotion {

    private DiveDashMotion() {}

    static class_243 velocity(class_243 look, int speedTenths) {
        if (look == null || !Double.isFinite(look.field_1352)
                || !Double.isFinite(look.field_1351) || !Double.isFinite(look.field_1350)
                || look.field_1351 >= -0.0001 || look.method_1027() < 1.0E-10) return null;
        double speed = Math.clamp(speedTenths, 10, 50) / 10.0;
        return look.method_1029().method_1021(speed);
    }
}
