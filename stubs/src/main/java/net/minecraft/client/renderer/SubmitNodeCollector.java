// Stand-in for the host (Minecraft): what renderers submit for drawing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Only custom geometry, text and item submissions are declared here; the game's collector has
 * further kinds, such as models.
 */
public interface SubmitNodeCollector {
    void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer);

    void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode,
            int light, int color, int backgroundColor, int outlineColor);

    void submitItem(PoseStack pose, ItemDisplayContext context, int light, int overlay, int outline, int[] tints,
            List<BakedQuad> quads, ItemStackRenderState.FoilType foil);

    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
