// Stand-in for the host (Minecraft): the client's actions, carried out on the server player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        return serverPlayer.gameMode.useItemOn(serverPlayer, serverPlayer.level(), serverPlayer.getItemInHand(hand), hand, hit);
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        var menu = serverPlayer.containerMenu;
        if (menu == null || menu.containerId != containerId || !menu.clickMenuButton(serverPlayer, buttonId)) return;
        menu.broadcastChanges();
        sync(menu);
    }

    /**
     * The game applies the click to the client menu and sends a packet; here it runs on the server
     * menu, and only data slots are copied back.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        var menu = serverPlayer.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slotId, button, type, serverPlayer);
        menu.broadcastChanges();
        sync(menu);
    }

    /** Copies the server menu's data slots into the client player's menu with the same id. */
    private static void sync(AbstractContainerMenu menu) {
        var client = net.minecraft.client.Minecraft.getInstance().player.containerMenu;
        if (client == null || client.containerId != menu.containerId) return;
        for (int id = 0; id < menu.dataSlotCount(); id++) client.setData(id, menu.getDataSlotValue(id));
    }
}
