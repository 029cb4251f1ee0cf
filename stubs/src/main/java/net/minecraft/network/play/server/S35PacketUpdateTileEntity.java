// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.tileentity.TileEntity;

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

	// The client's tile entity there takes it.
	public void func_148833_a(INetHandler handler) {
		// Every type goes to onDataPacket here; the host loads some vanilla types itself.
		TileEntity tileEntity = Minecraft.func_71410_x().field_71441_e.func_147438_o(this.x, this.y, this.z);
		if (tileEntity != null) {
			tileEntity.onDataPacket(((NetHandlerPlayClient) handler).func_147298_b(), this);
		}
	}
}
