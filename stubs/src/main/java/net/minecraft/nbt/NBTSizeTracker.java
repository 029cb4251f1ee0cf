// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

public class NBTSizeTracker {
	private final long max;
	private long read;

	public NBTSizeTracker(long max) {
		this.max = max;
	}

	public void func_152450_a(long bits) {
		this.read += bits / 8L;
		if (this.read > this.max) {
			throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + this.read + " bytes where max allowed: " + this.max);
		}
	}
}
