// Stand-in for an entity (Minecraft 1.21.11 Entity), not the real game.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    public final class_1299<?> type;
    public class_638 world;
    public int id = NEXT_ID.getAndIncrement();
    public UUID uuid = UUID.randomUUID();
    public double x, y, z;
    /** Position at the start of the last tick. */
    public double field_6014, field_6036, field_5969;
    public class_243 velocity = class_243.field_1353;
    public float yaw, pitch;
    public float width, height, eyeHeight;
    public boolean onGround, removed, touchingWater, inLava;
    /** Ridden entity, null when on foot. */
    public class_1297 vehicle;
    /** horizontalCollision, noClip, fallDistance, age */
    public boolean field_5976, field_5960;
    public double field_6017;
    public int field_6012;

    public class_1297(class_1299<?> type, class_638 world) {
        this.type = type;
        this.world = world;
        this.width = type.width;
        this.height = type.height;
        this.eyeHeight = type.eyeHeight;
    }

    /** Harness: moves the entity, leaving its previous position as it was. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Harness: puts the entity somewhere with no movement, previous position included (as a spawn or teleport does). */
    public void placeAt(double x, double y, double z) {
        setPos(x, y, z);
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
    }

    /** Harness: one game tick; the stand-in does not move anything. */
    public void tick() {
        field_6012++;
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean method_5805() { return !removed; }
    public boolean method_7325() { return false; }
    public boolean method_31481() { return removed; }
    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public class_243 method_73189() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public class_243 method_5828(float tickDelta) { return class_243.method_1030(pitch, yaw); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public boolean method_24828() { return onGround; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23320() { return y + eyeHeight; }
    public double method_5858(class_1297 o) { return method_73189().method_1025(o.method_73189()); }
    /** Extra margin around the box when aimed at. */
    public float method_5871() { return 0.0F; }
    public boolean method_5765() { return vehicle != null; }
    public boolean method_5771() { return inLava; }
    public boolean method_5799() { return touchingWater; }
    /** Whether the two ride the same root vehicle (an entity is always connected to itself). */
    public boolean method_5794(class_1297 o) { return root() == o.root(); }
    /** Whether a projectile can hit it. */
    public boolean method_49108() { return method_5805(); }
    public class_8109 method_48923() { return new class_8109(); }

    private class_1297 root() { return vehicle == null ? this : vehicle.root(); }

    @Override
    public String toString() { return type + "#" + id + " at " + method_73189(); }
}
