// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class InventoryBasic implements IInventory {
	private String field_70483_a;
	private int field_70481_b;
	private ItemStack[] field_70482_c;
	private boolean field_94051_e;

	public InventoryBasic(String title, boolean customName, int slotCount) {
		this.field_70483_a = title;
		this.field_94051_e = customName;
		this.field_70481_b = slotCount;
		this.field_70482_c = new ItemStack[slotCount];
	}

	public int func_70302_i_() {
		return this.field_70481_b;
	}

	public ItemStack func_70301_a(int slot) {
		return slot >= 0 && slot < this.field_70482_c.length ? this.field_70482_c[slot] : null;
	}

	public ItemStack func_70298_a(int slot, int count) {
		ItemStack stack = this.field_70482_c[slot];
		if (stack == null) {
			return null;
		}
		if (stack.field_77994_a <= count) {
			this.field_70482_c[slot] = null;
			this.func_70296_d();
			return stack;
		}
		ItemStack split = stack.func_77979_a(count);
		if (stack.field_77994_a == 0) {
			this.field_70482_c[slot] = null;
		}
		this.func_70296_d();
		return split;
	}

	public ItemStack func_70304_b(int slot) {
		ItemStack stack = this.field_70482_c[slot];
		this.field_70482_c[slot] = null;
		return stack;
	}

	public void func_70299_a(int slot, ItemStack stack) {
		this.field_70482_c[slot] = stack;
		this.func_70296_d();
	}

	public String func_145825_b() {
		return this.field_70483_a;
	}

	public boolean func_145818_k_() {
		return this.field_94051_e;
	}

	public int func_70297_j_() {
		return 64;
	}

	/**
	 * Empty here; the game's version tells each registered IInvBasic listener of the change, and
	 * this stub keeps no listeners.
	 */
	public void func_70296_d() {
	}

	public boolean func_70300_a(EntityPlayer player) {
		return true;
	}

	public void func_70295_k_() {
	}

	public void func_70305_f() {
	}

	public boolean func_94041_b(int slot, ItemStack stack) {
		return true;
	}
}
