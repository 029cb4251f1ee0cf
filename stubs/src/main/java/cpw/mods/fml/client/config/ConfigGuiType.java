// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.client.config;

public enum ConfigGuiType {
	/**
	 * Only three constants; FML's enum also has STRING and others.
	 */
	BOOLEAN, DOUBLE, INTEGER
}
