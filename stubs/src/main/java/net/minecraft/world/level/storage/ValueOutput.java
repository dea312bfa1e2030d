// Stand-in for the host (Minecraft): where a block entity writes its saved fields.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

public interface ValueOutput {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putByte(String key, byte value);

    void putBoolean(String key, boolean value);

    <T> void store(String key, Codec<T> codec, T value);

    /** Writes the codec's fields into this object itself. */
    <T> void store(MapCodec<T> codec, T value);

    default <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) store(key, codec, value);
    }

    ValueOutput child(String key);

    ValueOutputList childrenList(String key);

    interface ValueOutputList {
        ValueOutput addChild();
    }
}
