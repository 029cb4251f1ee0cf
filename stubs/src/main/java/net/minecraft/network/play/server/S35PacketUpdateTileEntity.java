// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;

public class S35PacketUpdateTileEntity extends Packet {
	private int x;
	private int y;
	private int z;
	private int tileEntityType;
	private NBTTagCompound nbt;

	public S35PacketUpdateTileEntity(int x, int y, int z, int tileEntityType, NBTTagCompound nbt) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.tileEntityType = tileEntityType;
		this.nbt = nbt;
	}

	public NBTTagCompound func_148857_g() {
		return this.nbt;
	}
}
