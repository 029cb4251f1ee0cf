// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;

public class TileEntityRendererDispatcher {
	public static TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher();
	public Map field_147559_m = new HashMap();

	// Looks the class up, then its superclasses.
	public TileEntitySpecialRenderer func_147546_a(Class clazz) {
		// Unlike Minecraft, a renderer found through a superclass is not cached in the map.
		for (Class c = clazz; c != null && c != TileEntity.class; c = c.getSuperclass()) {
			TileEntitySpecialRenderer renderer = (TileEntitySpecialRenderer) this.field_147559_m.get(c);
			if (renderer != null) {
				return renderer;
			}
		}
		return null;
	}

	public boolean func_147545_a(TileEntity tileEntity) {
		return this.func_147546_a(tileEntity.getClass()) != null;
	}

	public void func_147549_a(TileEntity tileEntity, double x, double y, double z, float partialTicks) {
		TileEntitySpecialRenderer renderer = this.func_147546_a(tileEntity.getClass());
		if (renderer != null) {
			// No crash report wraps failures here.
			renderer.func_147500_a(tileEntity, x, y, z, partialTicks);
		}
	}
}
