// Stand-in for a living entity (Minecraft 1.21.11 LivingEntity), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    public float health = 20.0F, absorption;
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public final List<class_1293> statusEffects = new ArrayList<>();
    public boolean gliding, climbing, riptide;
    /** The item being used, its hand and the ticks left; activeItem is empty when not using. */
    public class_1268 activeHand;
    public class_1799 activeItem = class_1799.field_8037;
    public int itemUseTimeLeft;
    public class_1268 lastSwungHand;
    public int swingCount;

    protected class_1309(class_1299<?> type, class_638 world) {
        super(type, world);
    }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

    /** Harness: puts a stack in an equipment slot. */
    public void equip(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    /** Harness: puts a stack in a hand. */
    public void setStackInHand(class_1268 hand, class_1799 stack) { equip(slotOf(hand), stack); }

    public class_1799 method_5998(class_1268 hand) { return method_6118(slotOf(hand)); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public boolean method_6115() { return !activeItem.method_7960(); }
    public class_1799 method_6030() { return activeItem; }
    public class_1268 method_6058() { return activeHand == null ? class_1268.field_5808 : activeHand; }
    public boolean method_6128() { return gliding; }
    public boolean method_6101() { return climbing; }
    public boolean method_6123() { return riptide; }
    public Collection<class_1293> method_6026() { return statusEffects; }
    public float method_6032() { return health; }
    public float method_6067() { return absorption; }
    public double method_45326(class_6880<class_1320> attribute) { return attribute.comp_349().defaultValue; }

    public void method_6104(class_1268 hand) {
        lastSwungHand = hand;
        swingCount++;
    }

    /** The item held up to block attacks (a used item with the blocks-attacks component), or null. */
    public class_1799 method_62821() {
        return method_6115() && activeItem.method_57826(class_9334.field_56396) ? activeItem : null;
    }

    public boolean method_6039() { return method_62821() != null; }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    /** Harness: starts using the stack in the hand (a consumable for its consume time, anything else until stopped). */
    public void startUsingItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960()) return;
        class_10124 consumable = stack.method_58694(class_9334.field_53964);
        activeHand = hand;
        activeItem = stack;
        itemUseTimeLeft = consumable != null ? consumable.method_62841() : 72000;
    }

    /** Harness: stops using the item. */
    public void stopUsingItem() {
        activeHand = null;
        activeItem = class_1799.field_8037;
        itemUseTimeLeft = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (!method_6115()) return;
        class_1799 held = method_5998(method_6058());
        // Use stops when the hand no longer holds that item.
        if (held.method_7909() != activeItem.method_7909()) { stopUsingItem(); return; }
        activeItem = held;
        if (--itemUseTimeLeft <= 0 && activeItem.method_57826(class_9334.field_53964)) consumeActiveItem();
    }

    /** A finished consumable: food, its effects, one item less, and the use remainder in an emptied hand. */
    private void consumeActiveItem() {
        class_1799 stack = activeItem;
        class_1268 hand = method_6058();
        class_4174 food = stack.method_58694(class_9334.field_50075);
        boolean creative = this instanceof class_1657 p && p.method_31549().field_7477;
        if (food != null && this instanceof class_1657 p) p.method_7344().eat(food);
        for (class_10134 effect : stack.method_58694(class_9334.field_53964).comp_3089())
            if (effect instanceof class_10132 apply) statusEffects.addAll(apply.comp_3094());
        class_10131 remainder = stack.method_58694(class_9334.field_53965);
        if (!creative) stack.method_7939(stack.method_7947() - 1);
        if (stack.method_7960() && remainder != null) setStackInHand(hand, remainder.comp_3093().method_7972());
        stopUsingItem();
    }

    private static class_1304 slotOf(class_1268 hand) {
        return hand == class_1268.field_5810 ? class_1304.field_6171 : class_1304.field_6173;
    }
}
