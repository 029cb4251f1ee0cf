// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class StatCollector {
	public static String func_74838_a(String key) {
		// The host translates; here the key comes back unchanged.
		return key;
	}

	public static String func_74837_a(String key, Object... args) {
		return String.format(func_74838_a(key), args);
	}
}
