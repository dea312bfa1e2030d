// Stand-in for the host (Minecraft): the NBT value that stands for nothing.
package net.minecraft.nbt;

public enum EndTag implements Tag {
    INSTANCE;

    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}
