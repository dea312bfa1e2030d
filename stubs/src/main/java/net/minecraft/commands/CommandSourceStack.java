// Stand-in for the host (Minecraft): who runs a command, with which rights.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final LevelBasedPermissionSet permissions;
    private final boolean silent;

    // player is null when the server itself runs the command.
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, LevelBasedPermissionSet permissions) {
        this(server, player, permissions, false);
    }

    private CommandSourceStack(MinecraftServer server, ServerPlayer player, LevelBasedPermissionSet permissions, boolean silent) {
        this.server = server;
        this.player = player;
        this.permissions = permissions;
        this.silent = silent;
    }

    public MinecraftServer getServer() { return server; }
    public LevelBasedPermissionSet permissions() { return permissions; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public CommandSourceStack withPermission(LevelBasedPermissionSet permissions) {
        return new CommandSourceStack(server, player, permissions, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, player, permissions, true);
    }

    public void sendSuccess(Supplier<Component> message) {
        // Unlike Minecraft, messages reach only the running player, with no broadcast to operators
        // and nothing logged to the server console when player is null.
        if (!silent && player != null) player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        // Sent even on a silenced source and unstyled, while Minecraft skips failures when silent
        // and colours them red.
        if (player != null) player.sendSystemMessage(message);
    }
}
