// Stand-in for the host (Minecraft): an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return Tag.quote(value);
    }
}
