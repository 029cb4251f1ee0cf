// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
	// The game gives its player the input of the keys (no key held).
	public MovementInput field_71158_b = new MovementInput();
	// What the player was told, kept in order; each message is also printed.
	public final List<IChatComponent> receivedChat = new ArrayList<IChatComponent>();

	public EntityPlayerSP(World world) {
		super(world);
	}

	// The player closes the screen the game shows.
	public void func_71053_j() {
		super.func_71053_j();
		Minecraft.func_71410_x().func_147108_a(null);
	}

	public void func_145747_a(IChatComponent message) {
		this.receivedChat.add(message);
		System.out.println(message.func_150260_c());
	}

	public boolean func_70003_b(int permissionLevel, String commandName) {
		return permissionLevel <= 0;
	}
}
