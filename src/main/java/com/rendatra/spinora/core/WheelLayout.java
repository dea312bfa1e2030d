/*
 * Computes how a wheel's circle splits into slots and how large the wheel and its contents must
 * be. Slots are equal sectors, or weight-proportional sectors in a layout from forPrizes; angle
 * and sectorAt are two views of the same partition, measured anticlockwise from +x. The size
 * methods derive item and text extents from radius and count. forText searches upward in quarter
 * steps for the smallest radius whose text band fits every preview as wrapped by preview.
 */
package com.rendatra.spinora.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

public final class WheelLayout {

    /**
     * Empty means equal sectors; only forPrizes fills it, together with totalWeight.
     */
    private List<Integer> weights = List.of();
    private int totalWeight;
    private final int count;
    private final double radius;

    public static WheelLayout forPrizes(List<Integer> weights) {
        WheelLayout layout = new WheelLayout(weights.size());
        layout.weights = List.copyOf(weights);
        for (int weight : weights) {
            // Each weight must be 1..100. count is the list size, so fewer than 2 or more than 32
            // entries are already rejected by the constructor.
            if (weight < 1 || weight > 100) {
                throw new IllegalArgumentException("Invalid prize weight");
            }
            layout.totalWeight += weight;
        }
        return layout;
    }

    public List<Integer> weights() {
        return weights;
    }

    public WheelLayout(int count) {
        // Radius grows with count only from 18 options up: 17 × 0.065 = 1.105 stays at the 1.14
        // floor, 18 gives 1.17 and 32 gives 2.08.
        this(count, Math.max(1.14, count * 0.065));
    }

    private WheelLayout(int count, double radius) {
        if (count < 2 || count > SpinoraConstants.SLOT_COUNT) {
            throw new IllegalArgumentException("Option count must be 2..32");
        }
        this.count = count;
        this.radius = radius;
    }

    public static WheelLayout forText(
            int count,
            List<String> previews,
            ToIntFunction<String> widthFunction
    ) {
        WheelLayout proportional = new WheelLayout(count);
        // The starting radius is at least 1.5, rounded up to a quarter; for 32 options, 2.08
        // becomes 2.25.
        double radius = Math.ceil(Math.max(1.5, proportional.radius()) * 4.0) / 4.0;
        while (true) {
            WheelLayout candidate = new WheelLayout(count, radius);
            boolean fits = true;
            for (String preview : previews) {
                List<String> lines = candidate.preview(preview, widthFunction);
                // A preview fits when its wrapped line count is within textLines and no line is
                // wider than the text band in unscaled width units.
                if (lines.size() > candidate.textLines()
                        || lines.stream().anyMatch(line -> widthFunction.applyAsInt(line)
                        > candidate.textWidth() / candidate.textScale())) {
                    fits = false;
                    break;
                }
            }
            if (fits) {
                return candidate;
            }
            radius += 0.25;
        }
    }

    public int count() {
        return count;
    }

    public double radius() {
        return radius;
    }

    /**
     * Hub height above the floor; WheelGeometry puts the stand's bottom at −centerY, 0.74 below
     * the disk's lowest point.
     */
    public double centerY() {
        return radius() + 0.74;
    }

    public double angle(int slot) {
        if (slot < 0 || slot >= count) {
            throw new IllegalArgumentException("Invalid slot");
        }
        if (weights.isEmpty()) {
            // Mid-angle in degrees, e.g. slot 1 of 4 gives 135.
            return (slot + 0.5) * 360.0 / count;
        }
        int before = 0;
        for (int index = 0; index < slot; index++) {
            before += weights.get(index);
        }
        // Weighted case: e.g. weights [1, 2, 1], slot 1 gives (1 + 1)·360/4 = 180.
        return (before + weights.get(slot) * 0.5) * 360.0 / totalWeight;
    }

