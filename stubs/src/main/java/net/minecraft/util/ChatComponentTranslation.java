// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class ChatComponentTranslation extends ChatComponentStyle {
	private final String key;
	private final Object[] formatArgs;

	public ChatComponentTranslation(String key, Object... args) {
		this.key = key;
		this.formatArgs = args;
	}
}
