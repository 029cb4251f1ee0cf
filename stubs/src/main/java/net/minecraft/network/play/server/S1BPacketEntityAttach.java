// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;

public class S1BPacketEntityAttach extends Packet {
	private int field_149408_a;
	private int field_149406_b;
	private int field_149407_c;

	public S1BPacketEntityAttach(int leash, Entity entity, Entity vehicle) {
		this.field_149408_a = leash;
		this.field_149406_b = entity.func_145782_y();
		this.field_149407_c = vehicle != null ? vehicle.func_145782_y() : -1;
	}
}
