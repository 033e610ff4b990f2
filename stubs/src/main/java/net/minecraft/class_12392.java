// Stand-in for the attack range component (Minecraft 1.21.11 AttackRangeComponent), not the real game.
package net.minecraft;

/** Reach in blocks from the eyes, and a margin added around the target's box. */
public record class_12392(float minRange, float maxRange, float comp_5262) {
    public static class_12392 method_76734(class_1309 entity) {
        return new class_12392(0.0F, entity instanceof class_1657 p ? (float) p.method_55755() : 3.0F, 0.0F);
    }

    public float method_76739(class_1297 entity) { return maxRange; }

    /** Whether the box is within reach of the entity's eyes, with the given tolerance. */
    public boolean method_76735(class_1309 entity, class_238 box, double tolerance) {
        double distance = Math.sqrt(box.method_1014(comp_5262).method_49271(entity.method_33571()));
        return distance >= minRange - tolerance && distance <= maxRange + tolerance;
    }
}
