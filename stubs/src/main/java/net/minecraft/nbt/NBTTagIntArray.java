// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
	private int[] intArray;

	NBTTagIntArray() {
	}

	public NBTTagIntArray(int[] data) {
		this.intArray = data;
	}

	void func_74734_a(DataOutput out) throws IOException {
		out.writeInt(this.intArray.length);
		for (int i = 0; i < this.intArray.length; i++) {
			out.writeInt(this.intArray[i]);
		}
	}

	void func_152446_a(DataInput in, NBTSizeTracker tracker) throws IOException {
		int length = in.readInt();
		tracker.func_152450_a(32L * length);
		this.intArray = new int[length];
		for (int i = 0; i < length; i++) {
			this.intArray[i] = in.readInt();
		}
	}

	public byte func_74732_a() {
		return (byte) 11;
	}

	public NBTBase func_74737_b() {
		return new NBTTagIntArray(this.intArray.clone());
	}

	public boolean equals(Object other) {
		return other instanceof NBTTagIntArray && Arrays.equals(((NBTTagIntArray) other).intArray, this.intArray);
	}

	/**
	 * This is the bare array hash, while the host also XORs in the tag's type id.
	 */
	public int hashCode() {
		return Arrays.hashCode(this.intArray);
	}

	public int[] func_150302_c() {
		return this.intArray;
	}
}
