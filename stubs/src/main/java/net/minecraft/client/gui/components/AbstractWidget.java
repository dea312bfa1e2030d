// Stand-in for the host (Minecraft): a rectangular GUI widget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Every widget draws the same bevelled box here, whereas each of the game's widgets draws its own
 * look.
 */
public abstract class AbstractWidget {
    private int x, y, width, height;
    private Component message;
    private boolean focused;
    public boolean visible = true, active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public void setX(int x) { this.x = x; }

    public void setY(int y) { this.y = y; }

    public void setWidth(int width) { this.width = width; }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }

    public boolean isFocused() { return focused; }

    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (!active || !isMouseOver(event.x(), event.y()) || event.button() != 0) return false;
        onClick(event, doubled);
        return true;
    }

    protected void onClick(MouseButtonEvent event, boolean doubled) {
    }

    /**
     * This always returns false, so Enter or Space does not press a focused button as it does in
     * the game.
     */
    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    /** Draws a bevelled box with its text; inactive widgets are greyed. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, 0xff000000);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, active ? isMouseOver(mouseX, mouseY) ? 0xff8090c0 : 0xff6f6f6f : 0xff3a3a3a);
        graphics.text(null, text(), x + 4, y + (height - 8) / 2, active ? 0xffffffff : 0xffa0a0a0, true);
    }

    protected String text() {
        return message.getString();
    }
}
