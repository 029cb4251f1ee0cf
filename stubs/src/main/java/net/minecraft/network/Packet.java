// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network;

public abstract class Packet {
	// Applies the packet on the side that read it; a packet the stand-in has no use for does nothing.
	public void func_148833_a(INetHandler handler) {
	}
}
