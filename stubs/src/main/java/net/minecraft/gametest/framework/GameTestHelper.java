// Stand-in for the host (Minecraft): a game test's view of its own area of the level.
package net.minecraft.gametest.framework;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /**
     * The game's helper also turns the offset by the test structure's rotation; here the relative
     * position is only shifted by the origin.
     */
    public BlockPos absolutePos(BlockPos relative) {
        return relative.offset(origin.getX(), origin.getY(), origin.getZ());
    }

    public void setBlock(BlockPos relative, Block block) {
        level.setBlockAndUpdate(absolutePos(relative), block.defaultBlockState());
    }

    public <T extends BlockEntity> T getBlockEntity(BlockPos relative, Class<T> type) {
        BlockEntity entity = level.getBlockEntity(absolutePos(relative));
        if (!type.isInstance(entity)) {
            throw new GameTestAssertException(Component.literal("Expected " + type.getSimpleName() + " at " + relative));
        }
        return type.cast(entity);
    }

    public void assertTrue(boolean condition, Component message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    /**
     * Only sets the flag that hasSucceeded reads back, whereas the game's helper reports success
     * to its running test.
     */
    public void succeed() {
        succeeded = true;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }

    /** A player that is in no player list, standing at the test's origin. */
    public Player makeMockPlayer(GameType gameType) {
        Player player = new Player(level, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override
            public boolean isCreative() {
                return gameType == GameType.CREATIVE;
            }

            @Override
            public boolean isSpectator() {
                return gameType == GameType.SPECTATOR;
            }
        };
        player.setPos(origin.getX(), origin.getY(), origin.getZ());
        return player;
    }

    /** A server player that joined the server, standing at the test's origin. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = level.getServer().getPlayerList().createPlayer("test-mock-player");
        player.setPos(origin.getX(), origin.getY(), origin.getZ());
        return player;
    }
}
