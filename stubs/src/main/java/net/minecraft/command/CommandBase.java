// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.command;

import net.minecraft.util.ChatComponentTranslation;

public abstract class CommandBase implements ICommand {
	public abstract int func_82362_a();

	public boolean func_71519_b(ICommandSender sender) {
		return sender.func_70003_b(this.func_82362_a(), this.func_71517_b());
	}

	public static void func_152373_a(ICommandSender sender, ICommand command, String message, Object... args) {
		// Only the sender is told here; Minecraft also tells operators.
		sender.func_145747_a(new ChatComponentTranslation(message, args));
	}
}
