// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
	// Each @SubscribeEvent method with its object; a method gets the events of its parameter type
	// or a subclass of it, in the order the objects were registered. A canceled event goes to no
	// further method.
	private final List<Object[]> listeners = new ArrayList<Object[]>();

	/**
	 * An object registered twice gets each event twice here, but FML ignores the repeat.
	 */
	public void register(Object target) {
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] params = method.getParameterTypes();
			if (method.isAnnotationPresent(SubscribeEvent.class) && params.length == 1 && Event.class.isAssignableFrom(params[0])) {
				method.setAccessible(true);
				this.listeners.add(new Object[] { target, method });
			}
		}
	}

	public boolean post(Event event) {
		for (Object[] listener : new ArrayList<Object[]>(this.listeners)) {
			Method method = (Method) listener[1];
			// FML's bus orders listeners by EventPriority and still calls receiveCanceled ones
			// after a cancel.
			if (event.isCanceled()) {
				break;
			}
			if (!method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				method.invoke(listener[0], event);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException) {
					throw (RuntimeException) e.getCause();
				}
				if (e.getCause() instanceof Error) {
					throw (Error) e.getCause();
				}
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return event.isCanceled();
	}
}
