// Stand-in for the host (Minecraft): the online players and the operator list.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, LevelBasedPermissionSet> operators = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Host action: a player joins the overworld. */
    public ServerPlayer createPlayer(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
        players.add(player);
        return player;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : players) player.displayClientMessage(message, overlay);
    }

    /** An operator gets the given permission level, owner when none is given. */
    public void op(NameAndId player, Optional<LevelBasedPermissionSet> level, Optional<Boolean> bypassesPlayerLimit) {
        // bypassesPlayerLimit is ignored and nothing is saved or sent; the game also stores it in
        // the operator list and sends the player its new command permissions.
        operators.put(player.id(), level.orElse(LevelBasedPermissionSet.OWNER));
    }

    public void deop(NameAndId player) {
        operators.remove(player.id());
    }

    public LevelBasedPermissionSet permissions(NameAndId player) {
        return operators.getOrDefault(player.id(), LevelBasedPermissionSet.ALL);
    }
}
