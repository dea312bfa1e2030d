/*
 * Forge entry point that, when the mod is constructed, passes the mod bus group to the shared
 * platform registrations and the game-test registrations, and attaches command registration to the
 * game-wide command event.
 */
package com.rendatra.spinora.forge;

import com.rendatra.spinora.SpinoraCommands;
import com.rendatra.spinora.SpinoraPlatform;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("spinora")
public final class SpinoraForge {
    public SpinoraForge(FMLJavaModLoadingContext context) {
        BusGroup modBus = context.getModBusGroup();
        SpinoraPlatform.register(modBus);
        // Commands are added on RegisterCommandsEvent's own bus rather than the mod bus, because
        // the dispatcher is supplied by that game event.
        RegisterCommandsEvent.BUS.addListener(event -> SpinoraCommands.register(event.getDispatcher()));
        SpinoraForgeGameTests.register(modBus);
    }
}
