// Stand-in for Brigadier: a span of the command text.
package com.mojang.brigadier.context;

public record StringRange(int start, int end) {
    public static StringRange between(int start, int end) { return new StringRange(start, end); }
}
