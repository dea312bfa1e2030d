package com.rendatra.spinora.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/** Fits item sizes and labels into one wedge of the reel. */
final class PreviewFit {
    // Reel geometry.
    static final double R = 59;
    /**
     * Radius of the band centre, 59 - 22 = 37.
     */
    static final double CENTER = R - 22;

    /** Side of the item box fitting a wedge that covers {@code share} of the reel, capped at 28. */
    static double itemSide(double share) {
        // Half the wedge angle, capped at a right angle so shares of 0.5 or more give sin = 1.
        double half = Math.min(Math.PI / 2, Math.PI * share);
        double chord = Math.min(17, CENTER * Math.sin(half));
        double hover = chord - 1.4;
        // E.g. share 0.1: 37 × sin(0.314) ≈ 11.4, minus 1.4 is 10.0, times √2 ≈ 14.2; very small
        // shares clamp to 0.
        return Math.max(0, Math.min(28, hover * Math.sqrt(2)));
    }

    record Label(List<String> lines, float scale) {
    }

    /**
     * Wraps the label at word boundaries into a band of one wedge, trying band widths and text scales,
     * and returns the fit with the largest scale.
     */
    static Label label(String label, int area, ToIntFunction<String> width) {
        if (label.isEmpty()) {
            return new Label(List.of(), 1);
        }
        // Scale 0 marks that nothing fitted yet, and is returned if no width and scale fit.
        Label best = new Label(List.of(), 0);
        // text is both the band's radial length and the widest line allowed: 8, 11, … 35.
        for (int text = 8; text <= 35; text += 3) {
            double near = CENTER - text * 0.5;
            double far = CENTER + text * 0.5;
            // The band is bounded by the wedge's width at its inner edge and by the rim at its outer edge.
            double half = Math.min(near * Math.tan(Math.PI / area), Math.sqrt(55 * 55 - far * far));
            // E.g. area 8, text 20: near 27, far 47, half = min(11.2, 28.6), ceiling ≈ 21.4, room
            // for two lines at scale 1.
            double ceiling = 2 * half - 1;
            if (ceiling <= 0) {
                continue;
            }
            // Scales drop by 1/16 down to 0.5 and only above the best so far; the first complete
            // fit ends the loop.
            for (float scale = 1; scale >= 0.5F && scale > best.scale(); scale -= 0.0625F) {
                List<String> lines = new ArrayList<>();
                String rest = label.strip();
                while (!rest.isEmpty() && (lines.size() + 1) * 10 * scale <= ceiling) {
                    int fit = 0;
                    for (int i = 0; i < rest.length(); i = rest.offsetByCodePoints(i, 1)) {
                        // Stepping by code point never splits a surrogate pair; each line gets 2
                        // px of padding.
                        if ((width.applyAsInt(rest.substring(0, rest.offsetByCodePoints(i, 1))) + 2) * scale > text) {
                            break;
                        }
                        fit = rest.offsetByCodePoints(i, 1);
                    }
                    // Not even one character fits at this scale, so it fails.
                    if (fit == 0) {
                        break;
                    }
                    if (fit < rest.length()) {
                        // Break at the last space at or before fit; with none, the word is cut at
                        // fit.
                        int space = rest.lastIndexOf(' ', fit);
                        if (space > 0) {
                            fit = space;
                        }
                    }
                    lines.add(rest.substring(0, fit).stripTrailing());
                    rest = rest.substring(fit).stripLeading();
                }
                if (rest.isEmpty()) {
                    best = new Label(List.copyOf(lines), scale);
                    break;
                }
            }
        }
        return best;
    }

}
