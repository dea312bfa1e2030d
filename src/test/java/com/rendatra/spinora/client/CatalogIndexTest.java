/*
 * Checks the catalog index's search and paging. Entries added with an id and a name stay hidden
 * until prepare() lists them in id order. filter() narrows that list by space-separated terms, and
 * step() moves between pages of PAGE_SIZE cells without leaving the pages that exist.
 */
package com.rendatra.spinora.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class CatalogIndexTest {

    /**
     * Reads the current page cell by cell and skips the null cells past the last entry, so the
     * result is the ids on that page, in order.
     */
    private static List<String> ids(CatalogIndex<Void> index) {
        return java.util.stream.IntStream.range(0, CatalogIndex.PAGE_SIZE)
                .mapToObj(index::cell).filter(e -> e != null).map(CatalogIndex.Entry::id).toList();
    }

    @Test
    void everyTermMustMatchAndAtChecksTheNamespaceAndTheLegacyWheelIsNeverListed() {
        CatalogIndex<Void> index = new CatalogIndex<>();
        index.add("spinora:roulette", "Roulette Wheel", null);
        index.add("alphabetblocks:roulette", "Roulette Wheel", null);
        index.add("minecraft:gold_ingot", "Gold Ingot", null);
        index.add("minecraft:golden_apple", "Golden Apple", null);
        // Added entries are not listed until prepare() runs.
        assertTrue(index.empty());
        index.prepare();
        // The alphabetblocks wheel is left out even though its name matches the spinora one.
        assertEquals(List.of("minecraft:gold_ingot", "minecraft:golden_apple", "spinora:roulette"), ids(index));
        // Case and extra whitespace are ignored, and gold_ingot drops out because it lacks the
        // apple term.
        index.filter(" GOLD \t apple ");
        assertEquals(List.of("minecraft:golden_apple"), ids(index));
        // An @ term is matched against the namespace: @spin keeps spinora, while @roulette, which
        // is only a path, keeps nothing.
        index.filter("@spin wheel");
        assertEquals(List.of("spinora:roulette"), ids(index));
        index.filter("@roulette");
        assertTrue(index.empty());
        index.filter("@");
        assertEquals(3, ids(index).size());
    }

    @Test
    void pagesHold49AndStepStaysInBounds() {
        CatalogIndex<Void> index = new CatalogIndex<>();
        for (int i = 0; i < 50; i++) {
            index.add("minecraft:item_%02d".formatted(i), "Item", null);
        }
        index.prepare();
        assertEquals(2, index.pages());
        // With 50 entries there are pages 0 and 1, so step(5) stops at page 1, whose single cell
        // holds item_49.
        index.step(5);
        assertEquals(1, index.page());
        assertEquals("minecraft:item_49", index.cell(0).id());
        assertNull(index.cell(1));
        index.step(-9);
        assertEquals(0, index.page());
        // Indices outside 0 to 48 give null instead of throwing.
        assertNull(index.cell(-1));
        assertNull(index.cell(49));
        index.step(1);
        // Filtering resets the page to 0, and an empty result still reports one page.
        index.filter("item_4");
        assertEquals(0, index.page());
        index.filter("none");
        assertEquals(1, index.pages());
    }
}
