/*
 * Exposes the shared SpinoraGameTests checks as NeoForge game-test functions under the spinora
 * namespace. The static initializer queues every entry in a DeferredRegister, and register then
 * attaches that register to the mod bus. The entries therefore exist before the first call to
 * register.
 */
package com.rendatra.spinora.neoforge;

import com.rendatra.spinora.SpinoraGameTests;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SpinoraNeoForgeGameTests {
    private static final DeferredRegister<Consumer<GameTestHelper>> TEST_FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "spinora");

    static {
        // Each supplier returns a Consumer<GameTestHelper>, and the string becomes the id path,
        // for example spinora:registrations.
        TEST_FUNCTIONS.register("registrations", () -> SpinoraGameTests::canonicalRegistrationsUseTheSpinoraNamespace);
        TEST_FUNCTIONS.register("persistence", () -> SpinoraGameTests::preservesEdgeSlotsAcrossSaveAndLoad);
        TEST_FUNCTIONS.register("empty_spin", () -> SpinoraGameTests::emptyWheelRefusesToChooseAPrize);
        TEST_FUNCTIONS.register("selection_and_menu", () -> SpinoraGameTests::deterministicChoiceSelectsTheRequestedFilledCandidate);
        // Any exception from the migration check is rethrown wrapped in a RuntimeException. This
        // lets the check fit Consumer, and the test fails with the original exception as its
        // cause.
        TEST_FUNCTIONS.register("legacy_migration", () -> helper -> {
            try {
                SpinoraGameTests.migratesLegacyInventory(helper);
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        });
    }

    private SpinoraNeoForgeGameTests() {
    }

    /**
     * Call this once during mod construction. Entries are only created when the registry event
     * fires on this bus.
     */
    public static void register(IEventBus modBus) {
        TEST_FUNCTIONS.register(modBus);
    }
}
