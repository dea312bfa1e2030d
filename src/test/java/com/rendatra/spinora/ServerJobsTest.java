/*
 * Drives the mod's server side in a launched game as a player or the host would. The helpers place
 * a wheel by using the item on stone, use a block with a chosen sneak state, collect dropped item
 * entities, match translated messages by key and tick while a wheel spins. The tests cover
 * registration, empty-hand spins that throw a copy of the prize, redstone inputs and outputs,
 * participant draws, the legacy wheel, and breaking a wheel that has a saved action. A last test
 * runs the launcher's game tests in a child JVM.
 */
package com.rendatra.spinora;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Server jobs driven as the player or the host would: loading, spins, redstone, draws, the legacy wheel, breaking, game tests. */
class ServerJobsTest {
    /**
     * The current id needs all five registrations; the legacy id is checked only for block, item
     * and block entity.
     */
    private static final Identifier ID = Identifier.fromNamespaceAndPath("spinora", "roulette");
    private static final Identifier LEGACY = Identifier.fromNamespaceAndPath("alphabetblocks", "roulette");
    private final Launcher game = Launcher.start();
    private final ServerLevel level = game.level();
    private final ServerPlayer player = game.player();

    /** The player, looking south from z = -1, places the item's wheel at (x, 1, 1) on stone. */
    private RouletteBlockEntity place(Item item, int x) {
        BlockPos floor = new BlockPos(x, 0, 1);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        player.setPos(x + 0.5, 1, -1);
        use(player, new ItemStack(item), floor, false);
        return (RouletteBlockEntity) level.getBlockEntity(floor.above());
    }

