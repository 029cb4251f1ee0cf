// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
	private List<NBTBase> tagList = new ArrayList<NBTBase>();
	private byte tagType = 0;

	void func_74734_a(DataOutput out) throws IOException {
		this.tagType = this.tagList.isEmpty() ? 0 : this.tagList.get(0).func_74732_a();
		out.writeByte(this.tagType);
		out.writeInt(this.tagList.size());
		for (int i = 0; i < this.tagList.size(); i++) {
			this.tagList.get(i).func_74734_a(out);
		}
	}

	/**
	 * Unlike the host, this read has no nesting-depth limit, so deeply nested lists are never
	 * refused for depth.
	 */
	void func_152446_a(DataInput in, NBTSizeTracker tracker) throws IOException {
		this.tagType = in.readByte();
		int count = in.readInt();
		this.tagList = new ArrayList<NBTBase>();
		for (int i = 0; i < count; i++) {
			NBTBase tag = NBTBase.func_150284_a(this.tagType);
			tag.func_152446_a(in, tracker);
			this.tagList.add(tag);
		}
	}

	public byte func_74732_a() {
		return (byte) 9;
	}

	/**
	 * A tag of another type is dropped silently here, while the host prints a warning before
	 * dropping it.
	 */
	public void func_74742_a(NBTBase tag) {
		if (this.tagType == 0) {
			this.tagType = tag.func_74732_a();
		} else if (this.tagType != tag.func_74732_a()) {
			return;
		}
		this.tagList.add(tag);
	}

	public NBTTagCompound func_150305_b(int index) {
		if (index >= 0 && index < this.tagList.size()) {
			NBTBase tag = this.tagList.get(index);
			if (tag.func_74732_a() == 10) {
				return (NBTTagCompound) tag;
			}
		}
		return new NBTTagCompound();
	}

	public double func_150309_d(int index) {
		if (index >= 0 && index < this.tagList.size()) {
			NBTBase tag = this.tagList.get(index);
			if (tag.func_74732_a() == 6) {
				return ((NBTTagDouble) tag).func_150286_g();
			}
		}
		return 0.0D;
	}

	public int func_74745_c() {
		return this.tagList.size();
	}

	public int func_150303_d() {
		return this.tagType;
	}

	public NBTBase func_74737_b() {
		NBTTagList copy = new NBTTagList();
		copy.tagType = this.tagType;
		for (int i = 0; i < this.tagList.size(); i++) {
			copy.tagList.add(this.tagList.get(i).func_74737_b());
		}
		return copy;
	}

	public boolean equals(Object other) {
		return other instanceof NBTTagList && ((NBTTagList) other).tagType == this.tagType && ((NBTTagList) other).tagList.equals(this.tagList);
	}

	public int hashCode() {
		return this.tagList.hashCode() ^ this.tagType;
	}
}
