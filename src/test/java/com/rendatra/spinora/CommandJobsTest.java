package com.rendatra.spinora;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The /spinora commands, sent through the client's connection as the screen sends them. */
class CommandJobsTest {
    // A renamed paper that another tab lists, so the search tab holds a variant with components.
    private static final ItemStack NOTICE = new ItemStack(Items.PAPER);

    static {
        NOTICE.set(DataComponents.CUSTOM_NAME, Component.literal("Notice"));
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).register(output -> output.accept(NOTICE));
    }

    private final Launcher game = Launcher.start();
    private final ServerLevel level = game.level();
    private final ServerPlayer player = game.player();
    private final ClientPacketListener connection = game.client().getConnection();

    private void use(BlockPos pos, boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        player.gameMode.useItemOn(player, level, player.getInventory().getSelectedItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Places a wheel with two active slots and opens its menu as a survival player. */
    private RouletteBlockEntity openWheel() {
        BlockPos floor = new BlockPos(0, 0, 2);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        player.getInventory().setItem(player.getInventory().selected, new ItemStack(SpinoraPlatform.rouletteItem()));
        use(floor, false);
        use(floor.above(), true);
        RouletteMenu menu = assertInstanceOf(RouletteMenu.class, player.containerMenu);
        for (int i = 0; i < 30; i++) menu.clickMenuButton(player, 0);
        return (RouletteBlockEntity) level.getBlockEntity(floor.above());
    }

    private int menuId() {
        return player.containerMenu.containerId;
    }

    private void assertAnswer(String key) {
        assertEquals(Component.translatable(key), player.overlayMessages.getLast());
    }

    /** What the action editor reads: the suggestions for the inspect command's last argument. */
    private List<String> inspect(int menu) {
        var commands = connection.getCommands();
        return commands.getCompletionSuggestions(commands.parse("spinora inspect " + menu + " 0 ", connection.getSuggestionsProvider()))
                .join().getList().stream().map(Suggestion::getText).toList();
    }

    @Test
    void catalogTakesOneItemFromSurvivalPlayersAndCopiesForCreativeOnes() {
        RouletteBlockEntity wheel = openWheel();
        String catalog = "spinora catalog " + menuId() + " ";
        connection.sendCommand(catalog + "minecraft:diamond");
        assertAnswer("catalog.spinora.missing");
        player.getInventory().add(new ItemStack(Items.DIAMOND, 3));
        connection.sendCommand(catalog + "minecraft:diamond");
        assertAnswer("catalog.spinora.added");
        assertEquals(1, wheel.getPrizeStack(0).getCount());
        assertEquals(2, player.getInventory().countItem(Items.DIAMOND));
        for (String refused : List.of("alphabetblocks:roulette", "minecraft:nothing", "minecraft:paper " + "0".repeat(64))) {
            connection.sendCommand(catalog + refused);
            assertAnswer("catalog.spinora.unavailable");
        }

        player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        connection.sendCommand(catalog + "minecraft:paper" + RouletteMenu.catalogSuffix(NOTICE, player));
        assertAnswer("catalog.spinora.added");
        assertTrue(ItemStack.isSameItemSameComponents(NOTICE, wheel.getPrizeStack(1)), wheel.getPrizeStack(1).toString());
        assertEquals(0, player.getInventory().countItem(Items.PAPER));
        connection.sendCommand(catalog + "minecraft:stone");
        assertAnswer("catalog.spinora.full");
    }

    @Test
    void challengeAndClearEditSlotTextsOnlyWithinTheTextRules() {
        RouletteBlockEntity wheel = openWheel();
        String slot = menuId() + " 0";
        connection.sendCommand("spinora challenge " + slot + " Hop");
        assertEquals("", wheel.getChallenge(0), "items mode takes no challenge");
        player.containerMenu.clickMenuButton(player, 2);
        String longest = "x".repeat(120);
        connection.sendCommand("spinora challenge " + slot + " " + longest);
        assertEquals(longest, wheel.getChallenge(0));
        for (String refused : List.of("x".repeat(121), "\u00a7cRed", "a\u0007b")) {
            connection.sendCommand("spinora challenge " + slot + " " + refused);
            assertEquals(longest, wheel.getChallenge(0));
        }
        connection.sendCommand("spinora clear " + (menuId() + 1) + " 0");
        assertEquals(longest, wheel.getChallenge(0), "another menu id changes nothing");
        connection.sendCommand("spinora clear " + slot);
        assertEquals("", wheel.getChallenge(0));
    }

    @Test
    void operatorsSaveWholeActionsThatInspectReadsBackAndTheWinnerRuns() {
        RouletteBlockEntity wheel = openWheel();
        int menu = menuId();
        player.containerMenu.clickMenuButton(player, 2);
        connection.sendCommand("spinora challenge " + menu + " 0 Run fast");
        String action = "spinora action " + menu + " 0 ";
        String command = "effect give @s minecraft:speed 10 2";
        connection.sendCommand(action + command);
        assertNull(connection.getCommands().getRoot().getChild("spinora").getChild("action"));
        assertEquals(List.of(), inspect(menu), "non-operators read nothing");

        var players = game.server().getPlayerList();
        players.op(player.nameAndId(), Optional.of(LevelBasedPermissionSet.GAMEMASTER), Optional.empty());
        assertNotNull(connection.getCommands().getRoot().getChild("spinora").getChild("action"));
        assertEquals(List.of("1:"), inspect(menu), "the non-operator's action was not saved");
        for (String partial : List.of(command + " extra", "effect give @s", "op Player", "stop")) {
            connection.sendCommand(action + partial);
            assertAnswer("action.spinora.failed");
        }
        connection.sendCommand(action + "/" + command);
        assertAnswer("action.spinora.saved");
        assertEquals(List.of("1:" + command), inspect(menu));
        assertEquals(List.of(), inspect(menu + 1));
        game.server().setEnableCommandBlock(false);
        assertEquals(List.of("0:" + command), inspect(menu));

        players.deop(player.nameAndId());
        use(wheel.getBlockPos(), false);
        for (int tick = 0; tick < 150 && wheel.isSpinning(); tick++) level.tick();
        assertNull(player.getEffect(MobEffects.SPEED), "command blocks are off");
        game.server().setEnableCommandBlock(true);
        use(wheel.getBlockPos(), false);
        for (int tick = 0; tick < 150 && wheel.isSpinning(); tick++) level.tick();
        var speed = player.getEffect(MobEffects.SPEED);
        assertTrue(speed != null && speed.getDuration() == 200 && speed.getAmplifier() == 2, "winner gets Speed III for 10 s");
    }
}
