// Stand-in for the host (Minecraft): where a block entity reads its saved fields back.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

public interface ValueInput {
    String getStringOr(String key, String fallback);

    Optional<Integer> getInt(String key);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    float getFloatOr(String key, float fallback);

    byte getByteOr(String key, byte fallback);

    boolean getBooleanOr(String key, boolean fallback);

    <T> Optional<T> read(String key, Codec<T> codec);

    /** Reads the codec's fields from this object itself. */
    <T> Optional<T> read(MapCodec<T> codec);

    Optional<ValueInput> child(String key);

    ValueInputList childrenListOrEmpty(String key);

    interface ValueInputList extends Iterable<ValueInput> {
    }
}
