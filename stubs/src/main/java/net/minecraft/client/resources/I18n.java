// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.resources;

public class I18n {
	// No language files here: the key stands for its own translation.
	public static String func_135052_a(String key, Object... args) {
		return String.format(key, args);
	}
}
