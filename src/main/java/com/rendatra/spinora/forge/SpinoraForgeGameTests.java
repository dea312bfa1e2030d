/*
 * Registers the shared Spinora game tests as test functions under the spinora namespace, through a
 * deferred register that the static block fills once and that register attaches to the mod bus.
 */
package com.rendatra.spinora.forge;

import com.rendatra.spinora.SpinoraGameTests;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;

public final class SpinoraForgeGameTests {
    /**
     * Entries are only held here until register binds this to the mod bus; each supplier yields
     * the test body itself.
     */
    private static final DeferredRegister<Consumer<GameTestHelper>> TEST_FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "spinora");

    static {
        // The registered ids, such as spinora:registrations, differ from the names of the test
        // methods they point to.
        TEST_FUNCTIONS.register("registrations", () -> SpinoraGameTests::canonicalRegistrationsUseTheSpinoraNamespace);
        TEST_FUNCTIONS.register("persistence", () -> SpinoraGameTests::preservesEdgeSlotsAcrossSaveAndLoad);
        TEST_FUNCTIONS.register("empty_spin", () -> SpinoraGameTests::emptyWheelRefusesToChooseAPrize);
        TEST_FUNCTIONS.register("selection_and_menu", () -> SpinoraGameTests::deterministicChoiceSelectsTheRequestedFilledCandidate);
        TEST_FUNCTIONS.register("legacy_migration", () -> helper -> {
            // The migration test throws checked exceptions, which a Consumer cannot declare
            try {
                SpinoraGameTests.migratesLegacyInventory(helper);
            } catch (Exception exception) {
                // Wrapping keeps the original exception as the cause, so the test still fails with
                // its details.
                throw new RuntimeException(exception);
            }
        });
    }

    private SpinoraForgeGameTests() {
    }

    /**
     * Must run during mod construction, before the registry events fire, or none of the test
     * functions get added.
     */
    public static void register(BusGroup modBus) {
        TEST_FUNCTIONS.register(modBus);
    }
}
