// Stand-in for the host (Minecraft): a font with a fixed advance per character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int ADVANCE = 6;
    public final int lineHeight = 9;

    public enum DisplayMode { NORMAL }

    public int width(String text) {
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int width) {
        int count = Math.min(text.codePointCount(0, text.length()), Math.max(0, width / ADVANCE));
        return text.substring(0, text.offsetByCodePoints(0, count));
    }

    /** Wraps at the last space that fits, or cuts a word that is wider than a line. */
    public List<FormattedCharSequence> split(Component text, int width) {
        var lines = new ArrayList<FormattedCharSequence>();
        var rest = text.getString();
        while (!rest.isEmpty()) {
            var line = plainSubstrByWidth(rest, Math.max(width, ADVANCE));
            int cut = line.length();
            if (cut < rest.length() && rest.charAt(cut) != ' ' && line.lastIndexOf(' ') > 0) cut = line.lastIndexOf(' ');
            lines.add(Component.literal(rest.substring(0, cut)).getVisualOrderText());
            rest = rest.substring(cut).stripLeading();
        }
        return lines;
    }
}
