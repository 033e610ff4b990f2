// Stand-in for Fabric API's HudElementRegistry (layers drawn in registry order), not the real Fabric API.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudElementRegistry {
    private HudElementRegistry() {}

    private record Entry(class_2960 id, HudElement element) {}

    // The vanilla layers draw nothing here; they only anchor the order.
    private static final List<Entry> ELEMENTS = new ArrayList<>(List.of(
        new Entry(VanillaHudElements.HOTBAR, null),
        new Entry(VanillaHudElements.STATUS_EFFECTS, null),
        new Entry(VanillaHudElements.CHAT, null)));

    public static synchronized void attachElementAfter(class_2960 anchorId, class_2960 id, HudElement element) {
        for (int i = 0; i < ELEMENTS.size(); i++) {
            if (ELEMENTS.get(i).id().equals(anchorId)) {
                ELEMENTS.add(i + 1, new Entry(id, element));
                return;
            }
        }
        throw new IllegalArgumentException("no HUD element " + anchorId);
    }

    public static synchronized void renderAll(class_332 context, class_9779 tickCounter) {
        for (Entry e : List.copyOf(ELEMENTS)) if (e.element() != null) e.element().render(context, tickCounter);
    }
}
