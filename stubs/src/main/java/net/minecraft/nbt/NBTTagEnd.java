// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagEnd extends NBTBase {
	void func_74734_a(DataOutput out) throws IOException {
	}

	void func_152446_a(DataInput in, NBTSizeTracker tracker) throws IOException {
	}

	public byte func_74732_a() {
		return (byte) 0;
	}

	public NBTBase func_74737_b() {
		return new NBTTagEnd();
	}
}
