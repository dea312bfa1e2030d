// Stand-in for the host (Minecraft): what command registration is given besides the dispatcher.
package net.minecraft.commands;

public final class CommandBuildContext {
}
