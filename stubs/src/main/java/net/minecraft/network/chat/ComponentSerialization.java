// Stand-in for the host (Minecraft): the component codec; a plain literal is a string, otherwise a map
// {"text"|"translate", "with", "extra"}.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
            if (input.getContents() instanceof PlainTextContents plain && input.getSiblings().isEmpty()) {
                return DataResult.success(ops.createString(plain.text()));
            }
            Map<String, T> map = new LinkedHashMap<>();
            if (input.getContents() instanceof TranslatableContents translatable) {
                map.put("translate", ops.createString(translatable.getKey()));
                List<T> args = new ArrayList<>();
                for (Object arg : translatable.getArgs()) {
                    args.add(arg instanceof Component c ? encodeStart(ops, c).getOrThrow()
                            : arg instanceof Number n ? ops.createNumeric(n) : ops.createString(String.valueOf(arg)));
                }
                if (!args.isEmpty()) map.put("with", ops.createList(args.stream()));
            } else {
                map.put("text", ops.createString(input.getContents().resolve()));
            }
            if (!input.getSiblings().isEmpty()) {
                map.put("extra", ops.createList(input.getSiblings().stream().map(s -> encodeStart(ops, s).getOrThrow())));
            }
            return DataResult.success(ops.createMap(map));
        }

        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            var string = ops.getStringValue(input);
            // A bare string always parses to a literal; any other keys in a map, such as the style
            // fields the game reads, are ignored by this stub.
            if (string.isSuccess()) return string.map(Component::literal);
            return ops.getMap(input).flatMap(map -> {
                MutableComponent component;
                if (map.containsKey("translate")) {
                    List<Object> args = new ArrayList<>();
                    for (T arg : map.containsKey("with") ? ops.getStream(map.get("with")).getOrThrow().toList() : List.<T>of()) {
                        var number = ops.getNumberValue(arg);
                        args.add(number.isSuccess() ? number.getOrThrow() : parse(ops, arg).getOrThrow());
                    }
                    component = Component.translatable(ops.getStringValue(map.get("translate")).getOrThrow(), args.toArray());
                } else if (map.containsKey("text")) {
                    component = Component.literal(ops.getStringValue(map.get("text")).getOrThrow());
                } else {
                    // This stub accepts only a string or a map with translate or text, so a list
                    // fails here, whereas the game's codec also reads a non-empty list as a
                    // component followed by its siblings.
                    return DataResult.error(() -> "Not a component: " + input);
                }
                if (map.containsKey("extra")) {
                    for (T sibling : ops.getStream(map.get("extra")).getOrThrow().toList()) {
                        component.append(parse(ops, sibling).getOrThrow());
                    }
                }
                return DataResult.success(component);
            });
        }
    };

    private ComponentSerialization() {
    }
}
