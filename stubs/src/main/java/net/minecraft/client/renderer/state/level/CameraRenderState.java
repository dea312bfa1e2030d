// Stand-in for the host (Minecraft): the camera as seen by renderers.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
