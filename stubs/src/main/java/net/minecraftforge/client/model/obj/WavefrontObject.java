// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.client.model.obj;

import net.minecraft.util.ResourceLocation;

public class WavefrontObject {
	private final ResourceLocation resource;

	public WavefrontObject(ResourceLocation resource) {
		this.resource = resource;
	}

	/**
	 * Draws nothing here; Forge renders every group of the model.
	 */
	public void renderAll() {
	}
}
