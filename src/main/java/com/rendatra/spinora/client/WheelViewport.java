package com.rendatra.spinora.client;

import com.rendatra.spinora.RouletteMenu;
import com.rendatra.spinora.SpinoraPlatform;
import com.rendatra.spinora.core.WheelLayout;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ItemDisplayEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/** The container's dynamic wheel viewport. */
final class WheelViewport {
	private record Scene(RouletteRenderState wheel, double x, double y, double z) {}

	/**
	 * The scene is passed through setupSpecialModel, never through the stack. The ±1 extents bound
	 * the model.
	 */
	private static final SpecialModelRenderer<Scene> MODEL = new SpecialModelRenderer<>() {
		@Override public Scene extractArgument(ItemStack unused) { return null; }
		@Override public void getExtents(Consumer<Vector3fc> out) {
			out.accept(new Vector3f(-1.0f)); out.accept(new Vector3f(1.0f));
		}
		@Override public void submit(Scene s, PoseStack pose, SubmitNodeCollector nodes, int light,
				int overlay, boolean foil, int outline) {
			// The offset undoes the renderer's 0.5 and hub-height translation, then moves the
			// focus point to the origin.
			pose.pushPose(); pose.translate(-0.5 - s.x, -s.wheel.layout.centerY() - s.y, -0.5 - s.z);
			Minecraft.getInstance().getBlockEntityRenderDispatcher()
					.getRenderer(s.wheel).submit(s.wheel, pose, nodes, new CameraRenderState());
			pose.popPose();
		}
	};

	/** Draws the wheel into a 128x105 GUI area, framed on the given slot as zoom grows. */
	static void draw(GuiGraphicsExtractor g, RouletteMenu menu, WheelLayout layout, List<String> labels,
			int slot, float yaw, float pitch, float zoom, int left, int top) {
		var mc = Minecraft.getInstance();
		var s = new RouletteRenderState();
		// getRenderer looks up the renderer through this state, so its block entity type must be
		// set.
		s.blockEntityType = SpinoraPlatform.rouletteBlockEntityType();
		// 0x00f000f0 is full-bright packed light, so the preview does not depend on world light.
		s.lightCoords = 0x00f000f0;
		s.activeSlots = layout.count();
		s.model = menu.wheelModel();
		s.layout = layout;
		s.textMode = menu.isTextMode();
		s.labels = new ArrayList<>();
		s.prizes = new ArrayList<>();
		for (int i = 0; i < s.activeSlots; i++) {
			// Text mode only builds labels. Item mode only resolves prize stacks and leaves the
			// label lists empty.
			s.labels.add(s.textMode ? layout.preview(labels.get(i), mc.font::width) : List.of());
			var item = new ItemStackRenderState();
			if (!s.textMode)
				mc.getItemModelResolver().updateForTopItem(item, menu.getSlot(i).getItem(),
						ItemDisplayContext.FIXED, mc.level, null, i);
			s.prizes.add(item);
		}
		double rad = layout.radius();
		double a = Math.toRadians(layout.angle(slot));
		double r = s.textMode ? layout.textRadius() : layout.contentRadius();
		// As zoom grows past 1, the focus moves from near the wheel centre to the
		// selected slot.
		double blend = Math.min(1.0, (zoom - 1.0f) / 1.5);
		// At blend 0 the focus sits 0.28 below the hub. At blend 1 it sits on the slot, pulled
		// 0.12 forward.
		var scene = new Scene(s,
				blend * r * Math.cos(a),
				-0.28 * (1.0 - blend) + blend * r * Math.sin(a),
				0.12 * blend);
		var display = new ItemDisplayEntityRenderState();
		display.entityType = (EntityType) BuiltInRegistries.ENTITY_TYPE
				.getValue(Identifier.withDefaultNamespace("item_display"));
		display.renderState = new Display.RenderState(t -> Transformation.IDENTITY,
				Display.BillboardConstraints.FIXED, 0x00f000f0, t -> 0.0f, t -> 0.0f, -1);
		var layer = display.item.newLayer();
		// Centre the scene in the display and turn it to face the viewer.
		layer.setLocalTransform(new Matrix4f().translation(0.5f, 0.5f, 0.5f).rotateY((float) Math.PI));
		layer.setupSpecialModel(MODEL, scene);
		// Scale so the whole wheel fits the panel at zoom 1.
		float size = (float) (44.0 / (rad + 0.46)) * zoom;
		// The half-turn about X flips the scene for GUI coordinates, where Y grows downward.
		Quaternionf rotation = new Quaternionf().rotationX((float) Math.PI + pitch).rotateY(yaw);
		g.entity(display, size, new Vector3f(), rotation, null, left, top, left + 128, top + 105);
	}
}
