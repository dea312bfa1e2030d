/*
 * Checks the boxes that WheelGeometry builds for the wheel. disk() and stand() return cached lists
 * that equal layouts share; for stand() the wheel model must match as well. Disk boxes carry their
 * sector and colour, and the fair stand's braces reach across the centre.
 */
package com.rendatra.spinora.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

class WheelGeometryTest {

    @Test
    void equalLayoutsShareOneCachedList() {
        WheelLayout layout = WheelLayout.forPrizes(List.of(1, 2));
        // Equal prize layouts share one list, while a different prize order or a text layout gets
        // a separate one.
        assertSame(WheelGeometry.disk(layout), WheelGeometry.disk(WheelLayout.forPrizes(List.of(1, 2))));
        assertNotSame(WheelGeometry.disk(layout), WheelGeometry.disk(WheelLayout.forPrizes(List.of(2, 1))));
        assertNotSame(WheelGeometry.disk(new WheelLayout(2)),
                WheelGeometry.disk(WheelLayout.forText(2, List.of("x"), String::length)));
        assertSame(WheelGeometry.stand(layout, WheelModel.FAIR),
                WheelGeometry.stand(WheelLayout.forPrizes(List.of(1, 2)), WheelModel.FAIR));
        assertNotSame(WheelGeometry.stand(layout, WheelModel.FAIR), WheelGeometry.stand(layout, WheelModel.MECHANICAL));
    }

    @Test
    void diskPaintsEachSectorWithItsOwnHueAndTheRimGold() {
        WheelLayout layout = new WheelLayout(9);
        Map<Integer, Integer> colors = new TreeMap<>();
        for (WheelGeometry.Box box : WheelGeometry.disk(layout)) {
            // Boxes outside any sector have a negative sector and colour 0xffffff.
            if (box.sector() < 0) {
                assertEquals(0xffffff, box.color());
                continue;
            }
            assertEquals(WheelGeometry.Material.FACE, box.material());
            // Each face box's centre falls in its tagged sector, and every box of a sector must
            // match the first colour recorded for it.
            assertEquals(box.sector(), layout.sectorAt((box.x0() + box.x1()) / 2, (box.y0() + box.y1()) / 2));
            assertEquals(box.color(), colors.computeIfAbsent(box.sector(), ignored -> box.color()));
        }
        // Hue slot / 9 at saturation 0.77, value 1.
        assertEquals(Map.of(0, 0xff3a3a, 1, 0xffbd3a, 2, 0xbdff3a, 3, 0x3aff3a, 4, 0x3affbd, 5, 0x3abdff,
                6, 0x3a3aff, 7, 0xbd3aff, 8, 0xff3abd), colors);
        // The gold rim is a sector -1 box whose corner lies more than 1 from the centre.
        assertTrue(WheelGeometry.disk(layout).stream().anyMatch(box -> box.material() == WheelGeometry.Material.GOLD
                && box.sector() == -1 && Math.hypot(box.x0(), box.y0()) > 1.0));
    }

    @Test
    void fairBracesMeetAcrossTheCentre() {
        // The brace steps are picked by their exact z range.
        List<WheelGeometry.Box> steps = WheelGeometry.stand(new WheelLayout(6), WheelModel.FAIR).stream()
                .filter(box -> box.z0() == -0.34 && box.z1() == -0.16).toList();
        double top = steps.stream().mapToDouble(WheelGeometry.Box::y0).max().orElseThrow();
        List<WheelGeometry.Box> last = steps.stream().filter(box -> box.y0() == top).toList();
        // The highest step row holds two boxes, and each must cover x from -0.06 to 0.06.
        assertEquals(2, last.size());
        for (WheelGeometry.Box box : last) assertTrue(box.x0() <= -0.060 && box.x1() >= 0.060, box.toString());
    }
}