    public int sectorAt(double planeX, double planeY) {
        // atan2 returns (−π, π]; shifting negatives by 2π maps the point into [0, 2π), the range
        // that angle() covers.
        double angle = Math.atan2(planeY, planeX);
        if (angle < 0.0) {
            angle += Math.PI * 2.0;
        }
        if (!weights.isEmpty()) {
            double target = angle * totalWeight / (Math.PI * 2.0);
            int before = 0;
            for (int index = 0; index < count; index++) {
                before += weights.get(index);
                // The 1e-10 margin sends a point exactly on a boundary, or rounded just below it,
                // to the later sector. The fall-through return 0 catches angles that round up to a
                // full turn.
                if (target + 1.0e-10 < before) {
                    return index;
                }
            }
            return 0;
        }
        // The same margin applies here, and % count wraps a result equal to count back to 0.
        return (int) Math.floor(angle * count / (Math.PI * 2.0) + 1.0e-10) % count;
    }

    public double contentRadius() {
        return radius() * 0.66;
    }

    public double itemSize(int slot) {
        if (weights.isEmpty()) {
            return itemSize();
        }
        // The sector's half-angle is capped at a right angle. The item may be no wider than the
        // chord at contentRadius nor taller than the band between it and 0.10 inside the edge,
        // then is scaled by 1.15 and capped at 0.38.
        double angleRadians = Math.PI * weights.get(slot) / totalWeight;
        angleRadians = Math.min(Math.PI / 2.0, angleRadians);
        double arcWidth = contentRadius() * Math.sin(angleRadians);
        double boundaryHeight = radius() - 0.10 - contentRadius();
        return Math.min(0.38, Math.min(arcWidth, boundaryHeight) * 1.15);
    }

    public double itemSize() {
        double arcWidth = contentRadius() * Math.sin(Math.PI / count);
        double boundaryHeight = radius() - 0.10 - contentRadius();
        // Example: radius 1.14 with 8 slots gives arc 0.2879 and band 0.2876, so the size is
        // 0.2876 × 1.15 ≈ 0.331.
        return Math.min(0.38, Math.min(arcWidth, boundaryHeight) * 1.15);
    }

    public double textRadius() {
        return radius() * 0.56;
    }

    public double textWidth() {
        return radius() * 0.56;
    }

    public int textLines() {
        // The text band runs from 0.28r to 0.84r. Its height is limited by the equal-sector
        // half-width at the inner end (even for weighted layouts) and by a 0.88r circle at the
        // outer end, minus 0.015. For r = 1.5 and 8 slots that is min(0.174, 0.393) − 0.015 ≈
        // 0.159, and with 0.14-tall lines floor(0.318 / 0.14) = 2.
        double nearRadius = textRadius() - textWidth() * 0.5;
        double farRadius = textRadius() + textWidth() * 0.5;
        double boundaryHeight = Math.min(
                nearRadius * Math.tan(Math.PI / count),
                Math.sqrt(Math.pow(radius() * 0.88, 2.0) - farRadius * farRadius)
        ) - 0.015;
        double lineHeight = 10.0F * textScale();
        return Math.max(0, (int) Math.floor(2.0 * boundaryHeight / lineHeight));
    }

    public float textScale() {
        return 0.014F;
    }

    public List<String> preview(String text, ToIntFunction<String> widthFunction) {
        String remaining = text.strip();
        List<String> lines = new ArrayList<>();
        // Text is drawn scaled by textScale, so the band width is divided by it to get the limit
        // in the measuring function's units.
        int maxWidth = (int) (textWidth() / textScale());
        // Blank text yields an empty list.
        while (!remaining.isEmpty()) {
            if (widthFunction.applyAsInt(remaining) <= maxWidth) {
                lines.add(remaining);
                break;
            }
            int end = 0;
            for (int index = 0; index < remaining.length(); ) {
                int next = remaining.offsetByCodePoints(index, 1);
                if (widthFunction.applyAsInt(remaining.substring(0, next)) > maxWidth) {
                    break;
                }
                end = next;
                index = next;
            }
            // If not even one code point fits, one is taken anyway, so each pass makes progress
            // and an overlong word is cut.
            if (end == 0) {
                end = remaining.offsetByCodePoints(0, 1);
            }
            // lastIndexOf searches back from end inclusively, so the line breaks at the last space
            // at or before it. remaining never starts with whitespace, so a space at index 0
            // cannot occur and end stays positive.
            int space = remaining.lastIndexOf(' ', end);
            if (space > 0) {
                end = space;
            }
            lines.add(remaining.substring(0, end).stripTrailing());
            remaining = remaining.substring(end).stripLeading();
        }
        return List.copyOf(lines);
    }
}
