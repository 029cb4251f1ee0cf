/*
 * Holds a unit's movement flags and stat values and carries them across the network and into saved
 * NBT data. Flags are bits in abilityFlag, set through the set methods and read through the is
 * methods, while the stats are public fields. writeSpawnData and readSpawnData must keep the same
 * field order and widths. The NBT methods pair each field with a key under the "ja." prefix.
 */
package jp.mc.ancientred.jointblock.unit;

import io.netty.buffer.ByteBuf;

import jp.mc.ancientred.jointblock.config.JBConfig;

import net.minecraft.nbt.NBTTagCompound;

public class UnitAbility 
{
	/**
	 * Each constant is a separate bit of abilityFlag, so a unit can hold several abilities at
	 * once.
	 */
	public static int UNIT_ABILITY_MOVEABLE 	= 0x1;
	public static int UNIT_ABILITY_JUMPABLE 	= 0x2;
	public static int UNIT_ABILITY_DAHSABLE 	= 0x4;
	public static int UNIT_ABILITY_FLYABLE  	= 0x8;
	public static int UNIT_ABILITY_HOVERABLE 	= 0x10;
	public static int UNIT_ABILITY_FLOATABLE 	= 0x20;
	public static int UNIT_ABILITY_FLOATONLY	= 0x40;
	public static int UNIT_ABILITY_EXFLYABLE  	= 0x80;	// 特別仕様のフライ可能なもの

	/**
	 * The setters below only OR bits in. Nothing in this class clears a flag once it is set.
	 */
	private int abilityFlag = 0;
	//unit common ability
	public short moveStrafingSpeedRate = 100;
	public short moveForwardSpeedRate = 100;
	public Short backWardSlowdownRate = 40;		//	X/100	X<=100
	public short maxJBHealth = 10;
	public short maxJBEnergy = 10;
	public byte stepHight = 0;
	public byte jumpPower = 0;
	public short lageUnitWeight = 100;
	public byte energyUseRate = 100;
	public byte energyHealSpeed = 30;
	
	
	public UnitAbility() 
	{}
	
	public boolean isMovable() { return (abilityFlag & UNIT_ABILITY_MOVEABLE) != 0; }
	public void setMovable() {
		abilityFlag |= UNIT_ABILITY_MOVEABLE;
	}
	public boolean isJumpable() { return (abilityFlag & UNIT_ABILITY_JUMPABLE) != 0; }
	public void setJumpable() {
		abilityFlag |= UNIT_ABILITY_JUMPABLE;
	}
	public boolean isDashable() { return (abilityFlag & UNIT_ABILITY_DAHSABLE) != 0; }
	public void setDashable() {
		abilityFlag |= UNIT_ABILITY_DAHSABLE;
	}
	public boolean isFlyable() { return (abilityFlag & UNIT_ABILITY_FLYABLE) != 0; }
	public void setFlyable() {
		abilityFlag |= UNIT_ABILITY_FLYABLE;
	}
	public boolean isExFlyable() { return (abilityFlag & UNIT_ABILITY_EXFLYABLE) != 0; }
	public void setExFlyable() {
		abilityFlag |= UNIT_ABILITY_EXFLYABLE;
	}
	public boolean isHoverable() { return (abilityFlag & UNIT_ABILITY_HOVERABLE) != 0; }
	public void setHoverable() {
		abilityFlag |= UNIT_ABILITY_HOVERABLE;
	}
	public boolean isFloatble() { return (abilityFlag & UNIT_ABILITY_FLOATABLE) != 0; }
	public void setFloatable() {
		abilityFlag |= UNIT_ABILITY_FLOATABLE;
	}
	public boolean isFloatOnly() { return (abilityFlag & UNIT_ABILITY_FLOATONLY) != 0; }
	public void setFloatOnly() {
		abilityFlag |= UNIT_ABILITY_FLOATONLY;
	}

