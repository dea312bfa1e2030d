// Stand-in for Fabric: the start; loads the mod, starts a server and a client, and runs the game tests.
package net.fabricmc.loader.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class Launcher {
    private static boolean loaded;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Minecraft client;

    private Launcher(MinecraftServer server, ServerPlayer player, Minecraft client) {
        this.server = server;
        this.player = player;
        this.client = client;
    }

    /** Loads the mod once per JVM (main, then client entrypoints), then starts a fresh server and client with player "Player". */
    public static synchronized Launcher start() {
        if (!loaded) {
            loaded = true;
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.getPlayerList().createPlayer("Player");
        return new Launcher(server, player, Minecraft.start(server, player));
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return server.overworld();
    }

    public ServerPlayer player() {
        return player;
    }

    public Minecraft client() {
        return client;
    }

    public static void main(String[] args) {
        Launcher launcher = start();
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.MENU, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft"))
                    .forEach(id -> System.out.println(registry.key().identifier().getPath() + " " + id));
        }
        int passed = 0, failed = 0;
        for (Object tests : FabricLoader.getInstance().getEntrypoints("fabric-gametest", Object.class)) {
            Method[] methods = tests.getClass().getMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                if (!method.isAnnotationPresent(GameTest.class)) continue;
                // Each test gets its own area, 32 blocks apart along x.
                GameTestHelper helper = new GameTestHelper(launcher.level(), new BlockPos(32 * (passed + failed + 1), 64, 0));
                String failure;
                try {
                    // Each test method is called once and judged as soon as it returns, with no
                    // server ticks in between, unlike Minecraft's game test framework, which runs
                    // a test over ticks until it succeeds or times out.
                    method.invoke(tests, helper);
                    failure = helper.hasSucceeded() ? null : "did not succeed";
                } catch (InvocationTargetException e) {
                    failure = String.valueOf(e.getCause());
                } catch (ReflectiveOperationException e) {
                    failure = String.valueOf(e);
                }
                if (failure == null) passed++;
                else failed++;
                System.out.println(failure == null ? "PASS " + method.getName() : "FAIL " + method.getName() + ": " + failure);
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        System.exit(failed == 0 ? 0 : 1);
    }
}
