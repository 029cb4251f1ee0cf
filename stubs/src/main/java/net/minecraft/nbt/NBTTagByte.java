// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTBase.NBTPrimitive {
	private byte data;

	NBTTagByte() {
	}

	public NBTTagByte(byte data) {
		this.data = data;
	}

	void func_74734_a(DataOutput out) throws IOException {
		out.writeByte(this.data);
	}

	void func_152446_a(DataInput in, NBTSizeTracker tracker) throws IOException {
		tracker.func_152450_a(8L);
		this.data = in.readByte();
	}

	public byte func_74732_a() {
		return (byte) 1;
	}

	public NBTBase func_74737_b() {
		return new NBTTagByte(this.data);
	}

	public boolean equals(Object other) {
		return other instanceof NBTTagByte && ((NBTTagByte) other).data == this.data;
	}

	/**
	 * Gives the bare byte value, whereas Minecraft's hash XORs it with the tag type id 1.
	 */
	public int hashCode() {
		return this.data;
	}

	public long func_150291_c() {
		return (long) this.data;
	}

	public int func_150287_d() {
		return (int) this.data;
	}

	public short func_150289_e() {
		return (short) this.data;
	}

	public byte func_150290_f() {
		return this.data;
	}

	public double func_150286_g() {
		return (double) this.data;
	}

	public float func_150288_h() {
		return (float) this.data;
	}
}
