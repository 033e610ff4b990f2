/*
 * Checks that the menu measures and wraps text using the font metrics shipped in menu.json. In
 * Russian and in English, chosen words must appear as consecutive drawn lines, including a word
 * split between letters. Every code point of every drawn string must have a glyph in that file's
 * glyph list. The @AfterEach hook puts the language back to 0 for later tests.
 */
package com.welvobex.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.welvobex.Game;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuFontTest {
    @AfterEach
    void gameLanguage() {
        MenuAppearance.get().language = 0;
    }

    @Test
    void theMenuMeasuresAndWrapsRussianAndEnglishWithTheShippedMetrics() throws Exception {
        Game.start();
        MenuAppearance.get().language = 1;
        Game.openMenu();
        List<String> russian = Game.strings();
        // a word wider than its row breaks between letters
        assertLines(russian, "Проверка", "препятствий", "Скорость свапа", "Предупрежден", "ие о поломке");
        // A right click on the Фильтр row opens its description, whose lines are checked next.
        Game.click(1, Game.text("Фильтр", 0).x() + 2, Game.text("Фильтр", 0).y() + 2);
        List<String> described = Game.strings();
        assertLines(described, "Описание", "Определяет,", "кого мод", "может", "атаковать.");

        MenuAppearance.get().language = 2;
        // The game is started again after switching to language 2 so that the menu is drawn in
        // English.
        Game.start();
        Game.openMenu();
        List<String> english = Game.strings();
        assertLines(english, "Obstacle Check", "Swap Delay", "Durability", "Warning", "Randomized", "Timings");

        Set<Integer> glyphs;
        // Collects each glyph's "unicode" value into a set, to look up every drawn code point.
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/assets/welvobex/msdf/menu.json"), StandardCharsets.UTF_8)) {
            glyphs = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("glyphs").asList().stream()
                    .map(g -> g.getAsJsonObject().get("unicode").getAsInt()).collect(Collectors.toSet());
        }
        for (List<String> drawn : List.of(russian, described, english))
            for (String text : drawn)
                assertTrue(text.codePoints().allMatch(glyphs::contains), "a glyph of \"" + text + "\" is missing");
    }

    private static void assertLines(List<String> drawn, String... lines) {
        // indexOfSubList needs the lines adjacent and in order, so a different wrap point makes
        // the check fail.
        assertTrue(Collections.indexOfSubList(drawn, List.of(lines)) >= 0, drawn.toString());
    }
}
