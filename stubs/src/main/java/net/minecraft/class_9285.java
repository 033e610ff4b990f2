// Stand-in for the attribute modifiers component (Minecraft 1.21.11 AttributeModifiersComponent), not the real game.
package net.minecraft;

import java.util.List;

public record class_9285(List<Modifier> modifiers) {
    public static final class_9285 field_49326 = new class_9285(List.of());

    /** An amount added to an attribute while the item is in the slot. */
    public record Modifier(class_6880<class_1320> attribute, double amount, class_1304 slot) {}

    public double method_57481(class_6880<class_1320> attribute, double base, class_1304 slot) {
        double value = base;
        for (Modifier m : modifiers) if (m.attribute() == attribute && m.slot() == slot) value += m.amount();
        return value;
    }
}
