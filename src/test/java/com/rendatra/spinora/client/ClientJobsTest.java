/*
 * Drives the client side of the roulette wheel through a launched game. Each test places a wheel
 * and opens its screen with a sneaking right-click. It then feeds synthetic mouse, key and
 * character events to the screen and checks the block entity, the player's inventory and overlay
 * messages, or what the renderer and screen draw. Widgets are found by their translated label, and
 * other clicks use offsets from the panel corner that origin() computes, so origin() runs again
 * after a step that changes the layout. Every event helper ticks the screen afterwards, so the
 * effects are visible to the next assertion.
 */
package com.rendatra.spinora.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.rendatra.spinora.RouletteBlockEntity;
import com.rendatra.spinora.RouletteMenu;
import com.rendatra.spinora.SpinoraPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client jobs, driven through the screen and renderers that the client entrypoint binds. */
final class ClientJobsTest {
	/**
	 * JUnit creates a new instance for each test method by default, so each test gets its own
	 * started game, player and client.
	 */
	private final Launcher game = Launcher.start();
	private final ServerPlayer player = game.player();
	private final Minecraft client = game.client();
	private RouletteScreen screen;
	/**
	 * The panel corner in screen coordinates, set by origin() and used as the base for every
	 * offset click.
	 */
	private int left, top;

	/** Places a wheel and opens it as a player does: sneak and right-click with an empty hand. */
	private RouletteBlockEntity open(Block block, BlockPos pos) {
		// The player is put at +2.5 on z from the block, in front of the south face that use()
		// clicks.
		game.level().setBlockAndUpdate(pos, block.defaultBlockState());
		player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
		// Sneaking is held only for this click, so later use() calls in the tests are plain uses,
		// such as the ones that start a spin.
		client.player.setShiftKeyDown(true);
		use(pos);
		client.player.setShiftKeyDown(false);
		// Fails here if the click did not open the roulette screen.
		screen = assertInstanceOf(RouletteScreen.class, client.screen);
		origin();
		return (RouletteBlockEntity) game.level().getBlockEntity(pos);
	}

	private RouletteBlockEntity open() {
		return open(SpinoraPlatform.rouletteBlock(), new BlockPos(0, 64, 0));
	}

