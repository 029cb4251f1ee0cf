// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.gui;

public class GuiIngame extends Gui {
	private String field_73838_g = "";
	private boolean field_73844_j;

	public void func_110326_a(String message, boolean isPlaying) {
		this.field_73838_g = message;
		// Starts no display timer, unlike the game.
		this.field_73844_j = isPlaying;
	}
}
