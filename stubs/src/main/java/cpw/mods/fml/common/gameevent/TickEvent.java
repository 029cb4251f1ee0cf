// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.common.eventhandler.Event;

public class TickEvent extends Event {
	public final TickEvent.Type type;
	public final TickEvent.Phase phase;

	public TickEvent(TickEvent.Type type, TickEvent.Phase phase) {
		this.type = type;
		this.phase = phase;
	}

	/**
	 * Only CLIENT and RENDER exist here, but FML also has SERVER, WORLD and PLAYER ticks.
	 */
	public static enum Type {
		CLIENT,
		RENDER;
	}

	public static enum Phase {
		START,
		END;
	}

	public static class ClientTickEvent extends TickEvent {
		public ClientTickEvent(TickEvent.Phase phase) {
			super(TickEvent.Type.CLIENT, phase);
		}
	}

	public static class RenderTickEvent extends TickEvent {
		public final float renderTickTime;

		public RenderTickEvent(TickEvent.Phase phase, float renderTickTime) {
			super(TickEvent.Type.RENDER, phase);
			this.renderTickTime = renderTickTime;
		}
	}
}
