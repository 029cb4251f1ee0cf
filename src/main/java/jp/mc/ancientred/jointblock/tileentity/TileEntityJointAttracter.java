/*
 * Holds a jointed entity, the slave, at a set distance from this block and keeps that link alive
 * while the tile ticks. The update step refreshes the master slot's connection on the server and
 * counts down a pause timer, and isSlaveAttractable lets a slave connect only when the timer is
 * zero, the master flag is on and the slot numbers match. setPositionAndRotationOfSlave and
 * getRenderBoundingBox both work from the side opposite connectSide, scaled by the slave offset.
 * The master slot and the timer are saved to NBT and read back.
 */
package jp.mc.ancientred.jointblock.tileentity;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * エンティティを自身のブロックに引き寄せるジョイント.
 *
 */
public class TileEntityJointAttracter extends TileEntityJoint {

	/**
	 * スレーブのオフセット規定値 ( / 16 の場合).
	 */
	public static final int DEFAULT_SLAVE_OFFSET = 16;

	/**
	 * スレーブ関連処理用の除数 (int).
	 */
	public static final int SLAVE_OFFSET_DIV_I = 16;

	/**
	 * スレーブ関連処理用の除数 (double).
	 */
	public static final double SLAVE_OFFSET_DIV_D = 16.0;

	/**
	 * スレーブ関連処理用の除数 (float).
	 */
	public static final float SLAVE_OFFSET_DIV_F = 16.0F;

	/** 一時停止時間. */
	public short temporaryDisabledTick;

	/** マスターとして参照される際の情報. */
	public MasterSlot masterSlot = new MasterSlot();

	/**
	 * コンストラクタ.
	 */
	public TileEntityJointAttracter() {
		super(15, new int[] { 1, 1, 16, 0 });
	}

	@Override
	public void func_145845_h() {
		super.func_145845_h();

		// The connection is refreshed only when the world is not remote, but the timer below
		// counts down on both sides.
		if (!field_145850_b.field_72995_K && this.masterSlot != null) {
			this.masterSlot.updateConnection();
		}

		// While the timer is above zero, isSlaveAttractable returns false, so a value set through
		// setTemporaryDisabledTick pauses attraction for that many ticks.
		if (this.temporaryDisabledTick > 0) {
			this.temporaryDisabledTick --;
		}

	}

	@Override
	protected void writeOriginalValues(NBTTagCompound root) {
		super.writeOriginalValues(root);
		// The master slot gets its own compound under the "masterSlot" key, which keeps its keys
		// apart from the joint's own values.
		NBTTagCompound sub = new NBTTagCompound();

		this.masterSlot.saveNBTData(sub);
		root.func_74782_a("masterSlot", sub);
		root.func_74777_a("temporaryDisabledTick", this.temporaryDisabledTick);
	}

	@Override
	protected void readOriginalValues(NBTTagCompound root) {
		super.readOriginalValues(root);
		NBTTagCompound sub;
		// The slot is loaded only when the key exists, so data saved without it keeps the slot's
		// current state.
		if (root.func_74764_b("masterSlot")){
			sub = root.func_74775_l("masterSlot");
			if (sub != null){
				this.masterSlot.loadNBTData(sub);
			}
		}
		// A missing key reads as 0, which leaves the tile not paused.
		this.temporaryDisabledTick = root.func_74765_d("temporaryDisabledTick");
	}

	/**
	 * マスターとして有効か否か.
	 * @return 初期値の先頭が 1 なら true
	 */
	public boolean isEnabledAsMaster() {
		// initValues[0] holds the master flag at index 0, the slot number at index 1 and the
		// offset at index 2.
		if (this.initValues != null && this.initValues[0] != null) {
			return this.initValues[0][0] == 1;
		}
		return false;
	}

	/**
	 * マスタースロット取得
	 */
	public int getMasterSlotNum() {
		if (this.initValues != null && this.initValues[0] != null) {
			return this.initValues[0][1];
		}
		// When there are no values this returns -1, which a slave matches only if its own slot
		// number is also -1.
		return -1;
	}

	/**
	 * スレーブオフセット取得.
	 */
	public int getSlaveOffset() {
		if (this.initValues != null && this.initValues[0] != null) {
			return this.initValues[0][2];
		}
		return DEFAULT_SLAVE_OFFSET;
	}

