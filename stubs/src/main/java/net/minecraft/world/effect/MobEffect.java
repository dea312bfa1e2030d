// Stand-in for the host (Minecraft): a status effect type.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Component getDisplayName() {
        return Component.translatable(descriptionId);
    }
}
