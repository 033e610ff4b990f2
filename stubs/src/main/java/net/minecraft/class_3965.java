// Stand-in for a block raycast result (Minecraft 1.21.11 BlockHitResult), not the real game.
package net.minecraft;

public class class_3965 extends class_239 {
    public final class_2338 blockPos;
    public final boolean missed;

    public class_3965(class_243 pos, class_2338 blockPos, boolean missed) {
        super(pos);
        this.blockPos = blockPos;
        this.missed = missed;
    }

    /** Harness: a ray that reached its end without hitting a block. */
    public static class_3965 missed(class_243 end) {
        return new class_3965(end, class_2338.method_49638(end), true);
    }

    @Override
    public class_240 method_17783() { return missed ? class_240.field_1333 : class_240.field_1332; }
}
