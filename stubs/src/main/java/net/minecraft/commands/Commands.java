// Stand-in for the host (Minecraft): the server's command dispatcher with the vanilla give, effect give, stop and op.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Commands {
    public static final LevelBasedPermissionSet LEVEL_GAMEMASTERS = LevelBasedPermissionSet.GAMEMASTER;

    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * The selection only reaches the Fabric callback; Minecraft also uses it to register op on
     * dedicated servers alone, while here op is always registered.
     */
    public Commands(CommandSelection selection, CommandBuildContext context) {
        // Unlike Minecraft, count has no upper cap and each target gets a single stack of the
        // whole count.
        dispatcher.register(literal("give").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("targets", EntityArgument.players())
                .then(argument("item", new ResourceArgument<>(BuiltInRegistries.ITEM)).executes(c -> give(c, 1))
                .then(argument("count", IntegerArgumentType.integer(1)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        // Minecraft's effect give takes any entities plus a hideParticles flag; here only players,
        // and instant effects also get the 30-second default, where Minecraft uses one tick.
        dispatcher.register(literal("effect").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(literal("give").then(argument("targets", EntityArgument.players())
                .then(argument("effect", new ResourceArgument<>(BuiltInRegistries.MOB_EFFECT)).executes(c -> effect(c, 30, 0))
                .then(argument("seconds", IntegerArgumentType.integer(1, 1000000)).executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"), 0))
                .then(argument("amplifier", IntegerArgumentType.integer(0, 255)).executes(c -> effect(c,
                        IntegerArgumentType.getInteger(c, "seconds"), IntegerArgumentType.getInteger(c, "amplifier")))))))));
        dispatcher.register(literal("stop").requires(hasPermission(LevelBasedPermissionSet.OWNER)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Stopping the server"));
            c.getSource().getServer().halt(false);
            return 1;
        }));
        // Minecraft's op takes game profiles, skips existing operators and fails when none were
        // added; here every named online player is opped.
        dispatcher.register(literal("op").requires(hasPermission(LevelBasedPermissionSet.ADMIN))
                .then(argument("targets", EntityArgument.players()).executes(Commands::op)));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, selection);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(LevelBasedPermissionSet level) {
        return source -> source.permissions().includes(level);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    // Runs a command line, with or without its slash; a failure is told to the source.
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private static int give(CommandContext<CommandSourceStack> context, int count) throws CommandSyntaxException {
        Item item = ResourceArgument.<Item>getResource(context, "item").value();
        List<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        for (ServerPlayer player : targets) {
            ItemStack stack = new ItemStack(item, count);
            if (!player.getInventory().add(stack)) player.drop(stack, false);
        }
        context.getSource().sendSuccess(() -> Component.literal("Gave " + count + " " + item + " to " + targets.size() + " player(s)"));
        return targets.size();
    }

    private static int op(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        List<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        for (ServerPlayer player : targets)
            context.getSource().getServer().getPlayerList().op(player.nameAndId(), Optional.empty(), Optional.empty());
        context.getSource().sendSuccess(() -> Component.literal("Made " + targets.size() + " player(s) a server operator"));
        return targets.size();
    }

    private static int effect(CommandContext<CommandSourceStack> context, int seconds, int amplifier) throws CommandSyntaxException {
        var effect = ResourceArgument.<MobEffect>getResource(context, "effect");
        List<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        for (ServerPlayer player : targets) player.addEffect(new MobEffectInstance(effect, seconds * 20, amplifier));
        context.getSource().sendSuccess(() -> Component.literal("Applied effect to " + targets.size() + " player(s)"));
        return targets.size();
    }
}
