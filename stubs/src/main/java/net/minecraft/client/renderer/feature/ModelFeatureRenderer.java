// Stand-in for the host (Minecraft): model feature renderer (its crumbling overlay only).
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** Block breaking progress drawn over a model; the stand-in never breaks blocks visually. */
    public record CrumblingOverlay() {
    }
}
