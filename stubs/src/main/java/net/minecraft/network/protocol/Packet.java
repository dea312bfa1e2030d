// Stand-in for the host (Minecraft): a message for the other side; here packets are only recorded.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
