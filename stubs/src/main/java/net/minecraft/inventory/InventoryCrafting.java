// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class InventoryCrafting implements IInventory {
	private ItemStack[] field_70466_a;
	private int field_70464_b;
	/**
	 * Stored but never called back. The game's grid calls into this container whenever a slot is
	 * set or split; this stub never does.
	 */
	private Container field_70465_c;

	public InventoryCrafting(Container eventHandler, int width, int height) {
		this.field_70466_a = new ItemStack[width * height];
		this.field_70465_c = eventHandler;
		this.field_70464_b = width;
	}

	public int func_70302_i_() {
		return this.field_70466_a.length;
	}

	public ItemStack func_70301_a(int slot) {
		return slot >= 0 && slot < this.field_70466_a.length ? this.field_70466_a[slot] : null;
	}

	public ItemStack func_70298_a(int slot, int count) {
		ItemStack stack = this.field_70466_a[slot];
		if (stack == null) {
			return null;
		}
		if (stack.field_77994_a <= count) {
			this.field_70466_a[slot] = null;
			return stack;
		}
		ItemStack split = stack.func_77979_a(count);
		if (stack.field_77994_a == 0) {
			this.field_70466_a[slot] = null;
		}
		return split;
	}

	public ItemStack func_70304_b(int slot) {
		ItemStack stack = this.field_70466_a[slot];
		this.field_70466_a[slot] = null;
		return stack;
	}

	public void func_70299_a(int slot, ItemStack stack) {
		this.field_70466_a[slot] = stack;
	}

	public String func_145825_b() {
		return "container.crafting";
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
