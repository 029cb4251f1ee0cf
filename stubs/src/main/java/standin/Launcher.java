// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): the loader's part of a start.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.registry.GameData;
import cpw.mods.fml.relauncher.Side;

// Stands in for the mod loader (FML): starts the @Mod class named on the command line, on the side
// asked for, as the loader does, then reads the chat line from standard input until it ends.
// Arguments: the side, "client" (the game with its built-in server, as in single player) or
// "server" (a dedicated server); the @Mod class's name; the folder for the mod's configuration file.
public class Launcher {
	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: standin.Launcher client|server <@Mod class> <config folder>");
			System.exit(2);
		}
		Host host = start(args[0], args[1], new File(args[2]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			host.chat(line);
		}
	}

	// Creates the mod class, fills its @Mod.Instance field and calls its @Mod.EventHandler methods
	// in the loader's order; FMLServerStartingEvent when the world starts, before the player joins.
	public static Host start(String side, String modClassName, File configDir) throws Exception {
		if (!"client".equals(side) && !"server".equals(side)) {
			throw new IllegalArgumentException("side: client or server, not " + side);
		}
		Host host = new Host("client".equals(side) ? Side.CLIENT : Side.SERVER);
		Class<?> modClass = Class.forName(modClassName);
		Object mod = modClass.newInstance();
		// Only @Mod.Instance fields are filled here; FML also injects @SidedProxy fields, which
		// stay as the mod class leaves them.
		for (Field field : modClass.getDeclaredFields()) {
			if (field.isAnnotationPresent(Mod.Instance.class)) {
				field.setAccessible(true);
				field.set(mod, mod);
			}
		}
		GameData.activeModId = modClass.getAnnotation(Mod.class).modid();
		configDir.mkdirs();
		// Only these four stages reach the mod; FML also posts FMLConstructionEvent,
		// FMLLoadCompleteEvent, FMLServerAboutToStartEvent and FMLServerStartedEvent.
		call(mod, new FMLPreInitializationEvent(configDir));
		call(mod, new FMLInitializationEvent());
		call(mod, new FMLPostInitializationEvent());
		host.startServer();
		call(mod, new FMLServerStartingEvent(host.server));
		host.join();
		return host;
	}

	private static void call(Object mod, Object event) throws Exception {
		for (Method method : mod.getClass().getMethods()) {
			if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
				try {
					method.invoke(mod, event);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
				}
			}
		}
	}
}
