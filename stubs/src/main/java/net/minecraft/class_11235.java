// Stand-in for the renderer of an entity preview in the GUI (Minecraft 1.21.11 EntityGuiElementRenderer), not the real game.
package net.minecraft;

public class class_11235 extends class_11239<class_11252> {
    public class_11235(class_4597.class_4598 vertexConsumers) {
        super(vertexConsumers);
    }

    /** Draws the render commands queued so far (the model itself is not drawn in the stand-in). */
    protected void method_70909(class_11252 state, class_4587 matrices) {
        class_310.method_1551().field_1773.method_72911().method_73002();
    }
}
