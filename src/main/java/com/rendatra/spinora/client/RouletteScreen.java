/*
 * Runs the client side of a roulette container. A left column switches between an item-prize grid
 * and a list of text challenges, and a right column shows a wheel preview, a searchable item
 * catalog or caption text, with the player inventory optionally revealed underneath. Slot-level
 * changes go out as vanilla container-button ids through sendSlotButton, while text, catalog picks
 * and actions are sent as "spinora" commands. init builds the widgets, again after each resize,
 * and updateEditor, which containerTick also calls every tick, recomputes visibility, enabled
 * state, positions and panel height from shared fields such as catalogOpen, editingAction and
 * kind. The action editor reads stored values and argument suggestions asynchronously from the
 * server command tree, and a generation counter drops replies that arrive after the selection or
 * editor changed.
 */
package com.rendatra.spinora.client;

import com.rendatra.spinora.RouletteMenu;
import com.rendatra.spinora.core.ChallengeText;
import com.rendatra.spinora.core.SpinoraConstants;
import com.rendatra.spinora.core.WheelLayout;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Creates one rectangular GUI with mode controls and the player's full normal inventory. */
public final class RouletteScreen extends AbstractContainerScreen<RouletteMenu> {
	/**
	 * The 238 px height shows the expanded inventory, 216 is the compact height, and the wide
	 * caption width is used when a prize name needs more than two lines.
	 */
	private static final int PANEL_WIDTH = 318, PANEL_HEIGHT = 238, COMPACT_PREVIEW_HEIGHT = 216, WIDE_CAPTION_WIDTH = 242;
	/**
	 * Height actually drawn and used for hit tests and the footer; only updatePanel changes it,
	 * taking the value from panelHeight().
	 */
	private int displayHeight = COMPACT_PREVIEW_HEIGHT;
	private boolean inventoryExpanded = false;
	private Button modelBack, modelNext, inventoryToggle;
	/**
	 * Catalog grid origin relative to the panel, with square cells of CELL pixels.
	 */
	private static final int CATALOG_X = 181, CATALOG_Y = 53, CELL = 18;
	/**
	 * Built lazily on the first catalog open and reused by later opens.
	 */
	private CatalogIndex<ItemStack> catalog;
	private EditBox catalogQuery;
	private Button catalogToggle, catalogBack, catalogNext;
	private boolean catalogOpen;
	private EditBox challengeEditor;
	private Button itemsTab, textTab, saveButton, clearButton, previousButton, nextButton;
	/**
	 * True while the left column edits the command attached to the selected challenge rather than
	 * its text.
	 */
	private boolean editingAction;
	private Button actionButton, roundButton, resetButton;
	private Button minus, plus;
	/**
	 * selectedChallenge indexes challenges in text mode; selectedPrize indexes prize slots for the
	 * weight buttons and is set by hovering.
	 */
	private int selectedChallenge, selectedPrize;

	/**
	 * With the compact 216 px height, a click at top + 220 counts as outside even though it lies
	 * within the full imageHeight of 238.
	 */
	protected boolean hasClickedOutside(double x, double y, int left, int top) {
		// Uses the currently displayed height instead of the fixed image height.
		return x < left || y < top || x >= left + imageWidth || y >= top + displayHeight;
	}

	/**
	 * Top of the footer row, 25 px above the bottom: 191 for the compact height and 213 when the
	 * inventory is expanded.
	 */
	private int footerY() { return displayHeight - 25; }

	/**
	 * The expanded inventory takes precedence and gives 238; text mode gives 218 (PANEL_WIDTH -
	 * 100); an open catalog gives 224; otherwise 216.
	 */
	private int panelHeight() {
		return inventoryExpanded ? PANEL_HEIGHT : menu.isTextMode() ? PANEL_WIDTH - 100
				: catalogOpen ? PANEL_HEIGHT - 14 : COMPACT_PREVIEW_HEIGHT;
	}

	/** Recenters the panel for its current height and moves every widget along with it. */
	private void updatePanel() {
		final var nextHeight = panelHeight();
		// Example: on a 300 px tall screen a 216 px panel has top 42; expanding to 238 gives top
		// 31, so delta is -11 and every widget moves up 11 px.
		final var nextTop = (height - nextHeight) / 2;
		final var delta = nextTop - topPos;
		// Shifting by the delta keeps widgets aligned with the new top without calling init again.
		if (delta != 0) for (final var child : children()) if (child instanceof AbstractWidget widget) widget.setY(widget.getY() + delta);
		displayHeight = nextHeight;
		topPos = nextTop;
		menu.setInventoryVisible(inventoryExpanded);
		inventoryToggle.setMessage(Component.literal(inventoryExpanded ? "− " : "+ ").append(playerInventoryTitle));
		// Footer widgets depend on the height itself, not only the top, so they are placed
		// absolutely after the shift.
		catalogBack.setY(topPos + footerY());
		catalogNext.setY(topPos + footerY());
		lighter.setY(topPos + footerY());
		heavier.setY(topPos + footerY());
	}

	/**
	 * In text mode the result is always closed, whatever the previous state.
	 */
	private void toggleCatalog() {
		catalogOpen = !catalogOpen && !menu.isTextMode();
		if (catalogOpen && catalog == null) {
			catalog = new CatalogIndex<>();
			final var items = BuiltInRegistries.ITEM;
			final var player = minecraft.player;
			// Rebuilds creative tab contents for the player's enabled features and operator-block
			// access so the search tab read below is populated.
			CreativeModeTabs.tryRebuildTabContents(
					player.level().enabledFeatures(), player.canUseGameMasterBlocks(), player.level().registryAccess());
			// Items already added from the search tab, so the registry pass skips them; several
			// search-tab stacks of the same item are all kept.
			final var represented = new HashSet<Item>();
			// Items shown in the creative search tab come first.
			for (final var stack : CreativeModeTabs.searchTab().getDisplayItems()) {
				if (stack.isEmpty()) continue;
				represented.add(stack.getItem());
				// Each entry holds the registry id text and hover name for matching, plus a copy
				// of the stack as its icon.
				catalog.add(items.getKey(stack.getItem()).toString(), stack.getHoverName().getString(), stack.copy());
			}
			// Registry-only items must remain searchable even when no creative tab displays them.
			for (final var item : items) {
				if (represented.contains(item)) continue;
				// Items whose default instance is empty, such as air, are left out.
				final var stack = item.getDefaultInstance();
				if (!stack.isEmpty()) catalog.add(items.getKey(item).toString(), stack.getHoverName().getString(), stack);
			}
			// Runs once after every entry is added and before the screen asks for pages or cells.
			catalog.prepare();
		}
		// Ends any preview drag in progress, since the viewport is not used while the catalog
		// shows.
		cameraDrag = false;
		// updateEditor recomputes the panel height and the catalog widgets' visibility for the new
		// state.
		updateEditor();
		// Typing goes straight to the search box after opening.
		if (catalogOpen) setFocused(catalogQuery);
	}

