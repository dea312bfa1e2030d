// Stand-in for Brigadier: one completion for a span of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public class Suggestion {
    private final StringRange range;
    private final String text;

    public Suggestion(StringRange range, String text) {
        this.range = range;
        this.text = text;
    }

    public String getText() { return text; }

    // Replaces only this suggestion's span of the input.
    public String apply(String input) {
        return input.substring(0, range.start()) + text + input.substring(range.end());
    }

    @Override
    public String toString() { return "Suggestion{" + range + ", '" + text + "'}"; }
}
