// Stand-in for the host (Minecraft): command storage, one compound tag per id.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

public class CommandStorage {
    private final Map<Identifier, CompoundTag> storage = new HashMap<>();

    public CompoundTag get(Identifier id) {
        CompoundTag tag = storage.get(id);
        return tag == null ? new CompoundTag() : tag;
    }

    public void set(Identifier id, CompoundTag tag) {
        if (tag.isEmpty()) storage.remove(id);
        else storage.put(id, tag);
    }
}
