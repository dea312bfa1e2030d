// Stand-in for the host (Minecraft): display entity render settings.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import java.util.function.Function;

public final class Display {
    private Display() {}

    public enum BillboardConstraints { FIXED }

    /** Each interpolator maps the partial tick to a value. */
    public record RenderState(Function<Float, Transformation> transformation, BillboardConstraints billboardConstraints,
            int brightnessOverride, Function<Float, Float> shadowRadius, Function<Float, Float> shadowStrength,
            int glowColorOverride) {
    }
}
