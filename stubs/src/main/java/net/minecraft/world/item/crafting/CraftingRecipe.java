// Stand-in for the host (Minecraft): a crafting table recipe over a 3x3 grid (row by row); width 0 means shapeless.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// Each ingredient lists the items that fit it; an empty one is a blank cell of a shaped pattern.
public record CraftingRecipe(int width, int height, List<List<Item>> ingredients, ItemStack result) implements Recipe<List<ItemStack>> {
    @Override
    public boolean matches(List<ItemStack> grid) {
        if (width == 0) {
            List<List<Item>> left = new ArrayList<>(ingredients);
            for (ItemStack stack : grid) {
                if (!stack.isEmpty() && !left.remove(left.stream().filter(i -> i.contains(stack.getItem())).findFirst().orElse(null))) return false;
            }
            return left.isEmpty();
        }
        for (int dx = 0; dx + width <= 3; dx++) {
            for (int dy = 0; dy + height <= 3; dy++) {
                if (fitsAt(grid, dx, dy)) return true;
            }
        }
        return false;
    }

    private boolean fitsAt(List<ItemStack> grid, int dx, int dy) {
        for (int cell = 0; cell < 9; cell++) {
            int x = cell % 3 - dx, y = cell / 3 - dy;
            List<Item> wanted = x >= 0 && x < width && y >= 0 && y < height ? ingredients.get(x + y * width) : List.of();
            ItemStack stack = grid.get(cell);
            if (wanted.isEmpty() ? !stack.isEmpty() : stack.isEmpty() || !wanted.contains(stack.getItem())) return false;
        }
        return true;
    }

    @Override
    public ItemStack assemble(List<ItemStack> grid) {
        return result.copy();
    }
}
