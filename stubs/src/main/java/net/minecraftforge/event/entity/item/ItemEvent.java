// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.event.entity.item;

import net.minecraft.entity.item.EntityItem;
import net.minecraftforge.event.entity.EntityEvent;

public class ItemEvent extends EntityEvent {
	public final EntityItem entityItem;

	public ItemEvent(EntityItem itemEntity) {
		super(itemEntity);
		this.entityItem = itemEntity;
	}
}
