/*
 * Checks ChallengeText.isValid. Text may hold at most 120 UTF-16 units, so 60 emoji pairs pass and
 * 61 (122 units) fail; null, control characters such as newline or DEL, and the section sign are
 * rejected.
 */
package com.rendatra.spinora.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ChallengeTextTest {

    @Test
    void atMost120UnitsWithoutControlCharactersOrSection() {
        assertTrue(ChallengeText.isValid("a".repeat(120)));
        assertTrue(ChallengeText.isValid("\uD83D\uDE00".repeat(60)));
        assertFalse(ChallengeText.isValid("\uD83D\uDE00".repeat(61)));
        assertFalse(ChallengeText.isValid("a".repeat(121)));
        assertFalse(ChallengeText.isValid(null));
        assertFalse(ChallengeText.isValid("a\nb"));
        assertFalse(ChallengeText.isValid("a\u007fb"));
        assertFalse(ChallengeText.isValid("\u00a7cred"));
    }
}
