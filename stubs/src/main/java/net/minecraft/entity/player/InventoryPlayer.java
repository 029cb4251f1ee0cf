// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {
	public ItemStack[] field_70462_a = new ItemStack[36];
	public ItemStack[] field_70460_b = new ItemStack[4];
	public int field_70461_c;
	public EntityPlayer field_70458_d;

	public InventoryPlayer(EntityPlayer player) {
		this.field_70458_d = player;
	}

	public int func_70302_i_() {
		return this.field_70462_a.length + this.field_70460_b.length;
	}

	public ItemStack func_70301_a(int slot) {
		if (slot >= this.field_70462_a.length) {
			return this.field_70460_b[slot - this.field_70462_a.length];
		}
		return this.field_70462_a[slot];
	}

	public ItemStack func_70298_a(int slot, int count) {
		ItemStack stack = this.func_70301_a(slot);
		if (stack == null) {
			return null;
		}
		if (stack.field_77994_a <= count) {
			this.func_70299_a(slot, null);
			return stack;
		}
		ItemStack split = stack.func_77979_a(count);
		if (stack.field_77994_a == 0) {
			this.func_70299_a(slot, null);
		}
		return split;
	}

	public ItemStack func_70304_b(int slot) {
		ItemStack stack = this.func_70301_a(slot);
		this.func_70299_a(slot, null);
		return stack;
	}

	public void func_70299_a(int slot, ItemStack stack) {
		if (slot >= this.field_70462_a.length) {
			this.field_70460_b[slot - this.field_70462_a.length] = stack;
		} else {
			this.field_70462_a[slot] = stack;
		}
	}

	public String func_145825_b() {
		return "container.inventory";
	}

	public boolean func_145818_k_() {
		return false;
	}

	public int func_70297_j_() {
		return 64;
	}

	public void func_70296_d() {
	}

	public boolean func_70300_a(EntityPlayer player) {
		// The player and distance are ignored here; Minecraft also requires the player to be
		// within 8 blocks.
		return !this.field_70458_d.field_70128_L;
	}

	public void func_70295_k_() {
	}

	public void func_70305_f() {
	}

	public boolean func_94041_b(int slot, ItemStack stack) {
		return true;
	}
}
