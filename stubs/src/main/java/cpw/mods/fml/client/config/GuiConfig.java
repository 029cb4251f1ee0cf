// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.client.config;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;

public class GuiConfig extends GuiScreen {
	public final GuiScreen parentScreen;
	public final List<IConfigElement> configElements;
	public final String modID;
	public final boolean allRequireWorldRestart;
	public final boolean allRequireMcRestart;
	public String title;

	public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID, boolean allRequireWorldRestart,
			boolean allRequireMcRestart, String title) {
		// Only keeps the arguments; FML's GuiConfig also builds its entry list and buttons from
		// configElements.
		this.parentScreen = parentScreen;
		this.configElements = configElements;
		this.modID = modID;
		this.allRequireWorldRestart = allRequireWorldRestart;
		this.allRequireMcRestart = allRequireMcRestart;
		this.title = title;
	}
}
