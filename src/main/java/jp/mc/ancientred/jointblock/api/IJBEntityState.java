/*
 * State and services that a unit entity offers to parts and actions: reading and spending energy,
 * movement flags, and per-seat riders, cameras and key queries. It also covers relations to other
 * entities and a master link, which may be an entity or a tile entity. Slave slot enable flags,
 * notifying the client of a joint's action and the inner inventory complete it, and JBHarvestUtil
 * stores harvested drops in that inventory.
 */
package jp.mc.ancientred.jointblock.api;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;

public interface IJBEntityState {
	byte getUnitId();
	byte getUnitFacing();
	float getEntityEnergy();
	boolean useEntityEnergy(float consum);
	float getEntityMaxEnergy();
	float getEntityCoreHeight();
	double getSpinRate();
	boolean isEntityJumping();
	boolean isEntityFlying();
	boolean isEntityDashing();
	EntityPlayer getRidingPlayer(int seatNum);
	boolean isRidingPlayerGenericKeyPressed(int seatNum, int bindNum, boolean flg);
	boolean isRidingPlayerJumpKeyPressed(int seatNum, boolean flg);
	boolean isRidingPlayerSneakKeyPressed(int seatNum, boolean flg);
	boolean isRidingThisEntity(Entity targetEntity);
	boolean isRelatedToThisEntity(Entity targetEntity);
	boolean isFriendlyEntity(Entity targetEntity);
	byte getInitLayerMode();
	boolean isSlaveMode();
	boolean isMasterConnected();
	IJBEntityState getMasterIfConnected();
	boolean isMasterEntityConnected();
	Entity getMasterEntityIfConnected();
	EntityLivingBase getCameraForNum(int seatNum, boolean isMaster);
	boolean isMasterTeConnected();
	TileEntity getMasterTeIfConnected();
	int getSlaveSlotNum();
	boolean getMasterSlotEnableStateFlag(int slotNum);
	void setMasterSlotEnableStateFlag(int slotNum, boolean enable);
	void notifyClientAction(IJBJointParameterHolder.IJBJoint joint);
	IInventory getInnerInventory();
}
