// Stand-in for the host (Minecraft): an NBT byte, int or long array ([B;..], [I;..], [L;..]).
package net.minecraft.nbt;

import java.util.List;
import java.util.stream.Collectors;

public record ArrayTag(char type, List<Number> values) implements Tag {
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return values.stream().map(v -> v + NumericTag.suffix(v)).collect(Collectors.joining(",", "[" + type + ";", "]"));
    }
}
