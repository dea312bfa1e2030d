// Stand-in for the host (Minecraft): ValueOutput that builds a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final DynamicOps<Tag> ops;
    private final CompoundTag tag;

    private TagValueOutput(ProblemReporter reporter, DynamicOps<Tag> ops, CompoundTag tag) {
        this.reporter = reporter;
        this.ops = ops;
        this.tag = tag;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        return new TagValueOutput(reporter, registries.createSerializationContext(NbtOps.INSTANCE), new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag;
    }

    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    public void putLong(String key, long value) {
        tag.putLong(key, value);
    }

    public void putFloat(String key, float value) {
        tag.putFloat(key, value);
    }

    public void putByte(String key, byte value) {
        tag.putByte(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(ops, value).resultOrPartial(problem -> reporter.report(key + ": " + problem))
                .ifPresent(encoded -> tag.put(key, encoded));
    }

    public <T> void store(MapCodec<T> codec, T value) {
        codec.encode(value, ops, new LinkedHashMap<>()).resultOrPartial(reporter::report).ifPresent(tag::putAll);
    }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        // The child writes into the tag already stored under key, but shares this reporter rather
        // than one scoped to the key path as in the host.
        tag.put(key, child);
        return new TagValueOutput(reporter, ops, child);
    }

    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return () -> {
            CompoundTag child = new CompoundTag();
            // The list is filled in call order, and each child shares the parent reporter without
            // the host's indexed path.
            list.add(child);
            return new TagValueOutput(reporter, ops, child);
        };
    }
}
