// Stand-in for Brigadier: how far a parse got, and what it found on the way.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;

    public ParseResults(CommandContextBuilder<S> context, StringReader reader) {
        this.context = context;
        this.reader = reader;
    }

    public CommandContextBuilder<S> getContext() { return context; }
    // The cursor stands where the input stopped fitting the tree.
    public StringReader getReader() { return reader; }
}
