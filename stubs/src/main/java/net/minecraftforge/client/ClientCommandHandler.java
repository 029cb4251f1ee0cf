// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommand;

public class ClientCommandHandler {
	public static final ClientCommandHandler instance = new ClientCommandHandler();
	private final Map<String, ICommand> field_71562_a = new HashMap<String, ICommand>();

	// Registers the command under its name and each of its aliases.
	public ICommand func_71560_a(ICommand command) {
		this.field_71562_a.put(command.func_71517_b(), command);
		List aliases = command.func_71514_a();
		if (aliases != null) {
			for (Object alias : aliases) {
				if (!this.field_71562_a.containsKey(alias)) {
					this.field_71562_a.put((String) alias, command);
				}
			}
		}
		return command;
	}

	public Map<String, ICommand> func_71555_a() {
		return this.field_71562_a;
	}
}
