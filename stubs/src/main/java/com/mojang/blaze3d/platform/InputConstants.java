// Stand-in for the host (Minecraft): key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256, KEY_RETURN = 257, KEY_TAB = 258, KEY_BACKSPACE = 259,
            KEY_DOWN = 264, KEY_UP = 265;

    private InputConstants() {}
}
