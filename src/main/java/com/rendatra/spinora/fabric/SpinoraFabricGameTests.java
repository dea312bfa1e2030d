/*
 * Fabric finds these tests through the GameTest annotation; each body only passes the helper
 * through, so test logic changes belong in the shared class.
 */
package com.rendatra.spinora.fabric;

import com.rendatra.spinora.SpinoraGameTests;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;

/** Fabric GameTest entries that delegate to the shared tests in SpinoraGameTests. */
public final class SpinoraFabricGameTests {

    @GameTest
    public void registrations(GameTestHelper helper) {
        SpinoraGameTests.canonicalRegistrationsUseTheSpinoraNamespace(helper);
    }

    @GameTest
    public void persistence(GameTestHelper helper) {
        SpinoraGameTests.preservesEdgeSlotsAcrossSaveAndLoad(helper);
    }

    @GameTest
    public void emptySpin(GameTestHelper helper) {
        SpinoraGameTests.emptyWheelRefusesToChooseAPrize(helper);
    }

    /**
     * This entry's name differs from the shared test it calls, which checks deterministic
     * selection of a filled candidate.
     */
    @GameTest
    public void selectionAndMenu(GameTestHelper helper) {
        SpinoraGameTests.deterministicChoiceSelectsTheRequestedFilledCandidate(helper);
    }

    /**
     * The shared migration test declares a checked exception, so this entry must declare it as
     * well.
     */
    @GameTest
    public void legacyMigration(GameTestHelper helper) throws Exception {
        SpinoraGameTests.migratesLegacyInventory(helper);
    }
}
