// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.client.gui.GuiScreen;

public class GuiScreenEvent extends Event {
	public final GuiScreen gui;

	public GuiScreenEvent(GuiScreen gui) {
		this.gui = gui;
	}

	public static class InitGuiEvent extends GuiScreenEvent {
		public InitGuiEvent(GuiScreen gui) {
			super(gui);
		}

		public static class Post extends InitGuiEvent {
			public Post(GuiScreen gui) {
				super(gui);
			}
		}
	}
}
