// Stand-in for the host (Minecraft): ValueInput that reads a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final DynamicOps<Tag> ops;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, DynamicOps<Tag> ops, CompoundTag tag) {
        this.reporter = reporter;
        this.ops = ops;
        this.tag = tag;
    }

    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput(reporter, registries.createSerializationContext(NbtOps.INSTANCE), tag);
    }

    public String getStringOr(String key, String fallback) {
        return tag.getStringOr(key, fallback);
    }

    public Optional<Integer> getInt(String key) {
        return tag.getInt(key);
    }

    public int getIntOr(String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }

    public long getLongOr(String key, long fallback) {
        return tag.getLongOr(key, fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return tag.getFloatOr(key, fallback);
    }

    public byte getByteOr(String key, byte fallback) {
        return tag.getByteOr(key, fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.getBooleanOr(key, fallback);
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag value = tag.get(key);
        return value == null ? Optional.empty()
                : codec.parse(ops, value).resultOrPartial(problem -> reporter.report(key + ": " + problem));
    }

    public <T> Optional<T> read(MapCodec<T> codec) {
        return codec.decode(ops, tag).resultOrPartial(reporter::report);
    }

    public Optional<ValueInput> child(String key) {
        // Children share this reporter unchanged, so their problems are not scoped to the key path
        // as the host's reporter does.
        return tag.getCompound(key).map(child -> new TagValueInput(reporter, ops, child));
    }

    public ValueInputList childrenListOrEmpty(String key) {
        List<ValueInput> children = tag.getList(key).orElseGet(net.minecraft.nbt.ListTag::new).stream()
                .filter(CompoundTag.class::isInstance)
                .map(child -> (ValueInput) new TagValueInput(reporter, ops, (CompoundTag) child)).toList();
        return children::iterator;
    }
}
