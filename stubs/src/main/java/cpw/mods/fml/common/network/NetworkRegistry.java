// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.network;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public enum NetworkRegistry {
	INSTANCE;

	private final Map<String, FMLEventChannel> channels = new HashMap<String, FMLEventChannel>();
	private final Map<Object, IGuiHandler> serverGuiHandlers = new IdentityHashMap<Object, IGuiHandler>();

	/**
	 * A name used before is replaced here, but FML throws a RuntimeException when a channel name
	 * is registered twice.
	 */
	public FMLEventChannel newEventDrivenChannel(String name) {
		FMLEventChannel channel = new FMLEventChannel(name);
		this.channels.put(name, channel);
		return channel;
	}

	public FMLEventChannel getEventChannel(String name) {
		return this.channels.get(name);
	}

	public void registerGuiHandler(Object mod, IGuiHandler handler) {
		this.serverGuiHandlers.put(mod, handler);
	}

	public IGuiHandler getGuiHandler(Object mod) {
		return this.serverGuiHandlers.get(mod);
	}

	public static class TargetPoint {
		public final double x;
		public final double y;
		public final double z;
		public final double range;
		public final int dimension;

		public TargetPoint(int dimension, double x, double y, double z, double range) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.range = range;
			this.dimension = dimension;
		}
	}
}
