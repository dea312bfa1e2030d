// Stand-in for the host (Minecraft): the direction of a redstone update; the stand-in passes none.
package net.minecraft.world.level.redstone;

public final class Orientation {
}
