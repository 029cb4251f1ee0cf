// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
	abstract void func_74734_a(DataOutput out) throws IOException;

	/**
	 * Reads the tag body without the nesting-depth argument that Minecraft's version of this
	 * method takes, so nothing here counts how deeply tags nest.
	 */
	abstract void func_152446_a(DataInput in, NBTSizeTracker tracker) throws IOException;

	public abstract byte func_74732_a();

	public abstract NBTBase func_74737_b();

	protected static NBTBase func_150284_a(byte id) {
		switch (id) {
		case 0: return new NBTTagEnd();
		case 1: return new NBTTagByte();
		case 2: return new NBTTagShort();
		case 3: return new NBTTagInt();
		case 4: return new NBTTagLong();
		case 5: return new NBTTagFloat();
		case 6: return new NBTTagDouble();
		case 7: return new NBTTagByteArray();
		case 8: return new NBTTagString();
		case 9: return new NBTTagList();
		case 10: return new NBTTagCompound();
		case 11: return new NBTTagIntArray();
		default: return null;
		}
	}

	public abstract static class NBTPrimitive extends NBTBase {
		public abstract long func_150291_c();

		public abstract int func_150287_d();

		public abstract short func_150289_e();

		public abstract byte func_150290_f();

		public abstract double func_150286_g();

		public abstract float func_150288_h();
	}
}
