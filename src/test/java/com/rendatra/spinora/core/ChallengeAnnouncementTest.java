/*
 * Checks how challenge text is paged for announcement and when it is broadcast. start() loads
 * text, and each tick() returns the next page or null, with 80 ticks between pages. broadcast()
 * sends the text to each listed player, and only in text mode with non-blank text.
 */
package com.rendatra.spinora.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ChallengeAnnouncementTest {

    @Test
    void pagesOf24CodePointsBreakAtSpacesEvery80Ticks() {
        ChallengeAnnouncement announcement = new ChallengeAnnouncement();
        // One emoji is a single code point made of two UTF-16 units, so 36 of them give a full
        // 24-code-point page and 12 left over.
        String smile = "\uD83D\uDE00";
        announcement.start(smile.repeat(36));
        assertEquals(smile.repeat(24), announcement.tick());
        assertEquals(smile.repeat(12), afterPause(announcement));
        assertNull(announcement.tick());
        announcement.start(" aaaaa bbbbb ccccc ddddd eeeee ");
        // The edges are trimmed and the page ends at the last space that fits, since adding "
        // eeeee" would reach 29 code points.
        assertEquals("aaaaa bbbbb ccccc ddddd", announcement.tick());
        assertEquals("eeeee", afterPause(announcement));
    }

    private static String afterPause(ChallengeAnnouncement announcement) {
        // Ticks 1 to 79 after a page give null, and tick 80 gives the next page.
        for (int tick = 1; tick < 80; tick++) {
            assertNull(announcement.tick());
        }
        return announcement.tick();
    }

    @Test
    void invalidOrBlankTextGivesNoPage() {
        ChallengeAnnouncement announcement = new ChallengeAnnouncement();
        // A newline makes the text invalid and blank text is skipped, so neither gives a page.
        announcement.start("a\nb");
        assertNull(announcement.tick());
        announcement.start("   ");
        assertNull(announcement.tick());
    }

    @Test
    void broadcastReachesEveryPlayerOnlyInTextModeWithText() {
        List<String> sent = new ArrayList<>();
        ChallengeAnnouncement.broadcast(false, "dance", List.of("a"), (p, t) -> sent.add(p + t));
        ChallengeAnnouncement.broadcast(true, " ", List.of("a"), (p, t) -> sent.add(p + t));
        ChallengeAnnouncement.broadcast(true, null, List.of("a"), (p, t) -> sent.add(p + t));
        assertEquals(List.of(), sent);
        ChallengeAnnouncement.broadcast(true, "dance", List.of("a", "b"), (p, t) -> sent.add(p + t));
        assertEquals(List.of("adance", "bdance"), sent);
    }
}
