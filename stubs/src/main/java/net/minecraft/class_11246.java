// Stand-in for what the GUI will draw this frame (Minecraft 1.21.11 GuiRenderState), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11246 {
    public final List<class_11244> simpleElements = new ArrayList<>();
    public final List<class_11252> entities = new ArrayList<>();

    public void method_70919(class_11244 element) {
        simpleElements.add(element);
    }

    public void clear() {
        simpleElements.clear();
        entities.clear();
    }
}
