/*
 * Connects shared Spinora setup to Fabric's common startup, initializing the platform before
 * hooking command registration and the functional blocks creative tab.
 */
package com.rendatra.spinora.fabric;

import com.rendatra.spinora.SpinoraCommands;
import com.rendatra.spinora.SpinoraPlatform;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.world.item.CreativeModeTabs;

public final class SpinoraFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        SpinoraPlatform.initialize();
        // The build context and selection are ignored, so the same command tree is registered in
        // every environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> SpinoraCommands.register(dispatcher));
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)
                .register(output -> output.accept(SpinoraPlatform.rouletteItem()));
    }
}