	/**
	 * Clicks the centre of the block's south face with the main hand.
	 */
	private void use(BlockPos pos) {
		client.gameMode.useItemOn(client.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
	}

	/** The panel's corner, found from the join button at (8, 4). */
	private void origin() {
		var join = widget("event.spinora.join").orElseThrow();
		left = join.getX() - 8;
		top = join.getY() - 4;
	}

	private Optional<AbstractWidget> widget(String label) {
		var text = Component.translatable(label).getString();
		// Only visible and active widgets count, so a hidden button, such as "/" before the player
		// is op, reads as absent.
		return screen.children().stream().filter(w -> w.visible && w.active && w.getMessage().getString().equals(text)).findFirst();
	}

	private void press(String label) {
		var widget = widget(label).orElseThrow(() -> new AssertionError("no button " + label));
		// Clicks 2 pixels inside the widget's top-left corner.
		click(widget.getX() + 2, widget.getY() + 2);
	}

	private void click(double x, double y) {
		// A full click: mouse() presses and ticks, then the same event is released.
		screen.mouseReleased(mouse(x, y, 0, false));
	}

	/** Presses the left button, without releasing it. */
	private MouseButtonEvent mouse(double x, double y, int modifiers, boolean doubled) {
		// Button 0 is the left button; modifiers pass through unchanged, so 1, the GLFW shift bit,
		// makes a shift-click.
		var event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, modifiers));
		screen.mouseClicked(event, doubled);
		screen.tick();
		return event;
	}

	private void type(String text) {
		// Sends one character event per code point, so characters outside the basic plane arrive
		// whole, then ticks once.
		text.codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
		screen.tick();
	}

	private void key(int key) {
		screen.keyPressed(new KeyEvent(key, 0, 0));
		screen.tick();
	}

	private GuiGraphicsExtractor frame(double x, double y) {
		// Extracts one GUI-sized frame with the mouse at (x, y); that position also sets hover,
		// which one test uses to select a prize slot.
		var graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		screen.extractRenderState(graphics, (int) x, (int) y, 0);
		return graphics;
	}

	private EditBox editor() {
		return (EditBox) widget("label.spinora.roulette.challenge").orElseThrow();
	}

	/** Focuses the challenge editor by clicking it. */
	private void focusEditor() {
		var box = editor();
		click(box.getX() + 2, box.getY() + 2);
	}

	private static long count(SubmitNodeStorage nodes, String type) {
		// Counts drawn vertices whose render type has the given name, such as "entity_cutout" or
		// "text".
		return nodes.vertices.stream().filter(v -> v.type.name().equals(type)).count();
	}

	private static List<String> sprites(SubmitNodeStorage nodes) {
		// Gives the sprite name of each item draw's first quad, one entry per item draw.
		return nodes.items.stream().map(i -> i.quads().getFirst().materialInfo().sprite().name().toString()).toList();
	}

	@Test
	void clientEntrypointBindsScreenAndRendererForBothWheels() {
		var legacy = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("alphabetblocks", "roulette"));
		var x = 0;
		for (var block : List.of(SpinoraPlatform.rouletteBlock(), legacy)) {
			// Each wheel goes 4 blocks further along x, at x 4 and then 8.
			var wheel = open(block, new BlockPos(x += 4, 64, 0));
			var state = new RouletteRenderState();
			state.blockEntityType = wheel.getType();
			// The dispatcher finds the renderer from the block entity type, so a bare render state
			// carrying that type is enough.
			assertInstanceOf(RouletteBlockEntityRenderer.class, client.getBlockEntityRenderDispatcher().getRenderer(state));
			assertTrue(count(client.getBlockEntityRenderDispatcher().render(wheel, 0), "entity_cutout") > 0);
		}
	}

	@Test
	void sneakClickOpensMenuAndScreenThatDrawsAndMovesTheCamera(@TempDir Path dir) throws Exception {
		var wheel = open();
		var menu = screen.getMenu();
		var server = assertInstanceOf(RouletteMenu.class, player.containerMenu);
		// Server and client each hold their own menu object, linked by the shared container id.
		assertNotSame(server, menu);
		assertSame(menu, client.player.containerMenu);
		assertEquals(server.containerId, menu.containerId);
		var file = dir.resolve("frame.png");
		frame(0, 0).write(file);
		// A written frame larger than 1000 bytes shows that the screen drew more than an empty
		// image.
		assertTrue(Files.size(file) > 1000);
		assertEquals(32, menu.slots.stream().filter(Slot::isActive).count());
		player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
		press("+ " + Component.translatable("container.inventory").getString());
		origin();
		// Showing the inventory takes the active slots from 32 to 68, and the diamond in inventory
		// slot 0 is drawn.
		assertEquals(68, menu.slots.stream().filter(Slot::isActive).count());
		assertTrue(frame(0, 0).items.stream().anyMatch(s -> s.is(Items.DIAMOND)));
		var hotbar = menu.getSlot(59);
		// A shift-click on menu slot 59 moves the whole stack of 5 into prize slot 0 and empties
		// the inventory slot.
		mouse(left + hotbar.x + 8, top + hotbar.y + 8, 1, false);
		assertEquals(5, wheel.getPrizeStack(0).getCount());
		assertTrue(player.getInventory().getItem(0).isEmpty());
		// The preview camera: drag turns it, scrolling zooms, a double click restores it.
		double x = left + 240, y = top + 100;
		// corner() renders a frame and reads the first preview vertex, so any camera change moves
		// that point.
		var start = corner(x, y);
		var drag = mouse(x, y, 0, false);
		screen.mouseDragged(drag, 40, 20);
		screen.mouseReleased(drag);
		var turned = corner(x, y);
		assertNotEquals(start, turned);
		screen.mouseScrolled(x, y, 0, 2);
		assertNotEquals(turned, corner(x, y));
		mouse(x, y, 0, true);
		assertEquals(start, corner(x, y));
	}

	private Vector3f corner(double x, double y) {
		return frame(x, y).scene.vertices.getFirst().position;
	}

	@Test
	void buttonsAndKeysChangeTheWheel() {
		var wheel = open();
		var slots = wheel.getActiveSlots();
		// Two clicks at this point remove two active slots, and one click at the second point adds
		// one back.
		click(left + 10, top + 130);
		click(left + 10, top + 130);
		assertEquals(slots - 2, wheel.getActiveSlots());
		click(left + 150, top + 130);
		assertEquals(slots - 1, wheel.getActiveSlots());
		var model = wheel.wheelModel();
		// A click at this point changes the wheel model, and the click at the next point brings
		// back the starting model.
		click(left + 298, top + 38);
		assertNotEquals(model, wheel.wheelModel());
		click(left + 181, top + 38);
		assertEquals(model, wheel.wheelModel());
		// Hovering prize slot 1 selects it for the footer buttons and the arrow keys.
		frame(left + 16 + 18 + 8, top + 50 + 8);
		var weight = wheel.weight(1);
		// "+" and the up key each raise the hovered slot's weight by 1; "−" (the Unicode minus
		// sign, not a hyphen) and the down key each lower it by 1.
		press("+");
		key(InputConstants.KEY_UP);
		assertEquals(weight + 2, wheel.weight(1));
		press("−");
		key(InputConstants.KEY_DOWN);
		assertEquals(weight, wheel.weight(1));
		press("event.spinora.join");
		assertEquals(Component.translatable("event.spinora.joined").getString(), player.overlayMessages.getLast().getString());
		press("label.spinora.roulette.challenges");
		assertTrue(wheel.isTextMode());
		var unique = wheel.uniqueChallenges();
		// The round button's label names the current setting, so the label to press depends on it;
		// pressing it flips the setting.
		press(unique ? "round.spinora.unique" : "round.spinora.repeat");
		assertNotEquals(unique, wheel.uniqueChallenges());
		press("label.spinora.roulette.items");
		assertFalse(wheel.isTextMode());
	}

	/** Registry-only items, enough to fill more than one catalog page. */
	private static synchronized void registerExtraItems() {
		// The built-in item registry is shared by all tests in the JVM, so ids already present are
		// skipped and repeated calls register nothing new. 60 items are enough for a second
		// catalog page.
		for (var i = 0; i < 60; i++) {
			var id = Identifier.fromNamespaceAndPath("extra", "thing_" + i);
			if (!BuiltInRegistries.ITEM.containsKey(id))
				Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
		}
	}

	@Test
	void catalogFiltersPagesAndAddsThroughCommand() {
		registerExtraItems();
		var wheel = open();
		player.getInventory().setItem(3, new ItemStack(Items.REDSTONE_BLOCK, 3));
		press("catalog.spinora.search");
		// With the extra items the catalog shows page 1 of 2.
		assertTrue(frame(0, 0).texts.contains("1 / 2"));
		press(">");
		assertTrue(frame(0, 0).texts.contains("2 / 2"));
		// A point inside the first catalog cell, used both to scroll and to pick the only result.
		double cellX = left + 181 + 9, cellY = top + 53 + 9;
		// A scroll of +1 over the grid turns back from page 2 to page 1.
		screen.mouseScrolled(cellX, cellY, 0, 1);
		assertTrue(frame(0, 0).texts.contains("1 / 2"));
		press("catalog.spinora.search");
		type("@spinora");
		assertEquals(List.of(SpinoraPlatform.rouletteItem()), frame(0, 0).items.stream().map(ItemStack::getItem).toList());
		"@spinora".chars().forEach(c -> key(InputConstants.KEY_BACKSPACE));
		type("redstone block");
		assertEquals(List.of(Items.REDSTONE_BLOCK), frame(0, 0).items.stream().map(ItemStack::getItem).toList());
		// Picking the result puts a redstone block into prize slot 0 and takes one of the three
		// from inventory slot 3.
		click(cellX, cellY);
		assertTrue(wheel.getPrizeStack(0).is(Items.REDSTONE_BLOCK));
		assertEquals(2, player.getInventory().getItem(3).getCount());
		assertEquals(Component.translatable("catalog.spinora.added").getString(), player.overlayMessages.getLast().getString());
	}

	/** Switches to challenges mode and saves a challenge in slot 0 through the editor. */
	private RouletteBlockEntity challenges(String text) {
		var wheel = open();
		press("label.spinora.roulette.challenges");
		// The corner is found again after the mode switch, before the editor is clicked.
		origin();
		focusEditor();
		type(text);
		press("button.spinora.save");
		return wheel;
	}

	@Test
	void challengeEditorSavesClearsAndSelects() {
		var wheel = challenges("Jump twice");
		assertEquals("Jump twice", wheel.getChallenge(0));
		// The y of the footer row; as the asserts below show, a click at x 296 on it moves to the
		// next challenge slot and a click at x 184 moves back.
		var footer = top + 218 - 25 + 5;
		click(left + 296, footer);
		focusEditor();
		type("Sing");
		// Return saves like the save button, here into slot 1.
		key(InputConstants.KEY_RETURN);
		assertEquals("Sing", wheel.getChallenge(1));
		press("button.spinora.clear");
		assertEquals("", wheel.getChallenge(1));
		// Pressing a listed challenge selects its slot and loads its text into the editor.
		press("1. Jump twice");
		assertEquals("Jump twice", editor().getValue());
		click(left + 296, footer);
		assertEquals("", editor().getValue());
		click(left + 184, footer);
		assertEquals("Jump twice", editor().getValue());
	}

	@Test
	void operatorActionEditorBuildsSavesReadsClearsAndRuns() {
		var wheel = challenges("Jump");
		// The "/" action button stays hidden until the player is made op, and one tick lets the
		// screen pick up the new permission.
		assertTrue(widget("/").isEmpty());
		game.server().getPlayerList().op(player.nameAndId(), Optional.empty(), Optional.empty());
		screen.tick();
		press("/");
		focusEditor();
		type("speed");
		// A click at this offset completes the typed text to a suggestion: "speed" becomes the
		// saved effect command, and "minecraft:diam" becomes "minecraft:diamond".
		click(left + 31, top + 89);
		press("button.spinora.save");
		assertEquals(Component.translatable("action.spinora.saved").getString(), player.overlayMessages.getLast().getString());
		// Closing and reopening the action editor reloads the saved command into it.
		press("/");
		press("/");
		assertEquals("effect give @s minecraft:speed 30 0", editor().getValue());
		press("action.spinora.custom");
		focusEditor();
		type("give @s minecraft:diam");
		click(left + 31, top + 89);
		type(" 2");
		assertEquals("give @s minecraft:diamond 2", editor().getValue());
		press("button.spinora.save");
		// The winner of a spin runs the saved command.
		use(wheel.getBlockPos());
		// The spin finishes within 200 level ticks, and the saved command gives 2 diamonds.
		for (var tick = 0; tick < 200; tick++) game.level().tick();
		assertEquals(2, player.getInventory().countItem(Items.DIAMOND));
		game.server().setEnableCommandBlock(false);
		// With command blocks disabled, reopening the editor shows that message.
		press("/");
		press("/");
		assertTrue(frame(0, 0).texts.contains("Command blocks are disabled."));
		press("button.spinora.clear");
		press("/");
		press("/");
		assertEquals("", editor().getValue());
	}

	@Test
	void rendererAndPreviewDrawWheelLabelsPrizesAndHeads() {
		var wheel = open();
		var dispatcher = client.getBlockEntityRenderDispatcher();
		wheel.setPrizeStack(0, new ItemStack(Items.DIAMOND));
		var drawn = dispatcher.render(wheel, 0);
		assertTrue(count(drawn, "entity_cutout") > 0);
		// Label text is drawn in more than one colour.
		assertTrue(drawn.vertices.stream().filter(v -> v.type.name().equals("text")).map(v -> v.color).distinct().count() > 1);
		// The one diamond prize yields two item draws, both with the diamond sprite, and the first
		// is tinted opaque black.
		assertEquals(List.of("minecraft:item/diamond", "minecraft:item/diamond"), sprites(drawn));
		assertEquals(0xff000000, drawn.items.getFirst().tints()[0]);
		var preview = frame(0, 0).scene;
		// The screen preview draws the same vertex count and the same sprites as the world
		// renderer.
		assertEquals(drawn.vertices.size(), preview.vertices.size());
		assertEquals(sprites(drawn), sprites(preview));
		press("label.spinora.roulette.challenges");
		origin();
		focusEditor();
		type("Jump");
		press("button.spinora.save");
		// In challenges mode both the world renderer and the preview draw only the numbered
		// challenge label.
		assertEquals(List.of("1. Jump"), dispatcher.render(wheel, 0).texts.stream().map(SubmitNodeStorage.Text::text).toList());
		assertEquals(List.of("1. Jump"), frame(0, 0).scene.texts.stream().map(SubmitNodeStorage.Text::text).toList());
		press("event.spinora.join");
		use(wheel.getBlockPos());
		// After the player joins, a use starts choosing a player, and both item draws switch to
		// player heads.
		assertTrue(wheel.choosingPlayer());
		assertEquals(List.of("minecraft:item/player_head", "minecraft:item/player_head"), sprites(dispatcher.render(wheel, 0)));
	}
}
