/*
 * Registers the roulette block, its item, block entity type, menu type and creative tab, plus a
 * second roulette block, item and block entity under the alphabetblocks namespace. All of this
 * happens in static field initializers, which run top to bottom when the class is first loaded.
 * Calling initialize() forces that loading, so it must run during mod setup before any accessor is
 * used. openMenu opens the roulette screen by sending the block position to the client, where the
 * menu type's factory rebuilds a RouletteMenu from it.
 */
package com.rendatra.spinora;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class SpinoraPlatform {
    private static final Identifier ROULETTE_ID = SpinoraMod.id("roulette");
    private static final Identifier LEGACY_ROULETTE_ID = Identifier.fromNamespaceAndPath("alphabetblocks", "roulette");

    /**
     * This must stay above the item and block entity type that take it, since static initializers
     * run in declaration order.
     */
    private static final Block ROULETTE_BLOCK = Registry.register(
        BuiltInRegistries.BLOCK,
        ROULETTE_ID,
        new RouletteBlock(blockProperties(ROULETTE_ID).mapColor(MapColor.COLOR_RED).strength(1.5F, 4.0F).sound(SoundType.WOOD).noOcclusion())
    );
    /**
     * useBlockDescriptionPrefix in itemProperties gives the item the block's translation key
     * instead of a key of its own.
     */
    private static final Item ROULETTE_ITEM = Registry.register(BuiltInRegistries.ITEM, ROULETTE_ID, new BlockItem(ROULETTE_BLOCK, itemProperties(ROULETTE_ID)));
    /**
     * Each registry is keyed separately, so reusing the roulette path here and for the menu and
     * tab does not clash with the block and item entries. The builder ties this type to
     * ROULETTE_BLOCK alone.
     */
    private static final BlockEntityType<RouletteBlockEntity> ROULETTE_BLOCK_ENTITY = Registry.register(
        BuiltInRegistries.BLOCK_ENTITY_TYPE,
        SpinoraMod.id("roulette"),
        FabricBlockEntityTypeBuilder.create(RouletteBlockEntity::new, ROULETTE_BLOCK).build()
    );
    /**
     * On the client, this type decodes the BlockPos sent by openMenu with BlockPos.STREAM_CODEC
     * and hands it to the RouletteMenu constructor, so the client menu knows which block it
     * serves.
     */
    private static final MenuType<RouletteMenu> ROULETTE_MENU = Registry.register(
        BuiltInRegistries.MENU,
        SpinoraMod.id("roulette"),
        new ExtendedMenuType<>((id, inventory, pos) -> new RouletteMenu(id, inventory, pos), BlockPos.STREAM_CODEC)
    );
    /** The roulette under the legacy alphabetblocks id; it is not listed in the creative tab. */
    private static final Block LEGACY_ROULETTE_BLOCK = Registry.register(
        BuiltInRegistries.BLOCK,
        LEGACY_ROULETTE_ID,
        new LegacyRouletteBlock(blockProperties(LEGACY_ROULETTE_ID).mapColor(MapColor.COLOR_RED).strength(1.5F, 4.0F)
            .sound(SoundType.WOOD).noOcclusion())
    );
    private static final Item LEGACY_ROULETTE_ITEM = Registry.register(
        BuiltInRegistries.ITEM,
        LEGACY_ROULETTE_ID,
        new BlockItem(LEGACY_ROULETTE_BLOCK, itemProperties(LEGACY_ROULETTE_ID))
    );
    private static final BlockEntityType<LegacyRouletteBlockEntity> LEGACY_ROULETTE_BLOCK_ENTITY = Registry.register(
        BuiltInRegistries.BLOCK_ENTITY_TYPE,
        LEGACY_ROULETTE_ID,
        FabricBlockEntityTypeBuilder.create(LegacyRouletteBlockEntity::new, LEGACY_ROULETTE_BLOCK).build()
    );
    /**
     * The icon and display lambdas call rouletteItem() only when the tab is built or shown, and
     * the tab lists the main roulette item alone.
     */
    private static final CreativeModeTab SPINORA_TAB = Registry.register(
        BuiltInRegistries.CREATIVE_MODE_TAB,
        SpinoraMod.id("roulette"),
        CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
            .title(Component.translatable("itemGroup.spinora.roulette"))
            .icon(() -> new ItemStack(rouletteItem()))
            .displayItems((parameters, output) -> output.accept(rouletteItem()))
            .build()
    );

    private SpinoraPlatform() {
    }

    // Block and item properties carry their registry key before construction.
    private static BlockBehaviour.Properties blockProperties(Identifier id) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id));
    }

    private static Item.Properties itemProperties(Identifier id) {
        return new Item.Properties().useBlockDescriptionPrefix().setId(ResourceKey.create(Registries.ITEM, id));
    }

    /**
     * This has no body; calling it only forces class loading, which runs the registrations above
     * once.
     */
    public static void initialize() {
    }

    public static Block rouletteBlock() {
        return ROULETTE_BLOCK;
    }

    public static Item rouletteItem() {
        return ROULETTE_ITEM;
    }

    public static BlockEntityType<RouletteBlockEntity> rouletteBlockEntityType() {
        return ROULETTE_BLOCK_ENTITY;
    }

    public static MenuType<RouletteMenu> rouletteMenuType() {
        return ROULETTE_MENU;
    }

    public static BlockEntityType<LegacyRouletteBlockEntity> legacyRouletteBlockEntityType() {
        return LEGACY_ROULETTE_BLOCK_ENTITY;
    }

    /**
     * The server-side menu comes from roulette.createMenu, while getScreenOpeningData supplies the
     * position that is encoded and sent to the client with the open request.
     */
    public static void openMenu(ServerPlayer player, RouletteBlockEntity roulette) {
        player.openMenu(new ExtendedMenuProvider<BlockPos>() {
            @Override
            public BlockPos getScreenOpeningData(ServerPlayer serverPlayer) {
                return roulette.getBlockPos();
            }

            @Override
            public Component getDisplayName() {
                return roulette.getDisplayName();
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
                return roulette.createMenu(id, inventory, player);
            }
        });
    }
}
