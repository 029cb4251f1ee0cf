// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.client.config;

import net.minecraft.util.ResourceLocation;

public class GuiUtils {
	public static void drawContinuousTexturedBox(ResourceLocation res, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight,
			int topBorder, int bottomBorder, int leftBorder, int rightBorder, float zLevel) {
	}
}
