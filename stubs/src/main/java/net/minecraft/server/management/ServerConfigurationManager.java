// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;

public class ServerConfigurationManager {
	private final MinecraftServer field_72400_f;
	public final List field_72404_b = new ArrayList();
	// The operators (the host keeps their profiles; the stand-in keeps the players).
	private final Set<EntityPlayer> ops = Collections.newSetFromMap(new IdentityHashMap<EntityPlayer, Boolean>());

	public ServerConfigurationManager(MinecraftServer server) {
		this.field_72400_f = server;
	}

	public void addOp(EntityPlayer player) {
		this.ops.add(player);
	}

	public boolean isOp(EntityPlayer player) {
		return this.ops.contains(player);
	}
}
