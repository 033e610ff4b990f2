package com.welvobex.core;

import java.util.List;

final class FoodChoice {

    record Candidate(int slot, int nutrition, float saturation, boolean safe) {}

    private FoodChoice() {}

    static boolean shouldEat(int hunger) {
        return hunger >= 0 && hunger <= 16;
    }

    static int preferred(List<Candidate> candidates, boolean hasEmptyHotbarSlot) {
        int hotbar = best(candidates.stream()
                .filter(c -> c.slot >= 0 && c.slot < 9)
                .toList());
        if (hotbar >= 0) return hotbar;
        int offhand = best(candidates.stream().filter(c -> c.slot == 40).toList());
        if (offhand >= 0) return offhand;
        // Main inventory food only counts when there is a free hotbar slot to move it into.
        return hasEmptyHotbarSlot ? best(candidates.stream()
                .filter(c -> c.slot >= 9 && c.slot < 36)
                .toList()) : -1;
    }

    static int best(List<Candidate> candidates) {
        int best = -1;
        double bestValue = -1.0;
        int bestNutrition = -1;
        for (Candidate candidate : candidates) {
            if (!candidate.safe || candidate.nutrition <= 0
                    || !Float.isFinite(candidate.saturation) || candidate.saturation < 0) continue;
            double value = candidate.nutrition + candidate.saturation;
            if (value > bestValue || value == bestValue && candidate.nutrition > bestNutrition) {
                best = candidate.slot;
                bestValue = value;
                bestNutrition = candidate.nutrition;
            }
        }
        return best;
    }
}
