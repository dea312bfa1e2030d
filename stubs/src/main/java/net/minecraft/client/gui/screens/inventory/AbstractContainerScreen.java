// Stand-in for the host (Minecraft): a screen over a menu, drawing its slots and forwarding slot clicks.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle = Component.translatable("container.inventory");
    protected final int imageWidth, imageHeight;
    protected int leftPos, topPos, inventoryLabelY;
    protected @Nullable Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    /**
     * Only the title is drawn; the game also draws playerInventoryTitle at inventoryLabelY.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, 8, 6, 0xff404040, false);
    }

    /** Background and widgets, then, moved to the panel's corner, the hovered slot, the labels and the slot items. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        hoveredSlot = slotAt(mouseX, mouseY);
        graphics.pose().pushMatrix();
        graphics.pose().translate(leftPos, topPos);
        extractLabels(graphics, mouseX, mouseY);
        for (var slot : menu.slots) if (slot.isActive()) graphics.item(slot.getItem(), slot.x, slot.y);
        graphics.pose().popMatrix();
    }

    private @Nullable Slot slotAt(double x, double y) {
        for (var slot : menu.slots) {
            if (slot.isActive() && x >= leftPos + slot.x - 1 && x < leftPos + slot.x + 17
                    && y >= topPos + slot.y - 1 && y < topPos + slot.y + 17) return slot;
        }
        return null;
    }

    /** Widgets first; otherwise a click on a slot goes to the menu, as a quick move when shift is held. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (super.mouseClicked(event, doubled)) return true;
        var slot = slotAt(event.x(), event.y());
        if (slot == null) return false;
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot.index, event.button(),
                event.buttonInfo().hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP, minecraft.player);
        return true;
    }
}
