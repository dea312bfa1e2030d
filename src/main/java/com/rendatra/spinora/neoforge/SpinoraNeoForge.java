/*
 * Wires the mod into NeoForge at construction: shared registrations go onto the mod bus, command
 * registration goes onto the game bus, and game-test functions are queued on the mod bus.
 */
package com.rendatra.spinora.neoforge;

import com.rendatra.spinora.SpinoraCommands;
import com.rendatra.spinora.SpinoraPlatform;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("spinora")
public final class SpinoraNeoForge {
    public SpinoraNeoForge(IEventBus modBus, ModContainer modContainer) {
        SpinoraPlatform.register(modBus);

        // RegisterCommandsEvent fires on the game bus, not the mod bus, and the lambda's explicit
        // parameter type tells addListener which event to listen for.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> SpinoraCommands.register(event.getDispatcher()));
        SpinoraNeoForgeGameTests.register(modBus);
    }
}
