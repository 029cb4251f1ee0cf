// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
	private Map<String, NBTBase> tagMap = new HashMap<String, NBTBase>();

	void func_74734_a(DataOutput out) throws IOException {
		for (Map.Entry<String, NBTBase> entry : this.tagMap.entrySet()) {
			NBTBase tag = entry.getValue();
			out.writeByte(tag.func_74732_a());
			if (tag.func_74732_a() != 0) {
				out.writeUTF(entry.getKey());
				tag.func_74734_a(out);
			}
		}
		out.writeByte(0);
	}

	/**
	 * Reads with no depth limit. The game's compound reader is passed a nesting depth and fails
	 * past 512 levels, while this stub recurses as deep as the data goes.
	 */
	void func_152446_a(DataInput in, NBTSizeTracker tracker) throws IOException {
		this.tagMap.clear();
		byte id;
		while ((id = in.readByte()) != 0) {
			String key = in.readUTF();
			tracker.func_152450_a(16L * key.length());
			NBTBase tag = NBTBase.func_150284_a(id);
			tag.func_152446_a(in, tracker);
			this.tagMap.put(key, tag);
		}
	}

	public byte func_74732_a() {
		return (byte) 10;
	}

	public void func_74782_a(String key, NBTBase tag) {
		this.tagMap.put(key, tag);
	}

	public void func_74774_a(String key, byte value) {
		this.tagMap.put(key, new NBTTagByte(value));
	}

	public void func_74777_a(String key, short value) {
		this.tagMap.put(key, new NBTTagShort(value));
	}

	public void func_74768_a(String key, int value) {
		this.tagMap.put(key, new NBTTagInt(value));
	}

	public void func_74772_a(String key, long value) {
		this.tagMap.put(key, new NBTTagLong(value));
	}

	public void func_74776_a(String key, float value) {
		this.tagMap.put(key, new NBTTagFloat(value));
	}

	public void func_74778_a(String key, String value) {
		this.tagMap.put(key, new NBTTagString(value));
	}

	public void func_74773_a(String key, byte[] value) {
		this.tagMap.put(key, new NBTTagByteArray(value));
	}

	public void func_74783_a(String key, int[] value) {
		this.tagMap.put(key, new NBTTagIntArray(value));
	}

	public void func_74757_a(String key, boolean value) {
		this.func_74774_a(key, (byte) (value ? 1 : 0));
	}

	public byte func_150299_b(String key) {
		NBTBase tag = this.tagMap.get(key);
		return tag != null ? tag.func_74732_a() : 0;
	}

	public boolean func_74764_b(String key) {
		return this.tagMap.containsKey(key);
	}

	public boolean func_150297_b(String key, int type) {
		byte id = this.func_150299_b(key);
		return id == type || (type == 99 && id >= 1 && id <= 6);
	}

	private NBTBase.NBTPrimitive primitive(String key) {
		NBTBase tag = this.tagMap.get(key);
		return tag instanceof NBTBase.NBTPrimitive ? (NBTBase.NBTPrimitive) tag : null;
	}

	public byte func_74771_c(String key) {
		NBTBase.NBTPrimitive tag = this.primitive(key);
		return tag != null ? tag.func_150290_f() : 0;
	}

	public short func_74765_d(String key) {
		NBTBase.NBTPrimitive tag = this.primitive(key);
		return tag != null ? tag.func_150289_e() : 0;
	}

	public int func_74762_e(String key) {
		NBTBase.NBTPrimitive tag = this.primitive(key);
		return tag != null ? tag.func_150287_d() : 0;
	}

	public long func_74763_f(String key) {
		NBTBase.NBTPrimitive tag = this.primitive(key);
		return tag != null ? tag.func_150291_c() : 0L;
	}

	public float func_74760_g(String key) {
		NBTBase.NBTPrimitive tag = this.primitive(key);
		return tag != null ? tag.func_150288_h() : 0.0F;
	}

	public String func_74779_i(String key) {
		NBTBase tag = this.tagMap.get(key);
		return tag instanceof NBTTagString ? ((NBTTagString) tag).func_150285_a_() : "";
	}

	public byte[] func_74770_j(String key) {
		NBTBase tag = this.tagMap.get(key);
		return tag instanceof NBTTagByteArray ? ((NBTTagByteArray) tag).func_150292_c() : new byte[0];
	}

	public int[] func_74759_k(String key) {
		NBTBase tag = this.tagMap.get(key);
		return tag instanceof NBTTagIntArray ? ((NBTTagIntArray) tag).func_150302_c() : new int[0];
	}

	public NBTTagCompound func_74775_l(String key) {
		NBTBase tag = this.tagMap.get(key);
		return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
	}

	public NBTTagList func_150295_c(String key, int type) {
		NBTBase tag = this.tagMap.get(key);
		if (tag instanceof NBTTagList) {
			NBTTagList list = (NBTTagList) tag;
			if (list.func_74745_c() > 0 && list.func_150303_d() != type) {
				return new NBTTagList();
			}
			return list;
		}
		return new NBTTagList();
	}

	public boolean func_74767_n(String key) {
		return this.func_74771_c(key) != 0;
	}

	public void func_82580_o(String key) {
		this.tagMap.remove(key);
	}

	public NBTBase func_74737_b() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, NBTBase> entry : this.tagMap.entrySet()) {
			copy.tagMap.put(entry.getKey(), entry.getValue().func_74737_b());
		}
		return copy;
	}

	public boolean equals(Object other) {
		return other instanceof NBTTagCompound && ((NBTTagCompound) other).tagMap.equals(this.tagMap);
	}

	public int hashCode() {
		return this.tagMap.hashCode();
	}
}
