// Stand-in for the host (Minecraft): one GUI frame painted on an image (fills, text as glyph blocks, item placeholders).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.ItemDisplayEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Text, items and item displays are drawn as flat coloured shapes on an image rather than with the
 * game's fonts, models, textures and lighting.
 */
public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D canvas;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** What the frame showed: every text drawn, every item drawn, and every 3D scene submitted through entity(). */
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public final SubmitNodeStorage scene = new SubmitNodeStorage();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        canvas = image.createGraphics();
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        var a = pose.transformPosition(x0, y0, new Vector2f());
        var b = pose.transformPosition(x1, y1, new Vector2f());
        canvas.setColor(new Color(color, true));
        canvas.fillRect(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)));
    }

    /**
     * The font and shadow are ignored, and each non-space code point becomes a solid block
     * Font.ADVANCE minus one wide and seven high.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        for (int i = 0, n = 0; i < text.length(); i = text.offsetByCodePoints(i, 1), n++)
            if (!Character.isWhitespace(text.codePointAt(i)))
                fill(x + n * Font.ADVANCE, y + 1, x + (n + 1) * Font.ADVANCE - 1, y + 8, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    /**
     * In place of the item's model, a 16 by 16 square is drawn in a colour taken from the hash of
     * the hover name, so two stacks with the same name look alike.
     */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        items.add(stack);
        fill(x, y, x + 16, y + 16, 0xff000000 | stack.getHoverName().getString().hashCode());
    }

    /** Submits the display's item model into {@link #scene}, centred in the box (screen coordinates), and paints it clipped to the box. */
    public void entity(ItemDisplayEntityRenderState display, float size, Vector3f translation, Quaternionf rotation,
            @Nullable Quaternionf cameraOrientation, int x0, int y0, int x1, int y1) {
        var stack = new PoseStack();
        stack.translate((x0 + x1) / 2F, (y0 + y1) / 2F, 0);
        stack.scale(size, size, size);
        stack.translate(translation.x, translation.y, translation.z);
        stack.mulPose(rotation);
        stack.last().pose().mul(display.renderState.transformation().apply(0F).matrix());
        int vertices = scene.vertices.size(), items = scene.items.size(), texts = scene.texts.size();
        display.item.submit(stack, scene, display.renderState.brightnessOverride(), OverlayTexture.NO_OVERLAY, 0);
        canvas.setClip(x0, y0, x1 - x0, y1 - y0);
        // Quads are filled in the order they were submitted, with no depth test.
        for (int i = vertices; i + 3 < scene.vertices.size(); i += 4) {
            var quad = scene.vertices.subList(i, i + 4).stream().map(v -> v.position).toList();
            paint(quad, scene.vertices.get(i).color);
        }
        for (var item : scene.items.subList(items, scene.items.size()))
            for (var quad : item.quads())
                paint(List.of(at(item.pose(), quad.position0(), 0, 0), at(item.pose(), quad.position1(), 0, 0),
                        at(item.pose(), quad.position2(), 0, 0), at(item.pose(), quad.position3(), 0, 0)),
                        item.tints().length > 0 ? item.tints()[0] : 0xff8a8a8a);
        for (var text : scene.texts.subList(texts, scene.texts.size())) {
            float width = text.text().codePointCount(0, text.text().length()) * Font.ADVANCE;
            var p = text.pose();
            var origin = new Vector3f(text.x(), text.y(), 0);
            paint(List.of(at(p, origin, 0, 1), at(p, origin, width, 1), at(p, origin, width, 8), at(p, origin, 0, 8)), text.color());
        }
        canvas.setClip(null);
    }

    private static Vector3f at(Matrix4f pose, Vector3fc point, float dx, float dy) {
        return pose.transformPosition(point.x() + dx, point.y() + dy, point.z(), new Vector3f());
    }

    private void paint(List<Vector3f> corners, int color) {
        var polygon = new Polygon();
        for (var corner : corners) polygon.addPoint(Math.round(corner.x), Math.round(corner.y));
        canvas.setColor(new Color(color | 0xff000000));
        canvas.fillPolygon(polygon);
    }

    /** Host action: writes the frame as a PNG file. */
    public void write(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }
}
