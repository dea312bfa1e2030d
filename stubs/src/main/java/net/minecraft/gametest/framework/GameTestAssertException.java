// Stand-in for the host (Minecraft): a failed game test assertion.
package net.minecraft.gametest.framework;

import net.minecraft.network.chat.Component;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(Component message) {
        super(message.getString());
    }
}
