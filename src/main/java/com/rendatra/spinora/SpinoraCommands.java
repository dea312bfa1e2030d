/*
 * Registers the /spinora command tree, through which a player edits the roulette menu they have
 * open. Each handler and the inspect suggestion first require the typed menu id to equal the
 * container id of the player's open RouletteMenu, and otherwise do nothing. Catalog, action,
 * challenge and clear forward to RouletteMenu methods; catalog and action show a translated
 * overlay with the outcome. Inspect defines no executor and offers the menu's editor state as its
 * only suggestion. Inspect and action need gamemaster permission, while catalog, challenge and
 * clear carry no permission requirement.
 */
package com.rendatra.spinora;

import com.rendatra.spinora.core.SpinoraConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Items;

public final class SpinoraCommands {
  private SpinoraCommands() {}
  public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    dispatcher.register(Commands.literal("spinora")
        .then(Commands.literal("inspect")
            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
          .then(Commands.argument("menu", IntegerArgumentType.integer(0))
          .then(Commands.argument("slot", IntegerArgumentType.integer(0, 31))
          .then(Commands.argument("state", StringArgumentType.word()).suggests((ctx, builder) -> {
            // A non-player source throws here; a mismatched menu id or an empty editor state adds
            // no suggestion.
            ServerPlayer player = ctx.getSource().getPlayerOrException();
            AbstractContainerMenu current = player.containerMenu;
            if (current instanceof RouletteMenu menu
                && menu.containerId == IntegerArgumentType.getInteger(ctx, "menu")) {
              String state = menu.editorState(player, IntegerArgumentType.getInteger(ctx, "slot"));
              if (!state.isEmpty()) builder.suggest(state);
            }
            return builder.buildFuture();
          })))))
        .then(Commands.literal("action")
            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(Commands.argument("menu", IntegerArgumentType.integer(0))
          .then(Commands.argument("slot", IntegerArgumentType.integer(0, 31)).executes(c -> action(c, ""))
          .then(Commands.argument("command", StringArgumentType.greedyString()).executes(c -> action(c, StringArgumentType.getString(c, "command")))))))
        .then(Commands.literal("catalog").then(Commands.argument("menu", IntegerArgumentType.integer(0))
          .then(Commands.argument("item", StringArgumentType.greedyString()).executes(c -> catalog(c.getSource().getPlayerOrException(),
              IntegerArgumentType.getInteger(c, "menu"), StringArgumentType.getString(c, "item"))))))
        .then(Commands.literal("challenge").then(Commands.argument("menu", IntegerArgumentType.integer(0))
          .then(Commands.argument("slot", IntegerArgumentType.integer(0, 31))
          .then(Commands.argument("text", StringArgumentType.greedyString()).executes(context -> edit(context.getSource().getPlayerOrException(),
              IntegerArgumentType.getInteger(context, "menu"), IntegerArgumentType.getInteger(context, "slot"),
              StringArgumentType.getString(context, "text")))))))
        .then(Commands.literal("clear").then(Commands.argument("menu", IntegerArgumentType.integer(0))
          .then(Commands.argument("slot", IntegerArgumentType.integer(0, 31)).executes(context -> edit(context.getSource().getPlayerOrException(),
              IntegerArgumentType.getInteger(context, "menu"), IntegerArgumentType.getInteger(context, "slot"), ""))))));
  }
  // itemId is "<item id>" or "<item id> <variant hash>".
  private static int catalog(ServerPlayer player, int menuId, String itemId) {
    if (!(player.containerMenu instanceof RouletteMenu menu) || menu.containerId != menuId) return 0;
    // Splits at the first space: "minecraft:stone" gives the id and an empty key, while
    // "minecraft:stone" followed by a space and a hash passes everything after the space as the
    // key, which addCatalogVariant checks.
    int sep = itemId.indexOf(' ');
    var id = Identifier.tryParse(sep < 0 ? itemId : itemId.substring(0, sep));
    // Stays unavailable for an unparsable or unregistered id, the legacy roulette item id, or air.
    String result = "catalog.spinora.unavailable";
    if (id != null && !SpinoraConstants.LEGACY_ROULETTE_ITEM_ID.equals(id.toString()) && BuiltInRegistries.ITEM.containsKey(id)) {
      var item = BuiltInRegistries.ITEM.getValue(id);
      if (item != Items.AIR)
        result = menu.addCatalogVariant(player, item, sep < 0 ? "" : itemId.substring(sep + 1));
    }
    player.sendOverlayMessage(Component.translatable(result));
    // The command result is 1 only when the item was added.
    return "catalog.spinora.added".equals(result) ? 1 : 0;
  }
  private static int action(CommandContext<CommandSourceStack> c, String command) throws CommandSyntaxException {
    ServerPlayer player = c.getSource().getPlayerOrException();
    if (!(player.containerMenu instanceof RouletteMenu menu)
        || menu.containerId != IntegerArgumentType.getInteger(c, "menu")) return 0;
    // The overlay reports saved or failed, and the result is 1 only when saved.
    boolean saved = menu.configureAction(player, IntegerArgumentType.getInteger(c, "slot"), command);
    player.sendOverlayMessage(Component.translatable(saved ? "action.spinora.saved" : "action.spinora.failed"));
    return saved ? 1 : 0;
  }
  private static int edit(ServerPlayer player, int menuId, int slot, String text) {
    // Validity is checked here and again in editChallenge; no overlay is sent, and only the result
    // of 1 or 0 tells whether the text was set.
    if (!(player.containerMenu instanceof RouletteMenu menu) || menu.containerId != menuId
        || !menu.stillValid(player)) return 0;
    return menu.editChallenge(player, slot, text) ? 1 : 0;
  }
}
