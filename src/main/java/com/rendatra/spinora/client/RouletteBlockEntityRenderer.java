/*
 * Draws a roulette wheel block entity in two phases. extractRenderState copies everything drawing
 * needs from the block entity into a RouletteRenderState: slot count, mode, spin angle, facing,
 * layout, per-slot label lines and resolved prize item states. submit then reads only that state.
 * It centres the pose on the hub, turns it to the facing yaw and emits the fixed stand, then
 * rotates about Z by the spin angle and emits the disk, paint and each slot's label or prize item.
 * Prize items are outlined by a flattened black copy captured through PrizeInk, or by a
 * rectangular frame when that copy yields no quads.
 */
package com.rendatra.spinora.client;

import com.rendatra.spinora.RouletteBlock;
import com.rendatra.spinora.RouletteBlockEntity;
import com.rendatra.spinora.core.WheelGeometry;
import com.rendatra.spinora.core.WheelLabel;
import com.rendatra.spinora.core.WheelLayout;
import com.rendatra.spinora.core.WheelModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.data.AtlasIds;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the wheel stand, disk, paint, and the slot labels or prize items.
 */
public final class RouletteBlockEntityRenderer implements BlockEntityRenderer<RouletteBlockEntity, RouletteRenderState> {
	/**
	 * Measures label widths, both for layout.preview and for WheelLayout.forText in layoutFor.
	 */
	private final Font font;
	private final ItemModelResolver resolver;

