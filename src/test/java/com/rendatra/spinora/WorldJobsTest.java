/*
 * Player-driven checks in a launched game: how a placed wheel faces, the menu's buttons and
 * shift-clicks, challenge spins sent as title pages, and cards made from paper or crafted. It also
 * checks the crafting recipe and that every translation key in the main sources has English text.
 * The helpers hold an item, use a block with or without sneaking, place a wheel on stone at (x, 0,
 * 2) and open its menu. They also build a two-slot challenge wheel through the menu buttons and
 * the challenge command. grid builds a 3 by 3 crafting input.
 */
package com.rendatra.spinora;

import static org.junit.jupiter.api.Assertions.*;

import com.rendatra.spinora.core.WheelModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** World jobs driven as a player: placing, menu buttons, challenge spins, cards and data. */
class WorldJobsTest {
    /**
     * Matches a quoted key made of a letters-only first part, then .spinora, then one or more
     * lowercase parts, and captures the key without its quotes. For example,
     * "message.spinora.roulette.empty" gives message.spinora.roulette.empty.
     */
    private static final Pattern KEY = Pattern.compile("\"([a-zA-Z]+\\.spinora(?:\\.[a-z0-9_]+)+)\"");
    private final Launcher game = Launcher.start();
    private final ServerLevel level = game.level();
    private final ServerPlayer player = game.player();

    /**
     * Replaces whatever is in the selected hotbar slot.
     */
    private void hold(ItemStack stack) {
        player.getInventory().setItem(player.getInventory().selected, stack);
    }

