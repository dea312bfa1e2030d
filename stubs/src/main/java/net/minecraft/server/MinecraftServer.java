// Stand-in for the host (Minecraft): an integrated server with one level, its players, commands, command storage, recipes and the command block setting.
package net.minecraft.server;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.CommandStorage;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList(this);
    private final CommandStorage commandStorage = new CommandStorage();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext());
    // The server setting enable-command-block: on, as in single player.
    private boolean enableCommandBlock = true;
    private boolean running = true;

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandStorage getCommandStorage() {
        return commandStorage;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public boolean isCommandBlockEnabled() {
        return enableCommandBlock;
    }

    public void setEnableCommandBlock(boolean enable) {
        enableCommandBlock = enable;
    }

    public boolean isRunning() {
        return running;
    }

    /** Stops the server; this stand-in has no thread to wait for. */
    public void halt(boolean waitForShutdown) {
        running = false;
    }
}
