/*
 * Accepts challenge text only if non-null, at most MAX_LENGTH UTF-16 chars, and free of ISO
 * control characters and the section sign.
 */
package com.rendatra.spinora.core;

/** Shared limits for text-mode challenge input. */
public final class ChallengeText {
    public static final int MAX_LENGTH = 120;

    private ChallengeText() {}

    public static boolean isValid(String text) {
        return text != null && text.length() <= MAX_LENGTH
                && text.codePoints().noneMatch(c -> Character.isISOControl(c) || c == '§');
    }
}
