// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

public class CommandHandler {
	private final Map<String, ICommand> field_71562_a = new HashMap<String, ICommand>();

	// Runs a typed line ("/name args..."): the command must be known and allowed to the sender;
	// CommandEvent goes on the Forge bus first, and a canceled event ends the run there. What went
	// wrong is told to the sender in red. Returns 1 when the command ran, 0 otherwise.
	public int func_71556_a(ICommandSender sender, String line) {
		// Runs of spaces count as one here; Minecraft splits on each single space, so doubled
		// spaces give empty arguments.
		String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +");
		ICommand command = this.field_71562_a.get(words[0]);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (command == null) {
			sender.func_145747_a(red(new ChatComponentTranslation("commands.generic.notFound")));
			return 0;
		}
		if (!command.func_71519_b(sender)) {
			sender.func_145747_a(red(new ChatComponentTranslation("commands.generic.permission")));
			return 0;
		}
		CommandEvent event = new CommandEvent(command, sender, args);
		if (MinecraftForge.EVENT_BUS.post(event)) {
			return 1;
		}
		try {
			// Player selectors such as @a are not expanded here, unlike Minecraft, which runs the
			// command once per match.
			command.func_71515_b(sender, event.parameters);
			return 1;
		} catch (WrongUsageException e) {
			sender.func_145747_a(red(new ChatComponentTranslation("commands.generic.usage", new ChatComponentTranslation(e.getMessage(), e.func_74844_a()))));
		} catch (CommandException e) {
			sender.func_145747_a(red(new ChatComponentTranslation(e.getMessage(), e.func_74844_a())));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.func_145747_a(red(new ChatComponentTranslation("commands.generic.exception")));
		}
		return 0;
	}

	private static ChatComponentTranslation red(ChatComponentTranslation message) {
		message.func_150256_b().func_150238_a(EnumChatFormatting.RED);
		return message;
	}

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
