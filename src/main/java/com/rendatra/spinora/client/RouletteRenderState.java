/*
 * Holds the values RouletteBlockEntityRenderer.submit reads, filled by extractRenderState or by
 * WheelViewport: layout, model, mode, slot count, angles, and per-slot label lines and prize
 * states indexed by slot.
 */
package com.rendatra.spinora.client;

import com.rendatra.spinora.core.WheelLayout;
import com.rendatra.spinora.core.WheelModel;

import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public final class RouletteRenderState extends BlockEntityRenderState {
	public WheelLayout layout;
	public WheelModel model = WheelModel.CLASSIC;
	public boolean textMode;
	public int activeSlots;
	public float rotation;
	public float facingYaw;
	public List<List<String>> labels;
	public List<ItemStackRenderState> prizes;
}
