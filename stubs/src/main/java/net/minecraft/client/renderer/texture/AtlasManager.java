// Stand-in for the host (Minecraft): the loaded texture atlases by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

    public AtlasManager(Identifier... ids) {
        for (var id : ids) atlases.put(id, new TextureAtlas());
    }

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        var atlas = atlases.get(id);
        if (atlas == null) throw new IllegalStateException("Atlas not loaded: " + id);
        return atlas;
    }
}