	/**
	 * Maps a mouse position to a cell index on the current page, or -1 when the catalog is closed,
	 * in text mode or outside the grid. Example: 40 px right and 20 px below the grid origin is
	 * row 1, column 2, so cell COLUMNS + 2.
	 */
	private int catalogCell(double x, double y) {
		final var localX = x - leftPos - CATALOG_X;
		final var localY = y - topPos - CATALOG_Y;
		return !catalogOpen || menu.isTextMode() || localX < 0 || localY < 0 || localX >= CatalogIndex.COLUMNS * CELL || localY >= CatalogIndex.ROWS * CELL
				? -1 : (int) localY / CELL * CatalogIndex.COLUMNS + (int) localX / CELL;
	}

	/**
	 * Any click inside the grid is consumed, even on an empty cell or with another button; only a
	 * left click on an entry sends the command.
	 */
	private boolean selectCatalogCell(double x, double y, int button) {
		final var cell = catalogCell(x, y);
		if (cell < 0) return false;
		final var entry = catalog.cell(cell);
		if (button == 0 && entry != null && minecraft.getConnection() != null) {
			// The command carries the container id, the entry's registry id and a suffix built by
			// RouletteMenu from the icon stack and the player.
			minecraft.getConnection().sendCommand("spinora catalog " + menu.containerId + " "
					+ entry.id() + RouletteMenu.catalogSuffix(entry.icon(), minecraft.player));
		}
		return true;
	}

	/**
	 * Coordinates here are panel-relative; catalogCell subtracts leftPos and topPos so the mouse
	 * position matches them.
	 */
	private void drawCatalog(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		final var over = catalogCell(mouseX, mouseY);
		// Every cell of the page is framed, including empty ones, and the hovered cell is
		// highlighted only when it holds an entry.
		for (var i = 0; i < CatalogIndex.PAGE_SIZE; i++) {
			final var x = CATALOG_X + i % CatalogIndex.COLUMNS * CELL;
			final var y = CATALOG_Y + i / CatalogIndex.COLUMNS * CELL;
			final var entry = catalog.cell(i);
			bevel(graphics, x, y, x + CELL, y + CELL, over == i && entry != null ? 0xffd8cc94 : 0xff929292, 0xff666666, 0xffeeeeee);
			if (entry != null) graphics.item(entry.icon(), x + 1, y + 1);
		}
		final var hovered = catalog.cell(over);
		// Shows the empty-result message in the lower area when nothing matches the search.
		if (catalog.empty()) graphics.text(font, Component.translatable("catalog.spinora.empty"), CATALOG_X, 188, 0xff303030, false);
		if (hovered != null) {
			graphics.text(font, font.plainSubstrByWidth(hovered.name(), CatalogIndex.COLUMNS * CELL), CATALOG_X, 180, 0xff282828, false);
			graphics.text(font, font.plainSubstrByWidth(hovered.id(), CatalogIndex.COLUMNS * CELL), CATALOG_X, 190, 0xff494949, false);
		}
		// Pages are shown one-based: index 0 of 3 pages reads "1 / 3", centred on x 244.
		final var page = catalog.page() + 1 + " / " + catalog.pages();
		graphics.text(font, page, 244 - font.width(page) / 2, footerY() + 5, 0xff303030, false);
	}

	// Simple composite-control state.
	private final List<Button> entryRows = new ArrayList<>();
	/**
	 * Footer weight buttons; updatePanel keeps them on the footer row.
	 */
	private Button lighter, heavier;
	/**
	 * Buttons of the action editor, shown or hidden together; cleared in init before they are
	 * rebuilt.
	 */
	private final List<Button> tools = new ArrayList<>();
	private Button pick, amount, strength;
	/**
	 * kind selects the action editor: 0 effect, 1 item, 2 custom command. index points into
	 * choices, value is seconds for effects and a count for items, and amplifier is zero-based.
	 */
	private int kind, index, value, amplifier;
	/**
	 * Registry id last picked from choices; saving an effect or item needs it.
	 */
	private String chosen = "";
	/**
	 * Editor text the current choices were built for; null forces a rebuild on the next refresh.
	 */
	private String cachedQuery = null;
	/**
	 * For custom commands, choices holds suggestion texts and completions the matching full editor
	 * lines, at the same positions.
	 */
	private List<String> choices = List.of();
	private List<String> completions = List.of();
	/**
	 * Raised to invalidate pending asynchronous replies; each request captures the value it saw.
	 */
	private int generation;
	/**
	 * Drive the action label: loading while a read is pending, readFailed when no state came back,
	 * blocksDisabled when the state began with "0:".
	 */
	private boolean loading, blocksDisabled, readFailed;

