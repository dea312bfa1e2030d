// Stand-in for DataFixerUpper: a data format that codecs write to and read from (maps keyed by strings).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    /**
     * Keys are strings here, whereas DataFixerUpper's createMap takes keys of the format's own
     * type.
     */
    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createIntList(IntStream values) {
        return createList(values.mapToObj(this::createInt));
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(stream -> {
            var numbers = stream.map(this::getNumberValue).toList();
            return numbers.stream().allMatch(DataResult::isSuccess)
                    ? DataResult.success(numbers.stream().mapToInt(n -> n.getOrThrow().intValue()))
                    : DataResult.error(() -> "Not a list of numbers: " + input);
        });
    }

    /** Rewrites a value of this format in another format. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        var map = getMap(input).result();
        if (map.isPresent()) {
            Map<String, U> converted = new LinkedHashMap<>();
            map.get().forEach((key, value) -> converted.put(key, convertTo(out, value)));
            return out.createMap(converted);
        }
        var list = getStream(input).result();
        if (list.isPresent()) return out.createList(list.get().map(value -> convertTo(out, value)));
        var string = getStringValue(input).result();
        if (string.isPresent()) return out.createString(string.get());
        var number = getNumberValue(input).result();
        if (number.isPresent()) return out.createNumeric(number.get());
        return getBooleanValue(input).result().map(out::createBoolean).orElseGet(out::empty);
    }
}
