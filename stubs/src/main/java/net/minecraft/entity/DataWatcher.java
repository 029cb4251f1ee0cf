// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class DataWatcher {
	private final Entity field_151511_a;
	private final Map<Integer, Object> field_75695_b = new HashMap<Integer, Object>();

	public DataWatcher(Entity owner) {
		this.field_151511_a = owner;
	}

	/**
	 * No checks here; Minecraft rejects ids over 31, duplicate ids and unsupported types.
	 */
	public void func_75682_a(int id, Object value) {
		this.field_75695_b.put(Integer.valueOf(id), value);
	}

	public void func_75692_b(int id, Object value) {
		// Nothing is marked for sync here.
		this.field_75695_b.put(Integer.valueOf(id), value);
	}

	public byte func_75683_a(int id) {
		return ((Byte) this.field_75695_b.get(Integer.valueOf(id))).byteValue();
	}

	public short func_75693_b(int id) {
		return ((Short) this.field_75695_b.get(Integer.valueOf(id))).shortValue();
	}

	public int func_75679_c(int id) {
		return ((Integer) this.field_75695_b.get(Integer.valueOf(id))).intValue();
	}

	public float func_111145_d(int id) {
		return ((Float) this.field_75695_b.get(Integer.valueOf(id))).floatValue();
	}

	public ItemStack func_82710_f(int id) {
		return (ItemStack) this.field_75695_b.get(Integer.valueOf(id));
	}
}
