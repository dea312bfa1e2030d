// Stand-in for Fabric: a menu type whose client menu is built from opening data sent through a stream codec.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super FriendlyByteBuf, D> codec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super FriendlyByteBuf, D> codec) {
        super((id, inventory) -> {
            throw new UnsupportedOperationException("An extended menu needs its opening data");
        });
        this.factory = factory;
        this.codec = codec;
    }

    public T create(int id, Inventory inventory, D data) {
        return factory.create(id, inventory, data);
    }

    public StreamCodec<? super FriendlyByteBuf, D> getStreamCodec() {
        return codec;
    }

    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int id, Inventory inventory, D data);
    }
}
