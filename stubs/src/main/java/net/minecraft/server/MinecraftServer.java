// Stand-in for the host (Minecraft): an integrated server with one level, its players, commands, command storage and recipes.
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
}
