/*
 * Shared identifiers and limits: the current and legacy mod ids, the legacy roulette item id, and
 * slot-count bounds, of which SLOT_COUNT caps a layout's options.
 */
package com.rendatra.spinora.core;

public final class SpinoraConstants {

    public static final String MOD_ID = "spinora";
    public static final String LEGACY_MOD_ID = "alphabetblocks";
    public static final String LEGACY_ROULETTE_ITEM_ID = LEGACY_MOD_ID + ":roulette";
    public static final int SLOT_COUNT = 32;
    public static final int MIN_ACTIVE_SLOTS = 2;

    private SpinoraConstants() {
    }
}
