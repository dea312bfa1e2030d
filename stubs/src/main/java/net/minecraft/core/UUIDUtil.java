// Stand-in for the host (Minecraft): the UUID codec, four ints from the most significant down.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.UUID;
import java.util.stream.IntStream;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.INT_STREAM.comapFlatMap(stream -> {
        int[] ints = stream.toArray();
        return ints.length != 4 ? DataResult.error(() -> "A UUID needs 4 ints, got " + ints.length)
                : DataResult.success(new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL));
    }, uuid -> IntStream.of((int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
            (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()));

    private UUIDUtil() {
    }
}
