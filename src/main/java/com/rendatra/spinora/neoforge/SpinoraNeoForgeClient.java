/*
 * Registers client-side visuals for the roulette content. A menu screen is bound to the roulette
 * menu type, and a renderer is bound to the roulette block entity type, both taken from
 * SpinoraPlatform.
 */
package com.rendatra.spinora.neoforge;

import com.rendatra.spinora.SpinoraPlatform;
import com.rendatra.spinora.client.RouletteBlockEntityRenderer;
import com.rendatra.spinora.client.RouletteScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Dist.CLIENT keeps this class from loading on a dedicated server, where the screen and renderer
 * classes are unavailable.
 */
@EventBusSubscriber(modid = "spinora", value = Dist.CLIENT)
public final class SpinoraNeoForgeClient {
    private SpinoraNeoForgeClient() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(SpinoraPlatform.rouletteMenuType(), RouletteScreen::new);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference acts as the factory, so the event creates the renderer later
        // rather than at this call.
        event.registerBlockEntityRenderer(SpinoraPlatform.rouletteBlockEntityType(), RouletteBlockEntityRenderer::new);
    }
}
