// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {
	private byte[] byteArray;

	NBTTagByteArray() {
	}

	public NBTTagByteArray(byte[] data) {
		this.byteArray = data;
	}

	void func_74734_a(DataOutput out) throws IOException {
		out.writeInt(this.byteArray.length);
		out.write(this.byteArray);
	}

	void func_152446_a(DataInput in, NBTSizeTracker tracker) throws IOException {
		int length = in.readInt();
		tracker.func_152450_a(8L * length);
		this.byteArray = new byte[length];
		in.readFully(this.byteArray);
	}

	public byte func_74732_a() {
		return (byte) 7;
	}

	public NBTBase func_74737_b() {
		return new NBTTagByteArray(this.byteArray.clone());
	}

	public boolean equals(Object other) {
		return other instanceof NBTTagByteArray && Arrays.equals(((NBTTagByteArray) other).byteArray, this.byteArray);
	}

	/**
	 * Plain array hash, whereas Minecraft's hash also XORs it with the tag type id 7.
	 */
	public int hashCode() {
		return Arrays.hashCode(this.byteArray);
	}

	public byte[] func_150292_c() {
		return this.byteArray;
	}
}
