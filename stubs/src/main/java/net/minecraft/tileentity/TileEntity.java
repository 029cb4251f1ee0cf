// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public class TileEntity {
	private static final Map<String, Class<? extends TileEntity>> field_145855_i = new HashMap<String, Class<? extends TileEntity>>();
	private static final Map<Class<? extends TileEntity>, String> field_145853_j = new HashMap<Class<? extends TileEntity>, String>();
	protected World field_145850_b;
	public int field_145851_c;
	public int field_145848_d;
	public int field_145849_e;
	protected boolean field_145846_f;

	public static void func_145826_a(Class<? extends TileEntity> tileEntityClass, String id) {
		// A duplicate id replaces the old mapping here; the host throws IllegalArgumentException.
		field_145855_i.put(id, tileEntityClass);
		field_145853_j.put(tileEntityClass, id);
	}

	// Makes the tile entity that saved NBT names by its "id" and loads it (null for an unknown id).
	public static TileEntity func_145827_c(NBTTagCompound tag) {
		Class<? extends TileEntity> tileEntityClass = field_145855_i.get(tag.func_74779_i("id"));
		if (tileEntityClass == null) {
			return null;
		}
		TileEntity tileEntity;
		try {
			// A class that can't be made throws here; the host logs it and returns null.
			tileEntity = tileEntityClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		tileEntity.func_145839_a(tag);
		return tileEntity;
	}

	public World func_145831_w() {
		return this.field_145850_b;
	}

	public void func_145834_a(World world) {
		this.field_145850_b = world;
	}

	public void func_145839_a(NBTTagCompound tag) {
		this.field_145851_c = tag.func_74762_e("x");
		this.field_145848_d = tag.func_74762_e("y");
		this.field_145849_e = tag.func_74762_e("z");
	}

	public void func_145841_b(NBTTagCompound tag) {
		// An unmapped class writes no id here; the host throws.
		String id = field_145853_j.get(this.getClass());
		if (id != null) {
			tag.func_74778_a("id", id);
		}
		tag.func_74768_a("x", this.field_145851_c);
		tag.func_74768_a("y", this.field_145848_d);
		tag.func_74768_a("z", this.field_145849_e);
	}

	public void func_145845_h() {
	}

	/**
	 * Does nothing here; the host marks the chunk changed.
	 */
	public void func_70296_d() {
	}

	public double func_145835_a(double x, double y, double z) {
		double dx = this.field_145851_c + 0.5D - x;
		double dy = this.field_145848_d + 0.5D - y;
		double dz = this.field_145849_e + 0.5D - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public Packet func_145844_m() {
		return null;
	}

	public boolean func_145837_r() {
		return this.field_145846_f;
	}

	public void func_145843_s() {
		this.field_145846_f = true;
	}

	public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity pkt) {
	}

	public void onChunkUnload() {
	}

	public boolean shouldRenderInPass(int pass) {
		return pass == 0;
	}

	public AxisAlignedBB getRenderBoundingBox() {
		return AxisAlignedBB.func_72330_a(this.field_145851_c, this.field_145848_d, this.field_145849_e, this.field_145851_c + 1, this.field_145848_d + 1, this.field_145849_e + 1);
	}
}