	public RouletteBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
		this.font = context.font();
		this.resolver = context.itemModelResolver();
	}

	@Override
	public RouletteRenderState createRenderState() {
		return new RouletteRenderState();
	}

	@Override
	public void extractRenderState(RouletteBlockEntity roulette, RouletteRenderState state, float partialTick,
			Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breaking) {
		BlockEntityRenderer.super.extractRenderState(roulette, state, partialTick, cameraPosition, breaking);
		// While a player is being chosen, the candidate slot count and candidate heads replace the
		// configured slots, and text mode is forced off so the heads are drawn as items.
		state.activeSlots = roulette.choosingPlayer() ? roulette.candidateSlots() : roulette.getActiveSlots();
		state.textMode = roulette.isTextMode() && !roulette.choosingPlayer();
		state.rotation = roulette.getWheelRotation(partialTick);
		state.facingYaw = RouletteBlock.renderYaw(roulette.getBlockState());
		// The choosing case uses a bare layout sized only by slot count; otherwise layoutFor sizes
		// it from the labels or the item layout.
		WheelLayout layout = roulette.choosingPlayer()
				? new WheelLayout(state.activeSlots)
				: layoutFor(roulette);
		state.model = roulette.wheelModel();
		state.layout = layout;
		state.labels = new ArrayList<>();
		state.prizes = new ArrayList<>();
		for (int slot = 0; slot < state.activeSlots; slot++) {
			var text = roulette.getChallenge(slot);
			// Blank challenges get no lines; others are numbered from 1, so slot 0 with "Jump"
			// becomes "1. Jump" before layout.preview splits it using font widths.
			state.labels.add(text.isBlank() ? List.of() : layout.preview(
					(slot + 1) + ". " + text, font::width));
			// An item state is added for every slot, even in text mode, so prizes stays indexed by
			// slot like labels.
			var item = new ItemStackRenderState();
			resolver.updateForTopItem(item, roulette.choosingPlayer()
					? roulette.candidateHead(slot) : roulette.getPrizeStack(slot),
					ItemDisplayContext.FIXED, roulette.getLevel(), null, slot);
			state.prizes.add(item);
		}
	}

	@Override
	public void submit(RouletteRenderState state, PoseStack pose, SubmitNodeCollector collector,
			CameraRenderState camera) {
		var layout = state.layout;
		int light = state.lightCoords;
		int overlay = OverlayTexture.NO_OVERLAY;
		// Sprites are looked up from the block atlas on every submit; the five extra stand
		// materials are only added for non-classic models.
		var sprites = new EnumMap<WheelGeometry.Material, TextureAtlasSprite>(WheelGeometry.Material.class);
		sprites.put(WheelGeometry.Material.WOOD, sprite("dark_oak_planks"));
		sprites.put(WheelGeometry.Material.GOLD, sprite("gold_block"));
		sprites.put(WheelGeometry.Material.FACE, sprite("white_concrete"));
		sprites.put(WheelGeometry.Material.RED, sprite("red_concrete"));
		// Non-classic models use extra stand materials.
		if (state.model != WheelModel.CLASSIC) {
			sprites.put(WheelGeometry.Material.IRON, sprite("iron_block"));
			sprites.put(WheelGeometry.Material.COPPER, sprite("copper_block"));
			sprites.put(WheelGeometry.Material.STONE, sprite("stone"));
			sprites.put(WheelGeometry.Material.AMETHYST, sprite("amethyst_block"));
			sprites.put(WheelGeometry.Material.BLACKSTONE, sprite("polished_blackstone_bricks"));
		}

		pose.pushPose();
		// Moves the origin to the block's horizontal centre at the layout's hub height, so all
		// wheel geometry is relative to the hub.
		pose.translate(0.5, layout.centerY(), 0.5);
		pose.mulPose(Axis.YP.rotationDegrees(state.facingYaw));
		// The stand is submitted before the Z rotation below, so it stays still while the wheel
		// turns.
		collector.submitCustomGeometry(pose, RenderTypes.entityCutout(
				Identifier.withDefaultNamespace("textures/atlas/blocks.png")), (p, mesh) -> {
			for (var box : WheelGeometry.stand(layout, state.model))
				drawBox(box, p, mesh, sprites, light, overlay);
		});
		// The disk, paint and slot contents turn with the wheel.
		pose.mulPose(Axis.ZP.rotationDegrees(state.rotation));
		collector.submitCustomGeometry(pose, RenderTypes.entityCutout(
				Identifier.withDefaultNamespace("textures/atlas/blocks.png")), (p, mesh) -> {
			for (var box : WheelGeometry.disk(layout))
				drawBox(box, p, mesh, sprites, light, overlay);
		});
		// Paint is submitted after the disk so it lands on top of it.
		collector.submitCustomGeometry(pose, RenderTypes.text(
				Identifier.withDefaultNamespace("textures/atlas/blocks.png")), (p, mesh) ->
				drawPaint(layout, p, mesh, sprites, overlay));

		for (int slot = 0; slot < state.activeSlots; slot++) {
			// Each slot sits at its layout angle on the already rotated disk, at textRadius in
			// text mode and contentRadius otherwise; for example, angle 90 and radius 0.6 give
			// offset (0, 0.6).
			double angle = layout.angle(slot);
			double radians = Math.toRadians(angle);
			pose.pushPose();
			pose.translate(Math.cos(radians) * (state.textMode ? layout.textRadius()
					: layout.contentRadius()),
					Math.sin(radians) * (state.textMode ? layout.textRadius()
							: layout.contentRadius()),
					0);
			if (state.textMode) {
				var lines = state.labels.get(slot);
				// Rotating by the slot angle lays the label's x axis along the spoke. For the
				// flip, angle 120 with rotation 90 gives cos 210° < 0, so the label turns a
				// further 180°.
				pose.mulPose(Axis.ZP.rotationDegrees((float) angle));
				// Flip labels that would otherwise read upside down.
				if (Math.cos(Math.toRadians(angle + state.rotation)) < 0)
					pose.mulPose(Axis.ZP.rotationDegrees(180.0f));
				// Each run carries its own offset, depth and colour, so separate lines can sit at
				// different positions.
				for (var run : WheelLabel.runs(lines, font::width)) {
					pose.pushPose();
					pose.translate(0.0, 0.0, run.z());
					// Y is negated because font glyphs are laid out with y growing downward while
					// the pose's y grows upward.
					pose.scale(layout.textScale(), -layout.textScale(), layout.textScale());
					collector.submitText(pose, run.x(), run.y(),
							Component.literal(run.text()).getVisualOrderText(), false,
							Font.DisplayMode.NORMAL, 15728880, run.color(), 0, 0);
					pose.popPose();
				}
			} else {
				var item = state.prizes.get(slot);
				if (!item.isEmpty()) {
					// Undoing the spin keeps prize items upright while the disk turns; labels
					// instead turn with the disk.
					pose.mulPose(Axis.ZP.rotationDegrees(-state.rotation));
					var b = bounds(item);
					// Fits the item's larger extent to the slot size; for example, bounds 1.0 ×
					// 0.5 with itemSize 0.3 give scale 0.3.
					float scale = (float) (layout.itemSize(slot) / Math.max(b.width(), b.height()));
					// Draw a slightly enlarged, flattened black silhouette of the
					// item as an outline behind the real item.
					pose.pushPose();
					// The outline copy is 9% larger. Its centring uses the same factor so it stays
					// concentric, and its Z is squashed by 1e-4 into a near-flat layer at 0.1015,
					// just behind the item at 0.103.
					float rim = 1.09f;
					pose.translate(-b.cx() * scale * rim, -b.cy() * scale * rim,
							0.1015 - b.z0 * scale * 1.0e-4);
					pose.scale(scale * rim, scale * rim, scale * 1.0e-4f);
					// Sending the item through PrizeInk instead of the collector redirects its
					// submitItem calls into the black copy.
					var ink = new PrizeInk(collector);
					item.submit(pose, ink, light, overlay, 0);
					pose.popPose();
					// If no silhouette was drawn, fall back to a rectangular frame
					// around the item's bounds.
					if (!ink.drew) {
						// Each frame band is 8.5% of the larger half extent; for example, halfW
						// 0.15 and halfH 0.1 give a band of 0.01275. The top and bottom strips
						// span the band width past both sides, so they also cover the corners.
						float halfW = b.width() * scale * 0.5f;
						float halfH = b.height() * scale * 0.5f;
						float band = Math.max(halfW, halfH) * 0.085f;
						collector.submitCustomGeometry(pose, RenderTypes.text(
								Identifier.withDefaultNamespace("textures/atlas/blocks.png")), (p, m) -> {
							var tex = sprites.get(WheelGeometry.Material.FACE);
							inkRect(p, m, tex, -halfW - band, -halfH - band, halfW + band, -halfH);
							inkRect(p, m, tex, -halfW - band, halfH, halfW + band, halfH + band);
							inkRect(p, m, tex, -halfW - band, -halfH, -halfW, halfH);
							inkRect(p, m, tex, halfW, -halfH, halfW + band, halfH);
						});
					}
					// Center the item on the slot and scale it to fit.
					pose.translate(-b.cx() * scale, -b.cy() * scale, 0.103 - b.z0 * scale);
					pose.scale(scale, scale, scale);
					item.submit(pose, collector, light, overlay, 0);
				}
			}
			// Restores the rotated disk pose for the next slot; the pop at the end balances the
			// hub push.
			pose.popPose();
		}
		pose.popPose();
	}

	/**
	 * A flat framing rect on the wheel face's plane, for prizes whose model
	 * renders no silhouette of its own.
	 */
	private static void inkRect(PoseStack.Pose p, VertexConsumer m, TextureAtlasSprite tex,
			float x0, float y0, float x1, float y1) {
		// Uses the outline's depth of 0.1015. Colour 0 makes paintQuad emit black.
		float z = 0.1015f;
		paintQuad(p, m, tex, 0, x0, y0, z, x1, y0, z, x1, y1, z, x0, y1, z);
	}

	/**
	 * Collects an item's quads and re-submits them as a plain black silhouette,
	 * recording whether anything was drawn.
	 */
	private static final class PrizeInk extends SubmitNodeStorage {
		/**
		 * The real collector that receives the recoloured quads.
		 */
		final SubmitNodeCollector output;
		/**
		 * Set only when a non-empty quad list has been forwarded; submit reads it to decide
		 * whether to draw the fallback frame.
		 */
		boolean drew;

		PrizeInk(SubmitNodeCollector output) {
			this.output = output;
		}

		/**
		 * A single opaque-black tint passed with the silhouette quads.
		 */
		private static final int[] BLACK = {0xff000000};
		/**
		 * Holds one rebuilt quad per original quad, reused across frames; weak keys let entries go
		 * once the original quads are unreachable.
		 */
		private static final Map<BakedQuad, BakedQuad> CACHE = new WeakHashMap<>();

		@Override
		public void submitItem(PoseStack p, ItemDisplayContext ctx, int light, int overlay, int outline,
				int[] colors, List<BakedQuad> quads, ItemStackRenderState.FoilType foil) {
			// An empty list leaves drew false, so the rectangular frame is drawn instead.
			if (quads.isEmpty()) return;
			var silhouette = new ArrayList<BakedQuad>(quads.size());
			for (var q : quads) {
				// The copy keeps positions, UVs, direction, sprite, layer and render type, and
				// rebuilds MaterialInfo with the last three arguments fixed at 0, false and 0.
				silhouette.add(CACHE.computeIfAbsent(q, original -> {
					var m = original.materialInfo();
					return new BakedQuad(
							original.position0(), original.position1(), original.position2(), original.position3(),
							original.packedUV0(), original.packedUV1(), original.packedUV2(), original.packedUV3(),
							original.direction(), new BakedQuad.MaterialInfo(
									m.sprite(), m.layer(), m.itemRenderType(), 0, false, 0));
				}));
			}
			// Outline 0 and FoilType.NONE keep the silhouette free of glint and outline.
			output.submitItem(p, ctx, light, overlay, 0, BLACK, silhouette, ItemStackRenderState.FoilType.NONE);
			drew = true;
		}
	}

	/**
	 * Resolves a vanilla block texture such as "block/stone" in the block atlas; getAtlasOrThrow
	 * throws if that atlas is absent.
	 */
	private static TextureAtlasSprite sprite(String name) {
		return Minecraft.getInstance().getAtlasManager()
				.getAtlasOrThrow(AtlasIds.BLOCKS)
				.getSprite(Identifier.fromNamespaceAndPath("minecraft", "block/" + name));
	}

	/**
	 * Width and height are floored at 0.001, so the fit scale in submit never divides by zero for
	 * a flat item.
	 */
	private record Bounds(float x0, float y0, float z0, float x1, float y1, float z1) {
		float width() { return Math.max(0.001f, x1 - x0); }
		float height() { return Math.max(0.001f, y1 - y0); }
		float cx() { return (x0 + x1) / 2.0f; }
		float cy() { return (y0 + y1) / 2.0f; }
	}

	/** Model-space bounds of the item, or a unit cube if it reports no extents. */
	private static Bounds bounds(ItemStackRenderState state) {
		// The infinities are the identities for min and max. If visitExtents reports no point,
		// b[0] stays infinite and the unit cube is used.
		float[] b = {Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
				Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY};
		state.visitExtents(v -> {
			b[0] = Math.min(b[0], v.x()); b[1] = Math.min(b[1], v.y()); b[2] = Math.min(b[2], v.z());
			b[3] = Math.max(b[3], v.x()); b[4] = Math.max(b[4], v.y()); b[5] = Math.max(b[5], v.z());
		});
		return Float.isFinite(b[0]) ? new Bounds(b[0], b[1], b[2], b[3], b[4], b[5])
				: new Bounds(-0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f);
	}

	/**
	 * Paints the disk's face boxes as flat, colored quads on their top plane.
	 */
	private static void drawPaint(WheelLayout layout, PoseStack.Pose pose, VertexConsumer mesh,
			EnumMap<WheelGeometry.Material, TextureAtlasSprite> sprites, int overlay) {
		// Re-derives the disk boxes and paints only FACE ones, tinted with each box's colour at
		// its top plane z1, where drawBox leaves no front face.
		for (var b : WheelGeometry.disk(layout)) {
			if (b.material() != WheelGeometry.Material.FACE) continue;
			float x0 = (float) b.x0(), x1 = (float) b.x1(), y0 = (float) b.y0(), y1 = (float) b.y1();
			float z = (float) b.z1(); // the box's top face
			paintQuad(pose, mesh, sprites.get(WheelGeometry.Material.FACE), b.color(),
					x0, y0, z, x1, y0, z, x1, y1, z, x0, y1, z);
		}
	}

	/**
	 * A single full-bright quad over the whole sprite, inset slightly to avoid
	 * bleeding from neighbouring atlas sprites.
	 */
	private static void paintQuad(PoseStack.Pose pose, VertexConsumer mesh, TextureAtlasSprite sprite,
			int color, float... p) {
		// The UVs are inset by 0.003125 of the sprite span on each side, about 0.05 px on a 16 px
		// sprite. Vertices 0–3 map to (u0,v1), (u1,v1), (u1,v0), (u0,v0). Alpha is always 255 and
		// the colour's top byte is ignored.
		float du = sprite.getU1() - sprite.getU0(), dv = sprite.getV1() - sprite.getV0();
		float u0 = sprite.getU0() + du * 0.003125f, u1 = sprite.getU1() - du * 0.003125f;
		float v0 = sprite.getV0() + dv * 0.003125f, v1 = sprite.getV1() - dv * 0.003125f;
		for (int i = 0; i < 4; i++) {
			mesh.addVertex(pose.pose(), p[i * 3], p[i * 3 + 1], p[i * 3 + 2])
					.setColor((color >> 16) & 255, (color >> 8) & 255, color & 255, 255)
					.setUv(i == 0 || i == 3 ? u0 : u1, i < 2 ? v1 : v0)
					.setLight(15728880);
		}
	}

	private static void drawBox(WheelGeometry.Box b, PoseStack.Pose pose, VertexConsumer mesh,
			EnumMap<WheelGeometry.Material, TextureAtlasSprite> sprites, int light, int overlay) {
		// Emits all six faces. The +Z front is skipped for FACE boxes, whose sides and back use
		// wood, and every face except the front is untinted white.
		float x0 = (float) b.x0(), y0 = (float) b.y0(), z0 = (float) b.z0();
		float x1 = (float) b.x1(), y1 = (float) b.y1(), z1 = (float) b.z1();
		var front = sprites.get(b.material());
		var back = b.material() == WheelGeometry.Material.FACE ? sprites.get(WheelGeometry.Material.WOOD) : front;
		// Face boxes get their front from drawPaint instead.
		if (b.material() != WheelGeometry.Material.FACE)
			quad(pose, mesh, front, b.color(), light, overlay, 0, 0, 1,
					x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
		quad(pose, mesh, back, 0xffffff, light, overlay, 0, 0, -1,
				x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
		quad(pose, mesh, back, 0xffffff, light, overlay, 0, 1, 0,
				x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0);
		quad(pose, mesh, back, 0xffffff, light, overlay, 0, -1, 0,
				x0, y0, z1, x0, y0, z0, x1, y0, z0, x1, y0, z1);
		quad(pose, mesh, back, 0xffffff, light, overlay, -1, 0, 0,
				x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
		quad(pose, mesh, back, 0xffffff, light, overlay, 1, 0, 0,
				x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
	}

	private static void quad(PoseStack.Pose pose, VertexConsumer mesh, TextureAtlasSprite sprite,
			int color, int light, int overlay, float nx, float ny, float nz, float... p) {
		// Find the axes along the first and last edges, then tile the face so
		// each block unit gets one full copy of the texture.
		int a = (p[3] != p[0]) ? 0 : (p[4] != p[1]) ? 1 : 2;
		int b = (p[9] != p[0]) ? 0 : (p[10] != p[1]) ? 1 : 2;
		float sa = Math.signum(p[3 + a] - p[a]);
		float sb = Math.signum(p[9 + b] - p[b]);
		float a0 = p[a] * sa, a1 = p[3 + a] * sa, b0 = p[b] * sb, b1 = p[9 + b] * sb;
		float du = sprite.getU1() - sprite.getU0(), dv = sprite.getV1() - sprite.getV0();
		for (int ta = (int) Math.floor(a0); ta < a1; ta++) {
			for (int tb = (int) Math.floor(b0); tb < b1; tb++) {
				for (int i = 0; i < 4; i++) {
					float s = i == 0 || i == 3 ? Math.max(a0, ta) : Math.min(a1, ta + 1);
					float t = i < 2 ? Math.max(b0, tb) : Math.min(b1, tb + 1);
					// The axis used by neither edge keeps vertex 0's coordinate, because the face
					// is planar.
					float x = a == 0 ? s * sa : b == 0 ? t * sb : p[0];
					float y = a == 1 ? s * sa : b == 1 ? t * sb : p[1];
					float z = a == 2 ? s * sa : b == 2 ? t * sb : p[2];
					// U rises from U0 and V falls from V1, both confined to the same 0.003125
					// inset that paintQuad uses.
					float u = sprite.getU0() + du * (0.003125f + .99375f * (s - ta));
					float v = sprite.getV1() - dv * (0.003125f + .99375f * (t - tb));
					mesh.addVertex(pose.pose(), x, y, z)
							.setColor((color >> 16) & 255, (color >> 8) & 255, color & 255, 255)
							.setUv(u, v).setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
				}
			}
		}
	}

	@Override
	public boolean shouldRenderOffScreen() {
		// Rendering is not skipped when the block itself is outside the view.
		return true;
	}

	/**
	 * Item mode returns the block entity's stored layout. Text mode rebuilds the same "n. text"
	 * labels used in extraction, with blanks as "", and sizes the layout from their font widths.
	 */
	private WheelLayout layoutFor(RouletteBlockEntity roulette) {
		int count = roulette.getActiveSlots();
		if (!roulette.isTextMode()) return roulette.itemLayout();
		var texts = IntStream.range(0, count)
				.mapToObj(slot -> roulette.getChallenge(slot).isBlank() ? ""
						: (slot + 1) + ". " + roulette.getChallenge(slot))
				.toList();
		return WheelLayout.forText(count, texts, font::width);
	}
}
