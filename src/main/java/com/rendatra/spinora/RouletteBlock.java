/*
 * Runs a horizontally facing roulette wheel whose state lives in a RouletteBlockEntity.
 * Right-clicking starts a spin, and sneak-clicking opens a menu. Paper cards copy challenge data
 * out of the wheel or load it back in. Redstone flows both ways: power at the rear is passed to
 * the entity on neighbor updates, while the block emits a front pulse when a spin finishes, a side
 * signal while spinning, and a comparator level from the result. Ticking runs only on the server,
 * and removing the block clears challenge actions stored for its position.
 */
package com.rendatra.spinora;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class RouletteBlock extends BaseEntityBlock {
	public static final MapCodec<RouletteBlock> CODEC = simpleCodec(RouletteBlock::new);
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The front faces back toward the placer; a player looking north places a block facing
		// south.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// Mirroring becomes the rotation the mirror applies to the current facing, so FACING stays
		// a horizontal direction.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	/**
	 * Converts facing to a render yaw in degrees with SOUTH as 0; states without FACING, and any
	 * other value, fall back to 0.
	 */
	public static float renderYaw(BlockState state) {
		if (!state.hasProperty(FACING)) return 0;

		return switch (state.getValue(FACING)) {
			case SOUTH -> 0;
			case NORTH -> 180;
			case WEST -> 270;
			case EAST -> 90;
			default -> 0;
		};
	}

	@Override
	public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moving) {
		super.neighborChanged(state, level, pos, neighbor, orientation, moving);
		// Only the server updates the wheel, passing true when the block directly behind gives any
		// signal above 0.
		if (level instanceof ServerLevel && level.getBlockEntity(pos) instanceof RouletteBlockEntity wheel) {
			Direction rear = state.getValue(FACING).getOpposite();

			wheel.receiveRearPower(level.getSignal(pos.relative(rear), rear) > 0);
		}
	}

	@Override
	public boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
		if (!(level.getBlockEntity(pos) instanceof RouletteBlockEntity wheel)) return 0;

		Direction front = state.getValue(FACING);
		// side points from the querying block toward this one, so its opposite points from this
		// block toward the receiver; with front SOUTH, a receiver in front asks with NORTH, which
		// flips to SOUTH and matches front.
		Direction towardReceiver = side.getOpposite();

		// The front face gives 15 during the finish pulse, the face clockwise of front gives 15
		// while spinning, and every other face gives 0.
		return towardReceiver == front
				? wheel.hasFinishPulse() ? 15 : 0
				: towardReceiver == front.getClockWise()
				? wheel.isSpinning() ? 15 : 0
				: 0;
	}

	@Override
	public boolean hasAnalogOutputSignal(BlockState state) {
		return true;
	}

	@Override
	public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction side) {
		// Both comparator overloads return resultSignal, so the queried side does not change the
		// level.
		return level.getBlockEntity(pos) instanceof RouletteBlockEntity wheel ? wheel.resultSignal() : 0;
	}

	@Override
	public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
		return level.getBlockEntity(pos) instanceof RouletteBlockEntity wheel ? wheel.resultSignal() : 0;
	}

	/**
	 * Outline spans 3 to 13 on x and z and 0 to 10 on y, in sixteenths of a block.
	 */
	private static final VoxelShape SHAPE = box(3, 0, 3, 13, 10, 13);

	public RouletteBlock(Properties properties) {
		super(properties);
		// South is the default facing, which renderYaw maps to 0.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
	                                      Player player, InteractionHand hand, BlockHitResult hit) {
		if (!stack.is(Items.PAPER)) return super.useItemOn(stack, state, level, pos, player, hand, hit);

		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		CompoundTag tag = data == null ? new CompoundTag() : data.copyTag();
		// A card counts as written only when its custom tag holds SpinoraCard equal to 1; a
		// missing tag or key reads as 0.
		boolean written = tag.getIntOr("SpinoraCard", 0) == 1;

		// Blank paper acts only while sneaking; otherwise default item handling applies.
		if (!written && !player.isShiftKeyDown()) return super.useItemOn(stack, state, level, pos, player, hand, hit);
		// On the client, with no wheel entity, or mid-spin, this reports success without reading
		// or writing a card.
		if (!(level instanceof ServerLevel) || !(level.getBlockEntity(pos) instanceof RouletteBlockEntity wheel)
				|| wheel.isSpinning()) return InteractionResult.SUCCESS;

		if (written) {
			// A written card is not consumed, and the message appears only when readChallengeCard
			// returns true.
			if (wheel.readChallengeCard(tag)) {
				((ServerPlayer) player).displayClientMessage(
						Component.translatable("card.spinora.loaded"), true);
			}
		} else {
			// Writing consumes one blank sheet and gives a named paper holding the wheel's data,
			// dropped at the player when the inventory is full.
			ItemStack card = new ItemStack(Items.PAPER);

			card.set(DataComponents.CUSTOM_DATA, CustomData.of(wheel.writeChallengeCard()));
			card.set(DataComponents.CUSTOM_NAME, Component.translatable("card.spinora.name"));
			stack.consume(1, player);

			if (!player.getInventory().add(card)) player.drop(card, false);
		}

		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (level.getBlockEntity(pos) instanceof RouletteBlockEntity roulette) {
			// Sneaking opens the menu, and otherwise a spin starts; both happen only for a server
			// player.
			if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
				if (player.isShiftKeyDown()) {
					SpinoraPlatform.openMenu(serverPlayer, roulette);
				} else {
					roulette.startSpin(serverPlayer);
				}
			}

			// Whenever the wheel entity exists, both sides report success, even though only the
			// server acts.
			return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
		}

		return InteractionResult.PASS;
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moving) {
		// Challenge actions for this position are cleared before the default neighbor updates run.
		ChallengeActions.clear(level, pos);

		super.affectNeighborsAfterRemoval(state, level, pos, moving);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new RouletteBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Clients get no ticker; the helper gives one only when the type matches the registered
		// roulette type.
		return level.isClientSide() ? null : createTickerHelper(type, SpinoraPlatform.rouletteBlockEntityType(),
				(tickLevel, tickPos, tickState, blockEntity) -> RouletteBlockEntity.serverTick(
						tickLevel, tickPos, tickState, blockEntity));
	}
}
