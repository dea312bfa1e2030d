// Stand-in for the host (Minecraft): an id that must name an entry of a registry.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

public class ResourceArgument<T> implements ArgumentType<Holder<T>> {
    private final Registry<T> registry;

    public ResourceArgument(Registry<T> registry) {
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Holder<T> getResource(CommandContext<?> context, String name) {
        return context.getArgument(name, Holder.class);
    }

    @Override
    public Holder<T> parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUntilSpace();
        Identifier id = Identifier.tryParse(text);
        if (id == null || !registry.containsKey(id)) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown id '" + text + "'");
        }
        return registry.get(id).orElseThrow();
    }

    // Ids are matched whole or by path, and replace only this argument's span.
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        registry.keySet().stream().filter(id -> id.toString().startsWith(typed) || id.getPath().startsWith(typed))
                .forEach(id -> builder.suggest(id.toString()));
        return builder.buildFuture();
    }
}
