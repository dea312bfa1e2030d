/*
 * Client-only wiring on the mod bus: it binds the roulette menu type to its screen during client
 * setup and attaches the roulette block-entity renderer when renderers are collected.
 */
package com.rendatra.spinora.forge;

import com.rendatra.spinora.SpinoraPlatform;
import com.rendatra.spinora.client.RouletteBlockEntityRenderer;
import com.rendatra.spinora.client.RouletteScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Restricting to Dist.CLIENT keeps this class from loading on a dedicated server, where the screen
 * and renderer classes are absent.
 */
@Mod.EventBusSubscriber(modid = "spinora", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SpinoraForgeClient {
    private SpinoraForgeClient() {
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Screen registration is queued with enqueueWork so it runs on the main thread instead of
        // the parallel setup thread.
        event.enqueueWork(() -> MenuScreens.register(SpinoraPlatform.rouletteMenuType(), RouletteScreen::new));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(SpinoraPlatform.rouletteBlockEntityType(), RouletteBlockEntityRenderer::new);
    }
}
