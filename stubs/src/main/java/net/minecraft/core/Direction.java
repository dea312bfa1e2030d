// Stand-in for the host (Minecraft): the six block faces, horizontal ones by yaw.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int stepX, stepY, stepZ, data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }

    // Turning clockwise seen from above: north, east, south, west.
    public Direction getClockWise() {
        // Up and down come back unchanged, where Minecraft throws IllegalStateException for them.
        return data2d < 0 ? this : BY_2D[(data2d + 1) & 3];
    }

    public Direction getCounterClockWise() {
        // Up and down come back unchanged here too, unlike Minecraft, which throws.
        return data2d < 0 ? this : BY_2D[(data2d + 3) & 3];
    }

    public Axis getAxis() {
        return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z;
    }

    // Yaw 0 looks south, 90 west, 180 north, 270 east.
    public static Direction fromYRot(double yaw) {
        return BY_2D[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }

    public enum Axis { X, Y, Z }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }
    }
}
