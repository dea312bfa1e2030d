/*
 * Checks PrizeSelector.choose, which draws a random index among the occupied slots, taken in slot
 * order, and returns -1 when no slot is occupied.
 */
package com.rendatra.spinora.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PrizeSelectorTest {

    @Test
    void randomIndexPicksAmongOccupiedSlotsInOrder() {
        // Slots 1 and 3 are occupied, so the bound is 2, and index 1 picks slot 3.
        assertEquals(3, PrizeSelector.choose(4, slot -> slot % 2 == 1, bound -> {
            assertEquals(2, bound);
            return 1;
        }));
        assertEquals(-1, PrizeSelector.choose(4, slot -> false, bound -> fail("no candidate")));
    }

    @Test
    void badCountsAndRandomResultsOutsideTheBoundThrow() {
        // Counts of 1 and 33 throw IllegalArgumentException; a random result equal to the bound,
        // or negative, throws IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> PrizeSelector.choose(1, slot -> true, bound -> 0));
        assertThrows(IllegalArgumentException.class, () -> PrizeSelector.choose(33, slot -> true, bound -> 0));
        assertThrows(IllegalStateException.class, () -> PrizeSelector.choose(2, slot -> true, bound -> bound));
        assertThrows(IllegalStateException.class, () -> PrizeSelector.choose(2, slot -> true, bound -> -1));
    }
}
