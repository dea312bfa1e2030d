// Stand-in for the host (Minecraft): runs the registered renderer of a block entity type.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BlockEntityRenderDispatcher {
    private final BlockEntityRendererProvider.Context context;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private @Nullable <T extends BlockEntity, S extends BlockEntityRenderState> BlockEntityRenderer<T, S> renderer(BlockEntityType<?> type) {
        var provider = BlockEntityRenderers.PROVIDERS.get(type);
        // Renderers are created on their first use instead of all at once when resources load.
        return provider == null ? null : (BlockEntityRenderer<T, S>) renderers.computeIfAbsent(type, key -> provider.create(context));
    }

    public @Nullable <S extends BlockEntityRenderState> BlockEntityRenderer<?, S> getRenderer(S state) {
        return renderer(state.blockEntityType);
    }

    /** Host action: one frame of a block entity, extracted then submitted into a recording collector. */
    public <T extends BlockEntity, S extends BlockEntityRenderState> SubmitNodeStorage render(T blockEntity, float partialTick) {
        var output = new SubmitNodeStorage();
        BlockEntityRenderer<T, S> renderer = renderer(blockEntity.getType());
        if (renderer == null) return output;
        var state = renderer.createRenderState();
        // Extraction always gets a camera at the origin and no breaking overlay, whereas the game
        // passes the real camera position.
        renderer.extractRenderState(blockEntity, state, partialTick, Vec3.ZERO, null);
        renderer.submit(state, new PoseStack(), output, new CameraRenderState());
        return output;
    }
}
