// Stand-in for the host (Minecraft): a menu of slots and data slots, with shift-click moves.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public int dataSlotCount() {
        return dataSlots.size();
    }

    public int getDataSlotValue(int id) {
        return dataSlots.get(id).get();
    }

    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    /** Nothing to send: the client reads the same block entity and copies data slots itself. */
    public void broadcastChanges() {
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** The block is still there and the player within 8 blocks of its centre. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).getBlock() == block
                && player.distanceToSqr(Vec3.atCenterOf(pos)) <= 64.0, true);
    }

    /** Left click picks up or puts down the carried stack; shift-click repeats quickMoveStack while it moves the same item. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Clicks outside the slots do nothing here, while the game drops the carried stack for
        // them.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        // The button is ignored, so a right click acts like a left click, while the game takes
        // half a stack or places one item on a right click.
        if (type == ClickType.QUICK_MOVE) {
            for (ItemStack moved = quickMoveStack(player, slotId); !moved.isEmpty() && slot.getItem().is(moved.getItem());
                    moved = quickMoveStack(player, slotId)) {
            }
        } else if (carried.isEmpty()) {
            if (slot.hasItem() && slot.mayPickup(player)) carried = slot.remove(slot.getItem().getCount());
        } else if (slot.mayPlace(carried)) {
            ItemStack held = slot.getItem();
            if (held.isEmpty()) {
                slot.set(carried.split(Math.min(carried.getCount(), slot.getMaxStackSize(carried))));
            } else if (ItemStack.isSameItemSameComponents(held, carried)) {
                int moved = Math.min(carried.getCount(), slot.getMaxStackSize(held) - held.getCount());
                if (moved > 0) {
                    held.grow(moved);
                    carried.shrink(moved);
                    slot.setChanged();
                }
            } else if (slot.mayPickup(player)) {
                slot.set(carried);
                carried = held;
            }
        }
    }

    /** Merges into matching stacks first, then fills empty slots that accept it; true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack held = slot.getItem();
                if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(stack, held)) {
                    int count = Math.min(stack.getCount(), slot.getMaxStackSize(held) - held.getCount());
                    if (count > 0) {
                        held.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && held.isEmpty() && slot.mayPlace(stack)) {
                    // Filling goes on into further empty slots while any of the stack is left,
                    // while the game's stops after the first empty slot it fills.
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
