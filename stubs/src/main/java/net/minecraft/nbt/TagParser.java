// Stand-in for the host (Minecraft): a parser for SNBT text (compounds, lists, typed arrays, strings, numbers).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class TagParser {
    private static final Pattern INTEGER = Pattern.compile("[-+]?(0|[1-9][0-9]*)[bsl]?");
    private static final Pattern DECIMAL = Pattern.compile("[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)(e[-+]?[0-9]+)?[fd]?");
    private final String text;
    private int cursor;

    private TagParser(String text) {
        this.text = text;
    }

    /**
     * Failures come out as an unchecked IllegalArgumentException naming the position and the whole
     * text, whereas the game's parser throws the checked CommandSyntaxException.
     */
    public static CompoundTag parseCompoundFully(String text) {
        TagParser parser = new TagParser(text);
        Tag tag = parser.value();
        parser.skip();
        if (!(tag instanceof CompoundTag compound)) throw parser.error("Expected a compound");
        if (parser.cursor < text.length()) throw parser.error("Unexpected trailing data");
        return compound;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at position " + cursor + ": " + text);
    }

    private void skip() {
        while (cursor < text.length() && Character.isWhitespace(text.charAt(cursor))) cursor++;
    }

    private boolean take(char c) {
        skip();
        if (cursor < text.length() && text.charAt(cursor) == c) {
            cursor++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!take(c)) throw error("Expected '" + c + "'");
    }

    private Tag value() {
        skip();
        if (take('{')) {
            CompoundTag tag = new CompoundTag();
            if (!take('}')) {
                do {
                    skip();
                    String key = cursor < text.length() && (text.charAt(cursor) == '"' || text.charAt(cursor) == '\'') ? quoted() : token();
                    if (key.isEmpty()) throw error("Expected a key");
                    expect(':');
                    tag.put(key, value());
                } while (take(','));
                expect('}');
            }
            return tag;
        }
        if (take('[')) {
            if (cursor + 1 < text.length() && "BIL".indexOf(text.charAt(cursor)) >= 0 && text.charAt(cursor + 1) == ';') {
                char type = text.charAt(cursor);
                cursor += 2;
                List<Number> values = new ArrayList<>();
                if (!take(']')) {
                    do {
                        if (!(value() instanceof NumericTag n)) throw error("Expected a number");
                        values.add(type == 'B' ? n.value().byteValue() : type == 'I' ? n.value().intValue() : (Number) n.value().longValue());
                    } while (take(','));
                    expect(']');
                }
                return new ArrayTag(type, values);
            }
            ListTag list = new ListTag();
            if (!take(']')) {
                do list.add(value()); while (take(','));
                expect(']');
            }
            return list;
        }
        if (cursor < text.length() && (text.charAt(cursor) == '"' || text.charAt(cursor) == '\'')) return new StringTag(quoted());
        String token = token();
        if (token.isEmpty()) throw error("Expected a value");
        return literal(token);
    }

    /**
     * Only plain decimal numbers with an optional b, s, l, f or d suffix in either case are read
     * as numbers, so a hexadecimal form such as 0x1F, which the game's parser accepts, becomes a
     * string here.
     */
    private static Tag literal(String token) {
        String lower = token.toLowerCase(Locale.ROOT);
        if (lower.equals("true") || lower.equals("false")) return new NumericTag((byte) (lower.equals("true") ? 1 : 0));
        try {
            if (INTEGER.matcher(lower).matches()) {
                String digits = lower.replaceAll("[bsl]$", "");
                return new NumericTag(switch (lower.charAt(lower.length() - 1)) {
                    case 'b' -> Byte.parseByte(digits);
                    case 's' -> Short.parseShort(digits);
                    case 'l' -> Long.parseLong(digits);
                    default -> Integer.parseInt(digits);
                });
            }
            if (DECIMAL.matcher(lower).matches()) {
                return new NumericTag(lower.endsWith("f") ? (Number) Float.parseFloat(lower) : (Number) Double.parseDouble(lower));
            }
        } catch (NumberFormatException outOfRange) {
            // An out-of-range number is kept as a string, as an unquoted word is.
        }
        return new StringTag(token);
    }

    private String token() {
        int start = cursor;
        while (cursor < text.length() && (Character.isLetterOrDigit(text.charAt(cursor)) || "._+-".indexOf(text.charAt(cursor)) >= 0)) cursor++;
        return text.substring(start, cursor);
    }

    private String quoted() {
        char quote = text.charAt(cursor++);
        StringBuilder out = new StringBuilder();
        while (cursor < text.length()) {
            char c = text.charAt(cursor++);
            if (c == quote) return out.toString();
            // An unknown escape simply keeps the escaped character, for example \q gives q,
            // whereas the game's parser rejects an escape it does not know.
            if (c == '\\' && cursor < text.length()) {
                char e = text.charAt(cursor++);
                out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
            } else out.append(c);
        }
        throw error("Unterminated string");
    }
}
