// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public interface IChatComponent {
	ChatStyle func_150256_b();

	String func_150260_c();
}
