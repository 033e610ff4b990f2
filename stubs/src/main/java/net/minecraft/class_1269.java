// Stand-in for an action's outcome (Minecraft 1.21.11 ActionResult), not the real game.
package net.minecraft;

/**
 * Four fixed outcomes with an accepted flag, true only for SUCCESS and CONSUME.
 */
public final class class_1269 {
    public static final class_1269 SUCCESS = new class_1269("SUCCESS", true);
    public static final class_1269 CONSUME = new class_1269("CONSUME", true);
    /** PASS */
    public static final class_1269 field_5811 = new class_1269("PASS", false);
    /** FAIL */
    public static final class_1269 field_5814 = new class_1269("FAIL", false);

    private final String name;
    private final boolean accepted;

    private class_1269(String name, boolean accepted) {
        this.name = name;
        this.accepted = accepted;
    }

    public boolean method_23665() { return accepted; }

    @Override
    public String toString() { return name; }
}
