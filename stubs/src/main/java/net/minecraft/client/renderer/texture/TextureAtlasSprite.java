// Stand-in for the host (Minecraft): a named sprite's UV rectangle in an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name, float getU0, float getV0, float getU1, float getV1) {
}
