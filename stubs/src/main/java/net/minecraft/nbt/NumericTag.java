// Stand-in for the host (Minecraft): an NBT number (byte, short, int, long, float or double, kept by its boxed type).
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
    public Tag copy() {
        return this;
    }

    static String suffix(Number value) {
        return switch (value) {
            case Byte b -> "b";
            case Short s -> "s";
            case Long l -> "L";
            case Float f -> "f";
            case Double d -> "d";
            default -> "";
        };
    }

    @Override
    public String toString() {
        return value + suffix(value);
    }
}
