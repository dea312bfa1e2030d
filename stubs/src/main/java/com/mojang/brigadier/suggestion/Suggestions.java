// Stand-in for Brigadier: a sorted list of completions.
package com.mojang.brigadier.suggestion;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        // Duplicates are kept and sorting is case-sensitive, whereas Brigadier drops duplicates
        // and ignores case.
        this.list = list.stream().sorted(Comparator.comparing(Suggestion::getText)).toList();
    }

    public List<Suggestion> getList() { return list; }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public static Suggestions merge(List<Suggestions> all) {
        return new Suggestions(all.stream().flatMap(suggestions -> suggestions.list.stream()).toList());
    }
}
