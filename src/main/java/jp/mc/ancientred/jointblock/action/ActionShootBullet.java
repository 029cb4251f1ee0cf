/*
 * Fires one projectile entity from a joint when the joint is off cooldown and the entity can pay
 * the energy cost. The spawn point is the joint's block center moved into world space, plus one
 * step along the rotated firing direction. The velocity is that direction scaled by speed. The
 * damage, beam and status-effect settings are copied onto the new bullet. Joint extra slot 0 then
 * holds the cooldown value, which stops later calls while it stays above zero.
 */
package jp.mc.ancientred.jointblock.action;

import jp.mc.ancientred.jointblock.api.IJBEntityState;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.entity.EntityBullet;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ActionShootBullet implements IJBModelItem.IJBActionHandler {

	// 0: 再発射までのクールタイム
	private static final int EXTRA_VALUE_NUM_COOLTIME = 0;

	protected EntityBullet.BulletType bulletType = EntityBullet.BulletType.lazerBeam;
	protected float damage = 6.0F;
	protected double speed = 3.5D;
	/**
	 * Index into ForgeDirection.VALID_DIRECTIONS, so it must lie in 0 to 5; the factory keeps
	 * configured values inside that range.
	 */
	protected int shootSide = ForgeDirection.UP.ordinal();
	protected float useEnergy = 1.0F;
	protected int coolTimeTick = 3;

	// ビーム関連の設定
	protected double lazerLength = 12.0D;
	protected double lazerWidth = 4.0D;
	protected int lazerColor = 0xCCFFFFFF;
	protected boolean dummyExplode = false;

	// 着火・状態異常付与
	public boolean setMobFire = false; // 敵に着火させるか
	public int setMobPotionEffect = -1; // 敵にデバフや永続効果;
	public int potionAmplifier = 1; // ポーションエフェクトのレベル
	public int effectDuration = 5; // ポーションエフェクトの効果時間

	@Override
	public String getActionName() {
		// lazerBeam, and any constant without its own case, share the laser translation key.
		switch (this.bulletType) {
		case missile:
			return "jbaction.bullet.missile.name";
		case rokect:
			return "jbaction.bullet.rocket.name";
		case mortar:
			return "jbaction.bullet.mortar.name";
		default:
			return "jbaction.bullet.lazer.name";
		}
	}

	@Override
	public void action(World world, EntityLivingBase entityLiving, EntityPlayer conductor,
			IJBJointParameterHolder.IJBJoint joint, IJBVectorTransformer matrixUtil) {
		// Without a conductor nothing happens, and no energy or cooldown is spent.
		if (conductor == null) {
			return;
		}

		// クールタイム中は実行しない
		if (!joint.hasInitExtraActionVars()) {
			joint.initExtraActionVars(0, -1, 0, Integer.MAX_VALUE);
		}
		int extraValue = joint.getExtraActionVars(EXTRA_VALUE_NUM_COOLTIME);
		// The cooldown is checked before energy, so a refused shot costs nothing; this method only
		// ever sets slot 0 and never lowers it.
		if (extraValue > 0) {
			// クールタイム中
			return;
		}

		if (!((IJBEntityState) entityLiving).useEntityEnergy(this.useEnergy)) {
			return;
		}

		// ブロック中央の位置ベクトル
		Vec3 posCenter = Vec3.func_72443_a(0, 1, 0);
		// 絶対座標に変換
		posCenter = matrixUtil.transformAbsolute(posCenter);

		// 射出方向ベクトル
		int nx = ForgeDirection.VALID_DIRECTIONS[this.shootSide].offsetX;
		int ny = ForgeDirection.VALID_DIRECTIONS[this.shootSide].offsetY;
		int nz = ForgeDirection.VALID_DIRECTIONS[this.shootSide].offsetZ;
		// The Y and Z offsets are negated before rotation; with the default UP side, offsets
		// (0,1,0) become (0,-1,0).
		Vec3 dirOut = Vec3.func_72443_a(nx, -ny, -nz);
		// 回転だけ適用
		dirOut = matrixUtil.transformOnlyRotation(dirOut);
		double vectorX = dirOut.field_72450_a;
		double vectorY = dirOut.field_72448_b;
		double vectorZ = dirOut.field_72449_c;

		// エンティティ生成
		EntityBullet bullet = new EntityBullet(world);
		bullet.shootingEntity = entityLiving;
		bullet.conductedPlayer = conductor;
		// The spawn point is the center plus the rotated direction, e.g. center (10,65,3) with
		// direction (0,0,1) gives (10,65,4).
		bullet.func_70080_a(posCenter.field_72450_a + vectorX, posCenter.field_72448_b + vectorY,
				posCenter.field_72449_c + vectorZ, 0.0F, 0.0F);
		// With the default speed 3.5, direction (0,0,1) gives velocity (0,0,3.5).
		bullet.setBulletVector(vectorX * this.speed, vectorY * this.speed, vectorZ * this.speed);
		bullet.bulletType = this.bulletType;
		bullet.damage = this.damage;
		bullet.lazerLength = this.lazerLength;
		bullet.lazerWidth = this.lazerWidth;
		bullet.extraFieldValue = this.lazerColor;
		bullet.dummyExplode = this.dummyExplode;

		// The missile target is the conductor's look vector scaled by twice the speed, not offset
		// by the spawn position; speed 3.5 turns look (0,0,1) into (0,0,7).
		if (this.bulletType == EntityBullet.BulletType.missile) {
			// ミサイルの視線先座標
			Vec3 vec = conductor.func_70040_Z();
			bullet.targetX = vec.field_72450_a * this.speed * 2;
			bullet.targetY = vec.field_72448_b * this.speed * 2;
			bullet.targetZ = vec.field_72449_c * this.speed * 2;
		}

		bullet.setMobFire = setMobFire;
		bullet.setMobPotionEffect = setMobPotionEffect;
		bullet.potionAmplifier = potionAmplifier;
		bullet.effectDuration = effectDuration;

		// The cooldown below is set only after the bullet is added, so every early return above
		// leaves it untouched.
		world.func_72838_d(bullet);

		// クールタイム設定
		joint.setExtraActionVars(EXTRA_VALUE_NUM_COOLTIME, this.coolTimeTick);

	}

}
