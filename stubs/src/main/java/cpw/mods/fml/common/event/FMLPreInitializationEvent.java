// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {
	private final File configurationDir;

	public FMLPreInitializationEvent(File configurationDir) {
		this.configurationDir = configurationDir;
	}

	public File getModConfigurationDirectory() {
		return this.configurationDir;
	}
}
