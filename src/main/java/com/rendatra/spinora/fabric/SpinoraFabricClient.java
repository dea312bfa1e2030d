/*
 * Client-side Fabric startup that binds the roulette menu type to its screen and both roulette
 * block entity types to one renderer.
 */
package com.rendatra.spinora.fabric;

import com.rendatra.spinora.SpinoraPlatform;
import com.rendatra.spinora.client.RouletteBlockEntityRenderer;
import com.rendatra.spinora.client.RouletteScreen;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

public final class SpinoraFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        MenuScreens.register(SpinoraPlatform.rouletteMenuType(), RouletteScreen::new);
        BlockEntityRenderers.register(SpinoraPlatform.rouletteBlockEntityType(), RouletteBlockEntityRenderer::new);
        // The legacy block entity type reuses the same renderer constructor, so blocks of either
        // type draw alike.
        BlockEntityRenderers.register(SpinoraPlatform.legacyRouletteBlockEntityType(), RouletteBlockEntityRenderer::new);
    }
}
