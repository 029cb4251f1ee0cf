// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.world.World;

public class S1BPacketEntityAttach extends Packet {
	private int field_149408_a;
	private int field_149406_b;
	private int field_149407_c;

	public S1BPacketEntityAttach(int leash, Entity entity, Entity vehicle) {
		this.field_149408_a = leash;
		this.field_149406_b = entity.func_145782_y();
		this.field_149407_c = vehicle != null ? vehicle.func_145782_y() : -1;
	}

	// The client's world mounts the entity on the vehicle (-1: none), as the server says.
	public void func_148833_a(INetHandler handler) {
		World world = Minecraft.func_71410_x().field_71441_e;
		Entity entity = world.func_73045_a(this.field_149406_b);
		// Only value 0 mounts and the handler goes unused; the host also handles a leash for value
		// 1.
		if (this.field_149408_a == 0 && entity != null) {
			entity.func_70078_a(world.func_73045_a(this.field_149407_c));
		}
	}
}
