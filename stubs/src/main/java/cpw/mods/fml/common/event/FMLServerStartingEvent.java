// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommand;

public class FMLServerStartingEvent {
	private final List<ICommand> commands = new ArrayList<ICommand>();

	public void registerServerCommand(ICommand command) {
		this.commands.add(command);
	}
}
