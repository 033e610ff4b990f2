// Stand-in for the interaction manager (Minecraft 1.21.11 ClientPlayerInteractionManager), not the real game.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_636 {
    private final class_310 client;
    private final class_634 networkHandler;
    /** Whether a block is being broken; there are no blocks to break here. */
    public boolean breakingBlock;
    /** The hotbar slot the server was last told of by this manager. */
    private int lastSelectedSlot;

    public class_636(class_310 client, class_634 networkHandler) {
        this.client = client;
        this.networkHandler = networkHandler;
    }

    public void method_2918(class_1657 player, class_1297 target) {
        class_3966 hit = client.field_1765 instanceof class_3966 h && h.method_17782() == target ? h : null;
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, target, hit);
        if (result != class_1269.field_5811) return;
        syncSelectedSlot(player);
        networkHandler.method_52787(new class_2824(target.method_5628()));
        player.resetAttackCooldown();
    }

    /** Tells the server the selected slot if it changed since this manager last told it (each tick, before an attack, after a hotbar key). */
    public void syncSelectedSlot(class_1657 player) {
        int slot = player.method_31548().method_67532();
        if (slot == lastSelectedSlot) return;
        lastSelectedSlot = slot;
        networkHandler.method_52787(new class_2868(slot));
    }

    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1269 result = UseItemCallback.EVENT.invoker().interact(player, client.field_1687, hand);
        if (result != class_1269.field_5811) return result;
        networkHandler.method_52787(new class_2886(hand, player.method_36454(), player.method_36455()));
        class_1799 stack = player.method_5998(hand);
        if (player.method_7357().method_7904(stack)) return class_1269.field_5814;
        // An equippable item is put on, trading places with what is worn in its slot.
        class_10192 equippable = stack.method_58694(class_9334.field_54196);
        if (equippable != null) {
            player.equip(hand == class_1268.field_5810 ? class_1304.field_6171 : class_1304.field_6173, player.method_6118(equippable.comp_3174()));
            player.equip(equippable.comp_3174(), stack);
            return class_1269.SUCCESS;
        }
        class_10124 consumable = stack.method_58694(class_9334.field_53964);
        if (consumable != null || stack.method_57826(class_9334.field_56396)) {
            if (consumable != null && !consumable.method_62844(player, stack)) return class_1269.field_5814;
            player.startUsingItem(hand);
            return class_1269.CONSUME;
        }
        // A thrown item leaves the hand (unless creative); a pearl or wind charge then cools down.
        class_1792 item = stack.method_7909();
        if (item == class_1802.field_8634 || item == class_1802.field_49098 || item == class_1802.field_8436) {
            if (item != class_1802.field_8436) player.method_7357().set(stack, item == class_1802.field_8634 ? 20 : 10);
            if (!player.method_31549().field_7477) stack.method_7939(stack.method_7947() - 1);
            return class_1269.SUCCESS;
        }
        // Thrown items and a firework while gliding are the server's to spawn; the client only reports the use.
        if (stack.method_31574(class_1802.field_8634) || stack.method_31574(class_1802.field_49098)
                || stack.method_31574(class_1802.field_8436) || stack.method_31574(class_1802.field_8639) && player.method_6128())
            return class_1269.SUCCESS;
        return class_1269.field_5811;
    }

    public void method_2897(class_1657 player) {
        networkHandler.method_52787(new class_2846(class_2846.Action.RELEASE_USE_ITEM));
        player.stopUsingItem();
    }

    /** Clicks a slot of the player's own screen handler: SWAP with a hotbar slot, PICKUP to and from the cursor. */
    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) {
        class_1723 handler = player.field_7498;
        if (syncId != handler.field_7763) return;
        class_1735 slot = handler.method_7611(slotId);
        if (action == class_1713.field_7791) {
            class_1799 held = player.method_31548().method_5438(button);
            player.method_31548().setStack(button, slot.getStack());
            slot.setStack(held);
        } else if (action == class_1713.field_7790) {
            // Whole stacks only: the cursor and the slot trade what they hold.
            class_1799 cursor = handler.method_34255();
            handler.setCursorStack(slot.getStack());
            slot.setStack(cursor);
        }
        networkHandler.method_52787(new class_2813(syncId, slotId, button, action));
    }

    public boolean method_2928() {
        return breakingBlock;
    }
}
