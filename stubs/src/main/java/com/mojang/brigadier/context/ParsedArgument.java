// Stand-in for Brigadier: an argument's value and where it was read.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange range, T result) {
}
