/*
 * Checks WheelMath's static angle helpers: wrapping angles into 0 up to 360, the rotation that
 * sets a slot's centre at 90°, and the forward turn between two angles.
 */
package com.rendatra.spinora.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WheelMathTest {

    @Test
    void normalizeMapsIntoZeroTo360() {
        assertEquals(330.0F, WheelMath.normalize(-30.0F));
        assertEquals(10.0F, WheelMath.normalize(370.0F));
        assertEquals(0.0F, WheelMath.normalize(720.0F));
    }

    @Test
    void pointerRotationBringsTheSlotCentreTo90AndRefusesBadSlots() {
        // With 4 slots of 90°, slot 0 is centred at 45°, so turning 45 brings it to 90; slot 3 is
        // centred at 315°, so it needs 90 − 315 = −225, which wraps to 135.
        assertEquals(45.0F, WheelMath.pointerRotation(0, 4));
        assertEquals(135.0F, WheelMath.pointerRotation(3, 4));
        assertThrows(IllegalArgumentException.class, () -> WheelMath.pointerRotation(0, 1));
        assertThrows(IllegalArgumentException.class, () -> WheelMath.pointerRotation(0, 33));
        assertThrows(IllegalArgumentException.class, () -> WheelMath.pointerRotation(-1, 4));
        assertThrows(IllegalArgumentException.class, () -> WheelMath.pointerRotation(4, 4));
    }

    @Test
    void positiveDeltaTurnsForwardAndAFullTurnWhenEqual() {
        assertEquals(20.0F, WheelMath.positiveDelta(350.0F, 10.0F), 1e-4F);
        assertEquals(340.0F, WheelMath.positiveDelta(10.0F, 350.0F), 1e-4F);
        assertEquals(360.0F, WheelMath.positiveDelta(10.0F, 10.0F));
        // A gap of 0.0005° still gives a full turn, the same as equal angles.
        assertEquals(360.0F, WheelMath.positiveDelta(10.0F, 10.0005F));
    }
}
