package com.welvobex.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The mod's settings, saved by {@link ConfigManager}. Defaults are the values the menu resets to.
 */
public class ModConfig {
    public enum CombatMode { ROCKET, SPEAR }

    public enum TargetFilter { PLAYERS, MOBS, BOTH }

    public enum PearlCatchMode { FAST, DISTANCE }

    public enum ArmorChoice { ELYTRA, CHESTPLATE }

    public enum HudPosition { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    /**
     * One technique's own hotbar layout and swap pairs. Slots are hotbar indices 0..8; -1 means
     * the role is not assigned.
     */
    public static class CombatProfile {
        public boolean spearComboEnabled = true;
        public boolean autoSortOnEnable = false;
        public boolean attrSwap = false;
        public List<AttrPair> attrPairs = new ArrayList<>();
        public ArmorChoice armorChoice = ArmorChoice.ELYTRA;
        public int maceSlot = -1, fireworkSlot = -1, elytraSlot = -1, chestplateSlot = -1, axeSlot = -1,
                windSlot = -1, pearlSlot = -1, goldenAppleSlot = -1, swordSlot = -1, spearSlot = -1;
    }

    /** Swaps from the held slot A to the attack slot B. */
    public static class AttrPair {
        public int slotA, slotB;
        public boolean enabled = true;

        public AttrPair() {}

        public AttrPair(int slotA, int slotB) {
            this.slotA = slotA;
            this.slotB = slotB;
        }
    }

    public CombatMode activeCombatMode = CombatMode.ROCKET;
    public boolean rocketMaceEnabled = true;
    public CombatProfile rocketProfile = new CombatProfile();
    public CombatProfile spearProfile = new CombatProfile();

    public TargetFilter targetFilter = TargetFilter.BOTH;
    public boolean checkObstruction = true;
    public int swapDelayMs = 50;
    public boolean breakWarning = true;
    public boolean randomizeTiming = false;

    public boolean axeMode = false;
    public boolean diveDashEnabled = false;
    // Tenths of a block per tick, so 30 is 3.0 blocks per tick.
    public int diveDashSpeed = 30;
    public double diveDashCooldownMs = 1000;
    public boolean diveDashRepeat = false;
    public boolean autoAttack = false;
    public boolean autoGlide = false;
    public boolean windDeflect = false;
    public boolean pearlCatch = false;
    public PearlCatchMode pearlCatchMode = PearlCatchMode.FAST;
    public int pearlCatchDistance = 8;
    public boolean pearlBoost = false;
    public boolean elytraPot = false;

    public boolean attackSector = false;
    // The full width of the sector in degrees, so 90 reaches 45 degrees to either side.
    public int attackSectorAngle = 90;
    public boolean smashSpoof = false;
    public int smashFall = 5;
    public boolean hitboxExpand = false;
    // Hundredths of a block added on each side, so 30 adds 0.30.
    public int hitboxSize = 30;

    public boolean antiHunger = false;
    public boolean autoEat = false;

    // Read and written only by HudEditScreen, which nothing opens.
    public int hudScale = 100, hudX = 0, hudY = 0;
    public boolean hudFreePosition = false;
    public HudPosition hudPosition = HudPosition.TOP_RIGHT;

    public CombatProfile activeProfile() {
        return profile(activeCombatMode);
    }

    /** Each mode keeps the same profile object for the whole session; null gives ROCKET's. */
    public CombatProfile profile(CombatMode mode) {
        return mode == CombatMode.SPEAR ? spearProfile : rocketProfile;
    }

    /**
     * Turning a technique on makes its mode the active one, which turns the other technique off.
     * Turning it off keeps the mode, so no technique is active until one is turned on again.
     */
    public void setCombatTechnique(CombatMode mode, boolean enabled) {
        if (enabled) activeCombatMode = mode;
        if (mode == CombatMode.SPEAR) spearProfile.spearComboEnabled = enabled;
        else rocketMaceEnabled = enabled;
    }
}
