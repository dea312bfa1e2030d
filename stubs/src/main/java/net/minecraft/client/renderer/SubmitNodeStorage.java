// Stand-in for the host (Minecraft): a collector that records every submission, already transformed by its pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public final List<Vertex> vertices = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();

    public static final class Vertex {
        public final RenderType type;
        public final Vector3f position;
        public int color = -1;

        Vertex(RenderType type, Vector3f position) {
            this.type = type;
            this.position = position;
        }
    }

    public record Text(String text, Matrix4f pose, float x, float y, int color) {
    }

    public record Item(Matrix4f pose, int[] tints, List<BakedQuad> quads) {
    }

    @Override
    public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
        renderer.render(pose.last().copy(), new VertexConsumer() {
            private Vertex last;

            @Override public VertexConsumer addVertex(Matrix4f matrix, float x, float y, float z) {
                vertices.add(last = new Vertex(type, matrix.transformPosition(x, y, z, new Vector3f())));
                return this;
            }

            @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                last.color = alpha << 24 | red << 16 | green << 8 | blue;
                return this;
            }

            // UV, overlay, light and normal are dropped, so only positions and colours are
            // recorded.
            @Override public VertexConsumer setUv(float u, float v) { return this; }

            @Override public VertexConsumer setOverlay(int overlay) { return this; }

            @Override public VertexConsumer setLight(int light) { return this; }

            @Override public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
        });
    }

    @Override
    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode mode, int light, int color, int backgroundColor, int outlineColor) {
        // Shadow, display mode, light, background and outline are not kept.
        texts.add(new Text(text.text(), new Matrix4f(pose.last().pose()), x, y, color));
    }

    @Override
    public void submitItem(PoseStack pose, ItemDisplayContext context, int light, int overlay, int outline, int[] tints,
            List<BakedQuad> quads, ItemStackRenderState.FoilType foil) {
        // Context, light, overlay, outline and foil are not kept.
        items.add(new Item(new Matrix4f(pose.last().pose()), tints, quads));
    }
}
