// Stand-in for DataFixerUpper: the outcome of encoding or decoding, a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // Calls the supplier at once, where DataFixerUpper keeps the supplier and builds the
        // message only when it is read.
        return new DataResult<>(null, message.get());
    }

    public boolean isSuccess() {
        return message == null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.of(value) : Optional.empty();
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (!isSuccess()) onError.accept(message);
        return result();
    }

    public R getOrThrow() {
        if (!isSuccess()) throw new IllegalStateException(message);
        return value;
    }

    public <S> DataResult<S> map(Function<? super R, ? extends S> function) {
        return isSuccess() ? success(function.apply(value)) : new DataResult<>(null, message);
    }

    @SuppressWarnings("unchecked")
    public <S> DataResult<S> flatMap(Function<? super R, ? extends DataResult<? extends S>> function) {
        return isSuccess() ? (DataResult<S>) function.apply(value) : new DataResult<>(null, message);
    }
}
