/*
 * Entry point to the mod's action factory and blueprint factory.
 */
package jp.mc.ancientred.jointblock.api;

public interface IJBMod {
	public IJBActionFactory getActionFactory();
	public IJBBlueprintFactory getBlueprintFactory();
}
