/*
 * Holds catalog entries, sorts them by id and narrows them with a search query into matches shown
 * as pages of a 7 by 7 grid. Entries are added first, then prepare() sorts them and shows
 * everything. filter() replaces the matches and returns to page 0, and step() and cell() read the
 * current page.
 */
package com.rendatra.spinora.client;

import com.rendatra.spinora.core.SpinoraConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Catalog ordering, filtering, and paging. */
public final class CatalogIndex<T> {
    public static final int COLUMNS = 7;
    public static final int ROWS = COLUMNS;
    public static final int PAGE_SIZE = COLUMNS * ROWS;

    public record Entry<T>(String id, String name, T icon, String searchName) {
    }

    private final List<Entry<T>> entries = new ArrayList<>();
    private List<Entry<T>> matches = List.of();
    private int page;

    public void add(String id, String name, T icon) {
        // The legacy roulette is never listed.
        if (SpinoraConstants.LEGACY_ROULETTE_ITEM_ID.equals(id)) {
            return;
        }
        entries.add(new Entry<>(id, name, icon, name.toLowerCase(Locale.ROOT)));
    }

    public void prepare() {
        entries.sort(Comparator.comparing(Entry::id));
        filter("");
    }

    public void filter(String query) {
        String needle = query.strip().toLowerCase(Locale.ROOT);
        String[] terms = needle.isEmpty() ? new String[0] : needle.split("\\s+");
        List<Entry<T>> kept = terms.length == 0 ? entries : entries.stream().filter(entry -> {
            for (String term : terms) {
                if (term.startsWith("@")) {
                    String namespace = entry.id().substring(0, entry.id().indexOf(':'));
                    if (!namespace.contains(term.substring(1))) {
                        return false;
                    }
                } else if (!entry.id().contains(term) && !entry.searchName().contains(term)) {
                    return false;
                }
            }
            return true;
        }).toList();
        matches = kept;
        page = 0;
    }

    public boolean empty() {
        return matches.isEmpty();
    }

    public int page() {
        return page;
    }

    public int pages() {
        // This is ceiling division with at least one page: 50 matches give (50 + 48) / 49 = 2, and
        // no matches still give 1.
        return Math.max(1, (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    public void step(int delta) {
        page = Math.max(0, Math.min(page + delta, pages() - 1));
    }

    public Entry<T> cell(int cell) {
        // Page 1, cell 0 maps to match 49; cells outside 0..48, or past the last match, give null.
        int index = page * PAGE_SIZE + cell;
        return cell < 0 || cell >= PAGE_SIZE || index >= matches.size() ? null : matches.get(index);
    }
}
