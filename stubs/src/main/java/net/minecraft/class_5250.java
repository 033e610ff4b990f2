// Stand-in for a text that can be added to and styled (Minecraft 1.21.11 MutableText), not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Content, style and appended siblings; getString and the code-point walk take the content first,
 * then the siblings in order.
 */
public class class_5250 implements class_2561 {
    public final String content;
    public class_2583 style = class_2583.EMPTY;
    public final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String string) {
        return method_10852(class_2561.method_43470(string));
    }

    /**
     * Replaces the style with the colour alone; the game merges the formatting into the current
     * style.
     */
    public class_5250 method_27692(class_124 formatting) {
        style = new class_2583(new class_5251(formatting.rgb));
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(content);
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /** Each code point in order, with the style of its part (a part without a colour takes this one's). */
    @Override
    public class_5481 method_30937() {
        return visitor -> {
            if (class_332.visiting == null) {
                class_332.visiting = getString();
                class_332.visitDrawn = false;
                try { return method_30937().accept(visitor); } finally { class_332.visiting = null; }
            }
            int[] index = {0};
            for (int cp : content.codePoints().toArray())
                if (!visitor.accept(index[0]++, style, cp)) return false;
            for (class_2561 sibling : siblings)
                if (!sibling.method_30937().accept((i, s, cp) ->
                        visitor.accept(index[0]++, s.method_10973() == null ? style : s, cp))) return false;
            return true;
        };
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
