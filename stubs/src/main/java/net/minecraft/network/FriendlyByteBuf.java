// Stand-in for the host (Minecraft): a growable byte buffer read back in the order it was written.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

/**
 * Holds only longs and block positions, whereas the game's buffer wraps a Netty buffer and carries
 * many more types.
 */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writeIndex, readIndex;

    public FriendlyByteBuf writeLong(long value) {
        if (writeIndex + Long.BYTES > bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2 + Long.BYTES);
        ByteBuffer.wrap(bytes).putLong(writeIndex, value);
        writeIndex += Long.BYTES;
        return this;
    }

    public long readLong() {
        if (readIndex + Long.BYTES > writeIndex) throw new IndexOutOfBoundsException("Read past the written data");
        long value = ByteBuffer.wrap(bytes).getLong(readIndex);
        readIndex += Long.BYTES;
        return value;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }
}
