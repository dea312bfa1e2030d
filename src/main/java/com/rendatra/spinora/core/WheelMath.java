package com.rendatra.spinora.core;

/**
 * Pure numeric helpers for wheel rotation.
 */
public final class WheelMath {
    private WheelMath() {}

    public static float normalize(float degrees) {
        // Java's remainder keeps the sign, e.g. -30 % 360 is -30, which then becomes 330.
        float value = degrees % 360.0F;
        return value < 0.0F ? value + 360.0F : value;
    }

    /**
     * Returns the wheel rotation in degrees, normalized to [0, 360), that
     * brings the center of the given slot to the 90-degree position. Slots
     * advance by 360 / N each.
     */
    public static float pointerRotation(int slot, int activeSlots) {
        if (activeSlots < SpinoraConstants.MIN_ACTIVE_SLOTS || activeSlots > SpinoraConstants.SLOT_COUNT) {
            // Unlike PrizeSelector, the message hard-codes the limits and will not follow the
            // constants.
            throw new IllegalArgumentException("activeSlots must be between 2 and 32");
        }
        if (slot < 0 || slot >= activeSlots) {
            throw new IllegalArgumentException("slot must be inside the active wheel");
        }
        float step = 360.0F / activeSlots;
        float slotCenter = slot * step + step / 2.0F;
        // With 4 slots, slot 0 is centered at 45, so the rotation is 45.
        return normalize(90.0F - slotCenter);
    }

    /** Equal angles yield one complete 360-degree revolution. */
    public static float positiveDelta(float from, float to) {
        float delta = normalize(to - from);
        // Differences under 0.001 count as equal, so a spin never covers almost no angle.
        return delta < 0.001F ? 360.0F : delta;
    }
}
