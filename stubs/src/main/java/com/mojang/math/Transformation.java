// Stand-in for the host (Minecraft): an affine transformation.
package com.mojang.math;

import org.joml.Matrix4f;

public record Transformation(Matrix4f matrix) {
    public static final Transformation IDENTITY = new Transformation(new Matrix4f());
}
