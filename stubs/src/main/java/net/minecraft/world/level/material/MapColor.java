// Stand-in for the host (Minecraft): a block's colour on maps (not drawn by the stand-in).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor COLOR_RED = new MapColor();
}
