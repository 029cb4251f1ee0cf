// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.eventhandler;

public class Event {
	private boolean isCanceled = false;

	public boolean isCanceled() {
		return this.isCanceled;
	}

	/**
	 * Any event can be canceled here, but FML throws IllegalArgumentException unless the event is
	 * cancelable.
	 */
	public void setCanceled(boolean cancel) {
		this.isCanceled = cancel;
	}
}
