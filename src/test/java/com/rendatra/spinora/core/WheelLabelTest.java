/*
 * Checks WheelLabel.runs, which turns label lines into positioned, coloured text runs.
 */
package com.rendatra.spinora.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class WheelLabelTest {

    @Test
    void oneDarkOpaqueRunPerLineCentredOnTheSlotJustInFrontOfTheDisk() {
        // Each character is 6 wide, so x is minus half the line width: "ab" is 12 wide, giving -6;
        // "cdef" gives -12; "g" gives -3. Lines are 10 apart and centred, so the three lines start
        // at -15.
        List<WheelLabel.Run> runs = WheelLabel.runs(List.of("ab", "cdef", "g"), s -> 6 * s.length());
        assertEquals(List.of("ab", "cdef", "g"), runs.stream().map(WheelLabel.Run::text).toList());
        assertEquals(List.of(-6.0F, -12.0F, -3.0F), runs.stream().map(WheelLabel.Run::x).toList());
        assertEquals(List.of(-15.0F, -5.0F, 5.0F), runs.stream().map(WheelLabel.Run::y).toList());
        for (WheelLabel.Run run : runs) {
            assertTrue(run.z() > 0.10 && run.z() < 0.103, "between the disk face and the prizes");
            // The colour is ARGB: alpha must be 0xFF and each colour channel below 0x60.
            assertEquals(0xFF, run.color() >>> 24);
            assertTrue((run.color() >> 16 & 0xFF) < 0x60 && (run.color() >> 8 & 0xFF) < 0x60
                    && (run.color() & 0xFF) < 0x60, "dark");
        }
    }
}
