/*
 * Tile entity for the blueprint builder block, holding one blueprint in its single slot. It keeps
 * that slot in NBT under "Items" and sends the full NBT to clients in its description packet, so
 * both sides see the same blueprint. The facing is read from the block's metadata rather than
 * stored here, and breakByBuild is a flag for whoever removes the block during a build.
 */
package jp.mc.ancientred.jointblock.tileentity;

import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/**
 * 設計図から組み立てるブロックのタイルエンティティ. Slot 0 holds one blueprint.
 */
public class TileEntityBlueprintBuilder extends TileEntity implements IInventory {

	/** Set before a build removes the block, so the blueprint does not drop. */
	public boolean breakByBuild;

	/**
	 * One slot, index 0; the stack limit of 1 holds it to a single blueprint.
	 */
	private ItemStack[] inventory = new ItemStack[1];

	/**
	 * The side that shows the front, 2 to 5, which BlockBlueprintBuilder stores as metadata on
	 * placement. The structure is built facing this way.
	 */
	public int getFacing() {
		// Only the low three bits are read, which covers the values 2 to 5.
		return this.field_145850_b.func_72805_g(this.field_145851_c, this.field_145848_d, this.field_145849_e) & 7;
	}

	/** Sends the block to the clients and marks the chunk to be saved. */
	public void markUpdateThis() {
		// The world may be unset on a tile that is not yet placed; the tile is still marked
		// changed.
		if (this.field_145850_b != null) {
			this.field_145850_b.func_147471_g(this.field_145851_c, this.field_145848_d, this.field_145849_e);
		}
		this.func_70296_d();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// NBT

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		// A fresh array, so slots missing from the NBT end up empty instead of keeping old stacks.
		this.inventory = new ItemStack[this.inventory.length];
		// Type 10 asks for a list of compound tags.
		NBTTagList nbttaglist = nbt.func_150295_c("Items", 10);
		for (int i = 0; i < nbttaglist.func_74745_c(); i++) {
			NBTTagCompound tagSlot = nbttaglist.func_150305_b(i);
			// The slot byte is read unsigned, 0 to 255, and slots beyond the array are ignored.
			int slot = tagSlot.func_74771_c("Slot") & 255;
			if (slot < this.inventory.length) {
				this.inventory[slot] = ItemStack.func_77949_a(tagSlot);
			}
		}
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		NBTTagList nbttaglist = new NBTTagList();
		for (int i = 0; i < this.inventory.length; i++) {
			// Empty slots are not written, so a builder without a blueprint saves an empty list.
			if (this.inventory[i] != null) {
				NBTTagCompound tagSlot = new NBTTagCompound();
				tagSlot.func_74774_a("Slot", (byte) i);
				this.inventory[i].func_77955_b(tagSlot);
				nbttaglist.func_74742_a(tagSlot);
			}
		}
		nbt.func_74782_a("Items", nbttaglist);
	}

	@Override
	public Packet func_145844_m() {
		NBTTagCompound nbt = new NBTTagCompound();
		// Writes the whole NBT, slot included, so the client learns which blueprint is held.
		this.func_145841_b(nbt);
		return new S35PacketUpdateTileEntity(this.field_145851_c, this.field_145848_d, this.field_145849_e, 0, nbt);
	}

	@Override
	public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity pkt) {
		// The client reads the packet through the same path as a world load, replacing its slot.
		this.func_145839_a(pkt.func_148857_g());
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// IInventory

	@Override
	public int func_70302_i_() {
		return this.inventory.length;
	}

	@Override
	public ItemStack func_70301_a(int slot) {
		return this.inventory[slot];
	}

	@Override
	public ItemStack func_70298_a(int slot, int amount) {
		if (this.inventory[slot] == null) {
			return null;
		}
		ItemStack itemstack;
		// Asking for the stack size or more takes the whole stack and empties the slot.
		if (this.inventory[slot].field_77994_a <= amount) {
			itemstack = this.inventory[slot];
			this.inventory[slot] = null;
		} else {
			// Otherwise the stack is split, and the slot is cleared if nothing is left.
			itemstack = this.inventory[slot].func_77979_a(amount);
			if (this.inventory[slot].field_77994_a == 0) {
				this.inventory[slot] = null;
			}
		}
		this.func_70296_d();
		return itemstack;
	}

	@Override
	public ItemStack func_70304_b(int slot) {
		// Hands back the stack and empties the slot without marking the tile changed.
		ItemStack itemstack = this.inventory[slot];
		this.inventory[slot] = null;
		return itemstack;
	}

	@Override
	public void func_70299_a(int slot, ItemStack itemStack) {
		this.inventory[slot] = itemStack;
		// Anything larger than the limit of 1 is cut to 1 on the same stack object.
		if (itemStack != null && itemStack.field_77994_a > this.func_70297_j_()) {
			itemStack.field_77994_a = this.func_70297_j_();
		}
		this.func_70296_d();
	}

	@Override
	public String func_145825_b() {
		return "tile.blueprintbuilder.name";
	}

	@Override
	public boolean func_145818_k_() {
		return false;
	}

	@Override
	public int func_70297_j_() {
		return 1;
	}

	@Override
	public boolean func_70300_a(EntityPlayer player) {
		// Same reach as ContainerBlueprintBuilder.
		return this.field_145850_b.func_147438_o(this.field_145851_c, this.field_145848_d, this.field_145849_e) == this
				&& player.func_70011_f(this.field_145851_c + 0.5D, this.field_145848_d + 0.5D, this.field_145849_e + 0.5D) < 32D;
	}

	@Override
	public void func_70295_k_() {
		// 開閉時の処理はない
	}

	@Override
	public void func_70305_f() {
		// 開閉時の処理はない
	}

	@Override
	public boolean func_94041_b(int slot, ItemStack itemStack) {
		// Only blueprint items may go in; empty stacks are refused.
		return itemStack != null && itemStack.func_77973_b() instanceof ItemJBBlueprint;
	}
}
