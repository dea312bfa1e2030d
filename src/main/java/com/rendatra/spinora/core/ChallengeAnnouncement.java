package com.rendatra.spinora.core;

import java.util.function.BiConsumer;

/**
 * Streams a long challenge as short pages of at most 24 code points, breaking
 * at a space where possible. Only whitespace at page edges is consumed;
 * internal spacing is never normalized.
 */
public final class ChallengeAnnouncement {
    private String remaining = "";
    private int delay;

    public void start(String challenge) {
        remaining = ChallengeText.isValid(challenge) ? challenge.strip() : "";
        delay = 0;
    }

    public String tick() {
        // Null is the end-of-stream signal; an invalid or blank challenge yields no page at all.
        if (remaining.isEmpty()) return null;
        // The first page appears at once; after that, 79 further null ticks pass before the next
        // one.
        if (delay > 0 && --delay > 0) return null;

        int end = remaining.offsetByCodePoints(0,
                Math.min(24, remaining.codePointCount(0, remaining.length())));
        if (end < remaining.length()) {
            int space = remaining.lastIndexOf(' ', end);
            // A space at index 0 is ignored, so a leading-space break can never produce an empty
            // page.
            if (space > 0) end = space;
        }
        String page = remaining.substring(0, end);
        // Dropping leading whitespace keeps the next page from starting with the separator it
        // broke on.
        remaining = remaining.substring(end).stripLeading();
        delay = 80; // ticks between pages
        return page;
    }

    public static <T> void broadcast(boolean textMode, String challenge,
                                     Iterable<T> players, BiConsumer<T, String> send) {
        // Null or blank text sends nothing; players are only iterated in text mode.
        if (!textMode || challenge == null || challenge.isBlank()) return;
        for (T player : players) send.accept(player, challenge);
    }
}
