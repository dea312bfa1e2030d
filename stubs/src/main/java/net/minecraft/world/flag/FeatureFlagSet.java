// Stand-in for the host (Minecraft): the enabled feature flags; the stand-in has only the vanilla set.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
