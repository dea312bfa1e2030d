// Stand-in for the host (Minecraft): every state an owner can take, one per combination of property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Object>, S> states = new LinkedHashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Object>, S> factory) {
        this.properties = properties;
        List<Map<Property<?>, Object>> combinations = new ArrayList<>(List.of(Map.of()));
        for (Property<?> property : properties) {
            List<Map<Property<?>, Object>> next = new ArrayList<>();
            for (Map<Property<?>, Object> values : combinations) {
                for (Object value : property.getPossibleValues()) {
                    Map<Property<?>, Object> extended = new LinkedHashMap<>(values);
                    extended.put(property, value);
                    next.add(Map.copyOf(extended));
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Object> values : combinations) states.put(values, factory.apply(owner, values));
    }

    public S any() {
        return states.values().iterator().next();
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    S find(Map<Property<?>, Object> values) {
        return states.get(values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Takes properties as given, whereas the host's Builder rejects a duplicate name, a name
         * outside lower-case letters, digits and underscore, or a property with fewer than two
         * values.
         */
        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Object>, S> factory) {
            return new StateDefinition<>(owner, List.copyOf(properties), factory);
        }
    }
}
