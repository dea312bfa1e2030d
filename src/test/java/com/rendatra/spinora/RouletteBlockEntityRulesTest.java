/*
 * Checks the wheel's rules on block entities placed straight into a test level: weighted slot
 * choice, unique challenge rounds, refusal of bad challenge cards and clamping on load.
 * choosePrizeSlot is fed a function in place of a random source. That function shows the bound the
 * wheel asks for, which is the total ticket count, and it fixes the ticket that is picked. Each
 * test places its wheels at its own x so they never share a block entity.
 */
package com.rendatra.spinora;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import org.junit.jupiter.api.Test;

class RouletteBlockEntityRulesTest {
    private final ServerLevel level = Launcher.start().level();

    /**
     * Places a roulette block at (x, 64, 0) and returns the block entity that the placement
     * created.
     */
    private RouletteBlockEntity wheel(int x) {
        BlockPos pos = new BlockPos(x, 64, 0);
        level.setBlockAndUpdate(pos, SpinoraPlatform.rouletteBlock().defaultBlockState());
        return (RouletteBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void ticketsWalkTheFilledActiveSlotsByWeight() {
        RouletteBlockEntity wheel = wheel(0);
        wheel.setActiveSlots(4);
        wheel.setPrizeStack(0, new ItemStack(Items.DIAMOND));
        wheel.setPrizeStack(2, new ItemStack(Items.EMERALD));
        wheel.setPrizeStack(4, new ItemStack(Items.STONE));
        // changeWeight adds to a starting weight of 1, so slot 0 ends at 2, slot 1 at 6 and slot 2
        // at 3.
        wheel.changeWeight(0, 1);
        wheel.changeWeight(1, 5);
        wheel.changeWeight(2, 2);
        List<Integer> picks = new ArrayList<>();
        for (int ticket = 0; ticket < 5; ticket++) {
            int fixed = ticket;
            // Over a bound of 5, slot 0 owns tickets 0 and 1 and slot 2 owns tickets 2 to 4. Slot
            // 1 is empty and slot 4 lies outside the 4 active slots, so neither of them gets
            // tickets.
            picks.add(wheel.choosePrizeSlot(bound -> {
                // Only the filled active slots 0 and 2 count: 2 + 3.
                assertEquals(5, bound);
                return fixed;
            }));
        }
        assertEquals(List.of(0, 0, 2, 2, 2), picks);
        // Returning the bound itself is an out-of-range ticket, and choosePrizeSlot throws for it.
        assertThrows(IllegalStateException.class, () -> wheel.choosePrizeSlot(bound -> bound));
    }

    /**
     * Reads the total ticket count by capturing the bound that choosePrizeSlot passes, and answers
     * ticket 0 so the pick succeeds.
     */
    private int candidates(RouletteBlockEntity wheel) {
        int[] bound = new int[1];
        wheel.choosePrizeSlot(value -> {
            bound[0] = value;
            return 0;
        });
        return bound[0];
    }

    /**
     * Starts a spin with no player and ticks the level until it stops, for at most 200 ticks.
     */
    private void spin(RouletteBlockEntity wheel) {
        wheel.startSpin(null);
        for (int tick = 0; tick < 200 && wheel.isSpinning(); tick++) {
            level.tick();
        }
    }

    @Test
    void uniqueRoundsSkipCompletedChallengesUntilReset() {
        RouletteBlockEntity wheel = wheel(2);
        wheel.setActiveSlots(3);
        wheel.setTextMode(true);
        wheel.setChallenge(0, "Jump");
        wheel.setChallenge(2, "Sing");
        // Slot 1 is blank, so it never counts.
        assertEquals(2, candidates(wheel));
        // With unique challenges on, the spin's winner is marked completed and drops out, so the
        // count goes from 2 to 1.
        wheel.toggleUniqueChallenges();
        spin(wheel);
        assertEquals(1, candidates(wheel));
        // With one candidate left, ticket 0 picks the remaining slot (0 or 2), so 2 minus it is
        // the completed slot.
        int done = 2 - wheel.choosePrizeSlot(bound -> 0);
        // Only a real change of text clears the completion.
        wheel.setChallenge(done, " " + wheel.getChallenge(done) + " ");
        assertEquals(1, candidates(wheel));
        wheel.setChallenge(done, "Dance");
        assertEquals(2, candidates(wheel));
        spin(wheel);
        // The second spin marks the other challenge completed; resetChallenges makes both count
        // again.
        wheel.resetChallenges();
        assertEquals(2, candidates(wheel));
    }

    @Test
    void aBadCardLeavesTheWheelUntouched() throws Exception {
        RouletteBlockEntity wheel = wheel(4);
        wheel.setChallenge(0, "Keep");
        // The full tag before the bad cards, compared afterwards to show that no refused card
        // changed anything.
        CompoundTag before = wheel.saveWithFullMetadata(level.registryAccess());
        // Cards with version 2, a single slot, 33 slots, and an entry holding a section-sign
        // formatting code are each refused.
        for (String card : List.of("{SpinoraCard:2,Slots:2,Entry0:\"a\",Entry1:\"b\"}",
                "{SpinoraCard:1,Slots:1,Entry0:\"a\"}", "{SpinoraCard:1,Slots:33,Entry0:\"a\"}",
                "{SpinoraCard:1,Slots:2,Entry0:\"a\",Entry1:\"\u00a7cb\"}")) {
            assertFalse(wheel.readChallengeCard(TagParser.parseCompoundFully(card)), card);
        }
        assertEquals(before, wheel.saveWithFullMetadata(level.registryAccess()));
        // A filled slot lets startSpin actually start; while it spins, the card below is refused
        // and slot 0 keeps its text.
        wheel.setPrizeStack(0, new ItemStack(Items.DIAMOND));
        wheel.startSpin(null);
        assertFalse(wheel.readChallengeCard(TagParser.parseCompoundFully("{SpinoraCard:1,Slots:2,Entry0:\"a\"}")));
        assertEquals("Keep", wheel.getChallenge(0));
    }

    @Test
    void loadClampsCountsWeightsAndSignals() throws Exception {
        RouletteBlockEntity wheel = wheel(6);
        RouletteBlockEntity other = wheel(8);
        // ActiveSlots 1 rises to 2, the weights clamp into 1..100, signal 20 drops to 15, and
        // FinishPulse 9 still ends after 4 ticks.
        load(wheel, "{ActiveSlots:1,Weight0:0,Weight1:500,ResultSignal:20,FinishPulse:9}");
        load(other, "{ActiveSlots:99,ResultSignal:-3}");
        assertEquals(List.of(2, 1, 100, 15), List.of(wheel.getActiveSlots(), wheel.weight(0), wheel.weight(1), wheel.resultSignal()));
        assertEquals(List.of(32, 0), List.of(other.getActiveSlots(), other.resultSignal()));
        for (int tick = 0; tick < 4; tick++) {
            assertTrue(wheel.hasFinishPulse());
            level.tick();
        }
        assertFalse(wheel.hasFinishPulse());
    }

    /**
     * Loads the SNBT through the same input path as saved data, with load problems discarded.
     */
    private void load(RouletteBlockEntity wheel, String snbt) throws Exception {
        wheel.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(),
                TagParser.parseCompoundFully(snbt)));
    }
}
