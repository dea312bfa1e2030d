// Stand-in for the host (Minecraft): an atlas that gives each sprite the next 16x16 cell of a 1024x1024 sheet.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    private static final int CELLS = 64;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite getSprite(Identifier name) {
        return sprites.computeIfAbsent(name, key -> {
            float u = sprites.size() % CELLS / (float) CELLS, v = sprites.size() / CELLS / (float) CELLS;
            return new TextureAtlasSprite(key, u, v, u + 1F / CELLS, v + 1F / CELLS);
        });
    }
}
