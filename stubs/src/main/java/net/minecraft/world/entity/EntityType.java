// Stand-in for the host (Minecraft): entity types, registered by id.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item");
    public static final EntityType<Entity> ITEM_DISPLAY = register("item_display");
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player");

    private static <T extends Entity> EntityType<T> register(String name) {
        // Each type is a bare marker, lacking the game's factory, size and category.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), new EntityType<>());
    }
}
