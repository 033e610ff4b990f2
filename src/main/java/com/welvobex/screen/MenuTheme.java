/*
 * A fixed list of named colour themes, each packing an accent and a background as 0xRRGGBB. find
 * picks one by id, and swatches derives a twelve-entry palette by blending the two colours with
 * each other and with white.
 */
package com.welvobex.screen;

import java.util.List;

record MenuTheme(String id, String name, int accent, int background) {
    static final List<MenuTheme> PRESETS = List.of(
            new MenuTheme("classic", "Classic", 0x7DCCD9, 0x101B23),
            new MenuTheme("legacy", "Legacy", 0xACAFC6, 0x171722),
            new MenuTheme("amber", "Amber", 0xD99C50, 0x251C14),
            new MenuTheme("noir", "Noir", 0xD67288, 0x1E171C),
            new MenuTheme("purple", "Purple", 0xA37BEE, 0x20152F),
            new MenuTheme("blue", "Blue", 0x588CD9, 0x131F34),
            new MenuTheme("azure", "Azure", 0x69B4F0, 0x152534),
            new MenuTheme("nitro", "Nitro", 0x8B73EB, 0x191E35),
            new MenuTheme("sunset", "Sunset", 0xEC9569, 0x2E1C25),
            new MenuTheme("aurora", "Aurora", 0x72D2C2, 0x152D29),
            new MenuTheme("mint", "Mint", 0x87DDBD, 0x182D29),
            new MenuTheme("peach", "Peach", 0xEDB297, 0x332725),
            new MenuTheme("lilac", "Lilac", 0xC2A7E6, 0x292331),
            new MenuTheme("sand", "Sand", 0xD8C295, 0x302B23),
            new MenuTheme("dusk", "Dusk", 0x9BA6DF, 0x202235),
            new MenuTheme("prism", "Prism", 0xB69FE3, 0x262136),
            new MenuTheme("cinder", "Cinder", 0xDB936F, 0x2B201D),
            new MenuTheme("forest", "Forest", 0x9BC688, 0x202C22)
    );

    /**
     * An unknown or null id falls back to the first preset. preset.id.equals(null) is just false,
     * so a null id does not throw.
     */
    static MenuTheme find(String id) {
        return PRESETS.stream()
                .filter(preset -> preset.id.equals(id))
                .findFirst()
                .orElse(PRESETS.getFirst());
    }

    /**
     * Blends only the low three bytes, linearly. Anything above bit 23 in either input is dropped.
     * Each channel is truncated: mix(0x000000, 0xFFFFFF, 0.25F) gives 255 * 0.25 = 63.75, which
     * becomes 63, so the result is 0x3F3F3F.
     */
    static int mix(int from, int to, float factor) {
        int result = 0;
        for (int shift : new int[]{0, 8, 16}) {
            int source = from >> shift & 0xFF;
            int target = to >> shift & 0xFF;
            int component = (int) (source * (1.0F - factor) + target * factor);
            result |= component << shift;
        }
        return result;
    }

    /**
     * Callers rely on the position of each entry. Entries 8 to 10 are constants that do not depend
     * on the theme.
     */
    int[] swatches() {
        return new int[]{
                background,
                mix(background, accent, 0.25F),
                mix(background, accent, 0.10F),
                mix(background, 0xFFFFFF, 0.12F),
                mix(background, 0xFFFFFF, 0.20F),
                accent,
                mix(accent, 0xFFFFFF, 0.30F),
                mix(accent, 0xFFFFFF, 0.60F),
                0xDAE4E8,
                0xF1F4F6,
                0xA1ADB5,
                mix(accent, background, 0.55F)
        };
    }
}
