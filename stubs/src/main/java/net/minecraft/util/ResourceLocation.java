// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class ResourceLocation {
	private final String resourceDomain;
	private final String resourcePath;

	public ResourceLocation(String location) {
		int i = location.indexOf(':');
		// The host keeps "minecraft" unless the colon is past index 1.
		this.resourceDomain = i >= 0 ? location.substring(0, i) : "minecraft";
		this.resourcePath = i >= 0 ? location.substring(i + 1) : location;
	}
}
