// Stand-in for the host (Minecraft): a one-line text field that types at its end.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        var next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (next.equals(value)) return;
        value = next;
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubled) {
        setFocused(true);
    }

    /**
     * Only Backspace is handled, and it removes the last code point; the game's field also moves a
     * cursor, deletes forward and selects.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!active || !isFocused() || event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!active || !isFocused() || Character.isISOControl(event.codepoint())) return false;
        if (value.length() + Character.charCount(event.codepoint()) <= maxLength) setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    protected String text() {
        return value;
    }
}
