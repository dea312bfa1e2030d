// Stand-in for the host (Minecraft): the vanilla items the mod, its data and its tests meet.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", Item::new);
    public static final Item STONE = register("stone", p -> new BlockItem(Blocks.STONE, p.useBlockDescriptionPrefix()));
    public static final Item REDSTONE_BLOCK = register("redstone_block", p -> new BlockItem(Blocks.REDSTONE_BLOCK, p.useBlockDescriptionPrefix()));
    /**
     * Oak planks, bricks and netherrack are plain items in this stub, not block items as in
     * Minecraft, so using one against a block places nothing.
     */
    public static final Item OAK_PLANKS = register("oak_planks", Item::new);
    public static final Item BRICKS = register("bricks", Item::new);
    public static final Item NETHERRACK = register("netherrack", Item::new);
    public static final Item PAPER = register("paper", Item::new);
    public static final Item DIAMOND = register("diamond", Item::new);
    public static final Item EMERALD = register("emerald", Item::new);
    public static final Item GOLD_INGOT = register("gold_ingot", Item::new);
    public static final Item REDSTONE = register("redstone", Item::new);
    public static final Item STICK = register("stick", Item::new);
    public static final Item PLAYER_HEAD = register("player_head", Item::new);

    private Items() {
    }

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