	/**
	 * 設定されたワールド速度に合わせて速度関連の値を調整する
	 */
	public void setSpeedWorld()
	{
		// Only a world speed above 1 changes anything. Then the speeds and jump power are
		// multiplied and cast to their field types, and the backward rate becomes 100. Each call
		// multiplies again: with speed 2, the forward rate goes from 100 to 200 on the first call
		// and to 400 on a second.
		if (JBConfig.speedWorld > 1) {
			this.moveStrafingSpeedRate = (short)(moveStrafingSpeedRate * JBConfig.speedWorld);
			this.moveForwardSpeedRate = (short)(moveForwardSpeedRate * JBConfig.speedWorld);
			this.backWardSlowdownRate = 100;
			this.jumpPower = (byte)(jumpPower * JBConfig.speedWorld);
		}
	}

	
	public void writeSpawnData(ByteBuf buffer) 
	{
		// The layout is one int, six shorts and four bytes, 20 bytes in all. readSpawnData reads
		// in exactly this order.
		buffer.writeInt(abilityFlag);
		buffer.writeShort(moveStrafingSpeedRate);
		buffer.writeShort(moveForwardSpeedRate);
		buffer.writeShort(backWardSlowdownRate);
		buffer.writeShort(maxJBHealth);
		buffer.writeShort(maxJBEnergy);
		buffer.writeShort(lageUnitWeight);
		buffer.writeByte(stepHight);
		buffer.writeByte(jumpPower);
		buffer.writeByte(energyUseRate);
		buffer.writeByte(energyHealSpeed);
	}
	
	public void readSpawnData(ByteBuf additionalData) 
	{
		// Must mirror writeSpawnData field for field, because reading one value out of order
		// shifts every value after it.
		abilityFlag = additionalData.readInt();
		moveStrafingSpeedRate = additionalData.readShort();
		moveForwardSpeedRate = additionalData.readShort();
		backWardSlowdownRate = additionalData.readShort();
		maxJBHealth = additionalData.readShort();
		maxJBEnergy = additionalData.readShort();
		lageUnitWeight = additionalData.readShort();
		stepHight = additionalData.readByte();
		jumpPower = additionalData.readByte();
		energyUseRate = additionalData.readByte();
		energyHealSpeed = additionalData.readByte();
	}
	
	public void readEntityFromNBT(NBTTagCompound tag)
	{
		abilityFlag = tag.func_74762_e("ja.abilityFlag");
		moveStrafingSpeedRate = tag.func_74765_d("ja.moveStrafingSpeedRate");
		moveForwardSpeedRate = tag.func_74765_d("ja.moveForwardSpeedRate");
		backWardSlowdownRate = tag.func_74765_d("ja.backWardSlowdownRate");
		maxJBHealth = tag.func_74765_d("ja.maxJBHealth");
		maxJBEnergy = tag.func_74765_d("ja.maxJBEnergy");
		// Only this key is checked for presence. A tag lacking it gets 100, the same as the
		// field's initial value.
		if (tag.func_74764_b("ja.lageUnitWeight")) {
			lageUnitWeight = tag.func_74765_d("ja.lageUnitWeight");
		} else {
			lageUnitWeight = 100;
		}
		stepHight = tag.func_74771_c("ja.stepHight");
		jumpPower = tag.func_74771_c("ja.jumpPower");
		energyUseRate = tag.func_74771_c("ja.energyUseRate");
		energyHealSpeed = tag.func_74771_c("ja.energyHealSpeed");
		
	}
	
	public void writeEntityToNBT(NBTTagCompound tag)
	{
		// The keys written here must match the ones readEntityFromNBT reads, or saved values will
		// not load back.
		tag.func_74768_a("ja.abilityFlag",abilityFlag);
		tag.func_74777_a("ja.moveStrafingSpeedRate",moveStrafingSpeedRate);
		tag.func_74777_a("ja.moveForwardSpeedRate",moveForwardSpeedRate);
		tag.func_74777_a("ja.backWardSlowdownRate",backWardSlowdownRate);
		tag.func_74777_a("ja.maxJBHealth",maxJBHealth);
		tag.func_74777_a("ja.maxJBEnergy",maxJBEnergy);
		tag.func_74777_a("ja.lageUnitWeight",lageUnitWeight);
		tag.func_74774_a("ja.stepHight",stepHight);
		tag.func_74774_a("ja.jumpPower",jumpPower);
		tag.func_74774_a("ja.energyUseRate",energyUseRate);
		tag.func_74774_a("ja.energyHealSpeed",energyHealSpeed);
	}

}
