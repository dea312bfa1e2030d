/*
 * Draws a live wheel preview in a GUI panel. draw builds a RouletteRenderState from the menu
 * instead of a block entity and wraps it with a focus offset in a Scene. The Scene is attached to
 * an item-display entity's item layer through a special model, which forwards it to the block
 * entity renderer registered for the wheel's type. The zoom level decides both the scale and how
 * far the focus slides from below the hub toward the chosen slot.
 */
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
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/** The container's dynamic wheel viewport. */
final class WheelViewport {
	/**
	 * Carries the state plus the focus point that is moved to the display's origin.
	 */
	private record Scene(RouletteRenderState wheel, double x, double y, double z) {}

	private static final SpecialModelRenderer<Scene> MODEL = new SpecialModelRenderer<>() {
		// The scene comes from setupSpecialModel, not from an item stack, so no argument is
		// extracted.
		@Override public Scene extractArgument(ItemStack unused) { return null; }
		@Override public void getExtents(Consumer<Vector3fc> out) {
			out.accept(new Vector3f(-1.0f)); out.accept(new Vector3f(1.0f));
		}
		@Override public void submit(Scene scene, PoseStack pose, SubmitNodeCollector nodes, int light,
				int overlay, boolean foil, int outline) {
			// Cancels the renderer's hub translation of (0.5, centerY, 0.5) and also shifts by the
			// focus. facingYaw and rotation stay 0 here, so the offset lies in the wheel's own
			// plane.
			pose.pushPose(); pose.translate(-0.5 - scene.x, -scene.wheel.layout.centerY() - scene.y, -0.5 - scene.z);
			Minecraft.getInstance().getBlockEntityRenderDispatcher()
					.getRenderer(scene.wheel).submit(scene.wheel, pose, nodes, new CameraRenderState());
			pose.popPose();
		}
	};

	/** Draws the wheel into a 128x105 GUI area, framed on the given slot as zoom grows. */
	static void draw(GuiGraphicsExtractor g, RouletteMenu menu, WheelLayout layout, List<String> labels,
			int slot, float yaw, float pitch, float zoom, int left, int top) {
		var mc = Minecraft.getInstance();
		var wheel = new RouletteRenderState();
		wheel.blockEntityType = SpinoraPlatform.rouletteBlockEntityType();
		// 0x00f000f0 is full-bright packed light, since the panel has no world lighting.
		wheel.lightCoords = 0x00f000f0;
		wheel.activeSlots = layout.count();
		wheel.model = menu.wheelModel();
		wheel.layout = layout;
		wheel.textMode = menu.isTextMode();
		wheel.labels = new ArrayList<>();
		wheel.prizes = new ArrayList<>();
		for (int i = 0; i < wheel.activeSlots; i++) {
			// Text mode reads labels.get(i) for every slot, so labels must have at least
			// layout.count() entries; item mode leaves the lines empty, and text mode leaves the
			// item states empty.
			wheel.labels.add(wheel.textMode ? layout.preview(labels.get(i), mc.font::width) : List.of());
			var item = new ItemStackRenderState();
			if (!wheel.textMode)
				mc.getItemModelResolver().updateForTopItem(item, menu.getSlot(i).getItem(),
						ItemDisplayContext.FIXED, mc.level, null, i);
			wheel.prizes.add(item);
		}
		double radius = layout.radius();
		double angle = Math.toRadians(layout.angle(slot));
		double slotRadius = wheel.textMode ? layout.textRadius() : layout.contentRadius();
		// As zoom grows past 1, the focus moves from near the wheel centre to the
		// selected slot.
		double blend = Math.min(1.0, (zoom - 1.0f) / 1.5);
		// At blend 0 the focus is 0.28 below the hub. At blend 1 it is the slot's position, moved
		// 0.12 along Z.
		var scene = new Scene(wheel,
				blend * slotRadius * Math.cos(angle),
				-0.28 * (1.0 - blend) + blend * slotRadius * Math.sin(angle),
				0.12 * blend);
		var display = new ItemDisplayEntityRenderState();
		display.entityType = BuiltInRegistries.ENTITY_TYPE
				.getValue(Identifier.withDefaultNamespace("item_display"));
		// Identity transform, fixed billboard and full-bright light, so only the layer transform
		// and the call below place the wheel.
		display.renderState = new Display.RenderState(t -> Transformation.IDENTITY,
				Display.BillboardConstraints.FIXED, 0x00f000f0, t -> 0.0f, t -> 0.0f, -1);
		var layer = display.item.newLayer();
		// Centre the scene in the display and turn it to face the viewer.
		layer.setLocalTransform(new Matrix4f().translation(0.5f, 0.5f, 0.5f).rotateY((float) Math.PI));
		layer.setupSpecialModel(MODEL, scene);
		// Scale so the whole wheel fits the panel at zoom 1.
		float size = (float) (44.0 / (radius + 0.46)) * zoom;
		Quaternionf rotation = new Quaternionf().rotationX((float) Math.PI + pitch).rotateY(yaw);
		// Clips the drawing to the 128 × 105 panel whose top-left corner is at (left, top).
		g.entity(display, size, new Vector3f(), rotation, null, left, top, left + 128, top + 105);
	}
}
