// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
	public static DamageSource field_76379_h = new DamageSource("fall", null, null);

	private final String damageType;
	private final Entity damageSourceEntity;
	private final Entity indirectEntity;

	private DamageSource(String damageType, Entity sourceEntity, Entity indirectEntity) {
		this.damageType = damageType;
		this.damageSourceEntity = sourceEntity;
		this.indirectEntity = indirectEntity;
	}

	/**
	 * These give plain DamageSource objects, not Minecraft's EntityDamageSource subclasses, so
	 * instanceof tests on those classes fail with this stub.
	 */
	public static DamageSource func_76358_a(EntityLivingBase entity) {
		return new DamageSource("mob", entity, entity);
	}

	public static DamageSource func_76365_a(EntityPlayer player) {
		return new DamageSource("player", player, player);
	}

	public static DamageSource func_76356_a(Entity entity, Entity thrower) {
		return new DamageSource("thrown", entity, thrower);
	}

	public Entity func_76346_g() {
		return this.indirectEntity;
	}
}
