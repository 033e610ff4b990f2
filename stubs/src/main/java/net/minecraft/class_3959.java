// Stand-in for a block raycast request (Minecraft 1.21.11 RaycastContext), not the real game.
package net.minecraft;

public class class_3959 {
    public final class_243 start, end;
    public final class_3960 shape;
    public final class_242 fluid;
    public final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluid, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shape = shape;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** Which block shape stops the ray. */
    public enum class_3960 {
        /** COLLIDER */ field_17558
    }

    /** Whether fluids stop the ray. */
    public enum class_242 {
        /** NONE */ field_1348,
        /** ANY */ field_1347
    }
}
