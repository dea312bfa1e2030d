/*
 * Binds a server command to each text-mode slot of a roulette wheel and runs it for the spin
 * winner. Definitions live in the server's command storage under one key per wheel, as a compound
 * keyed by slot number that holds the command and the slot's label at save time. configure writes
 * entries after permission and parse checks, editorState reads them back for the editor, clearSlot
 * and clear remove them, and run executes a stored command only while its saved label still
 * matches the label it is given.
 */
package com.rendatra.spinora;

import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.level.storage.CommandStorage;

final class ChallengeActions {
	// One command storage entry per wheel, keyed by dimension and block position.
	private static Identifier key(ServerLevel level, BlockPos position) {
		Identifier dimension = level.dimension().identifier();
		// The path joins the dimension namespace, dimension path and packed block position, so
		// wheels in different dimensions never share an entry.
		return Identifier.fromNamespaceAndPath(
				"spinora",
				"actions/" + dimension.getNamespace() + "/" + dimension.getPath() + "/" + position.asLong());
	}

	static boolean configure(ServerPlayer editor, RouletteBlockEntity wheel, int slot, String command) {
		// Any failed check returns false before storage is read or written.
		if (!Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(editor.createCommandSourceStack())
				|| !(wheel.getLevel() instanceof ServerLevel level)
				|| wheel.isSpinning() || !wheel.isTextMode() || slot < 0 || slot >= wheel.getActiveSlots()
				|| command.length() > 1024 || command.chars().anyMatch(Character::isISOControl)) {
			return false;
		}

		CommandStorage store = level.getServer().getCommandStorage();
		Identifier key = key(level, wheel.getBlockPos());
		// Edits go to a copy, so the stored compound changes only through store.set.
		CompoundTag definitions = store.get(key).copy();
		CompoundTag entry = new CompoundTag();

		// Only one leading slash is dropped, so "/say hi" is stored as "say hi".
		String normalized = command.strip();
		if (normalized.startsWith("/")) {
			normalized = normalized.substring(1);
		}

		// An empty command deletes the slot's entry and still reports success.
		if (normalized.isEmpty()) {
			definitions.remove(Integer.toString(slot));
		} else if (wheel.getChallenge(slot).isBlank() || !allowed(editor, normalized)) {
			return false;
		} else {
			entry.putString("command", normalized);
			// The saved label ties the command to this challenge text, and if the slot's text
			// changes, run and editorState ignore the entry.
			entry.putString("label", wheel.getChallenge(slot));
			definitions.put(Integer.toString(slot), entry);
		}

		store.set(key, definitions);
		return true;
	}

	static void clear(ServerLevel level, BlockPos pos) {
		level.getServer().getCommandStorage().set(key(level, pos), new CompoundTag());
	}

	static String editorState(ServerPlayer editor, RouletteBlockEntity wheel, int slot) {
		if (!Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(editor.createCommandSourceStack())
				|| !(wheel.getLevel() instanceof ServerLevel level)
				|| !wheel.isTextMode() || slot < 0 || slot >= wheel.getActiveSlots()) {
			return "";
		}

		var data = level.getServer().getCommandStorage().get(key(level, wheel.getBlockPos()));
		CompoundTag def = data.getCompoundOrEmpty(Integer.toString(slot));

		String label = wheel.getChallenge(slot);
		String command = !label.isBlank() && label.equals(def.getStringOr("label", ""))
				? def.getStringOr("command", "") : "";
		// The prefix tells the editor whether command blocks are enabled, giving for example
		// "1:say hi" or "0:".
		return (level.isCommandBlockEnabled() ? "1:" : "0:") + command;
	}

	static void clearSlot(ServerLevel level, BlockPos pos, int slot) {
		CommandStorage storage = level.getServer().getCommandStorage();
		Identifier key = key(level, pos);
		CompoundTag definitions = storage.get(key);
		String id = Integer.toString(slot);
		// A missing slot returns early, so storage is not rewritten.
		if (!definitions.contains(id)) {
			return;
		}
		CompoundTag updated = definitions.copy();
		updated.remove(id);
		storage.set(key, updated);
	}

	static void run(ServerLevel level, BlockPos pos, int slot, String label, ServerPlayer winner) {
		if (winner == null) {
			return;
		}
		var data = level.getServer().getCommandStorage().get(key(level, pos));
		CompoundTag definition = data.getCompoundOrEmpty(Integer.toString(slot));
		String command = definition.getStringOr("command", "");
		// The gamerule and the parse are checked again at run time, with the winner as source.
		if (!command.isBlank() && label.equals(definition.getStringOr("label", ""))
				&& level.isCommandBlockEnabled() && allowed(winner, command)) {
			level.getServer().getCommands().performPrefixedCommand(source(winner), command);
		}
	}

	// Runs as the player with gamemaster rights and without chat feedback.
	private static CommandSourceStack source(ServerPlayer player) {
		return player.createCommandSourceStack()
				.withPermission(LevelBasedPermissionSet.GAMEMASTER)
				.withSuppressedOutput();
	}

	// True only when the whole input parses to an executable command node.
	static boolean allowed(ServerPlayer editor, String command) {
		ParseResults<CommandSourceStack> parsed =
				editor.level().getServer().getCommands().getDispatcher().parse(command, source(editor));
		// The reader must be fully consumed, and the last parsed node must carry a command, so a
		// literal that still needs arguments fails.
		return !parsed.getReader().canRead() && parsed.getContext().getLastChild().getCommand() != null;
	}
}
