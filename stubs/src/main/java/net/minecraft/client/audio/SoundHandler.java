// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.audio;

public class SoundHandler {
	/**
	 * Plays nothing, unlike the game.
	 */
	public void func_147682_a(PositionedSoundRecord sound) {
	}
}
