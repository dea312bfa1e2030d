/*
 * Produces a wheel's block-model geometry as lists of axis-aligned boxes, each carrying a
 * material, an RGB tint and a sector index. stand builds the support frame, using createStand for
 * CLASSIC and themedStand for every other model, while disk rasterises the wheel face on a
 * 48-by-48 grid through cellKind, WheelLayout.sectorAt and color. Results go into two bounded
 * least-recently-used caches keyed by slot count, radius, weights and model, so repeat calls for
 * an equal layout return the same immutable list. Coordinates put the hub at the origin, with the
 * disk occupying z -0.10 to 0.10 and the stand's floor at -centerY.
 */
package com.rendatra.spinora.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WheelGeometry {

    public enum Material {
        WOOD,
        GOLD,
        FACE,
        RED,
        IRON,
        COPPER,
        STONE,
        AMETHYST,
        BLACKSTONE
    }

    /**
     * One cuboid from (x0,y0,z0) to (x1,y1,z1); sector is -1 for the rim and for every stand or
     * trim part, and the slot index for disk face cells, whose color is then that slot's hue.
     */
    public record Box(
            double x0,
            double y0,
            double z0,
            double x1,
            double y1,
            double z1,
            Material material,
            int color,
            int sector
    ) {
    }

    /**
     * Record equality compares count, radius, the weights list element by element, and the model,
     * so separately built layouts with equal values share a cache entry.
     */
    private record GeometryKey(int count, double radius, List<Integer> weights, WheelModel model) {
    }

    /**
     * An access-ordered LinkedHashMap drops its least recently used entry once it holds more than
     * 128. The synchronized wrapper is needed even for lookups because an access-ordered get
     * reorders the map, and its computeIfAbsent builds a missing list while holding the map's
     * lock.
     */
    private static Map<GeometryKey, List<Box>> cache() {
        return Collections.synchronizedMap(
                new LinkedHashMap<GeometryKey, List<Box>>(64, 0.75F, true) {
                    @Override
                    protected boolean removeEldestEntry(Map.Entry<GeometryKey, List<Box>> eldest) {
                        return size() > 128;
                    }
                }
        );
    }

    private static final Map<GeometryKey, List<Box>> DISKS = cache();
    private static final Map<GeometryKey, List<Box>> STANDS = cache();

    public static List<Box> stand(WheelLayout layout) {
        return stand(layout, WheelModel.CLASSIC);
    }

    public static List<Box> stand(WheelLayout layout, WheelModel model) {
        return STANDS.computeIfAbsent(
                new GeometryKey(layout.count(), layout.radius(), layout.weights(), model),
                ignored -> model == WheelModel.CLASSIC
                        ? createStand(layout)
                        : themedStand(layout, model)
        );
    }

    public static List<Box> disk(WheelLayout layout) {
        // The disk key always uses CLASSIC because the face does not depend on the model, so all
        // models with equal layouts share one disk list.
        return DISKS.computeIfAbsent(
                new GeometryKey(layout.count(), layout.radius(), layout.weights(), WheelModel.CLASSIC),
                ignored -> createDisk(layout)
        );
    }

    private static Box box(
            double x0,
            double y0,
            double z0,
            double x1,
            double y1,
            double z1,
            Material material
    ) {
        return new Box(x0, y0, z0, x1, y1, z1, material, 0xffffff, -1);
    }

    private static List<Box> createStand(WheelLayout layout) {
        double r = layout.radius();
        double bottom = -layout.centerY();
        // 2r/48 is one disk pixel in createDisk, and growth widens the frame by about 0.41 of that
        // pixel. For r = 1.5 the pixel is 0.0625 and growth is about 0.0254, so the uprights sit
        // near x = ±1.625 and the base spans about ±1.765.
        double growth = (2.0 * r / 48.0) * (Math.sqrt(0.5) - 0.30);
        double pin = r + 0.10 + growth;
        double slot = r + growth;
        List<Box> boxes = new ArrayList<>();
        // Three stacked base slabs (wood, gold trim, wood), each narrower than the one below, fill
        // bottom to bottom + 0.26.
        boxes.add(box(-slot - 0.24, bottom, -0.48, slot + 0.24, bottom + 0.12, 0.43,
                Material.WOOD));
        boxes.add(box(-slot - 0.20, bottom + 0.12, -0.44, slot + 0.20, bottom + 0.16, 0.39,
                Material.GOLD));
        boxes.add(box(-slot - 0.16, bottom + 0.16, -0.40, slot + 0.16, bottom + 0.26, 0.35,
                Material.WOOD));
        // One upright per side at x = ±pin rises from the base to just above hub height y = 0,
        // with a gold collar at y -0.09..0.09.
        for (int side : new int[]{-1, 1}) {
            double x = side * pin;
            boxes.add(box(x - 0.10, bottom + 0.26, -0.15, x + 0.10, bottom + 0.34, 0.15,
                    Material.GOLD));
            boxes.add(box(x - 0.065, bottom + 0.34, -0.09, x + 0.065, 0.03, 0.09,
                    Material.WOOD));
            boxes.add(box(x - 0.10, -0.09, -0.13, x + 0.10, 0.09, 0.13, Material.GOLD));
        }
        // The rear mast stands behind the disk (z -0.36..-0.22) and runs from the base past the
        // rim; after it come the hub block and a top beam spanning front to back.
        boxes.add(box(-0.075, bottom + 0.26, -0.36, 0.075, r + 0.14, -0.22,
                Material.WOOD));
        boxes.add(box(-0.16, -0.16, -0.38, 0.16, 0.16, -0.08, Material.GOLD));
        boxes.add(box(-0.09, r + 0.10, -0.38, 0.09, r + 0.18, 0.23,
                Material.GOLD));
        // Four gold steps, each 0.07 tall, are stacked downward from r + 0.12 with no gaps, with
        // half-widths 0.17, 0.13, 0.09 and 0.05. Each carries a thin red inset on its +z face.
        for (int tier = 0; tier < 4; tier++) {
            double half = 0.17 - tier * 0.04;
            double top = r + 0.12 - tier * 0.07;
            boxes.add(box(-half, top - 0.07, 0.17, half, top, 0.22, Material.GOLD));
            boxes.add(box(-half + 0.015, top - 0.055, 0.22, half - 0.015, top - 0.009,
                    0.235, Material.RED));
        }
        return List.copyOf(boxes);
    }

    private static List<Box> themedStand(WheelLayout layout, WheelModel model) {
        double r = layout.radius();
        double bottom = -layout.centerY();
        // Only NETHER_FORTRESS widens by createStand's pixel-based growth; the other themes place
        // their supports at r + 0.10.
        double growth = model == WheelModel.NETHER_FORTRESS
                ? (2.0 * r / 48.0) * (Math.sqrt(0.5) - 0.30)
                : 0.0;
        double slot = r + 0.10 + growth;
        double rim = r + 0.12;
        Material body = switch (model) {
            case FAIR -> Material.WOOD;
            case MECHANICAL -> Material.IRON;
            case ENCHANTED -> Material.STONE;
            default -> Material.BLACKSTONE;
        };
        Material accent = switch (model) {
            case FAIR -> Material.RED;
            case MECHANICAL -> Material.COPPER;
            case ENCHANTED -> Material.AMETHYST;
            default -> Material.GOLD;
        };
        List<Box> boxes = new ArrayList<>();
        if (model == WheelModel.ENCHANTED) {
            boxes.add(box(-0.52, bottom, -0.46, 0.52, bottom + 0.14, 0.26, body));
            boxes.add(box(-0.33, bottom + 0.14, -0.38, 0.33, bottom + 0.32, 0.16, accent));
            boxes.add(box(-0.12, bottom + 0.32, -0.34, 0.12, rim, -0.20, body));
            for (int side : new int[]{-1, 1}) {
                // Twelve cubes per side sit at (index + 0.5)·π/12 from the top, that is 7.5° to
                // 172.5°, with ax mirrored by side, so the two halves form a ring of 24 cubes at
                // radius slot behind the disk.
                for (int index = 0; index < 12; index++) {
                    double angle = (index + 0.5) * Math.PI / 12.0;
                    double ax = side * slot * Math.sin(angle);
                    double ay = slot * Math.cos(angle);
                    // slot·sin(π/24) is half the chord between neighbouring centres, so the extra
                    // 0.035 makes adjacent cubes overlap. The tiny index and side terms give every
                    // cube a distinct size and depth, so no two overlapping cubes share a face
                    // plane.
                    double cloud = slot * Math.sin(Math.PI / 24.0) + 0.035 + index * 0.0002
                            + side * 0.00005;
                    boxes.add(box(ax - cloud, ay - cloud, -0.40 - index * 0.002 + side * 0.0005,
                            ax + cloud, ay + cloud, -0.25 + index * 0.002 + side * 0.0005,
                            accent));
                }
            }
        } else {
            // Feet stand at x = ±slot. NETHER_FORTRESS stacks a pillar and an accent cap on each
            // foot, while the other themes grow a diagonal leg toward the hub.
            for (int side : new int[]{-1, 1}) {
                double x = side * slot;
                boxes.add(box(x - 0.18, bottom, -0.45, x + 0.18, bottom + 0.13, 0.34,
                        body));
                if (model == WheelModel.NETHER_FORTRESS) {
                    boxes.add(box(x - 0.15, bottom + 0.13, -0.36, x + 0.15, bottom + 0.35,
                            0.22, body));
                    boxes.add(box(x - 0.09, bottom + 0.35, -0.32, x + 0.09, rim, 0.10,
                            body));
                    boxes.add(box(x - 0.14, rim, -0.37, x + 0.14, rim + 0.10, 0.14,
                            accent));
                } else {
                    for (int index = 0; index < 12; index++) {
                        // Step index is centred at x·(1 − index/12), so the steps move from the
                        // foot toward x = 0. Each rises (−bottom − 0.13)/12, starting 0.002 inside
                        // the foot; a 13th step would end at y = −0.002, just below the hub.
                        double x0 = x * (1.0 - index / 12.0);
                        double y0 = bottom + 0.128
                                + (-bottom - 0.13) * index / 12.0;
                        double half = slot / 19.0;
                        double left = x0 - half;
                        double right = x0 + half;
                        // On FAIR the top step of each leg is stretched past x = 0 to ±0.060, so
                        // the two legs overlap at the apex instead of leaving a gap.
                        if (model == WheelModel.FAIR && index == 11) {
                            if (x > 0.0) {
                                left = Math.min(left, -0.060);
                            } else {
                                right = Math.max(right, 0.060);
                            }
                        }
                        boxes.add(box(left, y0, -0.34, right,
                                y0 + (-bottom - 0.13) / 12.0, -0.16,
                                body));
                    }
                    if (model == WheelModel.FAIR) {
                        boxes.add(box(x - 0.055, bottom + 0.126, -0.41, x + 0.055,
                                rim, -0.28, body));
                    }
                }
            }
            if (model == WheelModel.MECHANICAL) {
                boxes.add(box(-slot, bottom + 0.13, -0.38, slot, bottom + 0.24, 0.17,
                        body));
                boxes.add(box(-0.075, bottom + 0.24, -0.44, 0.075, rim, -0.31, body));
                boxes.add(box(-0.23, -0.23, -0.52, 0.23, 0.23, -0.39, accent));
                for (int side : new int[]{-1, 1}) {
                    boxes.add(box(side * 0.26 - 0.03, -0.08, -0.50, side * 0.26 + 0.03, 0.08,
                            -0.40, accent));
                    boxes.add(box(-0.08, side * 0.26 - 0.03, -0.50, 0.08, side * 0.26 + 0.03,
                            -0.40, accent));
                }
            } else {
                // The top beam spans both feet; FAIR starts it exactly at rim, the other themes
                // 0.001 higher.
                boxes.add(box(-slot - 0.06,
                        model == WheelModel.FAIR ? rim : rim + 0.001,
                        -0.39, slot + 0.06, rim + 0.09, -0.24, body));
                if (model == WheelModel.FAIR) {
                    for (int index = 0; index < 9; index++) {
                        // Nine equal stripes exactly cover the beam's span of 2·slot + 0.12,
                        // alternating and starting and ending with accent, which gives 5 accent
                        // and 4 iron.
                        double width = (2.0 * slot + 0.12) / 9.0;
                        double left = -slot - 0.06 + index * width;
                        boxes.add(box(left, rim + 0.010, -0.24, left + width, rim + 0.085,
                                -0.15, index % 2 == 0 ? accent : Material.IRON));
                    }
                }
                boxes.add(box(-0.065, -0.08, -0.37, 0.065, rim + 0.04, -0.23,
                        body));
            }
        }
        // Every themed model gets these parts: a hub block, a front-to-back top beam, and four
        // accent steps 0.063 tall stacked downward from rim + 0.04, with half-widths shrinking by
        // 0.031 from 0.15.
        boxes.add(box(-0.125, -0.11, -0.35, 0.125, 0.11, -0.095, accent));
        boxes.add(box(-0.07, rim - 0.015, -0.36, 0.07, rim + 0.065, 0.215, body));
        for (int index = 0; index < 4; index++) {
            double half = 0.15 - index * 0.031;
            double top = rim + 0.04 - index * 0.063;
            boxes.add(box(-half, top - 0.063, 0.18, half, top, 0.234, accent));
        }
        return List.copyOf(boxes);
    }

    private static List<Box> createDisk(WheelLayout layout) {
        List<Box> boxes = new ArrayList<>();
        int resolution = 48;
        double pixel = 2.0 * layout.radius() / resolution;
        for (int row = 0; row < resolution; row++) {
            double y0 = -layout.radius() + row * pixel;
            double y = y0 + pixel * 0.5;
            int pixelColumn = 0;
            while (pixelColumn < resolution) {
                double x = -layout.radius() + (pixelColumn + 0.5) * pixel;
                int kind = cellKind(layout, x, y, pixel);
                if (kind == -2) {
                    pixelColumn++;
                    continue;
                }
                // Consecutive cells of the same kind in a row merge into one box, so a row yields
                // one box per run rather than per cell; cellKind is evaluated again for each
                // following cell.
                int start = pixelColumn++;
                while (pixelColumn < resolution
                        && cellKind(layout, -layout.radius() + (pixelColumn + 0.5) * pixel, y, pixel)
                        == kind) {
                    pixelColumn++;
                }
                // Rim runs (kind −1) are gold and untinted. Sector runs use FACE and the slot's
                // hue, and store the slot in sector; kind −2 never reaches here.
                boxes.add(new Box(-layout.radius() + start * pixel, y0, -0.10,
                        -layout.radius() + pixelColumn * pixel, y0 + pixel, 0.10,
                        kind < 0 ? Material.GOLD : Material.FACE,
                        kind < 0 ? 0xffffff : color(kind, layout.count()), kind));
            }
        }
        boxes.add(box(-0.13, -0.13, 0.10, 0.13, 0.13, 0.145, Material.GOLD));
        boxes.add(box(-0.075, -0.075, 0.145, 0.075, 0.075, 0.16, Material.RED));
        return List.copyOf(boxes);
    }

    // -2 lies outside the disk, -1 on the rim, otherwise the sector index.
    private static int cellKind(WheelLayout layout, double x, double y, double pixel) {
        double distance = Math.hypot(x, y);
        // For r = 1.5 and pixel 0.0625, cells centred beyond 1.48125 are outside. Cells beyond
        // 1.41, the larger of 0.09 and 1.25 pixels inside the edge, form the rim.
        if (distance > layout.radius() - pixel * 0.30) {
            return -2;
        }
        if (distance > layout.radius() - Math.max(0.09, pixel * 1.25)) {
            return -1;
        }
        return layout.sectorAt(x, y);
    }

    private static int color(int slot, int count) {
        // Maps hue slot/count around the colour wheel to RGB with value 1 and saturation 0.77, so
        // p = 0.23 while t rises and q falls across each sixth; slot < count keeps band within
        // 0..5, and weights play no part. Example: slot 1 of 4 gives hue 1.5, band 1, fraction 0.5
        // and q = 0.615, so truncation yields RGB (156, 255, 58).
        double hue = (double) slot / count * 6.0;
        int band = (int) hue;
        double fraction = hue - band;
        double saturation = 0.77;
        double value = 1.0;
        double p = 0.23;
        double q = value * (1.0 - saturation * fraction);
        double t = p + saturation * fraction;
        double[] rgb = switch (band) {
            case 0 -> new double[]{value, t, p};
            case 1 -> new double[]{q, value, p};
            case 2 -> new double[]{p, value, t};
            case 3 -> new double[]{p, q, value};
            case 4 -> new double[]{t, p, value};
            default -> new double[]{value, p, q};
        };
        int red = (int) (rgb[0] * 255.0);
        int green = (int) (rgb[1] * 255.0);
        int blue = (int) (rgb[2] * 255.0);
        return red << 16 | green << 8 | blue;
    }
}
