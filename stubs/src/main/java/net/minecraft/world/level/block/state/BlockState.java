// Stand-in for the host (Minecraft): one state of a block; the host's block calls go through it to the block.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    // {"Name": block id, "Properties": {name: value}}; a property left out reads as the block's default.
    public static final Codec<BlockState> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState state) {
            Map<String, T> map = new LinkedHashMap<>(), properties = new LinkedHashMap<>();
            map.put("Name", ops.createString(BuiltInRegistries.BLOCK.getKey(state.block).toString()));
            for (Property<?> property : state.block.getStateDefinition().getProperties()) {
                properties.put(property.getName(), ops.createString(state.valueName(property)));
            }
            if (!properties.isEmpty()) map.put("Properties", ops.createMap(properties));
            return DataResult.success(ops.createMap(map));
        }

        public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> ops.getStringValue(map.get("Name")).flatMap(name -> {
                Identifier id = Identifier.tryParse(name);
                if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) return DataResult.error(() -> "Unknown block " + name);
                BlockState state = BuiltInRegistries.BLOCK.getValue(id).defaultBlockState();
                Map<String, T> properties = map.containsKey("Properties") ? ops.getMap(map.get("Properties")).result().orElse(Map.of()) : Map.of();
                for (Property<?> property : state.block.getStateDefinition().getProperties()) {
                    T value = properties.get(property.getName());
                    if (value != null) state = state.withName(property, ops.getStringValue(value).result().orElse(""));
                }
                return DataResult.success(state);
            }));
        }
    };

    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Only Blocks.AIR counts as air here, whereas in the host cave air and void air do too.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " on " + this);
        return (T) values.get(property);
    }

    public <T, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set " + property.getName() + " to " + value + " on " + this);
        }
        Map<Property<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return block.getStateDefinition().find(Map.copyOf(changed));
    }

    private <T> String valueName(Property<T> property) {
        return property.getName(getValue(property));
    }

    private <T> BlockState withName(Property<T> property, String name) {
        return property.getValue(name).map(value -> setValue(property, value)).orElse(this);
    }

    public BlockState rotate(Rotation rotation) {
        return block.rotate(this, rotation);
    }

    public BlockState mirror(Mirror mirror) {
        return block.mirror(this, mirror);
    }

    public boolean hasBlockEntity() {
        return block instanceof EntityBlock;
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moving) {
        block.neighborChanged(this, level, pos, neighbor, orientation, moving);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction side) {
        return block.getSignal(this, level, pos, side);
    }

    public boolean hasAnalogOutputSignal() {
        return block.hasAnalogOutputSignal(this);
    }

    public int getAnalogOutputSignal(Level level, BlockPos pos, Direction side) {
        return block.getAnalogOutputSignal(this, level, pos, side);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean moving) {
        block.affectNeighborsAfterRemoval(this, level, pos, moving);
    }

    @Override
    public String toString() {
        // The host prints the values as [name=value,...] after the block; here they come out as
        // the map's own text, and the error messages in getValue and setValue use this form too.
        return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}" + values;
    }
}
