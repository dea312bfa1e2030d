// Stand-in for the host (Minecraft): a resolved item model, as layers of quads or code-drawn models.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class ItemStackRenderState {
    /**
     * Minecraft also has STANDARD and SPECIAL foil types; this stub has only NONE.
     */
    public enum FoilType { NONE }

    ItemDisplayContext displayContext = ItemDisplayContext.FIXED;
    private final List<LayerRenderState> layers = new ArrayList<>();

    public void clear() {
        layers.clear();
    }

    public boolean isEmpty() {
        return layers.isEmpty();
    }

    public LayerRenderState newLayer() {
        var layer = new LayerRenderState();
        layers.add(layer);
        return layer;
    }

    public void visitExtents(Consumer<Vector3fc> output) {
        for (var layer : layers) {
            Consumer<Vector3fc> local = point -> output.accept(layer.localTransform.transformPosition(point, new Vector3f()));
            if (layer.special != null) layer.special.getExtents(local);
            else for (var quad : layer.quads) {
                local.accept(quad.position0()); local.accept(quad.position1());
                local.accept(quad.position2()); local.accept(quad.position3());
            }
        }
    }

    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outline) {
        for (var layer : layers) {
            pose.pushPose();
            pose.last().pose().mul(layer.localTransform);
            // Foil is always off here: special models get false and quad layers NONE, while
            // Minecraft passes each layer's own foil setting.
            if (layer.special != null) layer.special.submit(layer.argument, pose, collector, light, overlay, false, outline);
            else collector.submitItem(pose, displayContext, light, overlay, outline, layer.tints, layer.quads, FoilType.NONE);
            pose.popPose();
        }
    }

    public final class LayerRenderState {
        private final Matrix4f localTransform = new Matrix4f();
        final List<BakedQuad> quads = new ArrayList<>();
        int[] tints = {};
        private SpecialModelRenderer<Object> special;
        private Object argument;

        public void setLocalTransform(Matrix4f transform) {
            localTransform.set(transform);
        }

        @SuppressWarnings("unchecked")
        public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, T argument) {
            this.special = (SpecialModelRenderer<Object>) renderer;
            this.argument = argument;
        }
    }
}
