// Stand-in for the host (Minecraft): saves and loads a slot list as "Items" entries, each with its Slot byte.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).isEmpty()) {
                ValueOutput entry = list.addChild();
                entry.putByte("Slot", (byte) slot);
                entry.store(ItemStack.MAP_CODEC, items.get(slot));
            }
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (ValueInput entry : input.childrenListOrEmpty("Items")) {
            int slot = Byte.toUnsignedInt(entry.getByteOr("Slot", (byte) 0));
            if (slot < items.size()) entry.read(ItemStack.MAP_CODEC).ifPresent(stack -> items.set(slot, stack));
        }
    }

    /** Splits up to amount items off the slot's stack. */
    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0
                ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }
}
