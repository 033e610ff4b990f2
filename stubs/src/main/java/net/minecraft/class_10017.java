// Stand-in for what an entity looks like this frame (Minecraft 1.21.11 EntityRenderState), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10017 {
    public int field_61820;
    public final List<Object> field_61823 = new ArrayList<>();
    public int field_61821;
    public class_2561 field_53337;
    public class_243 field_53338;
    public float field_53329, field_53330;
    /** The debug hitbox, when hitboxes are shown. */
    public class_238 hitbox;
}