    /**
     * Right-clicks the top face of pos. In these tests sneaking false spins the wheel and sneaking
     * true opens its menu.
     */
    private static void use(ServerPlayer who, ItemStack stack, BlockPos pos, boolean sneaking) {
        who.setShiftKeyDown(sneaking);
        who.gameMode.useItemOn(who, who.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * All item entities in the level; the tests read the first one as the thrown prize.
     */
    private List<ItemEntity> drops() {
        return level.entities.stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).toList();
    }

    /**
     * True if any message is a translatable component with exactly this key, whatever its
     * arguments.
     */
    private static boolean said(List<Component> messages, String key) {
        return messages.stream().anyMatch(m -> m.getContents() instanceof TranslatableContents t && t.getKey().equals(key));
    }

    /**
     * Ticks until the wheel stops or 300 ticks pass, and returns the count, so a spin that never
     * stops shows as 300.
     */
    private int tickWhileSpinning(RouletteBlockEntity wheel) {
        int ticks = 0;
        while (wheel.isSpinning() && ticks < 300) {
            level.tick();
            ticks++;
        }
        return ticks;
    }

    @Test
    void mainEntrypointRegistersTheWheelItsTabsAndCommand() {
        for (var registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB)) assertTrue(registry.containsKey(ID), registry.key().toString());
        for (var registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE))
            assertTrue(registry.containsKey(LEGACY), registry.key().toString());
        // Creative tab display items must be built for this level's features before they can be
        // searched for the wheel item.
        CreativeModeTabs.tryRebuildTabContents(level.enabledFeatures(), false, level.registryAccess());
        Item roulette = BuiltInRegistries.ITEM.getValue(ID);
        for (Identifier tab : List.of(ID, Identifier.withDefaultNamespace("functional_blocks")))
            assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(tab).getDisplayItems().stream().anyMatch(s -> s.is(roulette)), tab.toString());
        // The server's command dispatcher must carry a spinora root node.
        assertNotNull(game.server().getCommands().getDispatcher().getRoot().getChild("spinora"));
    }

    @Test
    void emptyHandSpinThrowsACopyOfThePrizeTowardTheSpinner() {
        RouletteBlockEntity wheel = place(SpinoraPlatform.rouletteItem(), 0);
        BlockPos pos = wheel.getBlockPos();
        // With every slot empty, the use starts no spin and the player is told that the wheel is
        // empty.
        use(player, ItemStack.EMPTY, pos, false);
        assertFalse(wheel.isSpinning());
        assertTrue(said(player.overlayMessages, "message.spinora.roulette.empty"));

        wheel.setPrizeStack(3, new ItemStack(Items.DIAMOND, 5));
        // The player stands 3 blocks east of the wheel, so the prize must fly toward +x.
        player.setPos(pos.getX() + 3.5, pos.getY(), pos.getZ() + 0.5);
        use(player, ItemStack.EMPTY, pos, false);
        int ticks = tickWhileSpinning(wheel);
        // A spin lasts between 100 and 144 ticks.
        assertTrue(ticks >= 100 && ticks <= 144, "spin lasted " + ticks);
        ItemEntity prize = drops().getFirst();
        assertTrue(prize.getItem().is(Items.DIAMOND) && prize.getItem().getCount() == 5);
        assertTrue(prize.getX() > pos.getX() + 1.4 && prize.getDeltaMovement().x > 0, "thrown toward the spinner on +x");
        // The wheel still holds its 5 diamonds, so the thrown prize was a copy.
        assertEquals(5, wheel.getPrizeStack(3).getCount());
    }

    @Test
    void redstoneStartsOneSpinPerRisingEdgeAndGivesSignals() {
        RouletteBlockEntity wheel = place(SpinoraPlatform.rouletteItem(), 4);
        BlockPos pos = wheel.getBlockPos();
        Direction front = wheel.getBlockState().getValue(RouletteBlock.FACING);
        // Placed from z = -1 looking south, the wheel faces north, back toward the player.
        assertEquals(Direction.NORTH, front);
        wheel.setPrizeStack(31, new ItemStack(Items.EMERALD));
        // A redstone block at the rear starts a spin at once on the block update.
        BlockPos rear = pos.relative(front.getOpposite());
        level.setBlockAndUpdate(rear, Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(wheel.isSpinning());
        // getSignal's direction points from the receiver toward the wheel.
        assertEquals(15, level.getSignal(pos, front.getClockWise().getOpposite()));
        // So while it spins, the east side (clockwise from north) gives 15 and the west side gives
        // 0.
        assertEquals(0, level.getSignal(pos, front.getCounterClockWise().getOpposite()));
        tickWhileSpinning(wheel);
        // After the stop, the front gives 15 for exactly 4 ticks and then 0.
        for (int tick = 0; tick < 4; tick++) {
            assertEquals(15, level.getSignal(pos, front.getOpposite()), "front pulse at tick " + tick);
            level.tick();
        }
        assertEquals(0, level.getSignal(pos, front.getOpposite()));
        // Power is still applied, yet no new spin starts: only a rising edge counts.
        assertFalse(wheel.isSpinning(), "held power must not retrigger");
        BlockState state = level.getBlockState(pos);
        // A comparator reading from the front gets 15 after this spin, which won the only filled
        // slot, 31.
        assertEquals(15, state.getAnalogOutputSignal(level, pos, front));

        // Removing the power and placing it again is a new rising edge, so a second spin starts.
        level.removeBlock(rear, false);
        assertFalse(wheel.isSpinning());
        level.setBlockAndUpdate(rear, Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(wheel.isSpinning());
    }

    @Test
    void joinedParticipantsAreDrawnThenTheChallengeSpins() {
        RouletteBlockEntity wheel = place(SpinoraPlatform.rouletteItem(), 8);
        BlockPos pos = wheel.getBlockPos();
        // A second server player, 2 blocks east of the wheel.
        ServerPlayer second = game.server().getPlayerList().createPlayer("Second");
        second.setPos(pos.getX() + 2, pos.getY(), pos.getZ());
        use(player, ItemStack.EMPTY, pos, true);
        var menu = (RouletteMenu) player.containerMenu;
        // Button 2 turns on text mode, then slot 0 gets the challenge Dance.
        assertTrue(menu.clickMenuButton(player, 2) && menu.editChallenge(player, 0, "Dance"));
        // Each player opens the menu by sneaking and presses button 5 to join the draw.
        for (ServerPlayer joining : List.of(player, second)) {
            use(joining, ItemStack.EMPTY, pos, true);
            assertTrue(joining.containerMenu.clickMenuButton(joining, 5));
            assertTrue(said(joining.overlayMessages, "event.spinora.joined"));
        }
        use(player, ItemStack.EMPTY, pos, false);
        // With participants, a use starts the draw phase first, and candidate 1 already shows a
        // player head.
        assertTrue(wheel.choosingPlayer() && wheel.candidateHead(1).is(Items.PLAYER_HEAD));
        // The draw lasts 60 ticks: the wheel is still choosing after 59 and spins the challenge
        // after the 60th.
        for (int tick = 0; tick < 59; tick++) level.tick();
        assertTrue(wheel.choosingPlayer());
        level.tick();
        assertTrue(!wheel.choosingPlayer() && wheel.isSpinning());
        // Both participants are told in chat who was selected.
        assertTrue(said(player.chatMessages, "event.spinora.selected") && said(second.chatMessages, "event.spinora.selected"));
        tickWhileSpinning(wheel);
        // At the stop, the challenge message reaches the second player's chat.
        assertTrue(said(second.chatMessages, "message.spinora.roulette.challenge"));
    }

    @Test
    void legacyWheelTicksAndKeepsItsMenuOpen() {
        // The legacy item places a wheel whose block entity is the legacy class and is still a
        // RouletteBlockEntity.
        RouletteBlockEntity wheel = place(BuiltInRegistries.ITEM.getValue(LEGACY), 12);
        assertInstanceOf(LegacyRouletteBlockEntity.class, wheel);
        wheel.setPrizeStack(0, new ItemStack(Items.GOLD_INGOT));
        use(player, ItemStack.EMPTY, wheel.getBlockPos(), false);
        // The legacy ticker runs the same spin, ends within 144 ticks and throws the prize.
        assertTrue(wheel.isSpinning() && tickWhileSpinning(wheel) <= 144);
        assertTrue(drops().getFirst().getItem().is(Items.GOLD_INGOT));
        use(player, ItemStack.EMPTY, wheel.getBlockPos(), true);
        // Sneaking opens the menu, and stillValid accepts the legacy block.
        assertTrue(player.containerMenu instanceof RouletteMenu menu && menu.stillValid(player));
    }

    @Test
    void breakingDropsThePrizesAndClearsSavedActions() {
        RouletteBlockEntity wheel = place(SpinoraPlatform.rouletteItem(), 16);
        BlockPos pos = wheel.getBlockPos();
        wheel.setPrizeStack(0, new ItemStack(Items.DIAMOND, 2));
        wheel.setPrizeStack(7, new ItemStack(Items.EMERALD));
        // Operator status lets the player save an action through the command.
        game.server().getPlayerList().op(player.nameAndId(), java.util.Optional.empty(), java.util.Optional.empty());
        use(player, ItemStack.EMPTY, pos, true);
        var menu = (RouletteMenu) player.containerMenu;
        assertTrue(menu.clickMenuButton(player, 2) && menu.editChallenge(player, 0, "Mine"));
        var commands = game.server().getCommands();
        // Run on the server with the player's command source, the way a sent command would run.
        commands.performPrefixedCommand(player.createCommandSourceStack(), "spinora action " + menu.containerId + " 0 give @s minecraft:stick");
        var storage = game.server().getCommandStorage();
        // Saved actions live in command storage under a key built from the dimension and the
        // packed block position.
        var key = Identifier.fromNamespaceAndPath("spinora", "actions/minecraft/overworld/" + pos.asLong());
        assertFalse(storage.get(key).isEmpty());

        // Breaking as the player must remove the block and its block entity, clear the stored
        // action and drop both prize stacks in slot order.
        assertTrue(player.gameMode.destroyBlock(pos));
        assertTrue(level.getBlockState(pos).isAir() && level.getBlockEntity(pos) == null);
        assertTrue(storage.get(key).isEmpty());
        assertEquals(List.of("2 minecraft:diamond", "1 minecraft:emerald"), drops().stream()
                .map(e -> e.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(e.getItem().getItem())).toList());
    }

    @Test
    void launcherRunsTheFiveGameTests() throws Exception {
        // Starts a separate JVM with the current Java home and class path, running the Launcher's
        // main, and merges stderr into the output read below.
        Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), Launcher.class.getName()).redirectErrorStream(true).start();
        String out = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Both the exit code and the summary line are checked, with the whole output as the
        // failure message.
        assertEquals(0, run.waitFor(), out);
        assertTrue(out.contains("5 passed, 0 failed"), out);
    }
}
