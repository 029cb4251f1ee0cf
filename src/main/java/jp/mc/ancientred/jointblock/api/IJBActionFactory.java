/*
 * Builds an action handler from an action name and a settings map.
 */
package jp.mc.ancientred.jointblock.api;

import java.util.Map;

public interface IJBActionFactory{
	public IJBModelItem.IJBActionHandler createAction(String actionName, Map<String, Object> setting);
}
