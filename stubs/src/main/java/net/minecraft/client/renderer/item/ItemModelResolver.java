// Stand-in for the host (Minecraft): gives every non-empty stack a flat generated item model (front and back quad).
package net.minecraft.client.renderer.item;

import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ItemModelResolver {
    private final TextureAtlas items;

    public ItemModelResolver(TextureAtlas items) {
        this.items = items;
    }

    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
            @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        state.clear();
        state.displayContext = context;
        if (stack.isEmpty()) return;
        // Minecraft resolves the stack's item model component through its baked models; this stub
        // ignores level, owner and seed and always looks up the sprite at item/ plus the item's
        // path.
        var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        var sprite = items.getSprite(Identifier.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()));
        var info = new BakedQuad.MaterialInfo(sprite, "cutout", RenderTypes.entityCutout(id), -1, true, 0);
        long uv0 = pack(sprite.getU0(), sprite.getV1()), uv1 = pack(sprite.getU1(), sprite.getV1());
        long uv2 = pack(sprite.getU1(), sprite.getV0()), uv3 = pack(sprite.getU0(), sprite.getV0());
        float front = 8.5F / 16, back = 7.5F / 16;
        var layer = state.newLayer();
        layer.quads.addAll(List.of(
                new BakedQuad(new Vector3f(0, 0, front), new Vector3f(1, 0, front), new Vector3f(1, 1, front),
                        new Vector3f(0, 1, front), uv0, uv1, uv2, uv3, Direction.SOUTH, info),
                new BakedQuad(new Vector3f(1, 0, back), new Vector3f(0, 0, back), new Vector3f(0, 1, back),
                        new Vector3f(1, 1, back), uv0, uv1, uv2, uv3, Direction.NORTH, info)));
    }

    private static long pack(float u, float v) {
        return (long) Float.floatToIntBits(u) << 32 | Float.floatToIntBits(v) & 0xffffffffL;
    }
}
