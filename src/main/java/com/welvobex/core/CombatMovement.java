package com.welvobex.core;

import net.minecraft.class_12392;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2828;
import net.minecraft.class_2848;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_746;
import net.minecraft.class_9334;

final class CombatMovement {

    private CombatMovement() {}

    static boolean approachingWithin(class_310 client, class_1297 target, double reach, int ticks) {
        class_243 eye = client.field_1724.method_33571();
        class_243 velocity = client.field_1724.method_18798().method_1020(target.method_18798());
        class_238 box = target.method_5829();
        return ApproachWindow.reaches(eye.field_1352, eye.field_1351, eye.field_1350,
                velocity.field_1352, velocity.field_1351, velocity.field_1350,
                box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324,
                reach, ticks);
    }

    static boolean hasLineOfSight(class_310 client, class_1297 target) {
        class_243 eye = client.field_1724.method_33571();
        class_243 hit = TargetFinder.closestPoint(target, eye);
        class_3965 obstruction = client.field_1687.method_17742(new class_3959(
                eye, hit, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, client.field_1724));
        return obstruction.method_17783() == class_239.class_240.field_1333
                || eye.method_1025(obstruction.method_17784()) + 1.0E-7 >= eye.method_1025(hit);
    }

    static boolean acceptsWeaponRange(class_310 client, class_1297 target, class_1799 weapon) {
        if (!InventoryHelper.canAct(client) || target == null || weapon.method_7960()) return false;
        class_12392 range = weapon.method_58695(class_9334.field_64680,
                class_12392.method_76734(client.field_1724));
        return range.method_76735(client.field_1724, target.method_5829(), 3.0);
    }

    static void syncCurrentPosition(class_310 client) {
        if (!InventoryHelper.canAct(client)
                || client.field_1724.method_5765()) return;
        class_746 player = client.field_1724;
        if (!player.method_6128() && !player.method_24828()
                && player.field_6017 > 1.5
                && ItemMatchers.MACE.test(player.method_6047())
                && ItemMatchers.CHESTPLATE.test(player.method_6118(class_1304.field_6174))) {
            client.method_1562().method_52787(new class_2848(
                    player, class_2848.class_2849.field_12982));
        }
        client.method_1562().method_52787(new class_2828.class_2830(
                player.method_73189(),
                player.method_36454(), player.method_36455(),
                player.method_24828(), player.field_5976));
    }
}
