// Stand-in for an active status effect (Minecraft 1.21.11 StatusEffectInstance), not the real game.
package net.minecraft;

public class class_1293 {
    public final class_6880<class_1291> effect;
    public final int duration, amplifier;
    public final boolean showIcon;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.showIcon = showIcon;
    }

    public class_6880<class_1291> method_5579() { return effect; }
    public boolean method_5592() { return showIcon; }
}
