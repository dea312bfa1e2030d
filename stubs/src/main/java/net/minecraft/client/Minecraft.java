// Stand-in for the host (Minecraft): the client of one local player, looking at the integrated server's level directly.
package net.minecraft.client;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.data.AtlasIds;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static Minecraft instance;
    public final Font font = new Font();
    public final ClientLevel level;
    public final LocalPlayer player;
    public final MultiPlayerGameMode gameMode;
    public @Nullable Screen screen;
    private final ServerPlayer serverPlayer;
    private final ClientPacketListener connection;
    private final AtlasManager atlasManager = new AtlasManager(AtlasIds.BLOCKS, AtlasIds.ITEMS);
    private final ItemModelResolver itemModelResolver = new ItemModelResolver(atlasManager.getAtlasOrThrow(AtlasIds.ITEMS));
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher =
            new BlockEntityRenderDispatcher(new BlockEntityRendererProvider.Context(font, itemModelResolver));

    private Minecraft(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
        gameMode = new MultiPlayerGameMode(serverPlayer);
        connection = new ClientPacketListener(serverPlayer);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Host action: the client for this server player replaces any earlier one. */
    public static Minecraft start(MinecraftServer server, ServerPlayer player) {
        return instance = new Minecraft(player);
    }

    /**
     * Host hook run by ServerPlayer.openMenu: builds the client's own menu through the menu type (an extended type
     * from its opening data, written to a buffer and read back) and opens the screen bound to that type.
     */
    public static void serverOpenedMenu(ServerPlayer player, MenuProvider provider, AbstractContainerMenu menu) {
        var client = instance;
        if (client == null || client.serverPlayer != player) return;
        var inventory = client.player.getInventory();
        client.player.containerMenu = menu.getType() instanceof ExtendedMenuType<?, ?> type && provider instanceof ExtendedMenuProvider<?> data
                ? fromData(type, menu.containerId, inventory, data.getScreenOpeningData(player))
                : menu.getType().create(menu.containerId, inventory);
        client.setScreen(MenuScreens.create(client.player.containerMenu, inventory, provider.getDisplayName()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu, D> T fromData(ExtendedMenuType<T, D> type, int id, Inventory inventory, Object data) {
        var buffer = new FriendlyByteBuf();
        type.getStreamCodec().encode(buffer, (D) data);
        return type.create(id, inventory, type.getStreamCodec().decode(buffer));
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        // Lays the screen out at a fixed 480 by 270, where Minecraft uses the window's scaled
        // size, and the old screen gets no removed() call here.
        if (screen != null) screen.init(GUI_WIDTH, GUI_HEIGHT);
    }

    public @Nullable ClientPacketListener getConnection() {
        // Never null here, since each client is built with a listener, unlike Minecraft, which
        // returns null when not connected.
        return connection;
    }

    public void execute(Runnable task) {
        // Runs the task at once on the caller's thread, where Minecraft queues a task from another
        // thread to run later on its own thread.
        task.run();
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }
}
