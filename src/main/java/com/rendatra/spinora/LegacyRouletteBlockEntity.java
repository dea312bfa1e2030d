package com.rendatra.spinora;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Roulette block entity registered under the legacy block entity type; it adds no behavior. */
public final class LegacyRouletteBlockEntity extends RouletteBlockEntity {
    /**
     * Shares all state, saving and ticking with the roulette entity; only the registered type
     * passed to the parent differs.
     */
    public LegacyRouletteBlockEntity(BlockPos pos, BlockState state) {
        super(SpinoraPlatform.legacyRouletteBlockEntityType(), pos, state);
    }
}
