// Stand-in for the host (Minecraft): what a component holds itself (literal text or a translation).
package net.minecraft.network.chat;

public interface ComponentContents {
    String resolve();
}
