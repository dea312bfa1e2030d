// Stand-in for the host (Minecraft): shape factories.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private Shapes() {
    }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    /**
     * Makes a new shape on each call; the host returns one shared cube.
     */
    public static VoxelShape block() {
        return box(0, 0, 0, 1, 1, 1);
    }
}
