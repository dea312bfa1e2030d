// Stand-in for the host (Minecraft): a format that also knows the registries (here they are global,
// so it simply passes everything to the wrapped format).
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        // The registries argument is ignored and every call goes straight to the wrapped format,
        // so unlike the game's RegistryOps, registry-backed codecs get no lookup to resolve
        // entries through.
        return new RegistryOps<>(delegate instanceof RegistryOps<T> ops ? ops.delegate : delegate);
    }

    public T empty() {
        return delegate.empty();
    }

    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    public T createString(String value) {
        return delegate.createString(value);
    }

    public T createBoolean(boolean value) {
        return delegate.createBoolean(value);
    }

    public T createList(Stream<T> values) {
        return delegate.createList(values);
    }

    public T createIntList(IntStream values) {
        return delegate.createIntList(values);
    }

    public T createMap(Map<String, T> values) {
        return delegate.createMap(values);
    }

    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    public DataResult<Boolean> getBooleanValue(T input) {
        return delegate.getBooleanValue(input);
    }

    public DataResult<Stream<T>> getStream(T input) {
        return delegate.getStream(input);
    }

    public DataResult<Map<String, T>> getMap(T input) {
        return delegate.getMap(input);
    }
}
