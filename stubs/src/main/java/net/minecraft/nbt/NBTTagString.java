// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
	private String data;

	NBTTagString() {
		this.data = "";
	}

	/**
	 * Null is accepted here, unlike the host, which throws IllegalArgumentException; a null then
	 * fails only when written, compared or hashed.
	 */
	public NBTTagString(String data) {
		this.data = data;
	}

	void func_74734_a(DataOutput out) throws IOException {
		out.writeUTF(this.data);
	}

	void func_152446_a(DataInput in, NBTSizeTracker tracker) throws IOException {
		this.data = in.readUTF();
		tracker.func_152450_a(16L * this.data.length());
	}

	public byte func_74732_a() {
		return (byte) 8;
	}

	public NBTBase func_74737_b() {
		return new NBTTagString(this.data);
	}

	public boolean equals(Object other) {
		return other instanceof NBTTagString && ((NBTTagString) other).data.equals(this.data);
	}

	public int hashCode() {
		return this.data.hashCode();
	}

	public String func_150285_a_() {
		return this.data;
	}
}
