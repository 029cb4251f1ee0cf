// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.launchwrapper;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogWrapper {
	private static final Logger myLog = LogManager.getLogger("LaunchWrapper");

	public static void log(Level level, String format, Object... data) {
		myLog.log(level, String.format(format, data));
	}

	public static void log(Level level, Throwable ex, String format, Object... data) {
		myLog.log(level, String.format(format, data), ex);
	}
}
