// Stand-in for the host (Minecraft): a line of text ready for drawing.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
}
