// Stand-in for the host (Minecraft): a recipe over some input.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface Recipe<T> {
    boolean matches(T input);

    ItemStack assemble(T input);
}
