// Stand-in for the host (Minecraft): a player profile on an item (a head), known by its UUID.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;

public record ResolvableProfile(UUID id) {
    public static final Codec<ResolvableProfile> CODEC = UUIDUtil.CODEC.xmap(ResolvableProfile::new, ResolvableProfile::id);

    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile(id);
    }
}