	/**
	 * Reads the action stored for the selected challenge by asking the server for completions of
	 * an inspect command; the state comes back inside a suggestion text.
	 */
	private void readAction() {
		// Starts from a blank custom-command editor while the reply is pending.
		mode(2);
		loading = true;
		blocksDisabled = false;
		readFailed = false;
		// A fresh token; a later readAction, leaving the editor or the tick clamp makes this reply
		// stale.
		final var token = ++generation;
		final var slot = selectedChallenge;
		final var connection = minecraft.getConnection();
		final var dispatcher = connection.getCommands();
		final var request = "spinora inspect " + menu.containerId + " " + slot + " ";
		// Parsing with a trailing space asks for suggestions of the next argument.
		final var parsed = dispatcher.parse(request, connection.getSuggestionsProvider());
		// whenComplete runs on success and failure alike, and minecraft.execute moves the handling
		// onto the client thread.
		dispatcher.getCompletionSuggestions(parsed).whenComplete((reply, error) -> minecraft.execute(() -> {
			// Drops the reply when the screen closed, the action editor was left, a newer request
			// started or another challenge was selected.
			if (minecraft.player == null || minecraft.player.containerMenu != menu || !editingAction
					|| generation != token || selectedChallenge != slot) return;
			loading = false;
			// The first suggestion prefixed "1:" or "0:" carries the state; anything else, or an
			// error, leaves it empty.
			final var state = error == null ? reply.getList().stream().map(value -> value.getText())
					.filter(value -> value.startsWith("1:") || value.startsWith("0:")).findFirst().orElse("") : "";
			readFailed = state.isEmpty();
			if (!readFailed) {
				blocksDisabled = state.startsWith("0:");
				// A bare prefix such as "1:" means no stored command, so the editor switches to
				// the effect picker; otherwise the text after the prefix fills the custom editor.
				if (state.length() == 2) mode(0);
				else challengeEditor.setValue(state.substring(2));
			}
			updateEditor();
		}));
	}

	/** Mirrors Brigadier's chat suggestions for an arbitrary command body. */
	private void suggestArguments(String query) {
		// A leading slash is removed for parsing and put back on each completion.
		final var raw = query.startsWith("/") ? query.substring(1) : query;
		final var connection = minecraft.getConnection();
		final var commands = connection.getCommands();
		// Not incremented here; the check below on the editor text discards replies for older
		// input instead.
		final var token = generation;
		// Both lists are cleared together so the pick button shows nothing until the reply
		// arrives.
		choices = completions = List.of();
		commands.getCompletionSuggestions(commands.parse(raw, connection.getSuggestionsProvider()))
				.thenAccept(reply -> minecraft.execute(() -> {
					if (minecraft.player == null || minecraft.player.containerMenu != menu || !editingAction
							|| kind != 2 || token != generation || !query.equals(challengeEditor.getValue())) return;
					choices = reply.getList().stream().map(value -> value.getText()).toList();
					completions = reply.getList().stream()
							.map(value -> (query.startsWith("/") ? "/" : "") + value.apply(raw)).toList();
					index = 0;
				}));
	}

	/**
	 * Positions are panel-relative and converted with leftPos and topPos; each button is 16 px
	 * tall and recorded in tools so updateEditor can show or hide them as a group.
	 */
	private Button tool(Component name, int x, int y, int w, Runnable action) {
		// Action-editor controls only change local state; Save sends the resulting command.
		final var button = addRenderableWidget(Button.builder(name, ignored -> action.run()).bounds(leftPos + x, topPos + y, w, 16).build());
		tools.add(button);
		return button;
	}

	/**
	 * Switches the action kind and resets its picker: effects start at 30 seconds, the others at
	 * 1, and the editor text is cleared.
	 */
	private void mode(int newKind) {
		kind = newKind;
		index = 0;
		chosen = "";
		// Clearing cachedQuery makes refreshChoices rebuild the list for the new kind.
		cachedQuery = null;
		value = newKind == 0 ? 30 : 1;
		amplifier = 0;
		challengeEditor.setValue("");
	}

	/**
	 * Converts a registry id to the name shown in the editor: a mob effect's display name for kind
	 * 0, an item's hover name for kind 1. Custom commands, unparsable ids and unknown ids come
	 * back unchanged.
	 */
	private String display(String id) {
		final var key = Identifier.tryParse(id);
		if (kind == 2 || key == null) return id;
		return kind == 1
				? BuiltInRegistries.ITEM.get(key)
				.map(holder -> holder.value().getDefaultInstance().getHoverName().getString()).orElse(id)
				: BuiltInRegistries.MOB_EFFECT.get(key)
				.map(holder -> holder.value().getDisplayName().getString()).orElse(id);
	}

	/**
	 * Rebuilds choices only when the editor text changed since the last call, so the per-tick
	 * updateEditor does not query registries or the server each tick; button labels are refreshed
	 * every call.
	 */
	private void refreshChoices() {
		final var query = challengeEditor.getValue();
		if (!query.equals(cachedQuery)) {
			cachedQuery = query;
			index = 0;
			// Matching ignores case by lowering the needle and display names with the root locale.
			final var needle = query.toLowerCase(Locale.ROOT);
			if (kind == 2) {
				suggestArguments(query);
			} else {
				final var ids = (kind == 0 ? BuiltInRegistries.MOB_EFFECT.keySet() : BuiltInRegistries.ITEM.keySet()).stream().map(Object::toString);
				// Ids in the alphabetblocks namespace are left out; an id matches on its text or
				// its display name, and results are sorted by id text.
				choices = ids.filter(id -> !id.startsWith("alphabetblocks:")).filter(id -> id.contains(needle)
						|| display(id).toLowerCase(Locale.ROOT).contains(needle)).sorted().toList();
			}
		}
		pick.active = !choices.isEmpty();
		pick.setMessage(Component.literal(choices.isEmpty() ? "—" : font.plainSubstrByWidth(display(choices.get(index)), 105)));
		// Reads "s: 30 +" for an effect or "× 4 +" for an item; the level shows amplifier + 1.
		amount.setMessage(Component.literal((kind == 0 ? "s: " : "× ") + value + " +"));
		strength.setMessage(Component.literal("Lv " + (amplifier + 1) + " +"));
	}

	/**
	 * Wraps around: from the first of five choices, step(-1) lands on index 4.
	 */
	private void step(int delta) { if (!choices.isEmpty()) index = Math.floorMod(index + delta, choices.size()); }
	/**
	 * Copies the current choice into the editor: its display name for effects and items, or the
	 * completed command line for custom commands, where focus returns to the editor so typing can
	 * continue.
	 */
	private void selectChoice() {
		if (choices.isEmpty()) return;
		chosen = choices.get(index);
		// Save compares the editor with display(chosen), so this text enables it until the player
		// changes it.
		challengeEditor.setValue(kind == 2 ? completions.get(index) : display(chosen));
		if (kind == 2) setFocused(challengeEditor);
	}

