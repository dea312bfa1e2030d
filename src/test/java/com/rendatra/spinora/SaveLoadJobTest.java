/*
 * Round-trips a filled roulette wheel. The wheel is given a named prize carrying custom data, a
 * weight, a model, a challenge, text mode and a joined participant. It is then saved, loaded into
 * a fresh block entity and saved again, and the two tags must match. The chunk update packet must
 * carry that same tag. A second wheel then loads the legacy PrizeInventory layout and must write
 * it back as the current Items list.
 */
package com.rendatra.spinora;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.TagValueInput;
import org.junit.jupiter.api.Test;

class SaveLoadJobTest {

    @Test
    void wheelSavesLoadsSyncsAndMigratesLegacyPrizes() {
        Launcher host = Launcher.start();
        var level = host.level();
        var access = level.registryAccess();
        BlockPos pos = new BlockPos(4, 64, 4);
        level.setBlockAndUpdate(pos, SpinoraPlatform.rouletteBlock().defaultBlockState());
        var wheel = (RouletteBlockEntity) level.getBlockEntity(pos);

        ItemStack prize = new ItemStack(Items.DIAMOND, 3);
        prize.set(DataComponents.CUSTOM_NAME, Component.literal("Premio"));
        CompoundTag data = new CompoundTag();
        data.putInt("Level", 7);
        prize.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        wheel.setPrizeStack(0, prize);
        wheel.setPrizeStack(31, new ItemStack(Items.EMERALD, 2));
        // The weight starts at 1, so adding 9 gives the 10 that is checked after loading.
        wheel.changeWeight(0, 9);
        wheel.cycleModel(1);
        wheel.setChallenge(2, "Canta ¡ya!");
        wheel.setTextMode(true);
        wheel.toggleParticipant(host.player());
        // Starting with a joined participant puts the wheel in its player-choosing phase, and the
        // saved tag must keep that phase.
        wheel.startSpin(host.player());
        level.tick();
        assertTrue(wheel.choosingPlayer());

        CompoundTag saved = wheel.saveWithFullMetadata(access);
        // A fresh block entity of the same type at the same position, so only the tag carries
        // state across.
        var restored = SpinoraPlatform.rouletteBlockEntityType().create(pos, wheel.getBlockState());
        restored.setLevel(level);
        restored.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, access, saved));
        // Everything the wheel saves comes back: saving the restored wheel gives the same tag.
        assertEquals(saved, restored.saveWithFullMetadata(access));
        assertEquals("Premio", restored.getPrizeStack(0).getHoverName().getString());
        assertEquals(7, restored.getPrizeStack(0).get(DataComponents.CUSTOM_DATA).copyTag().getIntOr("Level", 0));
        assertEquals(10, restored.weight(0));
        assertEquals(wheel.wheelModel(), restored.wheelModel());
        assertTrue(restored.isTextMode() && restored.choosingPlayer());
        assertEquals("Canta ¡ya!", restored.getChallenge(2));
        // Equal rotation at a partial tick of 0.5 shows that the spin's timing state came back
        // too.
        assertEquals(wheel.getWheelRotation(0.5F), restored.getWheelRotation(0.5F));
        // The draw's candidate 0 shows a player head for the joined participant.
        assertTrue(restored.candidateHead(0).is(Items.PLAYER_HEAD));
        // Chunk sync sends the same full tag for this position.
        var packet = wheel.getUpdatePacket();
        assertEquals(pos, packet.getPos());
        assertEquals(saved, packet.getTag());

        BlockPos oldPos = pos.above();
        level.setBlockAndUpdate(oldPos, SpinoraPlatform.rouletteBlock().defaultBlockState());
        var old = (RouletteBlockEntity) level.getBlockEntity(oldPos);
        // Legacy layout: Count is a byte and a second entry is not kept, so only slot 5 survives.
        old.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, access, TagParser.parseCompoundFully(
                "{PrizeInventory:{Size:32,Items:[{Slot:5b,id:\"minecraft:diamond\",Count:3b},{Slot:200b,id:\"minecraft:stone\",Count:1b}]}}")));
        assertTrue(old.getPrizeStack(5).is(Items.DIAMOND) && old.getPrizeStack(5).getCount() == 3);
        CompoundTag rewritten = old.saveWithFullMetadata(access);
        // Saving drops the legacy key and writes the current Items list, with a lowercase count.
        assertFalse(rewritten.contains("PrizeInventory"));
        var items = rewritten.getList("Items").orElseThrow();
        assertEquals(1, items.size());
        var entry = (CompoundTag) items.get(0);
        assertEquals(5, entry.getIntOr("Slot", -1));
        assertEquals("minecraft:diamond", entry.getStringOr("id", ""));
        assertEquals(3, entry.getIntOr("count", 0));
    }
}
