// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;

public final class ItemStack {
	public int field_77994_a;
	private Item field_151002_e;
	private int field_77991_e;
	public NBTTagCompound field_77990_d;

	public ItemStack(Block block) {
		this(block, 1, 0);
	}

	public ItemStack(Block block, int size, int damage) {
		this(Item.func_150898_a(block), size, damage);
	}

	public ItemStack(Item item) {
		this(item, 1, 0);
	}

	public ItemStack(Item item, int size, int damage) {
		this.field_151002_e = item;
		this.field_77994_a = size;
		this.field_77991_e = damage < 0 ? 0 : damage;
	}

	private ItemStack() {
	}

	public static ItemStack func_77949_a(NBTTagCompound tag) {
		ItemStack stack = new ItemStack();
		stack.func_77963_c(tag);
		return stack.func_77973_b() != null ? stack : null;
	}

	public NBTTagCompound func_77955_b(NBTTagCompound tag) {
		tag.func_74777_a("id", (short) Item.func_150891_b(this.field_151002_e));
		tag.func_74774_a("Count", (byte) this.field_77994_a);
		tag.func_74777_a("Damage", (short) this.field_77991_e);
		if (this.field_77990_d != null) {
			tag.func_74782_a("tag", this.field_77990_d);
		}
		return tag;
	}

	public void func_77963_c(NBTTagCompound tag) {
		this.field_151002_e = Item.func_150899_d(tag.func_74765_d("id"));
		this.field_77994_a = tag.func_74771_c("Count");
		this.field_77991_e = tag.func_74765_d("Damage");
		if (this.field_77991_e < 0) {
			this.field_77991_e = 0;
		}
		// Any value under this key is taken: a compound is kept, and any other type becomes a new
		// empty compound. The game reads the key only when it holds a compound.
		if (tag.func_74764_b("tag")) {
			this.field_77990_d = tag.func_74775_l("tag");
		}
	}

	public Item func_77973_b() {
		return this.field_151002_e;
	}

	public int func_77960_j() {
		return this.field_77991_e;
	}

	public int func_77976_d() {
		return this.field_151002_e.func_77639_j();
	}

	public IIcon func_77954_c() {
		return this.field_151002_e.func_77650_f(this);
	}

	public ItemStack func_77979_a(int amount) {
		ItemStack split = new ItemStack(this.field_151002_e, amount, this.field_77991_e);
		if (this.field_77990_d != null) {
			split.field_77990_d = (NBTTagCompound) this.field_77990_d.func_74737_b();
		}
		this.field_77994_a -= amount;
		return split;
	}

	public ItemStack func_77946_l() {
		ItemStack copy = new ItemStack(this.field_151002_e, this.field_77994_a, this.field_77991_e);
		if (this.field_77990_d != null) {
			copy.field_77990_d = (NBTTagCompound) this.field_77990_d.func_74737_b();
		}
		return copy;
	}

	public boolean func_77942_o() {
		return this.field_77990_d != null;
	}

	public NBTTagCompound func_77978_p() {
		return this.field_77990_d;
	}

	public void func_77982_d(NBTTagCompound tag) {
		this.field_77990_d = tag;
	}

	public static boolean func_77970_a(ItemStack a, ItemStack b) {
		if (a == null && b == null) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a.field_77990_d == null) {
			return b.field_77990_d == null;
		}
		return a.field_77990_d.equals(b.field_77990_d);
	}
}
