// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.entity.player;

import cpw.mods.fml.common.network.internal.FMLNetworkHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {
	public InventoryPlayer field_71071_by = new InventoryPlayer(this);
	public Container field_71070_bA;
	public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();

	public EntityPlayer(World world) {
		super(world);
	}

	public ItemStack func_71045_bC() {
		int slot = this.field_71071_by.field_70461_c;
		return slot >= 0 && slot < 9 ? this.field_71071_by.field_70462_a[slot] : null;
	}

	public ItemStack func_70694_bm() {
		return this.func_71045_bC();
	}

	public ItemStack func_71124_b(int slot) {
		return slot == 0 ? this.func_71045_bC() : this.field_71071_by.field_70460_b[slot - 1];
	}

	public void func_70062_b(int slot, ItemStack stack) {
		if (slot == 0) {
			this.field_71071_by.field_70462_a[this.field_71071_by.field_70461_c] = stack;
		} else {
			this.field_71071_by.field_70460_b[slot - 1] = stack;
		}
	}

	public ItemStack[] func_70035_c() {
		return this.field_71071_by.field_70460_b;
	}

	public void func_71053_j() {
		this.field_71070_bA = null;
	}

	public boolean func_82247_a(int x, int y, int z, int side, ItemStack stack) {
		// Only the edit flag counts here; Minecraft also allows edits with a held stack that can
		// edit blocks.
		return this.field_71075_bZ.field_75099_e;
	}

	public boolean func_96122_a(EntityPlayer player) {
		// Always true here; Minecraft checks teams.
		return true;
	}

	public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
		FMLNetworkHandler.openGui(this, mod, modGuiId, world, x, y, z);
	}
}
