// Stand-in for the host (Minecraft): DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    public Tag empty() {
        return EndTag.INSTANCE;
    }

    /**
     * A typed box keeps its NBT type here, whereas the game's NbtOps turns every number given this
     * way into a double tag.
     */
    public Tag createNumeric(Number value) {
        // Numbers from other formats (such as JSON) become an int when whole and in range, else a double.
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long
                || value instanceof Float || value instanceof Double) return new NumericTag(value);
        double d = value.doubleValue();
        return new NumericTag(d == (int) d ? (Number) (int) d : (Number) d);
    }

    public Tag createString(String value) {
        return new StringTag(value);
    }

    public Tag createBoolean(boolean value) {
        return new NumericTag((byte) (value ? 1 : 0));
    }

    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createIntList(IntStream values) {
        return new ArrayTag('I', values.<Number>mapToObj(i -> i).toList());
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        tag.putAll(values);
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.value()) : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<Boolean> getBooleanValue(Tag input) {
        return getNumberValue(input).map(n -> n.intValue() != 0);
    }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag list) return DataResult.success(list.stream());
        if (input instanceof ArrayTag array) return DataResult.success(array.values().stream().map(NumericTag::new));
        return DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return input instanceof CompoundTag tag ? DataResult.success(tag) : DataResult.error(() -> "Not a map: " + input);
    }
}
