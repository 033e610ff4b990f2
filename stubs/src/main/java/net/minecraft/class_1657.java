// Stand-in for a player (Minecraft 1.21.11 PlayerEntity), not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    public final GameProfile profile;
    public final class_1661 inventory = new class_1661();
    public final class_1723 field_7498 = new class_1723(inventory);
    public class_1703 field_7512 = field_7498;
    public final class_1796 cooldowns = new class_1796();
    public final class_1656 abilities = new class_1656();
    public final class_1702 hunger = new class_1702();
    public boolean spectator;
    /** Ticks since the last attack or change of held item. */
    public int lastAttackedTicks = 100;
    /** Messages shown to the player: chat lines, and the latest action bar text. */
    public final List<class_2561> chat = new ArrayList<>();
    public class_2561 actionBar;
    private class_1799 selectedItem = class_1799.field_8037;

    protected class_1657(class_638 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        if (profile != null) uuid = profile.id();
    }

    /** Equipment lives in the inventory: main hand = selected hotbar slot, 36-39 feet..head, 40 off hand. */
    @Override
    public class_1799 method_6118(class_1304 slot) { return inventory.method_5438(inventorySlot(slot)); }

    @Override
    public void equip(class_1304 slot, class_1799 stack) { inventory.setStack(inventorySlot(slot), stack); }

    private int inventorySlot(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_67532();
            case field_6171 -> 40;
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
        };
    }

    public class_1661 method_31548() { return inventory; }
    public class_1796 method_7357() { return cooldowns; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return hunger; }

    @Override
    public boolean method_7325() { return spectator; }

    /** Harness: an attack happened; the cooldown starts again. */
    public void resetAttackCooldown() { lastAttackedTicks = 0; }

    /** Ticks for a full attack charge: 20 / attack speed of the main hand item. */
    public float method_7279() {
        double speed = method_6047().method_58695(class_9334.field_49636, class_9285.field_49326)
                .method_57481(class_5134.field_23723, method_45326(class_5134.field_23723), class_1304.field_6173);
        return (float) (20.0 / speed);
    }

    public float method_7261(float baseTime) {
        return Math.clamp((lastAttackedTicks + baseTime) / method_7279(), 0.0F, 1.0F);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) actionBar = message;
        else chat.add(message);
    }

    public double method_55755() { return abilities.field_7477 ? 5.0 : 3.0; }

    public boolean method_76729(class_238 box, double extra) {
        double range = method_55755() + extra;
        return box.method_49271(method_33571()) < range * range;
    }

    public boolean method_56094(class_1297 entity, double extra) { return method_76729(entity.method_5829(), extra); }

    /** Whether the stack's attack is held back (the stand-in has no such rule). */
    public boolean method_75202(class_1799 stack, int ticks) { return false; }

    /** Using a spyglass. */
    public boolean method_31550() {
        return method_6115() && "spyglass".equals(class_7923.field_41178.method_10221(activeItem.method_7909()).method_12832());
    }

    /** Starts gliding when in the air wearing a usable elytra; whether it did. */
    public boolean method_23668() {
        if (method_6128() || !canGlide()) return false;
        gliding = true;
        return true;
    }

    /** In the air, not swimming or riding, wearing an elytra with more than one use left. */
    private boolean canGlide() {
        if (method_24828() || method_5799() || method_5765()) return false;
        class_1799 chest = method_6118(class_1304.field_6174);
        return chest.method_31574(class_1802.field_8833) && !(chest.method_7963() && chest.method_7919() >= chest.method_7936() - 1);
    }

    /** What the camera looks at within the main hand's attack range: an entity (through class_1675), a block, or a miss. */
    public class_239 method_76762(float tickDelta, class_1297 camera) {
        class_12392 range = method_6047().method_58695(class_9334.field_64680, class_12392.method_76734(this));
        double max = range.method_76739(this);
        class_243 eye = camera.method_33571(), look = camera.method_5828(tickDelta).method_1021(max);
        class_3965 block = camera.world.method_17742(new class_3959(eye, eye.method_1019(look),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, camera));
        double limit = block.method_17783() == class_239.class_240.field_1333 ? max * max : eye.method_1025(block.method_17784());
        class_3966 hit = class_1675.method_18075(camera, eye, eye.method_1019(look), camera.method_5829().method_18804(look).method_1014(1.0),
                e -> e.method_5805() && !e.method_7325(), limit);
        if (hit != null && eye.method_1022(hit.method_17784()) >= range.minRange()) return hit;
        return block;
    }

    @Override
    public void tick() {
        super.tick();
        // Gliding ends once the player cannot glide (landed, elytra taken off), as the server's flag update does.
        if (gliding && !canGlide()) gliding = false;
        lastAttackedTicks++;
        cooldowns.tick();
        class_1799 held = method_6047();
        if (!class_1799.method_7973(selectedItem, held)) {
            if (held.method_7909() != selectedItem.method_7909()) resetAttackCooldown();
            selectedItem = held.method_7972();
        }
    }
}
