// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler extends CommandHandler {
	public static final ClientCommandHandler instance = new ClientCommandHandler();

	// A line whose command the client does not know gives 0 and no message: it goes to the server.
	// A known one is done here, whatever came of it.
	public int func_71556_a(ICommandSender sender, String line) {
		String name = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +")[0];
		if (!this.func_71555_a().containsKey(name)) {
			return 0;
		}
		super.func_71556_a(sender, line);
		return 1;
	}
}
