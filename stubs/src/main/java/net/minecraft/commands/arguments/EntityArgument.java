// Stand-in for the host (Minecraft): target players, as @s or a player name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private static final String SELF = "@s";

    public static EntityArgument players() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String target = reader.peek() == '@' ? reader.readUntilSpace() : reader.readUnquotedString();
        if (target.isEmpty() || target.startsWith("@") && !target.equals(SELF)) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid target '" + target + "'");
        }
        return target;
    }

    public static List<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (target.equals(SELF)) return List.of(source.getPlayerOrException());
        // Names match case-sensitively here, while Minecraft's player lookup ignores case; UUIDs
        // are not accepted either.
        List<ServerPlayer> found = source.getServer().getPlayerList().getPlayers().stream()
                .filter(player -> player.getGameProfile().name().equals(target)).toList();
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Of the selectors, only @s is suggested, where Minecraft also offers @a, @e, @p and @r.
        if (SELF.startsWith(builder.getRemaining())) builder.suggest(SELF);
        if (context.getSource() instanceof CommandSourceStack source)
            for (ServerPlayer player : source.getServer().getPlayerList().getPlayers())
                if (player.getGameProfile().name().startsWith(builder.getRemaining())) builder.suggest(player.getGameProfile().name());
        return builder.buildFuture();
    }
}
