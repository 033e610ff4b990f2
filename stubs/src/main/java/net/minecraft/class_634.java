// Stand-in for the play network handler (Minecraft 1.21.11 ClientPlayNetworkHandler), not the real game.
package net.minecraft;

/** Applies what the server sends to the client's world; a run or test plays the server and calls these. */
public class class_634 extends class_8673 {
    private final class_310 client;

    public class_634(class_310 client, class_2535 connection) {
        super(connection);
        this.client = client;
    }

    public void method_48294(class_8042 bundle) {
        for (class_2596<? super class_2602> packet : bundle.method_48324()) {
            if (packet instanceof class_2604 p) method_11112(p);
            else if (packet instanceof class_2743 p) method_11132(p);
            else if (packet instanceof class_10264 p) method_64553(p);
            else if (packet instanceof class_2708 p) method_11157(p);
        }
    }

    /** The client makes its own entity of the packet's type and adds it to the world. */
    public void method_11112(class_2604 packet) {
        class_1297 entity = packet.type().create(client.field_1687);
        entity.id = packet.id();
        entity.uuid = packet.uuid();
        entity.placeAt(packet.pos().field_1352, packet.pos().field_1351, packet.pos().field_1350);
        entity.method_18799(packet.velocity());
        entity.method_36456(packet.yaw());
        entity.method_36457(packet.pitch());
        if (entity instanceof class_1676 projectile) projectile.owner = client.field_1687.method_8469(packet.data());
        client.field_1687.addEntity(entity);
    }

    public void method_11132(class_2743 packet) {
        class_1297 entity = client.field_1687.method_8469(packet.method_11818());
        if (entity != null) entity.method_18799(packet.method_73085());
    }

    public void method_64553(class_10264 packet) {
        class_1297 entity = client.field_1687.method_8469(packet.comp_3223());
        if (entity == null) return;
        class_10182 to = packet.comp_3224();
        entity.onGround = packet.onGround();
        entity.setPos(to.comp_3148().field_1352, to.comp_3148().field_1351, to.comp_3148().field_1350);
        entity.method_18799(to.comp_3149());
        entity.method_36456(to.comp_3150());
        entity.method_36457(to.comp_3151());
    }

    /** The server moves the player; the client takes the place and reports it back. */
    public void method_11157(class_2708 packet) {
        class_746 player = client.field_1724;
        class_10182 to = packet.change();
        player.placeAt(to.comp_3148().field_1352, to.comp_3148().field_1351, to.comp_3148().field_1350);
        player.method_18799(to.comp_3149());
        player.method_36456(to.comp_3150());
        player.method_36457(to.comp_3151());
        method_52787(new class_2828.class_2830(to.comp_3148(), to.comp_3150(), to.comp_3151(), player.method_24828(), false));
    }
}
