// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class ChatComponentTranslation extends ChatComponentStyle {
	private final String key;
	private final Object[] formatArgs;

	public ChatComponentTranslation(String key, Object... args) {
		this.key = key;
		this.formatArgs = args;
	}

	// No language files here: the text is the key, followed by its arguments in brackets.
	public String func_150260_c() {
		StringBuilder text = new StringBuilder(this.key);
		for (int i = 0; i < this.formatArgs.length; ++i) {
			Object arg = this.formatArgs[i];
			text.append(i == 0 ? " [" : ", ").append(arg instanceof IChatComponent ? ((IChatComponent) arg).func_150260_c() : String.valueOf(arg));
		}
		return this.formatArgs.length > 0 ? text.append(']').toString() : text.toString();
	}
}
