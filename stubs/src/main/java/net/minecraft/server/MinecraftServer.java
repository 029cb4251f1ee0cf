// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.server;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.ServerConfigurationManager;

public abstract class MinecraftServer implements ICommandSender {
	private static MinecraftServer field_71309_l;
	private final ServerCommandManager field_71321_q = new ServerCommandManager();
	private boolean field_71317_u = true;
	private boolean field_71316_v;
	private String field_71293_J;
	private ServerConfigurationManager field_71318_t;

	/**
	 * Takes no arguments, unlike Minecraft's, which takes a world folder and a network proxy; here
	 * it only registers the instance.
	 */
	public MinecraftServer() {
		field_71309_l = this;
	}

	public static MinecraftServer func_71276_C() {
		return field_71309_l;
	}

	public ServerCommandManager func_71187_D() {
		return this.field_71321_q;
	}

	public boolean func_71278_l() {
		return this.field_71317_u;
	}

	public boolean func_71241_aa() {
		return this.field_71316_v;
	}

	public boolean func_71264_H() {
		return this.field_71293_J != null;
	}

	public void func_71224_l(String owner) {
		this.field_71293_J = owner;
	}

	public ServerConfigurationManager func_71203_ab() {
		return this.field_71318_t;
	}

	public void func_152361_a(ServerConfigurationManager manager) {
		this.field_71318_t = manager;
	}
}
