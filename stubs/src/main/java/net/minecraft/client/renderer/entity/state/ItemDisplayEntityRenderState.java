// Stand-in for the host (Minecraft): an item display entity as seen by its renderer.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;

public class ItemDisplayEntityRenderState {
    public EntityType<?> entityType;
    public Display.RenderState renderState;
    public final ItemStackRenderState item = new ItemStackRenderState();
}