    private void use(BlockPos pos, boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        player.gameMode.useItemOn(player, level, player.getInventory().getSelectedItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Places a wheel with the item on stone at (x, 0, 2), as the player looks; returns its block entity. */
    private RouletteBlockEntity place(int x) {
        BlockPos floor = new BlockPos(x, 0, 2);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        hold(new ItemStack(SpinoraPlatform.rouletteItem(), 2));
        use(floor, false);
        // Empties the hand again so that later uses act with an empty hand.
        hold(ItemStack.EMPTY);
        return (RouletteBlockEntity) level.getBlockEntity(floor.above());
    }

    /**
     * Sneaking with an empty hand opens the menu; the test fails if anything else opened.
     */
    private RouletteMenu openMenu(RouletteBlockEntity wheel) {
        hold(ItemStack.EMPTY);
        use(wheel.getBlockPos(), true);
        return assertInstanceOf(RouletteMenu.class, player.containerMenu);
    }

    /** A two-slot challenge wheel whose slot 0 holds the text, set through the screen's buttons and command. */
    private RouletteBlockEntity challengeWheel(int x, String challenge) {
        RouletteBlockEntity wheel = place(x);
        RouletteMenu menu = openMenu(wheel);
        // Button 2 turns on text mode, and 30 presses of button 0 bring the active slots down to
        // the minimum of 2.
        menu.clickMenuButton(player, 2);
        for (int i = 0; i < 30; i++) menu.clickMenuButton(player, 0);
        // Sets the challenge with the same command the screen sends, run as the player.
        game.server().getCommands().performPrefixedCommand(player.createCommandSourceStack(),
                "spinora challenge " + menu.containerId + " 0 " + challenge);
        assertEquals(challenge, wheel.getChallenge(0));
        return wheel;
    }

    /**
     * Fills nine slots in order from the given items, with null as empty. For example, grid(PAPER,
     * BRICKS) puts paper top-left and bricks to its right.
     */
    private static List<ItemStack> grid(Item... items) {
        List<ItemStack> grid = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        for (int i = 0; i < items.length; i++) grid.set(i, items[i] == null ? ItemStack.EMPTY : new ItemStack(items[i]));
        return grid;
    }

    @Test
    void placedWheelFacesBackTowardThePlacer() {
        // Yaw 0 looks south, 90 west, 180 north and 270 east, so each wheel's front points back
        // toward the player.
        float[] yaws = {0, 90, 180, 270};
        Direction[] fronts = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        for (int i = 0; i < 4; i++) {
            player.setYRot(yaws[i]);
            RouletteBlockEntity wheel = place(2 * i);
            assertNotNull(wheel);
            assertEquals(fronts[i], wheel.getBlockState().getValue(RouletteBlock.FACING));
        }
    }

    @Test
    void menuButtonsEditTheWheelUntilItSpins() {
        RouletteBlockEntity wheel = place(0);
        RouletteMenu menu = openMenu(wheel);
        // Button 0 lowers the slot count and still answers true at the floor of 2; button 1 raises
        // it up to 32.
        for (int i = 0; i < 40; i++) assertTrue(menu.clickMenuButton(player, 0));
        assertEquals(2, wheel.getActiveSlots());
        for (int i = 0; i < 40; i++) menu.clickMenuButton(player, 1);
        assertEquals(32, wheel.getActiveSlots());
        // Button 32 + i raises slot i's weight and 64 + i lowers it; 120 presses reach the ceiling
        // of 100 and the floor of 1.
        for (int i = 0; i < 120; i++) menu.clickMenuButton(player, 32 + 5);
        assertEquals(100, wheel.weight(5));
        for (int i = 0; i < 120; i++) menu.clickMenuButton(player, 64 + 5);
        assertEquals(1, wheel.weight(5));
        menu.clickMenuButton(player, 6);
        assertEquals(WheelModel.NETHER_FORTRESS, wheel.wheelModel());
        menu.clickMenuButton(player, 7);
        // Button 5 toggles joining: the first press joins and the second leaves, and the overlay
        // holds just those two answers.
        menu.clickMenuButton(player, 5);
        menu.clickMenuButton(player, 5);
        assertEquals(List.of(Component.translatable("event.spinora.joined"), Component.translatable("event.spinora.left")),
                player.overlayMessages);
        assertTrue(menu.clickMenuButton(player, 2) && wheel.isTextMode());
        // In text mode, the weight button for slot 0 answers false; button 3 then turns on unique
        // challenges.
        assertFalse(menu.clickMenuButton(player, 32));
        menu.clickMenuButton(player, 3);
        assertTrue(wheel.uniqueChallenges());
        menu.clickMenuButton(player, 2);

        // Shift-click: the hotbar's first slot (menu slot 59) goes to the first prize slot, and back.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
        menu.clicked(59, 0, ClickType.QUICK_MOVE, player);
        assertEquals(5, wheel.getPrizeStack(0).getCount());
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(wheel.getPrizeStack(0).isEmpty());
        assertEquals(5, player.getInventory().countItem(Items.DIAMOND));

        wheel.setPrizeStack(0, new ItemStack(Items.DIAMOND));
        // With a prize set, a normal use starts a spin.
        use(wheel.getBlockPos(), false);
        assertTrue(wheel.isSpinning());
        // While the wheel spins, every button id below 8 or from 32 to 95 answers false.
        for (int id = 0; id < 96; id++) if (id < 8 || id >= 32) assertFalse(menu.clickMenuButton(player, id), "button " + id);
        // Shift-clicking the prize out during the spin moves nothing.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertEquals(1, wheel.getPrizeStack(0).getCount());
    }

    @Test
    void challengeSpinAnnouncesToEveryPlayerInTitlePages() {
        // A second player, to show that the announcement reaches everyone.
        ServerPlayer other = game.server().getPlayerList().createPlayer("Other");
        String challenge = "Build a tall tower of dirt blocks today";
        RouletteBlockEntity wheel = challengeWheel(0, challenge);
        use(wheel.getBlockPos(), false);
        long start = level.getGameTime();
        assertTrue(wheel.isSpinning());
        List<String> pages = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        // Each tick only the packets sent to the other player since the previous tick are scanned,
        // because seen is updated after the scan.
        for (int tick = 0, seen = 0; tick < 400; tick++, seen = other.connection.sent.size()) {
            level.tick();
            for (var packet : other.connection.sent.subList(seen, other.connection.sent.size())) {
                if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
                    pages.add(subtitle.text().getString());
                    times.add(level.getGameTime());
                }
            }
        }
        // The challenge arrives as two subtitle pages, split between words.
        assertEquals(List.of("Build a tall tower of", "dirt blocks today"), pages);
        // The first page comes at the stop, 100 to 144 ticks after the start, and the second comes
        // 80 ticks later.
        assertTrue(times.get(0) - start >= 100 && times.get(0) - start <= 144, "stop after " + (times.get(0) - start));
        assertEquals(80, times.get(1) - times.get(0));
        Component message = Component.translatable("message.spinora.roulette.challenge", challenge);
        assertTrue(player.chatMessages.contains(message) && other.chatMessages.contains(message));
        // Both players received exactly the same packets.
        assertEquals(other.connection.sent, player.connection.sent);
    }

    @Test
    void cardsCarryChallengesBetweenWheels() {
        RouletteBlockEntity source = challengeWheel(0, "Sing a song");
        // Sneaking with two paper writes a card: one paper is used and the card lands in inventory
        // slot 1.
        hold(new ItemStack(Items.PAPER, 2));
        use(source.getBlockPos(), true);
        assertEquals(1, player.getInventory().getSelectedItem().getCount());
        ItemStack card = player.getInventory().getItem(1);
        assertEquals(Component.translatable("card.spinora.name"), card.getHoverName());

        RouletteBlockEntity target = place(2);
        hold(card);
        // Using the card on a plain wheel loads its challenge, text mode and slot count of 2.
        use(target.getBlockPos(), false);
        assertTrue(target.isTextMode());
        assertEquals("Sing a song", target.getChallenge(0));
        assertEquals(2, target.getActiveSlots());
        assertTrue(player.overlayMessages.contains(Component.translatable("card.spinora.loaded")));

        Set<String> firsts = new TreeSet<>();
        // Paper crafted with bricks, netherrack or gold gives a prepared card; each one loads 4
        // slots with a different first challenge.
        for (Item extra : List.of(Items.BRICKS, Items.NETHERRACK, Items.GOLD_INGOT)) {
            hold(game.server().getRecipeManager().craft(grid(Items.PAPER, extra)).orElseThrow());
            use(target.getBlockPos(), false);
            assertEquals(4, target.getActiveSlots());
            firsts.add(target.getChallenge(0));
        }
        assertEquals(3, firsts.size());
    }

    @Test
    void rouletteRecipeCraftsTheWheelAndEveryKeyHasEnglishText() throws IOException {
        Item g = Items.GOLD_INGOT, p = Items.OAK_PLANKS, r = Items.REDSTONE, s = Items.STICK;
        assertTrue(game.server().getRecipeManager().craft(grid(null, g, null, p, r, p, null, s, null)).orElseThrow()
                .is(SpinoraPlatform.rouletteItem()));
        // Finds the sources whether the tests run from the project root or from one directory
        // below it.
        Path sources = Path.of(Files.isDirectory(Path.of("src/main/java")) ? "" : "..", "src/main/java");
        Set<String> keys = new TreeSet<>();
        try (var files = Files.walk(sources)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                Matcher matcher = KEY.matcher(Files.readString(file));
                while (matcher.find()) keys.add(matcher.group(1));
            }
        }
        // Model keys are not written out as whole literals, so they are added from the enum.
        for (WheelModel model : WheelModel.values()) keys.add("model.spinora." + model.id());
        assertTrue(keys.contains("card.spinora.name"));
        // getOrDefault returns the key itself when English text is missing, so the list of such
        // keys must be empty.
        assertEquals(List.of(), keys.stream().filter(key -> Language.getInstance().getOrDefault(key).equals(key)).toList());
    }
}
