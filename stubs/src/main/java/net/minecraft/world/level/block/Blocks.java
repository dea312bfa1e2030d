// Stand-in for the host (Minecraft): the vanilla blocks the mod and its tests meet.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Registers only air, stone and a redstone block, each with properties holding just its id, unlike
 * Minecraft's full vanilla block list and settings.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(properties("air")));
    public static final Block STONE = register("stone", new Block(properties("stone")));
    // A full power source: every side gives 15.
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(properties("redstone_block")) {
        @Override
        protected boolean isSignalSource(BlockState state) {
            return true;
        }

        @Override
        protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
            return 15;
        }
    });

    private Blocks() {
    }

    private static BlockBehaviour.Properties properties(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
