// Stand-in for the host (Minecraft): a chat text made of contents plus appended siblings.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

import java.util.List;

public interface Component {
    ComponentContents getContents();

    List<Component> getSiblings();

    /** The text as shown, with translations resolved from the loaded language. */
    default String getString() {
        StringBuilder out = new StringBuilder(getContents().resolve());
        getSiblings().forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
