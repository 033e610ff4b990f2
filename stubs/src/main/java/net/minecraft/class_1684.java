// Stand-in for a thrown ender pearl (Minecraft 1.21.11 EnderPearlEntity), not the real game.
package net.minecraft;

public class class_1684 extends class_1676 {
    public class_1684(class_638 world) {
        super(class_1299.field_6082, world);
    }
}
