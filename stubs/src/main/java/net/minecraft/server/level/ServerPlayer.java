// Stand-in for the host (Minecraft): a player on the server, with its connection, game mode, menus and messages.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    /** Messages shown above the hotbar and in chat, oldest first. */
    public final List<Component> overlayMessages = new ArrayList<>(), chatMessages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public NameAndId nameAndId() {
        return new NameAndId(getGameProfile());
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean canUseGameMasterBlocks() {
        return isCreative() && permissions().includes(LevelBasedPermissionSet.GAMEMASTER);
    }

    public LevelBasedPermissionSet permissions() {
        return server.getPlayerList().permissions(nameAndId());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissions());
    }

    /** Opens the provider's menu under the next container id; the client side follows through the host hook. */
    public OptionalInt openMenu(MenuProvider provider) {
        // The id runs 1 to 100 and then wraps to 1, as in the game, but this stub does not first
        // close a menu that is already open, which the game does.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft.serverOpenedMenu(this, provider, menu);
        return OptionalInt.of(containerCounter);
    }

    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
    }

    /**
     * Messages are only appended to these lists, oldest first; the game sends them to the client
     * as system chat packets instead.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        (overlay ? overlayMessages : chatMessages).add(message);
    }

    public void sendSystemMessage(Component message) {
        chatMessages.add(message);
    }
}
