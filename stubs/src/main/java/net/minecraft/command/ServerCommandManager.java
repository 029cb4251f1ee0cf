// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.command;

/**
 * Registers no built-in commands here, unlike Minecraft.
 */
public class ServerCommandManager extends CommandHandler {
}
