// Stand-in for the host (Minecraft): free-form compound data on an item, kept as a private copy.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;

public record CustomData(CompoundTag tag) {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    // Written as a compound; read from a compound or from its SNBT text (as recipe results give it).
    public static final Codec<CustomData> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CustomData input) {
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, input.tag));
        }

        public <T> DataResult<CustomData> parse(DynamicOps<T> ops, T input) {
            var text = ops.getStringValue(input);
            if (text.isSuccess()) {
                try {
                    return DataResult.success(new CustomData(TagParser.parseCompoundFully(text.getOrThrow())));
                } catch (IllegalArgumentException e) {
                    return DataResult.error(e::getMessage);
                }
            }
            Tag tag = ops.convertTo(NbtOps.INSTANCE, input);
            return tag instanceof CompoundTag compound ? DataResult.success(new CustomData(compound))
                    : DataResult.error(() -> "Not a compound: " + input);
        }
    };

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }
}
