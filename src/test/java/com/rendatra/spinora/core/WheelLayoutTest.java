package com.rendatra.spinora.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class WheelLayoutTest {

    @Test
    void radiusGrowsWithCountFrom18AndBadCountsOrWeightsAreRefused() {
        assertEquals(1.14, new WheelLayout(17).radius(), 1e-9);
        assertEquals(2.08, new WheelLayout(32).radius(), 1e-9);
        assertThrows(IllegalArgumentException.class, () -> new WheelLayout(1));
        assertThrows(IllegalArgumentException.class, () -> new WheelLayout(33));
        assertThrows(IllegalArgumentException.class, () -> WheelLayout.forPrizes(List.of(5)));
        assertThrows(IllegalArgumentException.class, () -> WheelLayout.forPrizes(List.of(1, 0)));
        assertThrows(IllegalArgumentException.class, () -> WheelLayout.forPrizes(List.of(1, 101)));
    }

    @Test
    void forTextStartsAtAQuarterOf1Point5OrMoreAndGrowsUntilEveryPreviewFits() {
        assertEquals(1.5, WheelLayout.forText(8, List.of("x"), String::length).radius());
        // 2.08 rounds up to 2.25; 32 sectors need 3.25 before one line fits.
        WheelLayout lines = WheelLayout.forText(32, List.of("x"), String::length);
        assertEquals(3.25, lines.radius());
        assertEquals(1, lines.textLines());
        // Each glyph is 100 wide: the budget reaches 100 only at 2.75.
        assertEquals(2.75, WheelLayout.forText(2, List.of("x", "ab"), s -> 100 * s.length()).radius());
    }

    @Test
    void anglesAndSectorsFollowEqualOrWeightedSectors() {
        WheelLayout equal = new WheelLayout(4);
        WheelLayout weighted = WheelLayout.forPrizes(List.of(1, 3));
        assertEquals(135.0, equal.angle(1), 1e-9);
        assertEquals(225.0, weighted.angle(1), 1e-9);
        for (WheelLayout layout : List.of(equal, weighted)) {
            assertThrows(IllegalArgumentException.class, () -> layout.angle(-1));
            assertThrows(IllegalArgumentException.class, () -> layout.angle(layout.count()));
            // A point a rounding step below +x is a full turn: sector 0.
            assertEquals(0, layout.sectorAt(1, -1e-20));
        }
        assertEquals(3, equal.sectorAt(0, -1));
        assertEquals(0, weighted.sectorAt(Math.cos(1.5), Math.sin(1.5)));
        assertEquals(1, weighted.sectorAt(0, 1));
        assertEquals(1, weighted.sectorAt(0, -1));
        // 240° rounds just short of a boundary; the nudge sends it on to the following sector.
        double x = Math.cos(4 * Math.PI / 3);
        double y = Math.sin(4 * Math.PI / 3);
        assertEquals(2, new WheelLayout(3).sectorAt(x, y));
        assertEquals(1, WheelLayout.forPrizes(List.of(2, 1)).sectorAt(x, y));
    }

    @Test
    void itemSizeIsTheNarrowerOfArcAndBandCappedAt038() {
        // Arc: 0.66r × sin(π/32); band: r - 0.10 - 0.66r; both × 1.15.
        assertEquals(1.3728 * Math.sin(Math.PI / 32) * 1.15, new WheelLayout(32).itemSize(5), 1e-9);
        WheelLayout weighted = WheelLayout.forPrizes(List.of(100, 1));
        // Half angle capped at 90°, so the band limits the wide slot.
        assertEquals((1.14 - 0.10 - 0.7524) * 1.15, weighted.itemSize(0), 1e-9);
        assertEquals(0.7524 * Math.sin(Math.PI / 101) * 1.15, weighted.itemSize(1), 1e-9);
        Integer[] many = new Integer[28];
        java.util.Arrays.fill(many, 1);
        many[0] = 100;
        assertEquals(0.38, WheelLayout.forPrizes(List.of(many)).itemSize(0), 1e-9);
    }

    @Test
    void previewWrapsByWidthAtSpacesAndAlwaysTakesACodePoint() {
        // r = 1.14 gives a budget of 45, so four glyphs of 10 fit a line.
        WheelLayout layout = new WheelLayout(2);
        assertEquals(List.of("ab", "cdef", "gh"), layout.preview("  ab cdefgh ", s -> 10 * s.length()));
        assertEquals(List.of(), layout.preview("   ", String::length));
        assertEquals(List.of("\uD83D\uDE00", "\uD83D\uDE00"),
                layout.preview("\uD83D\uDE00\uD83D\uDE00", s -> 100 * s.codePointCount(0, s.length())));
    }
}
