// Stand-in for the host (Minecraft): a level holding block states, block entities and entities in maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld"));
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.VANILLA;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Replacing a block runs the old block entity's removal effects while it is still there, removes
     * it, then runs the old block's removal effects and creates the new block entity; flag 1 updates
     * the six neighbours.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        boolean sameBlock = old.getBlock() == state.getBlock();
        blocks.put(pos, state);
        BlockEntity entity = blockEntities.get(pos);
        if (!state.hasBlockEntity() || !sameBlock) {
            if (entity != null && this instanceof ServerLevel) entity.preRemoveSideEffects(pos, old);
            blockEntities.remove(pos);
            entity = null;
        }
        if (!sameBlock && this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
        if (entity != null) {
            entity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block) {
            entity = block.newBlockEntity(pos, state);
            if (entity != null) {
                entity.setLevel(this);
                blockEntities.put(pos, entity);
            }
        }
        // Only flag 1 is honoured: nothing is sent to clients for flag 2, neighbours get no shape
        // updates and the new block's onPlace is not run, all of which Minecraft does.
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        // The moving flag is ignored and the position always becomes air; Minecraft leaves any
        // fluid there and passes moving on as a flag.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void updateNeighborsAt(BlockPos pos, Block source) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.relative(direction);
            getBlockState(neighbour).handleNeighborChanged(this, neighbour, source, null, false);
        }
    }

    /** Comparators sit beside the block, so only the horizontal neighbours hear of it. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block source) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbour = pos.relative(direction);
            // Every horizontal neighbour is told, whatever its block, and nothing past a solid
            // neighbour hears of it; Minecraft tells only comparators, including one behind a
            // solid block.
            getBlockState(neighbour).handleNeighborChanged(this, neighbour, source, null, false);
        }
    }

    /** The signal the block at pos gives; direction points from the receiver toward it. */
    public int getSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    /** The client reads this level's block entities directly, so there is nothing to send. */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState state, int flags) {
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }
}
