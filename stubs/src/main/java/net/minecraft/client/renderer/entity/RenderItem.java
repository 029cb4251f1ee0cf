// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

public class RenderItem extends Render {
	private static RenderItem instance;
	public float field_77023_b;

	public static RenderItem getInstance() {
		if (instance == null) {
			instance = new RenderItem();
		}
		return instance;
	}

	public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
	}

	/**
	 * Always the item atlas here; Minecraft chooses by the item's sprite sheet.
	 */
	protected ResourceLocation func_110775_a(Entity entity) {
		return TextureMap.field_110576_c;
	}

	public void func_94149_a(int x, int y, IIcon icon, int width, int height) {
	}

	/**
	 * Empty, like the other drawing calls here.
	 */
	public void func_82406_b(FontRenderer fontRenderer, TextureManager textureManager, ItemStack stack, int x, int y) {
	}

	public void func_77021_b(FontRenderer fontRenderer, TextureManager textureManager, ItemStack stack, int x, int y) {
	}
}
