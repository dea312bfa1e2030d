/*
 * A roulette block that overrides only its codec, the block entity it creates and its ticker.
 * newBlockEntity builds a LegacyRouletteBlockEntity, and getTicker sends server ticks for the
 * legacy block entity type to the shared RouletteBlockEntity.serverTick.
 */
package com.rendatra.spinora;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The roulette under the legacy alphabetblocks id; it creates and ticks LegacyRouletteBlockEntity. */
public final class LegacyRouletteBlock extends RouletteBlock {
	/**
	 * Built from the Properties alone through the constructor. codec() returns it so that block
	 * serialization builds this class and not the parent.
	 */
	public static final MapCodec<LegacyRouletteBlock> CODEC = simpleCodec(LegacyRouletteBlock::new);

	public LegacyRouletteBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Each placed block gets the legacy entity, which the tests still treat as a
		// RouletteBlockEntity.
		return new LegacyRouletteBlockEntity(pos, state);
	}

	/**
	 * createTickerHelper gives a ticker only when the requested type is the legacy type, so other
	 * block entity types get null.
	 */
	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Same server-only ticking as the roulette, under the legacy block entity type.
		return level.isClientSide() ? null : createTickerHelper(type, SpinoraPlatform.legacyRouletteBlockEntityType(),
				(tickLevel, tickPos, tickState, blockEntity) -> RouletteBlockEntity.serverTick(
						tickLevel, tickPos, tickState, blockEntity));
	}
}
