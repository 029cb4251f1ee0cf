/*
 * Pushes the entity, or the master entity it is joined to, along the joint's rotated thrust
 * direction each time the action runs on the server. The energy cost depends on how the entity is
 * connected. The push on each axis shrinks once that axis's speed passes speedLimit. On the client
 * the same action only spawns smoke particles on the nozzle side and changes no motion or energy.
 */
package jp.mc.ancientred.jointblock.action;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.api.IJBEntityState;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.entity.fx.EntityWhiteSmokeFx;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ActionThruster implements IJBModelItem.IJBActionHandler {

	/**
	 * Slot 0 of the joint's extra action values; it is set to -1 on first server use and is not
	 * read anywhere in this class.
	 */
	private static final int EXVALNUM_WORKER_ID = 0;

	public double moveSpeed = 0.05D;
	public double speedLimit = 0.5D;
	/**
	 * Index into VALID_DIRECTIONS (0 to 5); the default DOWN has offsets (0,-1,0), which become
	 * (0,1,0) after the Y negation in action.
	 */
	protected int shootSide = ForgeDirection.DOWN.ordinal();
	public float useEnergyMultA = 0.006F;
	public float useEnergyMultB = 0.003F;
	public float useEnergyMultC = 0.012F;

	@Override
	public String getActionName() {
		return "jbaction.thruster.name";
	}

	@Override
	public void action(World world, EntityLivingBase entityLiving, EntityPlayer conductor,
			IJBJointParameterHolder.IJBJoint joint, IJBVectorTransformer matrixUtil) {

		// On the client side only the smoke effect runs, and the method returns before any energy
		// or motion change.
		if (world.field_72995_K) {
			// エフェクトを発生させる
			spawnSmokeEffectAtPosition(world, joint, matrixUtil);
			return;
		}

		if (!joint.hasInitExtraActionVars()) {
			joint.initExtraActionVars(EXVALNUM_WORKER_ID, 0, -1, Integer.MAX_VALUE);
			joint.setExtraActionVars(EXVALNUM_WORKER_ID, -1);
		}

		IJBEntityState entityJBState = (IJBEntityState) entityLiving;
		float energyToUse;
		// With max energy 1000 and the default multipliers, a connected entity pays 12, unit id 0
		// pays 3, and any other unit pays 6 per call.
		if (entityJBState.isMasterEntityConnected()) {
			// 合体時
			energyToUse = entityJBState.getEntityMaxEnergy() * this.useEnergyMultC;
		} else {

			if (entityJBState.getUnitId() == 0) {
				// プレイヤー搭乗機
				energyToUse = entityJBState.getEntityMaxEnergy() * this.useEnergyMultB;
			} else {
				// 子機
				energyToUse = entityJBState.getEntityMaxEnergy() * this.useEnergyMultA;
			}
		}

		// エネルギーチェック
		if (!((IJBEntityState) entityLiving).useEntityEnergy(energyToUse)) {
			return;
		}

		// 射出方向ベクトル
		ForgeDirection dir = ForgeDirection.VALID_DIRECTIONS[this.shootSide];
		int nx = dir.offsetX;
		int ny = dir.offsetY;
		int nz = dir.offsetZ;
		Vec3 dirOut = Vec3.func_72443_a(nx, -ny, -nz);
		// 回転だけ適用
		dirOut = matrixUtil.transformOnlyRotation(dirOut);

		double vectorX = dirOut.field_72450_a;
		double vectorY = dirOut.field_72448_b;
		double vectorZ = dirOut.field_72449_c;

		// ブロック原点の位置ベクトル
		Vec3 posOffTop = Vec3.func_72443_a(0, 0, 0);
		// 絶対座標に変換
		posOffTop = matrixUtil.transformAbsolute(posOffTop);

		// 合体時は基準エンティティの移動速度を変更
		Entity target = ((IJBEntityState) entityLiving).getMasterEntityIfConnected();

		// Each axis gets its own divisor, starting at 1. With speedLimit 0.5 and X speed 0.7, div
		// is 1+0.2*3=1.6, so the default moveSpeed 0.05 adds 0.03125 instead of 0.05. The divisor
		// depends only on the speed's magnitude, so a push against the current motion is shrunk
		// too.
		double div = 1.0D;
		// X軸
		double absMotX = Math.abs(target.field_70159_w);
		if (absMotX > this.speedLimit) {
			div = 1 + (absMotX - this.speedLimit) * 3;
		}
		target.field_70159_w += vectorX * this.moveSpeed / div;

		// Y軸
		div = 1.0D;
		double absMotY = Math.abs(target.field_70181_x);
		if (absMotY > this.speedLimit) {
			div = 1 + (absMotY - this.speedLimit) * 3;
		}
		target.field_70181_x += vectorY * this.moveSpeed / div;

		// Z軸
		div = 1.0D;
		double absMotZ = Math.abs(target.field_70179_y);
		if (absMotZ > this.speedLimit) {
			div = 1 + (absMotZ - this.speedLimit) * 3;
		}
		target.field_70179_y += vectorZ * this.moveSpeed / div;

		((IJBEntityState) entityLiving).notifyClientAction(joint);

	}

	@SideOnly(Side.CLIENT)
	private void spawnSmokeEffectAtPosition(World world, IJBJointParameterHolder.IJBJoint joint,
			IJBVectorTransformer matrixUtil) {

		// Smoke appears on the side opposite shootSide. For the default DOWN that side is UP,
		// giving local point (0,0.5,0) before the absolute transform.
		ForgeDirection dir = ForgeDirection.VALID_DIRECTIONS[ForgeDirection.OPPOSITES[this.shootSide]];
		// 噴射口側の位置ベクトル
		Vec3 posOffTop = Vec3.func_72443_a(0 + dir.offsetX * 0.5D, 1 + dir.offsetY * -0.5D, 0 + dir.offsetZ * -0.5D);
		// 絶対座標に変換
		posOffTop = matrixUtil.transformAbsolute(posOffTop);

		// Four particles are added at the same point on each call.
		for (int i = 0; i < 4; ++i) {
			Minecraft.func_71410_x().field_71452_i
					.func_78873_a(new EntityWhiteSmokeFx(world, posOffTop.field_72450_a, posOffTop.field_72448_b,
							posOffTop.field_72449_c));
		}
	}

}
