// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.event.entity.item;

import net.minecraft.entity.item.EntityItem;

public class ItemExpireEvent extends ItemEvent {
	public int extraLife;

	public ItemExpireEvent(EntityItem entityItem, int extraLife) {
		super(entityItem);
		this.extraLife = extraLife;
	}
}