	public RouletteScreen(RouletteMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, PANEL_WIDTH, PANEL_HEIGHT);
		// Puts the inventory title just above the inventory grid drawn from y 163.
		inventoryLabelY = 152;
	}

	@Override protected void init() {
		// init() may be called again for the same open menu after a resize. Preserve player text instead
		// of rebuilding from the server copy and discarding unconfirmed work.
		final var draft = challengeEditor == null ? null : challengeEditor.getValue();
		// super.init centres leftPos and topPos for the full PANEL_HEIGHT; updateEditor at the end
		// recentres everything for the real height.
		super.init();
		// tools is refilled below by tool(), so entries from an earlier init are dropped first.
		tools.clear();
		final var catalogDraft = catalogQuery == null ? "" : catalogQuery.getValue();
		inventoryToggle = addRenderableWidget(Button.builder(Component.empty(), button -> {
			inventoryExpanded = !inventoryExpanded;
			updateEditor();
		}).bounds(leftPos + 164, topPos + 4, 79, 16).build());
		catalogToggle = addRenderableWidget(Button.builder(Component.translatable("catalog.spinora.search"), button -> toggleCatalog())
				.bounds(leftPos + 246, topPos + 4, 62, 16).build());
		// Like the other numeric ids, 6 and 7 travel through the vanilla container-button packet.
		modelBack = addRenderableWidget(Button.builder(Component.literal("<"), button -> sendSlotButton(6))
				.bounds(leftPos + 179, topPos + 36, 14, 13).build());
		modelNext = addRenderableWidget(Button.builder(Component.literal(">"), button -> sendSlotButton(7))
				.bounds(leftPos + 296, topPos + 36, 14, 13).build());
		catalogQuery = addRenderableWidget(new EditBox(font, leftPos + CATALOG_X, topPos + 28, CatalogIndex.COLUMNS * CELL, 20,
				Component.translatable("catalog.spinora.search")));
		catalogQuery.setMaxLength(128);
		// The value is restored before the responder is attached, so restoring does not refilter
		// the catalog.
		catalogQuery.setValue(catalogDraft);
		catalogQuery.setResponder(query -> { if (catalog != null) catalog.filter(query); });
		// The catalog exists whenever these buttons can be pressed, since they are visible only
		// while it is open.
		catalogBack = addRenderableWidget(Button.builder(Component.literal("<"), button -> catalog.step(-1))
				.bounds(leftPos + CATALOG_X, topPos + footerY(), 21, 18).build());
		catalogNext = addRenderableWidget(Button.builder(Component.literal(">"), button -> catalog.step(1))
				.bounds(leftPos + CATALOG_X + CatalogIndex.COLUMNS * CELL - 21, topPos + footerY(), 21, 18).build());
		itemsTab = addRenderableWidget(Button.builder(Component.translatable("label.spinora.roulette.items"), press -> chooseMode(false)).bounds(leftPos + 8, topPos + 24, 78, 20).build());
		textTab = addRenderableWidget(Button.builder(Component.translatable("label.spinora.roulette.challenges"), press -> chooseMode(true)).bounds(leftPos + 90, topPos + 24, 78, 20).build());
		challengeEditor = addRenderableWidget(new EditBox(font, leftPos + 8, topPos + 66, 160, 20, Component.translatable("label.spinora.roulette.challenge")));
		roundButton = addRenderableWidget(Button.builder(Component.empty(), button -> sendSlotButton(3)).bounds(leftPos + 8, topPos + 111, 100, 14).build());
		resetButton = addRenderableWidget(Button.builder(Component.translatable("round.spinora.reset"), button -> sendSlotButton(4)).bounds(leftPos + 110, topPos + 111, 58, 14).build());
		addRenderableWidget(Button.builder(Component.translatable("event.spinora.join"), button -> sendSlotButton(5)).bounds(leftPos + 8, topPos + 4, 94, 16).build());
		entryRows.clear();
		// Four rows show the page of four challenges that contains the selection.
		for (var i = 0; i < 4; i++) {
			final var row = i;
			// The delta lands on the row's entry: with selectedChallenge 6, row 1 gives 1 - 2 =
			// -1, reaching challenge 5, the second entry of the page 4..7.
			entryRows.add(addRenderableWidget(Button.builder(Component.empty(),
					button -> selectChallenge(row - selectedChallenge % 4)).bounds(leftPos + 10, topPos + 50 + row * 18, 156, 17).build()));
		}
		// Ids 64 + prize and 32 + prize; the Up and Down keys in keyPressed send the same ids for
		// the hovered slot.
		lighter = addRenderableWidget(Button.builder(Component.literal("−"), button -> sendSlotButton(64 + selectedPrize))
				.bounds(leftPos + 184, topPos + footerY(), 28, 18).build());
		heavier = addRenderableWidget(Button.builder(Component.literal("+"), button -> sendSlotButton(32 + selectedPrize))
				.bounds(leftPos + 280, topPos + footerY(), 28, 18).build());
		// Turning the editor on clears the text and starts readAction, allowing 1024 characters
		// for commands; turning it off invalidates a pending read through generation and restores
		// the stored challenge text.
		actionButton = addRenderableWidget(Button.builder(Component.literal("/"), button -> {
			editingAction = !editingAction;
			challengeEditor.setMaxLength(editingAction ? 1024 : ChallengeText.MAX_LENGTH);
			challengeEditor.setValue(editingAction ? "" : menu.getChallenge(selectedChallenge));
			if (editingAction) readAction();
			else {
				generation++;
				loading = false;
			}
		}).bounds(leftPos + 148, topPos + 49, 20, 15).build());
		// The limit follows the editing state kept across a resize and is set before the draft is
		// restored, so the draft fits the limit in force.
		challengeEditor.setMaxLength(editingAction ? 1024 : ChallengeText.MAX_LENGTH);
		challengeEditor.setValue(draft != null ? draft : menu.getChallenge(selectedChallenge));
		previousButton = addRenderableWidget(Button.builder(Component.literal("<"), press -> selectChallenge(-1)).bounds(leftPos + 8, topPos + 92, 20, 18).build());
		nextButton = addRenderableWidget(Button.builder(Component.literal(">"), press -> selectChallenge(1)).bounds(leftPos + 148, topPos + 92, 20, 18).build());
		saveButton = addRenderableWidget(Button.builder(Component.translatable("button.spinora.save"), press -> saveChallenge(false)).bounds(leftPos + 32, topPos + 92, 54, 18).build());
		clearButton = addRenderableWidget(Button.builder(Component.translatable("button.spinora.clear"), press -> saveChallenge(true)).bounds(leftPos + 90, topPos + 92, 54, 18).build());
		minus = addRenderableWidget(Button.builder(Component.literal("-"), press -> sendSlotButton(0)).bounds(leftPos + 8, topPos + 128, 20, 18).build());
		plus = addRenderableWidget(Button.builder(Component.literal("+"), press -> sendSlotButton(1)).bounds(leftPos + 148, topPos + 128, 20, 18).build());
		// Tool buttons overlap the tabs and list rows; updateEditor shows one group or the other.
		tool(Component.translatable("action.spinora.effect"), 8, 24, 49, () -> mode(0));
		tool(Component.translatable("action.spinora.item"), 58, 24, 43, () -> mode(1));
		tool(Component.translatable("action.spinora.custom"), 102, 24, 66, () -> mode(2));
		tool(Component.literal("<"), 8, 87, 20, () -> step(-1));
		pick = tool(Component.empty(), 29, 87, 118, this::selectChoice);
		tool(Component.literal(">"), 148, 87, 20, () -> step(1));
		amount = tool(Component.empty(), 8, 105, 78, () -> {
			// Cycles to the next preset, seconds for effects and counts for items. Example: 64
			// sits at position 6 of the item list, so (6 + 1) % 7 wraps to 1.
			final var numbers = kind == 0 ? new int[]{5, 10, 30, 60, 120, 300} : new int[]{1, 2, 4, 8, 16, 32, 64};
			final var position = Arrays.binarySearch(numbers, value);
			value = numbers[(position + 1) % numbers.length]; });
		// Cycles the amplifier through 0..4, shown as Lv 1..5.
		strength = tool(Component.empty(), 90, 105, 78, () -> amplifier = (amplifier + 1) % 5);
		updateEditor();
	}

	/**
	 * Background coordinates are absolute, using leftPos and topPos, and the outer boxes follow
	 * displayHeight so a shorter panel is drawn shorter.
	 */
	@Override public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
		super.extractBackground(graphics, mouseX, mouseY, partialTicks);
		graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + displayHeight, 0xff151719);
		graphics.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + displayHeight - 1, 0xff85898d);
		bevel(graphics, leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + displayHeight - 1, 0xffc6c6c6, 0xfff8f8f8, 0xff555555);
		bevel(graphics, leftPos + 6, topPos + 47, leftPos + 170, topPos + 125, 0xffadadad, 0xff777777, 0xffe5e5e5);
		bevel(graphics, leftPos + 174, topPos + 22, leftPos + 313, topPos + displayHeight - 4, 0xffbababa, 0xff919191, 0xffe5e5e5);
		final var selectedX = leftPos + (menu.isTextMode() ? 90 : 8);
		// While editing an action, the underline marks the active kind tool with that button's x
		// and width; otherwise it marks the Items or Challenges tab.
		if (editingAction && menu.isTextMode()) {
			final var x = leftPos + (kind == 0 ? 8 : kind == 1 ? 58 : 102);
			graphics.fill(x, topPos + 41, x + (kind == 0 ? 49 : kind == 1 ? 43 : 66), topPos + 43, 0xffe0bb65);
		} else graphics.fill(selectedX, topPos + 44, selectedX + 78, topPos + 46, 0xffe0bb65);
		if (inventoryExpanded) graphics.fill(leftPos + 7, topPos + 150, leftPos + 169, topPos + 151, 0xff60666c);
		// Prize grid is 8 by 4 from (16, 50); the inventory is 9 by 3 from y 163 and the hotbar
		// row sits at y 218.
		if (!menu.isTextMode()) drawGrid(graphics, 16, 50, 8, 4, true);
		if (inventoryExpanded) drawGrid(graphics, 8, 163, 9, 3, false);
		if (inventoryExpanded) drawGrid(graphics, 8, 218, 9, 1, false);
	}

	/**
	 * Label coordinates are relative to the panel origin, which drawCatalog and preview also
	 * assume.
	 */
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		graphics.text(font, "Spinora", 106, 8, 0xff303030, false);
		if (menu.isTextMode()) {
			// Loading outranks a failed read, which outranks the disabled state.
			final var key = loading ? "action.spinora.loading" : readFailed ? "action.spinora.unavailable"
					: blocksDisabled ? "action.spinora.disabled" : "action.spinora.label";
			if (editingAction) graphics.text(font, Component.translatable(key), 8, 51, 0xff303030, false);
		}
		if (!editingAction || !menu.isTextMode()) graphics.text(font, Component.translatable(
				"label.spinora.roulette.active", menu.getActiveSlots(), SpinoraConstants.SLOT_COUNT), 31, 133, 0xff303030, false);
		// Hovering an active prize slot selects it for the weight controls.
		if (!menu.isTextMode() && hoveredSlot != null && hoveredSlot.index < menu.getActiveSlots()) {
			// This runs while rendering, so the selection follows the mouse each frame and stays
			// on the last hovered slot afterwards.
			selectedPrize = hoveredSlot.index;
		}
		if (catalogOpen && !menu.isTextMode()) drawCatalog(graphics, mouseX, mouseY);
		else preview(graphics, mouseX, mouseY);
		if (inventoryExpanded && (!menu.isTextMode() || editingAction)) {
			graphics.text(font, playerInventoryTitle, 8, inventoryLabelY, 0xff303030, false);
		}
	}

	/**
	 * Leaves a one-pixel light edge on the top and left and a shade edge on the bottom and right
	 * around the face colour.
	 */
	private static void bevel(GuiGraphicsExtractor graphics, int left, int top, int right, int bottom, int face, int light, int shade) {
		graphics.fill(left, top, right, bottom, light);
		graphics.fill(left + 1, top + 1, right, bottom, shade);
		graphics.fill(left + 1, top + 1, right - 1, bottom - 1, face);
	}

	/**
	 * Labels the cached text layout was built from; textLayout is rebuilt only when they change.
	 */
	private List<String> previewKeys = List.of();
	private WheelLayout textLayout;
	// Preview camera state.
	private float cameraYaw = 0.32F, cameraPitch = 0.12F, cameraZoom = 1F;
	private boolean cameraDrag;

	/**
	 * The 128 by 105 px preview area, which counts only while the catalog is hidden or in text
	 * mode.
	 */
	private boolean inViewport(double x, double y) {
		return (!catalogOpen || menu.isTextMode()) && x >= leftPos + 180 && x < leftPos + 308 && y >= topPos + 50 && y < topPos + 155;
	}

	/**
	 * Catalog cells take a click first, then a left click in the viewport starts a camera drag,
	 * and a double click there also resets yaw, pitch and zoom to their starting values.
	 */
	@Override public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		if (selectCatalogCell(event.x(), event.y(), event.button())) return true;
		if (inViewport(event.x(), event.y()) && event.button() == 0) {
			cameraDrag = true;
			if (doubled) { cameraYaw = .32F; cameraPitch = .12F; cameraZoom = 1F; }
			return true;
		}
		// Recorded so a click that opens the catalog through its toggle can be detected after
		// super runs.
		final var wasOpen = catalogOpen;
		final var handled = super.mouseClicked(event, doubled);
		// super.mouseClicked focuses the clicked button after its handler ran, so focus is moved
		// back to the search field, or to the editor after a custom pick.
		if (!wasOpen && catalogOpen) setFocused(catalogQuery);
		else if (kind == 2 && getFocused() == pick) setFocused(challengeEditor);
		return handled;
	}

	@Override public boolean mouseReleased(MouseButtonEvent event) {
		// Only a drag started in the viewport is ended here; other releases go to the container
		// screen.
		if (cameraDrag && event.button() == 0) { cameraDrag = false; return true; }
		return super.mouseReleased(event);
	}

	@Override public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
		if (cameraDrag && event.button() == 0) {
			// 100 px of horizontal movement adds 1.8 to yaw, which is unbounded, while pitch stays
			// within ±1.15.
			cameraYaw += (float) deltaX * .018F;
			cameraPitch = Math.clamp(cameraPitch + (float) deltaY * .012F, -1.15F, 1.15F);
			return true;
		}
		return super.mouseDragged(event, deltaX, deltaY);
	}

	@Override public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
		// Over the catalog, scrolling up goes to the previous page and down to the next.
		if (catalogCell(x, y) >= 0 && vertical != 0) { catalog.step(vertical > 0 ? -1 : 1); return true; }
		if (inViewport(x, y)) {
			// Each notch multiplies zoom by 1.35: from 1, one notch up gives 1.35 and two give
			// about 1.82; zoom stays between 1 and 64.
			cameraZoom = Math.clamp(cameraZoom * (float) Math.pow(1.35, vertical), 1F, 64F);
			return true;
		}
		return super.mouseScrolled(x, y, horizontal, vertical);
	}

	/**
	 * Builds labels and weights for the active slots, draws the titles and the wheel through
	 * WheelViewport, then fits a caption for the selected challenge or prize into the space above
	 * the footer.
	 */
	private void preview(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		final var text = menu.isTextMode();
		final var count = menu.getActiveSlots();
		// Nothing is drawn below the minimum slot count, and the clamps that follow assume at
		// least that many slots.
		if (count < SpinoraConstants.MIN_ACTIVE_SLOTS) return;
		// Pulls a prize selection back into range after the slot count shrank.
		selectedPrize = Math.min(selectedPrize, count - 1);
		final var labels = new ArrayList<String>();
		final var weights = new ArrayList<Integer>();
		for (var i = 0; i < count; i++) {
			// The selected challenge uses the unsaved editor text, so the wheel previews edits
			// before Save; blank labels stay empty, without a number.
			final var label = text && i == selectedChallenge && !editingAction ? challengeEditor.getValue() : menu.getChallenge(i);
			labels.add(label.isBlank() ? "" : i + 1 + ". " + label);
			weights.add(menu.weight(i));
		}
		// Text layouts are measured with the font and cached; prize layouts are rebuilt from the
		// weights every frame.
		if (text && !labels.equals(previewKeys)) {
			textLayout = WheelLayout.forText(count, labels, font::width);
			previewKeys = List.copyOf(labels);
		}
		final var layout = text ? textLayout : WheelLayout.forPrizes(weights);
		final var selected = Math.min(count - 1, text ? selectedChallenge : selectedPrize);
		final var over = inViewport(mouseX, mouseY);
		final var previewLeft = 180;
		final var previewTop = 50;
		final var title = Component.translatable("event.spinora.preview");
		final var model = Component.translatable("model.spinora." + menu.wheelModel().id());
		graphics.text(font, title, previewLeft + 64 - font.width(title) / 2, previewTop - 24, 0xff303030, false);
		graphics.text(font, model, previewLeft + 64 - font.width(model) / 2, previewTop - 11, 0xff303030, false);
		WheelViewport.draw(graphics, menu, layout, labels, selected, cameraYaw, cameraPitch, cameraZoom, leftPos + previewLeft, topPos + previewTop);
		// While editing an action, the caption appears only while the mouse is over the viewport.
		if (text && editingAction && !over) return;
		final var stack = menu.getSlot(selected).getItem();
		final var caption = text ? labels.get(selected)
				: stack.isEmpty() ? "" : stack.getHoverName().getString();
		// Caption top is 179 in text mode, 168 with the inventory expanded and 151 in compact
		// prize mode; a prize icon takes the first 20 px of width.
		var captionY = text ? 179 : inventoryExpanded ? 168 : 151;
		var captionX = 182;
		var captionWidth = 126;
		if (!text && !stack.isEmpty()) {
			captionX += 20;
			captionWidth -= 20;
		}
		var wrapped = font.split(Component.literal(caption), captionWidth);
		// A prize name needing more than two lines in the compact panel moves to a wide framed box
		// across the lower panel, starting at x 47 and y 158.
		if (!text && !inventoryExpanded && wrapped.size() > 2) {
			captionY = 158;
			captionX = 47;
			captionWidth = WIDE_CAPTION_WIDTH;
			wrapped = font.split(Component.literal(caption), captionWidth);
			bevel(graphics, 6, captionY - 2, 313, footerY() - 2, 0xffbababa, 0xff919191, 0xffe5e5e5);
		}
		final var captionHeight = footerY() - captionY - 3;
		var captionScale = 1F;
		// Shrinks the scale in steps of 1/16 down to 0.5, re-wrapping at the wider unscaled width
		// each time. Example: in text mode footerY is 193 and captionY 179, leaving 11 px, so two
		// lines needing 20 px shrink until lines * 10 * scale fits or 0.5 is reached.
		while (wrapped.size() * 10 * captionScale > captionHeight && captionScale > .5F) {
			captionScale -= .0625F;
			wrapped = font.split(Component.literal(caption), (int) (captionWidth / captionScale));
		}
		// This final clamp makes the block fit even when the loop stopped at 0.5.
		if (!wrapped.isEmpty()) captionScale = Math.min(captionScale, (float) captionHeight / (wrapped.size() * 10));
		if (!text && !stack.isEmpty()) {
			// Height of the scaled text block, counting the last line at the font line height.
			final var captionBlockHeight = Math.round((Math.max(0, wrapped.size() - 1) * 10 + font.lineHeight) * captionScale);
			// Icon and text are centred against each other: a block shorter than 16 px moves the
			// text down, a taller one moves the icon down.
			graphics.item(stack, captionX - 20, captionY + Math.max(0, (captionBlockHeight - 16) / 2));
			captionY += Math.max(0, (16 - captionBlockHeight) / 2);
		}
		graphics.pose().pushMatrix();
		graphics.pose().translate(captionX, captionY);
		graphics.pose().scale(captionScale);
		for (var i = 0; i < wrapped.size(); i++) {
			graphics.text(font, wrapped.get(i), 0, i * 10, 0xff303030, false);
		}
		graphics.pose().popMatrix();
		// Weight of the selected prize, shown between the footer weight buttons.
		if (!text) graphics.text(font, "× " + menu.weight(selectedPrize), 233, footerY() + 5, 0xff303030, false);
	}


	private void drawGrid(GuiGraphicsExtractor graphics, int startX, int startY, int columns, int rows, boolean prizes) {
		// Each slot is an 18 px cell with a dark outline; inactive prize cells are drawn darker.
		for (var row = 0; row < rows; row++) for (var column = 0; column < columns; column++) {
			// Prize cells with an index of column + row * columns at or beyond the active count
			// are drawn as inactive; inventory cells are always drawn as enabled.
			final var enabled = !prizes || column + row * columns < menu.getActiveSlots();
			final var x = leftPos + startX + column * 18 - 1;
			final var y = topPos + startY + row * 18 - 1;
			graphics.fill(x, y, x + 18, y + 18, 0xff17191c);
			graphics.fill(x + 1, y + 1, x + 18, y + 18, enabled ? 0xff90959b : 0xff484d53);
			graphics.fill(x + 1, y + 1, x + 17, y + 17, enabled ? 0xff555b62 : 0xff30353a);
		}
	}

	private void chooseMode(boolean challenges) {
		// Id 2 is used for both directions, so it is sent only when the requested mode differs
		// from the current one.
		if (challenges != menu.isTextMode()) sendSlotButton(2);
	}

	@Override protected void containerTick() {
		// Each tick ends with updateEditor, so server changes to mode, slot count and challenge
		// text appear without any event.
		super.containerTick();
		// The number of active slots can shrink below the selected challenge; move the selection back.
		if (selectedChallenge >= menu.getActiveSlots()) {
			selectedChallenge = menu.getActiveSlots() - 1;
			// Leaving the action editor and raising generation drops any pending read made for the
			// old selection.
			editingAction = false;
			loading = false;
			generation++;
			challengeEditor.setMaxLength(ChallengeText.MAX_LENGTH);
			challengeEditor.setValue(editingAction ? "" : menu.getChallenge(selectedChallenge));
		}
		updateEditor();
	}

	/**
	 * Recomputes the whole layout from current state; because it runs every tick and after each
	 * local change, every assignment here overwrites rather than accumulates.
	 */
	private void updateEditor() {
		updatePanel();
		final var text = menu.isTextMode();
		resetButton.visible = roundButton.visible = text;
		resetButton.active = menu.uniqueChallenges();
		roundButton.setMessage(Component.translatable(menu.uniqueChallenges() ? "round.spinora.unique" : "round.spinora.repeat"));
		// The action button appears only when the command tree this client received has a spinora
		// action node.
		actionButton.visible = text && minecraft.getConnection() != null
				&& minecraft.getConnection().getCommands().getRoot().getChild("spinora") != null
				&& minecraft.getConnection().getCommands().getRoot().getChild("spinora").getChild("action") != null;
		// If that node is missing, the action editor is left and the challenge text restored.
		if (editingAction && !actionButton.visible) {
			editingAction = false;
			challengeEditor.setMaxLength(ChallengeText.MAX_LENGTH);
			challengeEditor.setValue(menu.getChallenge(selectedChallenge));
		}
		itemsTab.active = text;
		textTab.active = !text;
		challengeEditor.visible = challengeEditor.active = text;
		saveButton.visible = clearButton.visible = previousButton.visible = nextButton.visible = text;
		previousButton.active = selectedChallenge > 0;
		nextButton.active = selectedChallenge + 1 < menu.getActiveSlots();
		final var edit = text && editingAction && actionButton.visible;
		// Text mode forces the catalog closed, matching toggleCatalog.
		if (text) catalogOpen = false;
		modelBack.visible = modelNext.visible = !catalogOpen;
		catalogToggle.visible = !text;
		catalogToggle.setMessage(Component.translatable(catalogOpen ? "event.spinora.preview" : "catalog.spinora.search"));
		catalogBack.visible = catalogNext.visible = catalogQuery.visible = catalogOpen;
		catalogQuery.active = catalogOpen;
		if (catalogOpen) {
			catalogBack.active = catalog.page() > 0;
			catalogNext.active = catalog.page() + 1 < catalog.pages();
		} else if (getFocused() == catalogQuery) setFocused(null);
		lighter.visible = heavier.visible = !text && !catalogOpen;
		for (var i = 0; i < entryRows.size(); i++) {
			// First entry of the selection's page of four: selection 6 shows entries 4 to 7.
			final var entry = selectedChallenge / 4 * 4 + i;
			final var row = entryRows.get(i);
			row.visible = text && !edit && entry < menu.getActiveSlots();
			if (row.visible) {
				// The selected row is disabled to mark it as current.
				row.active = entry != selectedChallenge;
				row.setMessage(Component.literal(font.plainSubstrByWidth(entry + 1 + ". " + menu.getChallenge(entry), 146)));
			}
		}
		actionButton.setX(leftPos + 289);
		actionButton.setY(topPos + 4);
		roundButton.setY(topPos + 148);
		resetButton.setY(topPos + 148);
		// The editor sits in the caption area of the right column normally and moves to the left
		// column while an action is edited.
		challengeEditor.setX(leftPos + (edit ? 8 : 181));
		challengeEditor.setY(topPos + (edit ? 66 : 157));
		challengeEditor.setWidth(edit ? 160 : 126);
		// Challenge navigation sits in the footer beneath the preview.
		previousButton.setX(leftPos + 179);
		nextButton.setX(leftPos + 291);
		previousButton.setY(topPos + footerY());
		nextButton.setY(topPos + footerY());
		previousButton.setWidth(17);
		nextButton.setWidth(17);
		saveButton.setX(leftPos + (edit ? 32 : 197));
		clearButton.setX(leftPos + (edit ? 90 : 244));
		saveButton.setWidth(edit ? 54 : 46);
		clearButton.setWidth(edit ? 54 : 46);
		tools.forEach(button -> button.visible = edit);
		itemsTab.visible = textTab.visible = !edit;
		minus.visible = plus.visible = !edit;
		// Reassigns visibility set earlier, now that edit is known.
		resetButton.visible = roundButton.visible = text && !edit;
		nextButton.visible = previousButton.visible = text && !edit;
		saveButton.setY(topPos + (edit ? 126 : footerY()));
		clearButton.setY(saveButton.getY());
		amount.visible = edit && kind != 2;
		strength.visible = edit && kind == 0;
		// While a read is pending, the tools are hidden and the editor, Save and Clear disabled,
		// so the reply does not land on input in progress.
		if (edit && loading) {
			tools.forEach(button -> button.visible = false);
			challengeEditor.active = false;
			saveButton.active = clearButton.active = false;
		} else if (edit) {
			clearButton.active = true;
			refreshChoices();
			// Custom commands need non-blank text; effects and items need a pick whose display
			// name still equals the editor text.
			saveButton.active = kind == 2 ? !challengeEditor.getValue().isBlank()
					: !chosen.isEmpty() && display(chosen).equals(challengeEditor.getValue());
		} else {
			saveButton.active = clearButton.active = true;
		}
		// The challenge editor is only used in text mode.
		if (!text) challengeEditor.setFocused(false);
	}

	private void selectChallenge(int delta) {
		// Clamped to the active slots, so stepping past either end stays put; in the action editor
		// the text is cleared instead of showing the challenge.
		selectedChallenge = Math.max(0, Math.min(menu.getActiveSlots() - 1, selectedChallenge + delta));
		challengeEditor.setValue(editingAction ? "" : menu.getChallenge(selectedChallenge));
		updateEditor();
	}

	/**
	 * Keys are routed to the catalog, then weight keys over prize slots, then the focused
	 * challenge editor, and only then to the container screen.
	 */
	@Override public boolean keyPressed(KeyEvent event) {
		if (catalogOpen && !menu.isTextMode()) {
			// Escape closes the catalog instead of the screen.
			if (event.key() == InputConstants.KEY_ESCAPE) {
				toggleCatalog();
				return true;
			}
			// Every key but Tab goes to the focused search box and is consumed, so letters such as
			// the inventory key do not reach the container screen.
			if (catalogQuery.isFocused() && event.key() != InputConstants.KEY_TAB) {
				catalogQuery.keyPressed(event);
				return true;
			}
		}
		// Up sends the id of the "+" weight button (32 + slot) and Down that of "−" (64 + slot)
		// for the hovered active prize slot.
		if (!menu.isTextMode() && hoveredSlot != null && hoveredSlot.index < menu.getActiveSlots()
				&& (event.key() == InputConstants.KEY_UP || event.key() == InputConstants.KEY_DOWN)) {
			sendSlotButton((event.key() == InputConstants.KEY_UP ? 32 : 64) + hoveredSlot.index);
			return true;
		}
		// Enter saves, other keys go to the editor and are consumed, and Escape falls through so
		// it still closes the screen.
		if (challengeEditor != null && challengeEditor.active && challengeEditor.isFocused() && event.key() != InputConstants.KEY_ESCAPE) {
			if (event.key() == InputConstants.KEY_RETURN) {
				saveChallenge(false);
			} else {
				challengeEditor.keyPressed(event);
			}
			return true;
		}
		return super.keyPressed(event);
	}

	/**
	 * clear sends an empty value; in the action editor custom text is sent as typed, while effect
	 * and item picks become give commands built from chosen, value and amplifier.
	 */
	private void saveChallenge(boolean clear) {
		if (minecraft == null || minecraft.getConnection() == null || !menu.isTextMode()) return;
		if (editingAction) {
			String value = clear ? "" : challengeEditor.getValue().strip();
			if (!clear && kind != 2) {
				if (chosen.isEmpty() || !display(chosen).equals(value)) return;
				// Example: an effect at 30 seconds and amplifier 0 becomes "effect give @s <id> 30
				// 0"; an item at count 4 becomes "give @s <id> 4".
				value = kind == 0
						? "effect give @s " + chosen + " " + this.value + " " + amplifier
						: "give @s " + chosen + " " + this.value;
			}
			// Empty custom text is sent only when clearing, as the action command with no body.
			if (clear || !value.isEmpty()) {
				minecraft.getConnection().sendCommand("spinora action " + menu.containerId + " "
						+ selectedChallenge + (value.isEmpty() ? "" : " " + value));
				if (clear) challengeEditor.setValue("");
			}
			return;
		}
		final var value = clear ? "" : challengeEditor.getValue().strip();
		// Text rejected by ChallengeText.isValid is not sent; an accepted empty value becomes a
		// clear command.
		if (!ChallengeText.isValid(value)) return;
		minecraft.getConnection().sendCommand((value.isEmpty() ? "spinora clear " : "spinora challenge ")
				+ menu.containerId + " " + selectedChallenge + (value.isEmpty() ? "" : " " + value));
		if (clear) challengeEditor.setValue("");
	}

	/** Uses vanilla's container-button packet instead of a Spinora networking channel. */
	private void sendSlotButton(int id) {
		// Does nothing while minecraft or its game mode is null.
		if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
	}
}
