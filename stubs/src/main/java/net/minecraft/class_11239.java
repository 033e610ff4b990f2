// Stand-in for a renderer of a special GUI element (Minecraft 1.21.11 SpecialGuiElementRenderer), not the real game.
package net.minecraft;

public abstract class class_11239<T> {
    protected final class_4597.class_4598 field_59933;

    protected class_11239(class_4597.class_4598 vertexConsumers) {
        field_59933 = vertexConsumers;
    }
}
