/*
 * Enumerates the wheel styles with lowercase ids. decode maps an unknown or null id to CLASSIC,
 * and step cycles through the styles, wrapping in both directions through floorMod.
 */
package com.rendatra.spinora.core;

import java.util.Locale;

public enum WheelModel {
    CLASSIC,
    FAIR,
    MECHANICAL,
    ENCHANTED,
    NETHER_FORTRESS;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static WheelModel decode(String value) {
        for (WheelModel model : values()) {
            if (model.id().equals(value)) {
                return model;
            }
        }
        return CLASSIC;
    }

    public WheelModel step(int direction) {
        WheelModel[] values = values();
        return values[Math.floorMod(ordinal() + direction, values.length)];
    }
}