	/**
	 * 渡されたEntityJointedがこのタイルの設定から考えて接続可能か否かを返却する.
	 * @return 一時停止中でなく {@link #isEnabledAsMaster() } && {@link #getMasterSlotNum() } == {@link EntityJointed#getSlaveSlotNum() }
	 */
	public boolean isSlaveAttractable(EntityJointed entityJointed) {
		if (this.temporaryDisabledTick <= 0
				&& this.isEnabledAsMaster()
				&& this.getMasterSlotNum() == entityJointed.getSlaveSlotNum()) {
			return true;
		}
		return false;
	}

	/**
	 * スレーブのPosisiton、Rotationを自身の周辺にセットする.
	 * @param entityJointedSlave 変更対象のスレーブEntity
	 */
	public void setPositionAndRotationOfSlave(EntityJointed entityJointedSlave) {
		int face = this.getJointFacing();
		// Direction indices above 5 fall outside VALID_DIRECTIONS, so the slave is left untouched.
		if (this.connectSide > 5 || face > 5) {
			return;
		}

		// The offset is in sixteenths of a block, so the default of 16 gives 1.0 block.
		double offset = ((double) this.getSlaveOffset()) / SLAVE_OFFSET_DIV_D;
		int sideOppositeIdx = ForgeDirection.OPPOSITES[this.connectSide];
		ForgeDirection sideOpposite = ForgeDirection.VALID_DIRECTIONS[sideOppositeIdx];
		// The 0.5 terms cancel on Y. With connectSide 1 and offset 1.0, the opposite side is down
		// and the slave goes to y - 1 - coreHeight, centred on X and Z.
		entityJointedSlave.func_70107_b(
				this.field_145851_c + 0.5D + sideOpposite.offsetX * offset,
				this.field_145848_d + 0.5D + sideOpposite.offsetY * offset - 0.5D - entityJointedSlave.coreHeight,
				this.field_145849_e + 0.5D + sideOpposite.offsetZ * offset);
		// For a floor or ceiling link, the yaw follows the joint's facing, using a different table
		// for each. For a side link, the yaw follows the direction the slave sits in.
		if (this.connectSide == 0) {
			entityJointedSlave.field_70177_z = JBRotationUtil.entityYawEachSide[face];
		} else if (this.connectSide == 1) {
			entityJointedSlave.field_70177_z = JBRotationUtil.entityYawEachSideNagateZ[face];
		} else {
			entityJointedSlave.field_70177_z = JBRotationUtil.entityYawEachSide[sideOppositeIdx];
		}
	}

	/**
	 * レンダリングのバウンディングを取得。スレーブ位置を含めるため再定義.
	 */
	@Override
	@SideOnly(Side.CLIENT)
	public AxisAlignedBB getRenderBoundingBox() {
		AxisAlignedBB bb = super.getRenderBoundingBox();// 領域取得
		int face = this.getJointFacing();
		if (this.connectSide > 5 || face > 5) {
			return bb;
		}

		double offset = (double)this.getSlaveOffset() / SLAVE_OFFSET_DIV_D;

		// スレーブ接続側へ領域を広げる
		ForgeDirection sideOpposite = ForgeDirection.VALID_DIRECTIONS[ForgeDirection.OPPOSITES[this.connectSide]];
		double offsetX = sideOpposite.offsetX * offset;
		double offsetY = sideOpposite.offsetY * offset;
		double offsetZ = sideOpposite.offsetZ * offset;

		// The box grows only on the side where the slave sits, so the slave is still drawn when
		// the block itself is off screen.
		if (offsetX < 0.0D) bb.field_72340_a += offsetX;
		if (offsetX > 0.0D) bb.field_72336_d += offsetX;
		if (offsetY < 0.0D) bb.field_72338_b += offsetY;
		if (offsetY > 0.0D) bb.field_72337_e += offsetY;
		if (offsetZ < 0.0D) bb.field_72339_c += offsetZ;
		if (offsetZ > 0.0D) bb.field_72334_f += offsetZ;

		return bb;
	}

	public void setTemporaryDisabledTick(short disableTick) {
		this.temporaryDisabledTick = disableTick;
		// This marks the tile for an update so that the new pause value is not lost.
		this.markUpdateThis();
	}
}
