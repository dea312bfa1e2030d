/*
 * Checks WheelModel decoding, where null or unmatched text such as the upper-case "FAIR" gives
 * CLASSIC, and step, which wraps so that CLASSIC and NETHER_FORTRESS are the two ends of the
 * cycle.
 */
package com.rendatra.spinora.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WheelModelTest {

    @Test
    void decodeFallsBackToClassic() {
        assertEquals(WheelModel.NETHER_FORTRESS, WheelModel.decode("nether_fortress"));
        assertEquals(WheelModel.CLASSIC, WheelModel.decode("FAIR"));
        assertEquals(WheelModel.CLASSIC, WheelModel.decode(null));
    }

    @Test
    void stepWrapsBothWays() {
        assertEquals(WheelModel.NETHER_FORTRESS, WheelModel.CLASSIC.step(-1));
        assertEquals(WheelModel.CLASSIC, WheelModel.NETHER_FORTRESS.step(1));
        assertEquals(WheelModel.MECHANICAL, WheelModel.FAIR.step(1));
    }
}
