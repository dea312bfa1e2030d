// Stand-in for the host (Minecraft): the client's connection; commands and suggestions run on the server as the server player.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer player;

    public ClientPacketListener(ServerPlayer player) {
        this.player = player;
    }

    public void sendCommand(String command) {
        player.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public CommandSourceStack getSuggestionsProvider() {
        return player.createCommandSourceStack();
    }

    /** The command tree as the server would send it to this player now: only the nodes the player may use. */
    public CommandDispatcher<CommandSourceStack> getCommands() {
        var commands = new CommandDispatcher<CommandSourceStack>();
        copyUsable(player.server.getCommands().getDispatcher().getRoot(), commands.getRoot(), getSuggestionsProvider());
        return commands;
    }

    private static void copyUsable(CommandNode<CommandSourceStack> from, CommandNode<CommandSourceStack> to, CommandSourceStack source) {
        for (var child : from.getChildren()) {
            if (!child.canUse(source)) continue;
            var copy = child.createBuilder().build();
            copyUsable(child, copy, source);
            to.addChild(copy);
        }
    }
}
