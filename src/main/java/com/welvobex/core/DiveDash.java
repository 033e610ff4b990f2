package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.screen.ModuleBindings;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Dive Dash: while airborne and looking downward, sets the player's velocity
 * along the look direction at a configurable speed, limited by a cooldown.
 * In repeat mode it fires every tick while the bound key is held.
 */
public final class DiveDash {
    public static final String BINDING_ID = "features/dive_dash";

    private static final DiveDashCooldown COOLDOWN = new DiveDashCooldown();
    private static class_746 lastPlayer;
    private static class_638 lastWorld;

    private DiveDash() {}

    public static void tickHeld(class_310 client) {
        ModConfig cfg = ConfigManager.get();
        if (cfg.diveDashEnabled && cfg.diveDashRepeat
                && ModuleBindings.isHeld(BINDING_ID, client)) {
            activate(client);
        }
    }

    public static boolean activate(class_310 client) {
        ModConfig cfg = ConfigManager.get();
        if (!cfg.diveDashEnabled) return false;
        if (!InventoryHelper.canManipulateInventory(client) || client.field_1755 != null
                || !client.method_1569()
                || !client.field_1724.method_5805() || client.field_1724.method_7325()) return false;
        class_746 p = client.field_1724;
        if (lastPlayer != p || lastWorld != client.field_1687) {
            reset();
            lastPlayer = p;
            lastWorld = client.field_1687;
        }

        if (p.method_24828() || p.method_5799() || p.method_5771() || p.method_5765()
                || p.method_6101()
                || p.method_31549().field_7479 || p.method_6123() || p.method_6115()
                || PearlCatch.isPending() || PearlBoost.isPending()
                || ElytraPot.isPending() || AutoEat.isPending()
                || SpearStunSlam.isPending() || AttrSwap.isAttackPending()
                || ElytraMaceClient.CONTROLLER.isItemActionPending()
                || ElytraMaceClient.CONTROLLER.getPhase()
                == ElytraMaceController.Phase.MACE_PREPARED) return false;
        class_243 velocity = DiveDashMotion.velocity(p.method_5828(1.0F), cfg.diveDashSpeed);
        if (velocity == null) return false;
        long now = System.nanoTime();
        if (!COOLDOWN.ready(p.field_6012, now, cfg.diveDashCooldownMs)) return false;
        p.method_18799(velocity);
        COOLDOWN.mark(p.field_6012, now);
        return true;
    }

    public static void reset() {
        lastPlayer = null;
        lastWorld = null;
        COOLDOWN.reset();
    }
}
