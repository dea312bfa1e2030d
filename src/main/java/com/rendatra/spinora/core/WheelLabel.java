package com.rendatra.spinora.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/** Places a slot's label lines as text runs centred on the slot, in unscaled font units. */
public final class WheelLabel {
    /** Font units per line. */
    public static final int LINE_HEIGHT = 10;
    /** Just in front of the disk face at 0.10, and behind the prizes at 0.103. */
    public static final double Z = 0.101;
    /** Opaque dark ink. */
    public static final int COLOR = 0xFF202020;

    public record Run(String text, float x, float y, double z, int color) {
    }

    private WheelLabel() {}

    public static List<Run> runs(List<String> lines, ToIntFunction<String> width) {
        List<Run> runs = new ArrayList<>(lines.size());
        // The block of lines is centred vertically: with 2 lines the first starts 10 units above
        // the slot centre and the second at it.
        float top = -lines.size() * LINE_HEIGHT / 2.0F;
        for (int line = 0; line < lines.size(); line++) {
            String text = lines.get(line);
            runs.add(new Run(text, -width.applyAsInt(text) / 2.0F, top + line * LINE_HEIGHT, Z, COLOR));
        }
        return runs;
    }
}
