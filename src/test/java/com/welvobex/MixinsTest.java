package com.welvobex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.impl.StandInClassLoader;

import org.junit.jupiter.api.Test;

class MixinsTest {
    @Test
    void everyMixinOfTheConfigAppliesToTheGame() throws Exception {
        Map<String, Set<String>> applied = StandInClassLoader.applyAllMixins();
        assertEquals(17, applied.values().stream().mapToInt(Set::size).sum(), applied.toString());
    }
}
