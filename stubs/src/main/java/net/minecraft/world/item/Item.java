// Stand-in for the host (Minecraft): an item type.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    private final String descriptionId;

    /**
     * This stub item takes only its id and the block prefix flag from Properties, while the real
     * Item also takes its stack size and other components from them.
     */
    public Item(Properties properties) {
        Identifier id = properties.id.identifier();
        descriptionId = (properties.blockDescription ? "block." : "item.") + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    // No item of the stand-in needs an experimental feature.
    public boolean isEnabled(FeatureFlagSet enabled) {
        return true;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private boolean blockDescription;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            blockDescription = true;
            return this;
        }
    }
}
