/*
 * Collects the occupied slots among the first activeSlots into a packed array, then asks the
 * caller's random function for an index into it.
 */
package com.rendatra.spinora.core;

import java.util.function.IntPredicate;
import java.util.function.IntUnaryOperator;

/** Picks one occupied slot among the active ones at random; -1 when none is occupied. */
public final class PrizeSelector {
    private PrizeSelector() {}

    public static int choose(int activeSlots, IntPredicate occupied,
                             IntUnaryOperator boundedRandom) {
        if (activeSlots < SpinoraConstants.MIN_ACTIVE_SLOTS || activeSlots > SpinoraConstants.SLOT_COUNT) {
            throw new IllegalArgumentException("activeSlots must be between " + SpinoraConstants.MIN_ACTIVE_SLOTS
                    + " and " + SpinoraConstants.SLOT_COUNT);
        }
        var candidates = new int[activeSlots];
        int count = 0;
        for (int slot = 0; slot < activeSlots; slot++) {
            if (occupied.test(slot)) candidates[count++] = slot;
        }
        if (count == 0) return -1;
        // The function gets the candidate count, not activeSlots: with only slots 1 and 4
        // occupied, count is 2 and a choice of 1 returns slot 4.
        int choice = boundedRandom.applyAsInt(count);
        // Rejects any result outside [0, count), so unfilled array entries are never read.
        if (choice < 0 || choice >= count) {
            throw new IllegalStateException("Random result must be inside the candidate bound");
        }
        return candidates[choice];
    }
}
