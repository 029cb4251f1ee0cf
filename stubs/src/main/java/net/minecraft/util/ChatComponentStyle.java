// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public abstract class ChatComponentStyle implements IChatComponent {
	private ChatStyle style;

	public ChatStyle func_150256_b() {
		if (this.style == null) {
			this.style = new ChatStyle();
		}
		return this.style;
	}
}
