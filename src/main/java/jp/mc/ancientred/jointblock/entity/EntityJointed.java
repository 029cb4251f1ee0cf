/*
 * Runs an assembled unit, built from jointed parts, as one living entity. It owns four seat parts,
 * a 45-slot inner inventory, synchronised slots for flags, energy, init layer and slave/master
 * bits, and the root JointParts tree with its refLists index. Each tick func_70636_d regenerates
 * or drains energy, advances disassembly and keeps slave and master links; it then builds the
 * shared ModelViewMatrix in setupOwnMatrix, passes it to JointParts.updateAllParts, applies queued
 * tuning commands and sends height, joint and rotation updates. func_70612_e turns the seat-0
 * rider's key state, which checkSeatUpdated clears every server tick, into motion, and
 * func_70091_d resolves that motion against collision boxes. Branches on
 * field_70170_p.field_72995_K split the work: the true side is handled as the client (it calls the
 * *Client attacher methods and proxy hooks) and the false side as the server, while NBT and the
 * spawn buffer carry the persistent state.
 */
package jp.mc.ancientred.jointblock.entity;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Random;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBEntityState;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.assemble.AssembleFlagsUtil;
import jp.mc.ancientred.jointblock.assemble.IJointListsHolder;
import jp.mc.ancientred.jointblock.assemble.JointDataSerializer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.assemble.Quaternion;
import jp.mc.ancientred.jointblock.assemble.SimpleUpdatedJointList;
import jp.mc.ancientred.jointblock.assemble.tuning.TuningCommand;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.masterslave.AbstractSlaveAttatcher;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlaveControl;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;
import jp.mc.ancientred.jointblock.item.ItemJBController;
import jp.mc.ancientred.jointblock.item.ItemJBIFFTag;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;
import jp.mc.ancientred.jointblock.unit.AbstractUnitBase;
import jp.mc.ancientred.jointblock.unit.UnitAbility;
import jp.mc.ancientred.starminer.api.IZeroGravityWorldProvider;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.command.ICommandSender;
import net.minecraft.crash.CrashReport;
import net.minecraft.crash.CrashReportCategory;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInvBasic;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.play.server.S1BPacketEntityAttach;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ReportedException;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

import org.apache.commons.io.Charsets;

/**
 * Exposes its four seats through func_70021_al for the multi-part interface, carries a spawn
 * payload, receives reference lists from the assembly code and holds an inner inventory; most unit
 * state is kept in public fields rather than behind accessors.
 */
public class EntityJointed extends EntityLivingBase implements IEntityMultiPart, IEntityAdditionalSpawnData, IJBEntityState,
		IJointListsHolder, IInvBasic, JointInventory.IJointInventoryHolder {

	/**
	 * Attribute that bounds energy: default 20, floor 0, ceiling Double.MAX_VALUE; func_110147_ax
	 * registers it, setupAttributeFromUnitAblility sets its base from unitAbility.maxJBEnergy, and
	 * setEnergy clamps to its current value.
	 */
	public static final IAttribute maxEnergy = (new RangedAttribute("jointblock.maxEnergy", 20.0D, 0.0D, Double.MAX_VALUE))
																	.func_111117_a("Max Energy").func_111112_a(true);


	/**
	 * isOnInitPhase treats the unit as still initialising while initTick is at most 60 and
	 * hasInitEnd is false.
	 */
	public static final int INIT_TICK_WITH_MERGIN = 60;
	public static final int INIT_TICK = 30;

	/**
	 * Sixty is also the initTick threshold after which the server measures heights, while
	 * updateDisassemble finishes once disassembleTick has passed it; the 30-tick constant below is
	 * the denominator of the disassembly interpolation.
	 */
	public static final int DISSASSAMBLE_TICK_WITH_MERGIN = 60;
	public static final int DISSASSAMBLE_TICK = 30;
	/**
	 * Slot numbers on field_70180_af, registered in func_70088_a: a flag byte, the energy float,
	 * the init layer byte, and an int whose low 16 bits hold the slave slot number and whose upper
	 * bits hold per-slot master enable flags.
	 */
	private static final int DW_FLAGS_NUM = 10;
	private static final int DW_ENERGY_NUM = 11;
	private static final int DW_INIT_LAYER = 12;
	private static final int DW_SMSLOT_FLG = 13;
	/**
	 * Maximum distance from seat 0 at which checkSeatUpdated seats a pending boardImmidiatePlayer.
	 */
	private static final double IMMIDIATE_BOARD_RANGE = 5.5D;
	/**
	 * Written into every NBT save as formatVer; func_70037_a marks the entity dead instead of
	 * rebuilding joints when the stored value differs.
	 */
	private static final byte JOINT_DATA_FORMAT_VER_1_0 = 10;
	/**
	 * Random source for the step-sound pitch jitter in func_70091_d.
	 */
	public Random field_70146_Z = new Random();


	/**
	 * Set once the server has committed the measured core and total heights, or restored from NBT
	 * and spawn data; cleared by a re-init, and tuning, slave mode, disassembly, pushing and
	 * inventory use all wait for it.
	 */
	public boolean hasInitEnd;
	/**
	 * Counts up every tick until it reaches 4007; reset to 0 by a re-init, which makes
	 * isOnInitPhase true again.
	 */
	public int initTick = 0;
	public int coreFacing;
	public int partsCount;
	public JointParts jointParts;

	/**
	 * Joint parts indexed by joint ref id; tuning lookups, death chain breaking, disassembly and
	 * both serialisers walk this array, and entries may be null.
	 */
	public JointParts[] refLists;
	public JointParts[] motionRefLists;

	/**
	 * Server side it is cleared at the start of each joint pass, collects changed joints, and a
	 * non-empty list triggers sendJointsUpdateToPlayers at the end of the tick.
	 */
	public SimpleUpdatedJointList updateList = new SimpleUpdatedJointList();
	public String unitName;
	/**
	 * Compared with JBCommonUtil.getUUIDHash of a player or caller to decide ownership.
	 */
	public int ownerHash;

	/**
	 * Group identifiers compared in isFriendlyEntity and the hotbar tag checks; a value of 0
	 * disables the unit-to-unit comparison for that kind of tag.
	 */
	public long iffTagId;
	public long msbTagId;

	public byte unitId;
	private AbstractUnitBase unitBase;
	public UnitAbility unitAbility;
	/**
	 * Rotor-like rate used by the flying modes: ground spin-up for ex-flyable units stops at 0.5,
	 * airborne and flyable modes stop at 1.0, and func_70060_a scales ex-flight thrust by it.
	 */
	public float spinningRate;
	/**
	 * Launch counter for ex-flyable ground take-off; decremented every driven tick and pulled back
	 * to 60 once it passes 80.
	 */
	public int launchTick;

	/**
	 * coreHeight is the distance from the lowest joint to the core, returned as func_70047_e, and
	 * totalHeight sets the collision box height; both change only through
	 * setCoreHeightAndTotalHeight on the server or spawn/NBT data.
	 */
	public float prevCoreHight = 1F;
	public float coreHeight = 1F;
	public float totalHeight = 1F;
	/**
	 * Saved at disassembly start because updateDisassemble shrinks coreHeight toward 0;
	 * func_70014_b writes this value instead while disassembling.
	 */
	public float preDASavedCoreHeight;// For disassemble.
	public int minYSavedForDisassemble;// For disassemble.
	/**
	 * Bit i enables seat i in checkSeatUpdated, so 0b0101 enables seats 0 and 2.
	 */
	public byte seatFlags;
	/**
	 * Four seat entities created in the constructor with indices 0 to 3; the named fields alias
	 * the array elements.
	 */
	public EntitySeatPart[] entitySeatPartArray;
	public EntitySeatPart entitySeatPart0;
	public EntitySeatPart entitySeatPart1;
	public EntitySeatPart entitySeatPart2;
	public EntitySeatPart entitySeatPart3;

	/**
	 * Set only on the client by receiveReInitOnClient.
	 */
	public boolean isReInit;
	public boolean disassemble;
	public int disassembleTick;
	/**
	 * Block facing used when turning parts back into blocks, chosen in startDisassemble from the
	 * yaw quadrant and sent to clients.
	 */
	private int disassembleFacing;
	private float disassembleRotationYaw;
	public double dissassemblePosX;
	public double dissassemblePosY;
	public double dissassemblePosZ;
	/**
	 * Player who started disassembly; after the blocks are placed
	 * ItemJBController.procesConductorsJBController is called for them and the reference is
	 * dropped.
	 */
	private EntityPlayer disassembleConductor;
	/**
	 * destructNeed is recomputed from health in calculateDestuctNeedCounts and needsDestruct
	 * compares it with destructCount.
	 */
	public int destructCount;
	public int destructNeed;
	public boolean playDestructSound;
	/**
	 * Next whole walked distance at which func_70091_d triggers the block step callback and swim
	 * sound.
	 */
	private int nextStepDistancePrivate = 1;

	/**
	 * Last yaw sent with a joint update; a change alone is enough to send another update.
	 */
	private float lastSentRotationYaw;
	/**
	 * Float.MAX_VALUE means no yaw has arrived through receiveJointStateUpdate yet, so
	 * func_70056_a falls back to the packet yaw.
	 */
	private float rotationYawReceived = Float.MAX_VALUE;
	/**
	 * Set by the first func_70056_a call; until then setRotationYawWithPosInc ignores joint-update
	 * yaw.
	 */
	private boolean hasReceivedFirstPosRow = false;
	/**
	 * Keeps spin-up input active for a few ticks after the jump key is released; see
	 * spinnUpOnGroundCommon.
	 */
	private int commonInputReserveTick = 0;
	/**
	 * Accumulates limb swing in degrees; a step sound plays each time it passes 180.
	 */
	public float stepSoundCycle;
	public float prevLimbSwing;

	/**
	 * Six palette arrays; readSpawnData fills the first from the buffer and fixPaletteByteOrder
	 * fills the second from it.
	 */
	public int[][] paletteDataList = new int[6][];
	public int[][] boFixedPaletteDataList = new int[6][];

	/**
	 * Assembly option bits read through AssembleFlagsUtil; func_70037_a also ORs in 2 when the
	 * stored noMove boolean is true.
	 */
	public byte assembleFlags;

	/**
	 * One-shot boarding request handled in checkSeatUpdated on the server; it is cleared after one
	 * attempt whether or not the player was close enough.
	 */
	public EntityPlayer boardImmidiatePlayer;
	public Object iffTagString;
	public byte boardViewFlags;

	/**
	 * Set to 50 by requestCoreUpdateForawhile; while positive it is decremented on server ticks
	 * and a core sync goes out whenever the value before decrement is a multiple of 10.
	 */
	private int needAttracterSyncTick;
	private static final int REQUEST_ATTRACTER_SYNC_SPAN = 10;
	private static final int REQUEST_ATTRACTER_SYNC_TOTAL = 50;
	/**
	 * Independently of requests, a core sync is sent whenever field_70173_aa is a multiple of this
	 * span.
	 */
	private static final int ALWAYS_ATTRACTER_SYNC_SPAN = 200; // 200tick = 10sec

	/**
	 * Link to whatever this unit is slaved to; null when not slaved, and its isEnabled flag is
	 * recomputed each tick in updateSlaveState.
	 */
	public AbstractSlaveAttatcher slaveAttatcher;
	/**
	 * Master slots this unit offers to slaves; updateMasterState updates every non-null one after
	 * initialisation.
	 */
	public MasterSlot[] masterSlotHolderArray;
	/**
	 * Global cooldown after slave-mode or master-slot changes; while positive, starReInit and
	 * setSlaveMode refuse and per-slot delays count down.
	 */
	public int slaveSlotDelay;
	public int[] slaveSlotToggleDelay;
	private static final int SLAVE_SLOT_UPDATE_DELAY = 20;
	private boolean isMasterAttatchedPrev = false;
	/**
	 * While positive, searchForMasterTargetAtServer searches every tick instead of every 20 ticks.
	 */
	private int forceFindMasterSearchTick;

	public boolean reverseSelectedWireframe = false;
	public boolean isClientPlayerOnBoard;
	/**
	 * Refreshed on the client each tick in setupOwnMatrix from the proxy's tuning permission
	 * check.
	 */
	public boolean isTunbleEntityOnClient;
	/**
	 * 45-slot inventory created in the constructor, saved under innerChest and dropped on death
	 * unless disassembling.
	 */
	public JointInventory innerChest;
	/**
	 * Number of tuning commands accepted since the last tick began; receiveTuningAction refuses
	 * more than ACCEPTABLE_TUNINGS_IN_TICK, and func_70636_d snapshots and resets it.
	 */
	private int createdTuningCommandIntickCount;
	private static final int ACCEPTABLE_TUNINGS_IN_TICK = 5;
	/**
	 * Pool of reusable commands, allocated on the first tuning request with one slot per allowed
	 * command.
	 */
	private TuningCommand[] tuningCommandList;
	/**
	 * Created lazily in func_70636_d once the unit can ex-fly; it holds the core rotation
	 * quaternions and the thrust direction.
	 */
	public ExFlyingEntityAttributes exFlyAttr;
	/**
	 * Marks the core rotation as changed: the server queues a rotation update and the client
	 * copies updatedCoreRotQuats into coreRotQuats, each clearing the flag afterwards.
	 */
	public boolean syncUpdateCoreRotation;
	/**
	 * True only for instances built where field_72995_K is set, until readSpawnData clears it;
	 * while true func_70012_b raises Y by 1/64.
	 */
	private boolean fixPositionYEpsilon;


	/**
	 * Bits of the DW_FLAGS_NUM byte; the jumping, flying and dashing setters also write
	 * field_70160_al, the hover and core colour setters do not.
	 */
	private static final int FLGBIT_JUMPING = 0x1;
	private static final int FLGBIT_FLYING = 0x2;
	private static final int FLGBIT_DASHING = 0x4;
	private static final int FLGBIT_AB_HOVER = 0x8;
	private static final int FLGBIT_CORESUBCOLOR = 0x10;

	/**
	 * Starts with a 2 by 1 box via func_70105_a; real height comes later from
	 * setSizeWithoutPosChange, and field_70144_Y of 0.7 sets the push strength in func_70108_f.
	 */
	public EntityJointed(World world) {
		super(world);
		this.func_70105_a(2.0F, 1.0F);
		fixPositionYEpsilon = world.field_72995_K;
		this.field_70144_Y = 0.7F;
		entitySeatPartArray = new EntitySeatPart[] {
				entitySeatPart0 = new EntitySeatPart(this, 0, 0.5F, 0.5F),
				entitySeatPart1 = new EntitySeatPart(this, 1, 0.5F, 0.5F),
				entitySeatPart2 = new EntitySeatPart(this, 2, 0.5F, 0.5F),
				entitySeatPart3 = new EntitySeatPart(this, 3, 0.5F, 0.5F) };
		this.field_70158_ak = true;
		this.createInventory();
	}

	/**
	 * Until spawn data arrives on the client, every position set on the instance is raised by 1/64
	 * = 0.015625 before the base method runs.
	 */
	@Override
	public void func_70012_b(double posX, double posY, double posZ, float yaw, float pitch) {
		if (fixPositionYEpsilon) {
			posY += 1D / 64D;
		}
		super.func_70012_b(posX, posY, posZ, yaw, pitch);
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		// Registration order follows the slot constants; energy starts at 1.0 until
		// setupAttributeFromUnitAblility or saved data sets it.
		this.field_70180_af.func_75682_a(DW_FLAGS_NUM, (byte) 0);
		this.field_70180_af.func_75682_a(DW_ENERGY_NUM, 1F); // default 1.0F
		this.field_70180_af.func_75682_a(DW_INIT_LAYER, (byte) 0);
		this.field_70180_af.func_75682_a(DW_SMSLOT_FLG, (int) 0);
	}

	/**
	 * A null player never owns the unit; otherwise ownership is equality of the player's UUID hash
	 * with ownerHash.
	 */
	public boolean isPlayerUnitOwner(EntityPlayer player) {
		if (player == null) {
			return false;
		}
		int idHashPlayer = JBCommonUtil.getUUIDHash(player);
		return (idHashPlayer == ownerHash);
	}

	public static EntityJointed asEntityJointed(Entity entity) {
		if (entity != null && entity instanceof EntityJointed) {
			return (EntityJointed) entity;
		}
		return null;
	}

	@Override
	public boolean shouldRenderInPass(int pass) {
		// Rendered in both pass 0 and pass 1.
		return (pass == 0) || (pass == 1);
	}


	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110140_aT().func_111150_b(maxEnergy);
	}

	/**
	 * Resets max health and current health, then the energy attribute base and energy; the
	 * attribute must be set before setEnergy because setEnergy clamps to getMaxEnergy, and callers
	 * restoring saved health or energy must do so afterwards.
	 */
	public void setupAttributeFromUnitAblility() {
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(this.unitAbility.maxJBHealth);
		this.func_70606_j(this.unitAbility.maxJBHealth);
		this.func_110148_a(maxEnergy).func_111128_a(this.unitAbility.maxJBEnergy);
		this.setEnergy(this.unitAbility.maxJBEnergy);
	}

	@SideOnly(Side.CLIENT)
	public String getJointEntityName() {
		// Uses the stored name when non-empty, otherwise the localised no-name string.
		if (unitName != null && unitName.length() > 0) {
			return unitName;
		}
		return StatCollector.func_74838_a("jointGui.info.nonameunit");
	}

	@Override
	public float func_70047_e() {
		return this.coreHeight;
	}

	public float getEnergy() {
		return this.field_70180_af.func_111145_d(DW_ENERGY_NUM);
	}

	public void setEnergy(float value) {
		// Clamped to [0, getMaxEnergy()], so with a maximum of 20 a value of 25 stores 20 and -3
		// stores 0.
		this.field_70180_af.func_75692_b(DW_ENERGY_NUM, MathHelper.func_76131_a(value, 0.0F, this.getMaxEnergy()));
	}

	public float getMaxEnergy() {
		return (float) this.func_110148_a(maxEnergy).func_111126_e();
	}

	@Override
	public byte getInitLayerMode() {
		return this.field_70180_af.func_75683_a(DW_INIT_LAYER);
	}

	protected void setInitLayerMode(byte value) {
		this.field_70180_af.func_75692_b(DW_INIT_LAYER, value);
	}

	@Override
	public int getSlaveSlotNum() {
		// Only the low 16 bits of the shared int are the slot number; the upper bits belong to the
		// master slot flags.
		return this.field_70180_af.func_75679_c(DW_SMSLOT_FLG) & 0xFFFF;
	}

	public void setSlaveSlotNum(int value) {
		// Replaces only the low 16 bits: stored 0x30005 with value 7 becomes 0x30007, keeping the
		// slot flags above.
		int fix = this.field_70180_af.func_75679_c(DW_SMSLOT_FLG);
		fix &= ~(0xFFFF);
		fix |= (0xFFFF & value);
		this.field_70180_af.func_75692_b(DW_SMSLOT_FLG, fix);
	}

	public int getSlaveMasterFlags() {
		return this.field_70180_af.func_75679_c(DW_SMSLOT_FLG);
	}

	public void setSlaveMasterFlags(int value) {
		this.field_70180_af.func_75692_b(DW_SMSLOT_FLG, value);
	}

	@Override
	public boolean isEntityJumping() {
		return (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & FLGBIT_JUMPING) != 0;
	}

	public void setEntityJumping(boolean value) {
		// Clearing any one of the jumping, flying or dashing bits sets field_70160_al false even
		// if another of those bits stays set.
		if (value) {
			this.field_70160_al = true;
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) | FLGBIT_JUMPING));
		} else {
			this.field_70160_al = false;
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & ~FLGBIT_JUMPING));
		}
	}

	@Override
	public boolean isEntityFlying() {
		return (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & FLGBIT_FLYING) != 0;
	}

	public void setEntityFlying(boolean value) {
		if (value) {
			this.field_70160_al = true;
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) | FLGBIT_FLYING));
		} else {
			this.field_70160_al = false;
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & ~FLGBIT_FLYING));
		}
	}

	@Override
	public boolean isEntityDashing() {
		return (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & FLGBIT_DASHING) != 0;
	}

	public void setEntityDashing(boolean value) {
		if (value) {
			this.field_70160_al = true;
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) | FLGBIT_DASHING));
		} else {
			this.field_70160_al = false;
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & ~FLGBIT_DASHING));
		}
	}

	public boolean isAirBorneHovering() {
		return (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & FLGBIT_AB_HOVER) != 0;
	}

	public void setAirBorneHovering(boolean value) {
		if (value) {
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) | FLGBIT_AB_HOVER));
		} else {
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & ~FLGBIT_AB_HOVER));
		}
	}

	public boolean isUnderMasterControl() {
		// Both a non-null attacher and its own report are needed; the attacher's isEnabled flag is
		// recomputed each tick in updateSlaveState.
		return slaveAttatcher != null && slaveAttatcher.isUnderMasterControl();
	}

	public boolean isCoreSubColor() {
		return (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & FLGBIT_CORESUBCOLOR) != 0;
	}

	public void setCoreSubColor(boolean value) {
		if (value) {
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) | FLGBIT_CORESUBCOLOR));
		} else {
			this.field_70180_af.func_75692_b(DW_FLAGS_NUM, (byte) (this.field_70180_af.func_75683_a(DW_FLAGS_NUM) & ~FLGBIT_CORESUBCOLOR));
		}
	}

	private ItemStack[] emptyStack = new ItemStack[0];
	/**
	 * Health percentage below which calculateDestuctNeedCounts starts demanding destroyed parts.
	 */
	private static final float DESTRUCT_THRESHOLD = 50F;
	/**
	 * Masks for boardViewFlags, described on isForceThirdPersonViewWhenBoard.
	 */
	public static final int FORCE_TPSV = 128;
	public static final int FORCE_TPSV_FAR = 64;
	public static final int TPSV_FAR_LEVEL = 15;

	@Override
	public ItemStack[] func_70035_c() {
		return emptyStack;
	}

	@Override
	public ItemStack func_70694_bm() {
		return null;
	}

	@Override
	public ItemStack func_71124_b(int index) {
		return null;
	}

	@Override
	public void func_70062_b(int index, ItemStack stack) {
	}

	public boolean isOnInitPhase() {
		// Also false once hasInitEnd is set, even while initTick is still small.
		return this.initTick <= INIT_TICK_WITH_MERGIN && !hasInitEnd;
	}

	@Override
	public void func_70636_d() {
		super.func_70636_d();
		// Zero gravity is a property of the world provider, re-checked every tick rather than
		// cached.
		boolean isGravityZero = this.field_70170_p.field_73011_w instanceof IZeroGravityWorldProvider;
		// Rotation state appears the first tick the unit can ex-fly; setting the sync flag makes
		// this tick end with a rotation sync.
		if (unitAbility.isExFlyable() && exFlyAttr == null) {
			exFlyAttr = new ExFlyingEntityAttributes(this.field_70177_z);
			syncUpdateCoreRotation = true;
		}
		// Previous-tick copies are taken before anything below changes the current values.
		prevCoreHight = coreHeight;
		if (exFlyAttr != null) {
			exFlyAttr.prevCoreRotQuats.setFrom(exFlyAttr.coreRotQuats);
		}

		// Snapshot the number of accepted tuning commands and reopen the per-tick budget, so
		// requests arriving after this point count toward the next tick.
		int createdTuningCommand = createdTuningCommandIntickCount;
		createdTuningCommandIntickCount = 0;

		if (this.field_70128_L) {
			ensureRiddenRelease();
		}

		// Worked case with a maximum of 20: on a heal tick a float-only unit outside func_70090_H
		// loses 1.0, otherwise it gains 1.0 (times slaveModeEnergyHealMult when a master is
		// connected); an ex-flyable unit gains only in zero gravity, when master-connected, or
		// when field_70122_E is true.
		if (!field_70170_p.field_72995_K && isEnergyHealTick()) {
			float max = getMaxEnergy();
			boolean isMaserConnected = isMasterConnected();
			if (!isGravityZero && unitAbility.isFloatOnly() && !this.func_70090_H()) {
				this.useEntityEnergy(max / 20F);
			} else if (isGravityZero || !(unitAbility.isExFlyable()) || isMaserConnected || this.field_70122_E) {
				if (isMaserConnected) {
					max *= JBConfig.slaveModeEnergyHealMult;
				}
				this.setEnergy(getEnergy() + max / 20F);
			}

		}

		if (this.jointParts != null && !this.field_70128_L) {
			// While disassembling, the rest of the joint work is skipped on the tick disassembly
			// finishes because jointParts is then null.
			if (disassemble && updateDisassemble()) {
				return;
			}
			// Clearing isPositionUpdated before the parts pass lets checkSeatUpdated tell which
			// seats a joint placed this tick; unplaced seats fall back to the entity position.
			resetSeatUpdated();
			// Slave and master links are maintained only after initialisation and never during
			// disassembly; the master search runs only on the server.
			if (hasInitEnd && !disassemble) {
				if (!this.field_70170_p.field_72995_K) {
					searchForMasterTargetAtServer();
				}
				if (this.slaveAttatcher != null) {
					updateSlaveState();
				}
				updateMasterState();
			}

			// The matrix is a per-thread shared instance, reset and rebuilt in setupOwnMatrix, so
			// it must not be kept past this tick.
			ModelViewMatrix matrix = setupOwnMatrix();
			// Cleared before the parts pass so the update list holds only this tick's changes.
			if (!this.field_70170_p.field_72995_K) {
				updateList.clear();
			}
			// destructNeed is refreshed from current health before JointParts.updateAllParts runs.
			calculateDestuctNeedCounts();
			JointParts.updateAllParts(this, matrix);

			// チューニング処理.
			if (createdTuningCommand > 0 && tuningCommandList != null) {
				// exec tuning command
				for (int i = 0; i < createdTuningCommand; ++i) {
					// Only commands whose isCommandAccepted is set are validated, and only those
					// that commit are broadcast; slots past the snapshot count are not executed.
					if (tuningCommandList[i] != null && tuningCommandList[i].isCommandAccepted) {
						if (tuningCommandList[i].validaeAndCommitTuning(this)) {
							JBPacketSender.sendAssemblyTuningActionToPlayers(this, tuningCommandList[i]);
						}
					}

				}
			}

			// Heights are measured from the joint extents only on the server and only once
			// initTick reaches 60; e.g. min Y -2.0 and max Y 1.5 give core 2.0 and total (2.0 +
			// 1.5 + 0.5) × 0.98 = 3.92.
			if (!field_70170_p.field_72995_K && this.initTick >= DISSASSAMBLE_TICK_WITH_MERGIN) {
				boolean addCoreSyncMessage = false;
				float newCoreHeight = (float) -matrix.min.field_72448_b;
				float newTotalHeight = (newCoreHeight + (float) matrix.max.field_72448_b + 0.5F) * 0.98F;
				// The first measurement always commits and ends the init phase; an ex-flyable unit
				// also gets field_70122_E set here.
				if (!hasInitEnd) {
					setCoreHeightAndTotalHeight(newCoreHeight, newTotalHeight, seatFlags);
					hasInitEnd = true;
					addCoreSyncMessage = true;
					if (unitAbility.isExFlyable()) {
						this.field_70122_E = true;
					}
				} else if (this.initTick < 600 && this.initTick % 90 == 0 && !disassemble) {
					addCoreSyncMessage = true;
				} else if (!disassemble && JBConfig.fluctuateUnitHeight) {
					float threshold = JBConfig.fluctuateUnitHeightThreshold;
					if (Math.abs(this.coreHeight - newCoreHeight) > threshold ||
							Math.abs(totalHeight - newTotalHeight) > threshold) {
						setCoreHeightAndTotalHeight(newCoreHeight, newTotalHeight, seatFlags);
						addCoreSyncMessage = true;
					}
				}
				// Short-circuit order matters: the request counter is decremented only when
				// neither the height change nor the 200-tick span already triggered a send;
				// starting from 50 it sends at 50, 40, 30, 20 and 10.
				if (!disassemble && (addCoreSyncMessage ||
						this.field_70173_aa % ALWAYS_ATTRACTER_SYNC_SPAN == 0 ||
						needAttracterSyncTick > 0 && needAttracterSyncTick-- % REQUEST_ATTRACTER_SYNC_SPAN == 0)) {
					JBPacketSender.sendCoreSyncToPlayers(this);
				}
			} else if (field_70170_p.field_72995_K && isOnInitPhase()) {
				// On the client, during initialisation the core height tracks the joint extents
				// each tick until the server's committed value takes over.
				coreHeight = (float) -matrix.min.field_72448_b;
			}

			// Capped so the counter stops at 4007 instead of growing for the unit's whole life.
			if (this.initTick < 4007) {
				this.initTick++;
			}
			// Seats are placed after the parts pass so they use joint positions from this tick.
			checkSeatUpdated();
			if (!field_70170_p.field_72995_K) {
				if (syncUpdateCoreRotation) {
					// The server forwards a changed core rotation once through the update list,
					// then clears the flag.
					this.updateList.addAsCorelSynchronizeUpdate(this);
					syncUpdateCoreRotation = false;
				}
			} else {
				if (exFlyAttr != null) {
					// The client copy and flag reset happen while holding exFlyAttr's monitor, so
					// any code synchronising on it sees them together.
					synchronized (exFlyAttr) {
						if (syncUpdateCoreRotation) {
							exFlyAttr.coreRotQuats.setFrom(exFlyAttr.updatedCoreRotQuats);
							syncUpdateCoreRotation = false;
						}
					}
				}
			}
			// Sends when any joint changed or the yaw differs from the last sent value; the yaw is
			// recorded only when a packet goes out.
			if (!field_70170_p.field_72995_K && (this.updateList.index > 0 || this.field_70177_z != lastSentRotationYaw)) {
				JBPacketSender.sendJointsUpdateToPlayers(this);
				lastSentRotationYaw = this.field_70177_z;
			}
		}

		// 爆発音を多重再生してしまうので抑制.
		if (this.field_70170_p.field_72995_K && this.playDestructSound) {
			this.field_70170_p.func_72980_b(this.field_70165_t, this.field_70163_u, this.field_70161_v, "random.explode", 1.0F, 1.0F, true);
			this.playDestructSound = false;
		}

		// マスター接続メソッド呼び出し Gui ボタン遅延処理.
		if (slaveSlotDelay > 0) {
			// Per-slot toggle delays count down only while the global delay is positive;
			// setMasterSlotUpdateDelay sets both to 20, so they reach zero together.
			slaveSlotDelay--;
			if (slaveSlotToggleDelay != null) {
				for (int i = 0; i < slaveSlotToggleDelay.length; i++) {
					if (slaveSlotToggleDelay[i] > 0) {
						slaveSlotToggleDelay[i]--;
					}
				}
			}
		}

		// スレーブ接続時、エンティティ生成当初から所属チャンク範囲までレンダ対象為の位置ブレ修正処理.
		if (field_70170_p.field_72995_K && JBConfig.enableSlaveProcessOrderFix) {
			// Queues this unit on the load-order fix list on the tick it becomes master-controlled
			// and then whenever the attacher's tickCounter is a multiple of 60.
			boolean isMasterAttatchedNow = isUnderMasterControl();
			if ((isMasterAttatchedNow && !isMasterAttatchedPrev) ||
					(slaveAttatcher != null && (slaveAttatcher.tickCounter % 60 == 0))) {
				MasterSlaveControl.fixClientEntityLoadOrderQueueList.add(this);
			}
			isMasterAttatchedPrev = isMasterAttatchedNow;
		}
	}

	private boolean isEnergyHealTick() {
		if (unitId == 0) {
			// unitId 0 heals three times less often: with energyHealSpeed 4 it heals every 12
			// ticks instead of every 4; energyHealSpeed must be non-zero since it is a modulus.
			return field_70173_aa % (unitAbility.energyHealSpeed * 3) == 0;
		}
		return field_70173_aa % (unitAbility.energyHealSpeed) == 0;
	}

	/**
	 * The seat flags travel with the heights, and the box is resized without moving the entity.
	 */
	public void setCoreHeightAndTotalHeight(float newCoreHeight, float totalHeight, byte seatFlags) {
		this.coreHeight = newCoreHeight;
		this.totalHeight = totalHeight;
		this.seatFlags = seatFlags;
		this.setSizeWithoutPosChange();
	}

	private void setSizeWithoutPosChange() {
		// field_70145_X is held true around func_70105_a so any func_70091_d call during it takes
		// the collision-free branch, and Y is restored afterwards so a resize never changes the
		// stored height.
		double savedPosY = this.field_70163_u;
		this.field_70145_X = true;
		this.func_70105_a(2.0F, totalHeight);
		this.field_70145_X = false;
		this.field_70163_u = savedPosY;
	}

	private ModelViewMatrix setupOwnMatrix() {
		// Builds the root transform: yaw in radians (degrees / 57.295776) or the ex-flight
		// quaternion, then a flip of Y and Z, then a drop of 1.5 below the base, deepened by
		// coreHeight when a master's extra matrix is applied.
		ModelViewMatrix matrix = ModelViewMatrix.tHreadMvMatrix.get();
		matrix.reset();
		if (exFlyAttr != null && unitAbility.isExFlyable()) {
			matrix.setRotation(exFlyAttr.coreRotQuats);
		} else {
			matrix.rotate(-this.field_70177_z / 57.295776F, 0.0F, 1.0F, 0.0F);
		}
		matrix.scale(1.0F, -1.0F, -1.0F);

		// A slaved unit lets its attacher add the master-relative transform between saving the
		// base rotation and setting the base position, and passes false to setBasePos.
		if (!disassemble && isUnderMasterControl()) {
			matrix.translate(0.0F, -1.5F - this.coreHeight, 0.0F);
			matrix.saveBaseRotation();
			slaveAttatcher.setAdditionalMatrix(this, matrix);
			matrix.setBasePos(this, false);
		} else {
			matrix.translate(0.0F, -1.5F, 0.0F);
			matrix.saveBaseRotation();
			matrix.setBasePos(this, true);
		}

		// On the client only, the player's ray is set up when the proxy supplies one, and the
		// tuning permission is refreshed.
		if (this.field_70170_p.field_72995_K) {
			if (JBModContainer.proxy.setPlayerRayVec(matrix)) {
				matrix.setupRayVec();
			}
			isTunbleEntityOnClient = JBModContainer.proxy.isEntityJointedAllowdTuning(this);
		}
		return matrix;
	}

	@Override
	public void notifyClientAction(IJBJointParameterHolder.IJBJoint joint) {
		// The joint is cast to JointParts, so only JointParts instances may be passed here.
		this.updateList.addAsExtraClientActionSyncMessage((JointParts) joint);
	}

	/**
	 * Joint-update packets are ignored during disassembly so they cannot fight the disassembly
	 * interpolation.
	 */
	public void receiveJointStateUpdate(float limbSwing, float yaw, byte[] updata) {
		if (!this.disassemble) {
			this.field_70754_ba = limbSwing;
			setRotationYawWithPosInc(yaw);
			SimpleUpdatedJointList.updateReceivedAmount(this, updata);
		}
	}


	private void setRotationYawWithPosInc(float yaw) {
		// Ignored until the first position packet has arrived; after that the yaw is kept for
		// later position packets and applied with a 3-tick count in field_70716_bi.
		if (!this.hasReceivedFirstPosRow) {
			return;
		}
		this.rotationYawReceived = yaw;
		this.field_70712_bm = this.rotationYawReceived;
		this.field_70716_bi = 3;
	}

	/**
	 * Moves the entity based on the specified heading. Args: strafe, forward
	 */
	@Override
	public void func_70612_e(float x, float z) {
		// No driving during noclip, initialisation or master control; the branches below cover a
		// server rider on seat 0, a client with a seat-0 rider, and an unridden unit.
		if (!this.field_70145_X && !isOnInitPhase() && !this.isUnderMasterControl()) {
			Entity ridingSeat0Entity = entitySeatPart0.field_70153_n;
			// Only a seat-0 rider that is an EntityPlayerMP drives, so this branch runs on the
			// server.
			if (ridingSeat0Entity != null && ridingSeat0Entity instanceof EntityPlayerMP) {
				boolean isExFlyable = unitAbility.isExFlyable();
				// Units that cannot ex-fly copy the rider's yaw and half the rider's pitch;
				// ex-flyable units keep their own quaternion-derived yaw.
				if (!isExFlyable) {
					field_70126_B = field_70177_z = ridingSeat0Entity.field_70177_z;
					field_70125_A = ridingSeat0Entity.field_70125_A * 0.5F;
					this.func_70101_b(this.field_70177_z, this.field_70125_A);
					field_70759_as = field_70761_aq = this.field_70177_z;
				}
				boolean isGravityZero = this.field_70170_p.field_73011_w instanceof IZeroGravityWorldProvider;
				boolean isDashing = false;
				if (isExFlyable) {
					// Ex-flight ignores the rider's strafe and forward input; forward drive on the
					// ground is derived from spinningRate below.
					x = 0.0F;
					z = 0.0F;
					this.field_70138_W = this.unitAbility.stepHight;
					boolean isSpinningUp = spinnUpOnGroundCommon(entitySeatPart0.isRiddenbyPressingJumpKey);
					// Decrement first, then pull back to 60 above 80; with the +2 added while spun
					// up, the counter rises by one per tick.
					if (launchTick > 0) {
						launchTick--;
					}
					if (launchTick > 80) {
						launchTick = 60;
					}
					float addYaw = 0F;
					// Sneak plus right or left turns 1 degree per tick; both together cancel out.
					if (entitySeatPart0.isRiddenbyPressingSneakKey && entitySeatPart0.isRiddenbyPressingRgtKey) {
						addYaw += 1.0F;
					}
					if (entitySeatPart0.isRiddenbyPressingSneakKey && entitySeatPart0.isRiddenbyPressingLftKey) {
						addYaw -= 1.0F;
					}

					boolean outOfControl = false;
					// Ground branch: spin-up adds 0.004 per tick, so 0 to the 0.5 cap takes 125
					// ticks, then about 60 more ticks of launchTick are needed before take-off.
					if (!isGravityZero && this.field_70122_E) {
						setEntityFlying(false);
						this.field_70181_x -= 0.01D;
						if (isSpinningUp) {
							spinningRate += 0.004F;
							if (spinningRate >= 0.5F && addYaw == 0F) {
								launchTick = launchTick + 2;
							}
							// Take-off also needs no horizontal collision and a speed above 0.12
							// (squared 0.0144); it adds 0.5 upward, resets the core to a 10-degree
							// lift pitch and marks the unit flying.
							if (!field_70123_F && getMoveSpeedSq() > 0.0144D && launchTick > 60) {
								this.field_70181_x += 0.5D;
								resetCoreRotToLiftPitch(-10.0F);
								setEntityFlying(true);
							}
						} else if (spinningRate > 0F) {
							// Spin-down is slow near the top and fast near zero: at 0.5 it loses
							// exp(-5) × 0.08 ≈ 0.0005, at 0.1 it loses exp(-1) × 0.08 ≈ 0.029, and
							// below 0.01 it snaps to 0.
							if (field_70123_F) {
								spinningRate *= 0.95F;
							} else {
								spinningRate -= (float) Math.exp(-10.0F * spinningRate) * 0.08F;
								if (spinningRate < 0.01F) {
									spinningRate = 0F;
								}
							}

						}
						if (spinningRate >= 0.5F) {
							spinningRate = 0.5F;
						}
						// Ground drive grows with the square of the spin: 0.5 gives 0.6 and 0.25
						// gives 0.15.
						z = (float) Math.pow(2.0F * spinningRate, 2) * 0.6F;
						slowlyResetCoreRotation(0.1F);
						// Tilt beyond 40 from the yaw-only orientation hurts the unit by angle/80
						// of func_110138_aP(), so a tilt of 60 deals 0.75 of it.
						if (this.exFlyAttr != null) {
							Quaternion baseRot = this.exFlyAttr.workCoreRotQuats.setFromAxisAngle(Math.toRadians(-(this.exFlyAttr.rotationYawUnfixed)), 0D, 1D, 0D);
							float angleFromBasic = Math.abs(baseRot.getAngleBetween(this.exFlyAttr.coreRotQuats, baseRot));
							if (angleFromBasic > 40.0F) {
								float damageRate = angleFromBasic / 80.0F;
								this.func_70097_a(DamageSource.field_76379_h, this.func_110138_aP() * damageRate);
							}
						}
					} else {
						// Becoming airborne outside zero gravity costs a third of maximum energy
						// once, on the tick flight starts.
						if (!isEntityFlying()) {
							if (!isGravityZero) {
								this.useEntityEnergy(getMaxEnergy() * 0.33F);
							}
							this.setEntityFlying(true);
						}
						// Held input raises spin by 0.025 up to 1.0; without input a low spin
						// climbs by (rate + 0.3)² × 0.2 (0.018 from 0) toward 0.5, and a higher
						// spin decays by 6% per tick, so it settles near 0.5.
						if (isSpinningUp) {
							spinningRate += 0.025F;
							if (spinningRate >= 1.0F) {
								spinningRate = 1.0F;
							}
						} else if (spinningRate < 0.5F) {
							if (hasInitEnd) {
								if ((spinningRate = (float) (spinningRate + Math.pow(spinningRate + 0.3F, 2.0D) * 0.2F)) >= 0.5F) {
									spinningRate = 0.5F;
								}
							}
						} else {
							spinningRate *= 0.94F; //hover
						}
						// Flight energy per tick is max × clamp(spin, 0.5, 1) × 0.0007; with max
						// 20 and full spin that is 0.014.
						float eUseRate = MathHelper.func_76131_a(spinningRate, 0.5F, 1.0F)
									* (float) 0.0007F;

						// Roll and pitch input are applied only when the upkeep is paid or gravity
						// is zero; sneak reserves right and left for yaw.
						if (isGravityZero || useEntityEnergy(getMaxEnergy() * eUseRate)) {
							float addPitch = 0F;
							float addRoll = 0F;
							if (!entitySeatPart0.isRiddenbyPressingSneakKey && entitySeatPart0.isRiddenbyPressingRgtKey) {
								addRoll += 2.0F;
							}
							if (!entitySeatPart0.isRiddenbyPressingSneakKey && entitySeatPart0.isRiddenbyPressingLftKey) {
								addRoll -= 2.0F;
							}
							if (entitySeatPart0.isRiddenbyPressingFwdKey) {
								addPitch += 2.0F;
							}
							if (entitySeatPart0.isRiddenbyPressingBwdKey) {
								addPitch -= 2.0F;
							}
							applyCoreRotRollPitch(addPitch, addRoll);
						} else {
							// Without energy the spin creeps up by 0.005 to 1.0, the core slerps
							// toward the falling attitude, and yaw input is skipped.
							outOfControl = true;
							spinningRate = (spinningRate + 0.005F) >= 1.0F ? 1.0F : (spinningRate + 0.005F);
							slertToFallingAngle();
						}
					}
					if (!outOfControl) {
						applyCoreRotYaw(addYaw);
					}
				} else {
					if (isGravityZero) {
						// Non-ex-flyable units in zero gravity take the rider's movement input
						// directly, and jump or sneak change vertical speed by 0.08 per tick
						// within ±0.6.
						x = ((EntityPlayerMP) ridingSeat0Entity).field_70702_br;
						z = ((EntityPlayerMP) ridingSeat0Entity).field_70701_bs;
						this.field_70138_W = 0.0F;
						if (entitySeatPart0.isRiddenbyPressingJumpKey) {
							this.field_70181_x = this.field_70181_x + 0.08D;
							if (this.field_70181_x > 0.6D) {
								this.field_70181_x = 0.6D;
							}
						} else if (entitySeatPart0.isRiddenbyPressingSneakKey) {
							this.field_70181_x = this.field_70181_x - 0.08D;
							if (this.field_70181_x < -0.6D) {
								this.field_70181_x = -0.6D;
							}
						}

					} else {

						if (unitAbility.isMovable()) {
							x = ((EntityPlayerMP) ridingSeat0Entity).field_70702_br;
							z = ((EntityPlayerMP) ridingSeat0Entity).field_70701_bs;
							// Backward and zero input are scaled by backWardSlowdownRate/100, so a
							// rate of 50 turns -0.98 into -0.49.
							if (z <= 0.0F) {
								z *= (double) (this.unitAbility.backWardSlowdownRate.shortValue() / 100.0D);
							}
							this.field_70138_W = this.unitAbility.stepHight;
						}

						if (unitAbility.isHoverable()) {
							// Hovering halves vertical motion each tick and lifts by 0.1 × min(1,
							// input length) only when at least one of the five blocks checked
							// below is not air.
							this.field_70181_x *= 0.5D;
							boolean isAllAirBelow = detectAirBlockBelow(5);
							if (!isAllAirBelow) {
								double move = Math.sqrt(x * x + z * z);
								if (move > 1.0D) {
									move = 1.0D;
								}
								this.field_70181_x = this.field_70181_x + 0.1D * move;
								setEntityFlying(true);
							}
						} else if (unitAbility.isFlyable()) {
							// Flyable units keep 85% of vertical motion per tick; on the ground,
							// holding jump spins up by 0.015 and each tick at full spin adds 0.2
							// upward and marks the unit flying.
							this.field_70181_x *= 0.85D;
							if (this.field_70122_E) {
								x = 0.0F;
								z = 0.0F;
								if (spinnUpOnGroundCommon(entitySeatPart0.isRiddenbyPressingJumpKey)) {
									spinningRate += 0.015F;
									if (spinningRate >= 1.0F) {
										spinningRate = 1.0F;
										this.field_70181_x += 0.2D;
										setEntityFlying(true);
									}
								} else {
									spinningRate *= 0.95F;
									if (spinningRate < 0.01F) {
										spinningRate = 0F;
									}
								}
							} else {
								// In the air, a double press toggles air-borne hover, which starts
								// only with two air blocks below; a single press climbs by 0.15 up
								// to 1.8 and raises spin by 0.1.
								if (entitySeatPart0.isRiddenbyPressingJumpKey) {
									if (entitySeatPart0.isRiddenbyDoublePressedJumpKey) {
										if (!isAirBorneHovering()) {
											boolean hasAirBelow = detectAirBlockBelow(2);
											if (hasAirBelow) {
												setAirBorneHovering(true);
											}
										} else {
											setAirBorneHovering(false);
										}
									} else {
										if (!isAirBorneHovering()) {
											this.field_70181_x += 0.15D;
											if (this.field_70181_x > 1.8D) {
												this.field_70181_x = 1.8D;
											}
											spinningRate += 0.1F;
											if (spinningRate >= 1.0F) {
												spinningRate = 1.0F;
											}
										}
									}
								}
								// While hovering, vertical motion is zeroed each tick and only
								// jump or sneak move it, by 0.1 within ±0.8.
								if (isAirBorneHovering()) {
									this.field_70181_x = 0D;
								}
								if (entitySeatPart0.isRiddenbyPressingJumpKey && isAirBorneHovering()) {
									this.field_70181_x = this.field_70181_x + .1D;
									if (this.field_70181_x > 0.8D) {
										this.field_70181_x = 0.8D;
									}
								} else if (entitySeatPart0.isRiddenbyPressingSneakKey && isAirBorneHovering()) {
									this.field_70181_x = this.field_70181_x - 0.1D;
									if (this.field_70181_x < -0.8D) {
										this.field_70181_x = -0.8D;
									}
								}
							}
						} else if (unitAbility.isJumpable()) {
							// A jump sets vertical motion to jumpPower × 0.1, so jumpPower 5 gives
							// 0.5, and it is refused while the jumping flag is still set.
							if (this.field_70122_E && entitySeatPart0.isRiddenbyPressingJumpKey && !isEntityJumping()) {
								this.field_70181_x = unitAbility.jumpPower * 0.1D;
								setEntityJumping(true);
							} else if (this.field_70122_E && unitAbility.isMovable() && isDashing() && canUseDashEnergy()) {
								this.field_70181_x = unitAbility.jumpPower * 0.1D / 2D;
								setEntityJumping(true);
								setEntityDashing(true);
								float yawSin = MathHelper.func_76126_a(this.field_70177_z * 3.1415927F / 180.0F);
								float yawCos = MathHelper.func_76134_b(this.field_70177_z * 3.1415927F / 180.0F);
								this.field_70159_w += (x * yawCos - z * yawSin) * 2D;
								this.field_70179_y += (z * yawCos + x * yawSin) * 2D;
							}
						}
					}
				}
				// After moving, zero gravity keeps the unit flagged flying and jumping, while
				// field_70122_E clears all four movement flags.
				this.moveEntityWithHeadingOrg(x, z);
				if (isGravityZero) {
					setEntityFlying(true);
					setEntityJumping(true);
				} else if (this.field_70122_E) {
					setEntityFlying(false);
					setEntityJumping(false);
					setEntityDashing(false);
					setAirBorneHovering(false);
				}
			} else if (ridingSeat0Entity != null && field_70170_p.field_72995_K) {
				// On the client a ridden unit does not move itself here and only refreshes
				// field_70122_E.
				checkOnGroundClient();
			} else if (hasInitEnd) {
				// An unridden, initialised unit is pushed up 0.08 per tick while isFootInOpaque
				// holds, and with field_70122_E set its spin decays and its core rotation is
				// reset.
				if (isFootInOpaque()) {
					this.field_70181_x += 0.08D;
				}
				moveEntityWithHeadingOrg(x, z);
				if (this.field_70122_E) {
					spinningRate *= 0.95F;
					if (spinningRate < 0.01F) {
						spinningRate = 0F;
					}
					slowlyResetCoreRotation(10.0F);
				}
			}
			// Limb swing is updated on every path that gets past the first check.
			calculateLimbSwing();
		}
	}

	public void calculateLimbSwing() {
		this.field_70722_aY = this.field_70721_aZ;
		double xMoved = this.field_70165_t - this.field_70169_q;
		double zMoved = this.field_70161_v - this.field_70166_s;
		// Horizontal distance moved this tick × 4, capped at 1: moving 0.1 gives 0.4, and from 0
		// the eased value becomes 0.16.
		float movedDistance = MathHelper.func_76133_a(xMoved * xMoved + zMoved * zMoved) * 4F;
		if (movedDistance > 1.0F) {
			movedDistance = 1.0F;
		}
		this.field_70721_aZ += (movedDistance - this.field_70721_aZ) * 0.4F;
		// Only the server accumulates limb swing, weighted by lageUnitWeight/100; clients get it
		// through receiveJointStateUpdate.
		if (!this.field_70170_p.field_72995_K) {
			this.field_70754_ba += this.field_70721_aZ * (unitAbility.lageUnitWeight / 100F);
		}
	}

	private boolean isFootInOpaque() {
		int footX = MathHelper.func_76128_c(this.field_70165_t);
		// The small offset moves a Y just under a block boundary up into the next block before
		// flooring.
		int footY = MathHelper.func_76128_c(this.field_70163_u + 0.0001D);
		int footZ = MathHelper.func_76128_c(this.field_70161_v);
		return this.field_70170_p.func_147439_a(footX, footY, footZ).func_149721_r();
	}

	private double getMoveSpeedSq() {
		return this.field_70159_w * this.field_70159_w + this.field_70181_x * this.field_70181_x + this.field_70179_y * this.field_70179_y;
	}

	private boolean spinnUpOnGroundCommon(boolean isSpinnUpKeyPressed) {
		// A press holds the result true for that tick and the next four ticks after release, then
		// it turns false and the counter rests at 0.
		if (isSpinnUpKeyPressed) {
			commonInputReserveTick = 5;
			return true;
		} else if (-- commonInputReserveTick <= 0) {
			commonInputReserveTick = 0;
			return false;
		}
		return true;
	}

	private boolean canUseDashEnergy() {
		// Costs a fifteenth of maximum energy, at least 0.5: max 20 costs about 1.33, max 6 costs
		// 0.5; nothing is spent when energy is short.
		float dashEnergy = getMaxEnergy() / 15F;
		if (dashEnergy < 0.5F) {
			dashEnergy = 0.5F;
		}
		return useEntityEnergy(dashEnergy);
	}

	private boolean isDashing() {
		// Reads the operating seat, taken from the master when connected, and counts any
		// double-pressed direction as a dash.
		EntitySeatPart opSeat = getOperatingSeatEntity();
		if (opSeat != null && opSeat.field_70153_n != null) {
			return (opSeat.isRiddenbyDoublePressedFwdKey ||
				opSeat.isRiddenbyDoublePressedBwdKey ||
				opSeat.isRiddenbyDoublePressedLftKey ||
				opSeat.isRiddenbyDoublePressedRgtKey);
		}
		return false;
	}

	private boolean detectAirBlockBelow(int numOfAirBlock) {
		int nowX = MathHelper.func_76128_c(this.field_70165_t);
		int nowY = MathHelper.func_76128_c(this.field_70163_u);
		int nowZ = MathHelper.func_76128_c(this.field_70161_v);
		boolean isAllAirBelow = true;
		// Checks the block at the entity's floored Y and the ones below it, without stopping
		// early; a count of 0 returns true.
		for (int i = 0; i < numOfAirBlock; i++) {
			if (!this.field_70170_p.func_147437_c(nowX, nowY - i, nowZ)) {
				isAllAirBelow = false;
			}
		}
		return isAllAirBelow;
	}

	private void checkOnGroundClient() {
		// Sweeps a copy of the box one block down; if any collision box shortens the sweep,
		// something lies below and field_70122_E is set.
		this.field_70122_E = false;
		double dummyMotionY = -1.0D;
		double savedDummyMotion = dummyMotionY;
		AxisAlignedBB axisalignedbb = this.field_70121_D.func_72329_c();
		List list = this.field_70170_p.func_72945_a(this, axisalignedbb.func_72321_a(0.0D, dummyMotionY, 0.0D));
		for (int i = 0; i < list.size(); ++i) {
			dummyMotionY = ((AxisAlignedBB) list.get(i)).func_72323_b(axisalignedbb, dummyMotionY);
		}
		if (savedDummyMotion != dummyMotionY) {
			this.field_70122_E = true;
		}
	}

	private void addVelocityFloating() {
		double waterSum = 0D;
		double height = this.coreHeight * 0.8D;
		// sample five horizontal slices of the lower body for water
		for (int i = 0; i < 5; ++i) {
			double lowerY;
			double upperY;
			// Units with scaled height below 1 sample a fixed 0.7-block span instead; e.g.
			// coreHeight 2 gives height 1.6 and slices 0.32 tall.
			if (height < 1.0D) {
				lowerY = this.field_70121_D.field_72338_b + 0.7D * (double) (i + 0) / 5.0D;
				upperY = this.field_70121_D.field_72338_b + 0.7D * (double) (i + 1) / 5.0D;
			} else {
				lowerY = this.field_70121_D.field_72338_b + height * (double) (i + 0) / 5.0D;
				upperY = this.field_70121_D.field_72338_b + height * (double) (i + 1) / 5.0D;
			}
			AxisAlignedBB axisalignedbb = AxisAlignedBB.func_72330_a(this.field_70121_D.field_72340_a, lowerY, this.field_70121_D.field_72339_c, this.field_70121_D.field_72336_d, upperY, this.field_70121_D.field_72334_f);
			if (this.field_70170_p.func_72830_b(axisalignedbb, Material.field_151586_h)) {
				waterSum += 1.0D / 5.0D;
			}
		}
		// With height 1.6 and three wet slices, waterSum 0.6 adds 0.04 × (1.2 - 1) = 0.008; with
		// fewer than half wet the term is negative and the unit sinks.
		if (waterSum < 1.0D) {
			if (height < 1.0D) {
				this.field_70181_x += 0.01599999910593033D * (waterSum * 1.0D);
			} else {
				this.field_70181_x += 0.03999999910593033D * (waterSum * 2.0D - 1.0D);
			}
		} else {
			// Fully wet: downward motion is halved first, then a fixed lift of 0.047 (0.029 for
			// short units) is added.
			if (this.field_70181_x < 0.0D) {
				this.field_70181_x /= 2.0D;
			}
			if (height < 1.0D) {
				this.field_70181_x += 0.029000000216066836D;
			} else {
				this.field_70181_x += 0.04700000021606684D;
			}
		}
	}

	public void moveEntityWithHeadingOrg(float moveStrafe, float moveForward) {
		boolean isGravityZero = this.field_70170_p.field_73011_w instanceof IZeroGravityWorldProvider;
		// A flying ex-flyable unit is handled like zero gravity here, so no gravity or vertical
		// drag applies to it.
		if (this.exFlyAttr != null && unitAbility.isExFlyable() && isEntityFlying()) {
			isGravityZero = true;
		}
		// Two nearly identical branches for func_70090_H and func_70058_J: non-floatable units get
		// plain drag (0.8 or 0.5), floatable units get addVelocityFloating and lighter drag that
		// depends on input.
		if (this.func_70090_H()) {
			double savedPosY = this.field_70163_u;
			this.func_70060_a(moveStrafe, moveForward, this.func_70650_aV() ? 0.04F : 0.02F);
			if (isGravityZero || !(unitAbility.isFloatble())) {
				this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
				this.field_70159_w *= 0.800000011920929D;
				this.field_70181_x *= 0.800000011920929D;
				this.field_70179_y *= 0.800000011920929D;
			} else {
				addVelocityFloating();
				this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
				if (moveStrafe == 0 && moveForward == 0) {
					this.field_70159_w *= 0.91D;
					this.field_70181_x *= 0.949999988079071D;
					this.field_70179_y *= 0.91D;
				} else {
					this.field_70159_w *= 0.9900000095367432D;
					this.field_70181_x *= 0.949999988079071D;
					this.field_70179_y *= 0.9900000095367432D;
				}
			}
			// Outside zero gravity, sinking adds -0.02, and a unit blocked horizontally that can
			// move up 0.6 gets vertical motion 0.3.
			if (!isGravityZero) {
				this.field_70181_x -= 0.02D;
				if (this.field_70123_F && this.func_70038_c(this.field_70159_w, this.field_70181_x + 0.6000000238418579D - this.field_70163_u + savedPosY, this.field_70179_y)) {
					this.field_70181_x = 0.30000001192092896D;
				}
			}
		} else if (this.func_70058_J()) {
			double savedPosY = this.field_70163_u;
			this.func_70060_a(moveStrafe, moveForward, 0.02F);
			if (isGravityZero || !(unitAbility.isFloatble())) {
				this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
				this.field_70159_w *= 0.5D;
				this.field_70181_x *= 0.5D;
				this.field_70179_y *= 0.5D;
			} else {
				addVelocityFloating();
				this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
				if (moveStrafe == 0 && moveForward == 0) {
					this.field_70159_w *= 0.91D;
					this.field_70181_x *= 0.949999988079071D;
					this.field_70179_y *= 0.91D;
				} else {
					this.field_70159_w *= 0.9900000095367432D;
					this.field_70181_x *= 0.949999988079071D;
					this.field_70179_y *= 0.9900000095367432D;
				}
			}
			if (!isGravityZero) {
				this.field_70181_x -= 0.02D;
				if (this.field_70123_F && this.func_70038_c(this.field_70159_w, this.field_70181_x + 0.6000000238418579D - this.field_70163_u + savedPosY, this.field_70179_y)) {
					this.field_70181_x = 0.30000001192092896D;
				}
			}
		} else {
			// On the ground slipperiness is the block-below value × 0.91, and input strength
			// scales with 0.16277136 / slipperiness³; a block value of 0.6 gives 0.546 and a
			// factor of about 1.0.
			float slipperiness = 0.91F;
			if (this.field_70122_E) {
				slipperiness = this.field_70170_p.func_147439_a(MathHelper.func_76128_c(this.field_70165_t), MathHelper.func_76128_c(this.field_70121_D.field_72338_b) - 1, MathHelper.func_76128_c(this.field_70161_v)).field_149765_K * 0.91F;
			}
			float frictionFactor = 0.16277136F / (slipperiness * slipperiness * slipperiness);
			float moveSpeed;
			if (this.field_70122_E) {
				moveSpeed = this.func_70689_ay() * frictionFactor;
			} else {
				moveSpeed = this.field_70747_aH;
			}
			this.func_70060_a(moveStrafe, moveForward, moveSpeed);
			slipperiness = 0.91F;
			if (this.field_70122_E) {
				slipperiness = this.field_70170_p.func_147439_a(MathHelper.func_76128_c(this.field_70165_t), MathHelper.func_76128_c(this.field_70121_D.field_72338_b) - 1, MathHelper.func_76128_c(this.field_70161_v)).field_149765_K * 0.91F;
			}
			// Float-only units on solid ground in normal gravity lose 10% of horizontal speed
			// before moving.
			if (!isGravityZero && unitAbility.isFloatOnly() && this.field_70122_E) {
				this.field_70159_w *= 0.9D;
				this.field_70179_y *= 0.9D;
			}
			this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
			if (!isGravityZero) {
				// On the client, when func_72899_e fails at this column or its field_76636_d is
				// false, vertical motion is pinned to -0.1 (0 at or below Y 0) instead of adding
				// gravity.
				if (this.field_70170_p.field_72995_K && (!this.field_70170_p.func_72899_e((int) this.field_70165_t, 0, (int) this.field_70161_v) || !this.field_70170_p.func_72938_d((int) this.field_70165_t, (int) this.field_70161_v).field_76636_d)) {
					if (this.field_70163_u > 0.0D) {
						this.field_70181_x = -0.1D;
					} else {
						this.field_70181_x = 0.0D;
					}
				} else {
					this.field_70181_x -= 0.08D;
				}
				this.field_70181_x *= 0.9800000190734863D;
				this.field_70159_w *= slipperiness;
				this.field_70179_y *= slipperiness;
			} else {
				this.field_70181_x *= 0.91D;
				this.field_70159_w *= 0.91D;
				this.field_70179_y *= 0.91D;
			}
		}
	}


	@Override
	public void func_70091_d(double argMoveX, double argMoveY, double argMoveZ) {
		// Collision movement runs only when not noclipping and not master-controlled; otherwise
		// the box is simply translated so the master can place the unit.
		if (!this.field_70145_X && !this.isUnderMasterControl()) {
			this.field_70170_p.field_72984_F.func_76320_a("move");
			this.field_70139_V *= 0.4F;
			double prevX = this.field_70165_t;
			double prevY = this.field_70163_u;
			double prevZ = this.field_70161_v;
			// field_70134_J scales this move to a quarter horizontally and one twentieth
			// vertically, zeroes motion, and is cleared.
			if (this.field_70134_J) {
				this.field_70134_J = false;
				argMoveX *= 0.25D;
				argMoveY *= 0.05000000074505806D;
				argMoveZ *= 0.25D;
				this.field_70159_w = 0.0D;
				this.field_70181_x = 0.0D;
				this.field_70179_y = 0.0D;
			}
			double savedX1 = argMoveX;
			double savedY1 = argMoveY;
			double savedZ1 = argMoveZ;
			AxisAlignedBB axisalignedbb = this.field_70121_D.func_72329_c();
			// All boxes in the swept area are gathered once and resolved in the order Y, then X,
			// then Z, moving the box after each axis.
			List list = this.field_70170_p.func_72945_a(this, this.field_70121_D.func_72321_a(argMoveX, argMoveY, argMoveZ));
			int len = list.size();
			int i;
			for (i = 0; i < len; ++i) {
				argMoveY = ((AxisAlignedBB) list.get(i)).func_72323_b(this.field_70121_D, argMoveY);
			}
			this.field_70121_D.func_72317_d(0.0D, argMoveY, 0.0D);
			// Vertical contact for step-up means field_70122_E already set or a downward move that
			// was cut short; floatable units also count func_70090_H.
			boolean isCollidedVerticallly = this.field_70122_E || savedY1 != argMoveY && savedY1 < 0.0D;
			if (unitAbility.isFloatble()) {
				isCollidedVerticallly |= this.func_70090_H();
			}
			for (i = 0; i < len; ++i) {
				argMoveX = ((AxisAlignedBB) list.get(i)).func_72316_a(this.field_70121_D, argMoveX);
			}
			this.field_70121_D.func_72317_d(argMoveX, 0.0D, 0.0D);
			for (i = 0; i < len; ++i) {
				argMoveZ = ((AxisAlignedBB) list.get(i)).func_72322_c(this.field_70121_D, argMoveZ);
			}
			this.field_70121_D.func_72317_d(0.0D, 0.0D, argMoveZ);

			// Step-up retry: from the original box, move up by field_70138_W, then horizontally,
			// then back down, and keep whichever attempt went farther horizontally, e.g. 0.3 by
			// stepping beats 0 when blocked.
			if (this.field_70138_W > 0.0F && isCollidedVerticallly && this.field_70139_V < 0.05F && (savedX1 != argMoveX || savedZ1 != argMoveZ)) {
				double savedX2 = argMoveX;
				double savedY2 = argMoveY;
				double savedZ2 = argMoveZ;
				argMoveX = savedX1;
				argMoveY = this.field_70138_W;
				argMoveZ = savedZ1;
				AxisAlignedBB axisalignedbb1 = this.field_70121_D.func_72329_c();
				this.field_70121_D.func_72328_c(axisalignedbb);
				list = this.field_70170_p.func_72945_a(this, this.field_70121_D.func_72321_a(savedX1, argMoveY, savedZ1));
				len = list.size();
				for (i = 0; i < len; ++i) {
					argMoveY = ((AxisAlignedBB) list.get(i)).func_72323_b(this.field_70121_D, argMoveY);
				}
				this.field_70121_D.func_72317_d(0.0D, argMoveY, 0.0D);
				for (i = 0; i < len; ++i) {
					argMoveX = ((AxisAlignedBB) list.get(i)).func_72316_a(this.field_70121_D, argMoveX);
				}
				this.field_70121_D.func_72317_d(argMoveX, 0.0D, 0.0D);
				for (i = 0; i < len; ++i) {
					argMoveZ = ((AxisAlignedBB) list.get(i)).func_72322_c(this.field_70121_D, argMoveZ);
				}
				this.field_70121_D.func_72317_d(0.0D, 0.0D, argMoveZ);
				argMoveY = -this.field_70138_W;
				for (i = 0; i < len; ++i) {
					argMoveY = ((AxisAlignedBB) list.get(i)).func_72323_b(this.field_70121_D, argMoveY);
				}
				this.field_70121_D.func_72317_d(0.0D, argMoveY, 0.0D);
				if (savedX2 * savedX2 + savedZ2 * savedZ2 >= argMoveX * argMoveX + argMoveZ * argMoveZ) {
					argMoveX = savedX2;
					argMoveY = savedY2;
					argMoveZ = savedZ2;
					this.field_70121_D.func_72328_c(axisalignedbb1);
				}
			}
			this.field_70170_p.field_72984_F.func_76319_b();
			this.field_70170_p.field_72984_F.func_76320_a("rest");
			// Position is rebuilt from the final box centre and bottom, with field_70129_M added
			// and field_70139_V subtracted.
			this.field_70165_t = (this.field_70121_D.field_72340_a + this.field_70121_D.field_72336_d) / 2.0D;
			this.field_70163_u = this.field_70121_D.field_72338_b + (double) this.field_70129_M - (double) this.field_70139_V;
			this.field_70161_v = (this.field_70121_D.field_72339_c + this.field_70121_D.field_72334_f) / 2.0D;
			// Contact flags compare requested and achieved moves; field_70122_E becomes true only
			// when a downward move was cut short.
			this.field_70123_F = (savedX1 != argMoveX || savedZ1 != argMoveZ);
			this.field_70124_G = savedY1 != argMoveY;
			this.field_70122_E = savedY1 != argMoveY && savedY1 < 0.0D;
			this.field_70132_H = this.field_70123_F || this.field_70124_G;
			this.func_70064_a(argMoveY, this.field_70122_E);
			// Each axis that was cut short loses its motion so the next tick does not push into
			// the same box.
			if (savedX1 != argMoveX) {
				this.field_70159_w = 0.0D;
			}
			if (savedY1 != argMoveY) {
				this.field_70181_x = 0.0D;
			}
			if (savedZ1 != argMoveZ) {
				this.field_70179_y = 0.0D;
			}
			double savedX2 = this.field_70165_t - prevX;
			double savedY2 = this.field_70163_u - prevY;
			double savedZ2 = this.field_70161_v - prevZ;
			// Step bookkeeping runs only when func_70041_e_ allows it and the unit is not riding
			// anything.
			if (this.func_70041_e_() && this.field_70154_o == null) {
				int onX = MathHelper.func_76128_c(this.field_70165_t);
				int onY = MathHelper.func_76128_c(this.field_70163_u - 0.2D - (double) this.field_70129_M);
				int onZ = MathHelper.func_76128_c(this.field_70161_v);
				Block block = this.field_70170_p.func_147439_a(onX, onY, onZ);
				int belowBlockRenderType = this.field_70170_p.func_147439_a(onX, onY - 1, onZ).func_149645_b();
				// When the block beneath the sampled one has render type 11, 32 or 21, that lower
				// block is used for the step instead.
				if (belowBlockRenderType == 11 || belowBlockRenderType == 32 || belowBlockRenderType == 21) {
					block = this.field_70170_p.func_147439_a(onX, onY - 1, onZ);
				}
				// Vertical distance counts toward field_82151_R only over Blocks.field_150468_ap.
				if (block != Blocks.field_150468_ap) {
					savedY2 = 0.0D;
				}
				this.field_70140_Q = (float) (this.field_70140_Q + MathHelper.func_76133_a(savedX2 * savedX2 + savedZ2 * savedZ2) * 0.6D);
				this.field_82151_R = (float) (this.field_82151_R + MathHelper.func_76133_a(savedX2 * savedX2 + savedY2 * savedY2 + savedZ2 * savedZ2) * 0.6D);
				// Step callbacks fire once per whole walked block and not over blocks whose
				// material is field_151579_a; the threshold jumps to the next integer above the
				// current distance.
				if (this.field_82151_R > this.nextStepDistancePrivate && block.func_149688_o() != Material.field_151579_a) {
					this.nextStepDistancePrivate = (int) this.field_82151_R + 1;
					if (!(unitAbility.isFloatble()) && this.func_70090_H()) {
						float volume = MathHelper.
									func_76133_a(this.field_70159_w * this.field_70159_w * 0.20000000298023224D + this.field_70181_x * this.field_70181_x + this.field_70179_y * this.field_70179_y * 0.20000000298023224D)
									* 0.35F;
						if (volume > 1.0F) {
							volume = 1.0F;
						}
						this.func_85030_a(this.func_145776_H(), volume, 1.0F + (this.field_70146_Z.nextFloat() - this.field_70146_Z.nextFloat()) * 0.4F);
					}
					block.func_149724_b(this.field_70170_p, onX, onY, onZ, this);
				}
			}
			// Limb swing difference × 0.32 in degrees: a swing of 1.0 per tick adds about 18.3, so
			// a step sound plays roughly every 10 ticks; ex-flyable units never play it but still
			// reset the cycle.
			this.stepSoundCycle = (float) ((double) this.stepSoundCycle + (this.field_70754_ba - this.prevLimbSwing) * 0.32f * 180.0D / Math.PI);
			if (this.stepSoundCycle > 180.0F) {
				if (!unitAbility.isExFlyable()) {
					this.func_145780_a(MathHelper.func_76128_c(this.field_70165_t), (int) (this.field_70163_u + this.coreHeight), MathHelper.func_76128_c(this.field_70161_v), null);
				}
				this.stepSoundCycle = 0.0F;
			}
			this.prevLimbSwing = this.field_70754_ba;
			// Failures in func_145775_I are wrapped in a crash report describing this entity.
			try {
				this.func_145775_I();
			} catch (Throwable throwable) {
				CrashReport crashReport = CrashReport.func_85055_a(throwable, "Checking entity block collision");
				CrashReportCategory crashReportCategory = crashReport.func_85058_a("Entity being checked for collision");
				this.func_85029_a(crashReportCategory);
				throw new ReportedException(crashReport);
			}
			this.field_70170_p.field_72984_F.func_76319_b();
		} else {
			this.field_70121_D.func_72317_d(argMoveX, argMoveY, argMoveZ);
			this.field_70165_t = (this.field_70121_D.field_72340_a + this.field_70121_D.field_72336_d) / 2.0D;
			this.field_70163_u = this.field_70121_D.field_72338_b + (double) this.field_70129_M - (double) this.field_70139_V;
			this.field_70161_v = (this.field_70121_D.field_72339_c + this.field_70121_D.field_72334_f) / 2.0D;
		}
	}

	@Override
	public void func_70060_a(float waist, float arm, float depth) {

		// Flying ex-flyable units ignore the input and push along facingTwardsVec by spin × 0.06,
		// so full spin adds 0.06 per tick along the core's facing.
		if (exFlyAttr != null && unitAbility.isExFlyable() && isEntityFlying()) {
			double flySpeed = spinningRate * 0.06F;
			this.field_70159_w += exFlyAttr.facingTwardsVec.field_72450_a * flySpeed;
			this.field_70181_x += exFlyAttr.facingTwardsVec.field_72448_b * flySpeed;
			this.field_70179_y += exFlyAttr.facingTwardsVec.field_72449_c * flySpeed;
		} else {
			float moveAmount = (waist * waist + arm * arm);
			// Input length is floored at 1 so diagonal input is not faster; e.g. forward 0.98 with
			// depth 0.1 and forward rate 100 adds 0.098 forward, and zero gravity uses a fixed ×3
			// instead of the unit rates.
			if (moveAmount >= 1.0E-4F) {
				moveAmount = MathHelper.func_76129_c(moveAmount);
				if (moveAmount < 1.0F) {
					moveAmount = 1.0F;
				}
				if (this.field_70170_p.field_73011_w instanceof IZeroGravityWorldProvider) {
					moveAmount = depth / moveAmount;
					waist = waist * (moveAmount * 3.0F);
					arm *= moveAmount * 3.0F;
				} else {
					moveAmount = depth / moveAmount;
					waist = waist * (moveAmount * (this.unitAbility.moveStrafingSpeedRate / 100.0F));
					arm *= moveAmount * (this.unitAbility.moveForwardSpeedRate / 100.0F);
				}
				// The scaled input is rotated by yaw from entity space into world X and Z.
				float yawSin = MathHelper.func_76126_a(this.field_70177_z * 3.1415927F / 180.0F);
				float yawCos = MathHelper.func_76134_b(this.field_70177_z * 3.1415927F / 180.0F);
				this.field_70159_w += waist * yawCos - arm * yawSin;
				this.field_70179_y += arm * yawCos + waist * yawSin;
			}
		}
	}

	public boolean starReInit(byte initLayerMode) {
		// Re-initialisation is server-only, needs a finished, non-disassembling, non-slave unit
		// and no pending slot delay, and returns false when the layer is unchanged.
		if (!this.field_70170_p.field_72995_K && this.hasInitEnd && !this.disassemble) {
			if (!isSlaveMode() && slaveSlotDelay <= 0) {
				if (this.getInitLayerMode() == initLayerMode) {
					return false;
				}
				// Resetting initTick and hasInitEnd re-enters the init phase, so heights are
				// measured again once initTick reaches 60; clients get the same reset.
				this.setInitLayerMode(initLayerMode);
				this.initTick = 0;
				this.hasInitEnd = false;
				JBPacketSender.sendJointsReInitToPlayers(this, initLayerMode);
				return true;
			}
		}
		return false;
	}

	public void receiveReInitOnClient(byte initLayerMode) {
		// Client mirror of the server reset; isReInit is set only here.
		this.setInitLayerMode(initLayerMode);
		this.initTick = 0;
		this.hasInitEnd = false;
		this.isReInit = true;
	}

	public void calculateDestuctNeedCounts() {
		// Health as a percentage of max; below 50 the need is (50 - pct)/50 × partsCount / 3, so
		// 90 parts at 25% health need 15, and healing never lowers it.
		if (!JBConfig.doPartsDestruction) return;

		float damageRate = this.func_110143_aJ() / this.func_110138_aP() * 100F;
		if (damageRate < DESTRUCT_THRESHOLD) {
			this.destructNeed = (int) ((DESTRUCT_THRESHOLD - damageRate) / DESTRUCT_THRESHOLD * partsCount / 3.0F);
		}
	}

	public boolean needsDestruct() {
		// True while fewer parts have been destroyed than current damage requires.
		return (this.destructNeed > this.destructCount);
	}

	@Override
	public boolean func_85032_ar() {
		// Invulnerability in func_85032_ar mirrors the disassembly flag.
		return this.disassemble;
	}

	public void startDisassemble(EntityLivingBase conductor) {
		// Server only; when the config forbids disassembling connected units, a master link blocks
		// it.
		if (this.field_70170_p.field_72995_K) {
			return;
		}
		if (JBConfig.disableMasterConnectedDisassemble) {
			// The conductor is recorded only if disassembly actually started and the caller is a
			// player.
			if (!this.isMasterConnected() && startDisassemble(false) && conductor instanceof EntityPlayer) {
					this.disassembleConductor = (EntityPlayer) conductor;
			}
		} else {
			if (startDisassemble(false) && conductor instanceof EntityPlayer) {
					this.disassembleConductor = (EntityPlayer) conductor;
			}
		}
	}

	public boolean startDisassemble(boolean force) {
		// Force skips only the config check; the server, init and not-yet-disassembling conditions
		// still apply.
		if (!force && JBConfig.disableDisassemble) {
			return false;
		} else if (!this.field_70170_p.field_72995_K && this.hasInitEnd && !this.disassemble) {
			this.preDASavedCoreHeight = this.coreHeight;
			this.disassemble = true;
			this.disassembleTick = 0;
			this.field_70145_X = true;
			// Rounds yaw to a quarter turn: yaw 100 gives 1 (facing 4, target 90) and yaw -100
			// gives 3 (facing 5, target 270); the table below lists the quadrants.
			int rotationRounded = (MathHelper.func_76128_c(this.field_70177_z * 4F / 360F + 0.5D) & 3) % 4;
			// 象限
			// 1
			// 2 0
			// 3
			if (rotationRounded == 0) {
				this.disassembleFacing = 3;
			}
			if (rotationRounded == 1) {
				this.disassembleFacing = 4;
			}
			if (rotationRounded == 2) {
				this.disassembleFacing = 2;
			}
			if (rotationRounded == 3) {
				this.disassembleFacing = 5;
			}

			// The target yaw is moved by whole turns to lie within 180 degrees of the current yaw,
			// e.g. 270 becomes -90 for yaw -100, so the unit turns the short way.
			this.disassembleRotationYaw = rotationRounded * 90;
			while (this.field_70177_z - this.disassembleRotationYaw < -180.0F) {
				this.disassembleRotationYaw -= 360.0F;
			}
			while (this.field_70177_z - this.disassembleRotationYaw >= 180.0F) {
				this.disassembleRotationYaw += 360.0F;
			}
			// Blocks are placed at the floored block centre in X and Z and at floor(Y -
			// minYSavedForDisassemble) in Y.
			this.dissassemblePosX = MathHelper.func_76128_c(this.field_70165_t) + 0.5D;
			this.dissassemblePosY = MathHelper.func_76128_c(this.field_70163_u + -minYSavedForDisassemble) + 0.0D;
			this.dissassemblePosZ = MathHelper.func_76128_c(this.field_70161_v) + 0.5D;
			JBPacketSender.sendJointsDisassembleToPlayers(this, this.disassembleFacing);
			return true;
		}
		return false;
	}

	/**
	 * Client mirror of startDisassemble: the facing is turned back into the same quarter turn,
	 * unknown facings giving 0, and the server's target position is used as is.
	 */
	public void receiveJointDisassemble(int disassembleFacing, double posX, double posY, double posZ) {
		this.disassemble = true;
		this.field_70145_X = true;
		this.disassembleTick = 0;
		this.disassembleFacing = disassembleFacing;
		int rotationRounded = 0;
		if (this.disassembleFacing == 3) {
			rotationRounded = 0;
		}
		if (this.disassembleFacing == 4) {
			rotationRounded = 1;
		}
		if (this.disassembleFacing == 2) {
			rotationRounded = 2;
		}
		if (this.disassembleFacing == 5) {
			rotationRounded = 3;
		}

		this.disassembleRotationYaw = rotationRounded * 90;
		while (this.field_70177_z - this.disassembleRotationYaw < -180.0F) {
			this.disassembleRotationYaw -= 360.0F;
		}
		while (this.field_70177_z - this.disassembleRotationYaw >= 180.0F) {
			this.disassembleRotationYaw += 360.0F;
		}
		this.dissassemblePosX = posX;
		this.dissassemblePosY = posY;
		this.dissassemblePosZ = posZ;
	}

	private boolean updateDisassemble() {
		// Each tick moves by disassembleTick/30 of the remaining gap, so tick 15 closes half of it
		// and tick 30 snaps to the target; the same factor shrinks coreHeight and turns the unit.
		this.field_70165_t += (this.dissassemblePosX - this.field_70165_t) * (this.disassembleTick / (float) DISSASSAMBLE_TICK);
		this.field_70163_u += (this.dissassemblePosY - this.field_70163_u) * (this.disassembleTick / (float) DISSASSAMBLE_TICK);
		this.field_70161_v += (this.dissassemblePosZ - this.field_70161_v) * (this.disassembleTick / (float) DISSASSAMBLE_TICK);
		this.coreHeight += (0.0F - this.coreHeight) * (this.disassembleTick / (float) DISSASSAMBLE_TICK);
		if (this.exFlyAttr != null && unitAbility.isExFlyable()) {
			Quaternion disassembleRot = this.exFlyAttr.workCoreRotQuats.setFromAxisAngle(Math.toRadians(-(this.disassembleRotationYaw)), 0D, 1D, 0D);
			Quaternion.slerp(this.disassembleTick / (float) DISSASSAMBLE_TICK, this.exFlyAttr.coreRotQuats, disassembleRot, this.exFlyAttr.coreRotQuats);
		} else {
			this.field_70177_z += (this.disassembleRotationYaw - this.field_70177_z) * (this.disassembleTick / (float) DISSASSAMBLE_TICK);
		}
		// The comparison uses the value before increment, so the blocks are placed on the 62nd
		// disassembly tick; the entity is then dead, jointParts is null and riders are released.
		if (this.disassembleTick++ > DISSASSAMBLE_TICK_WITH_MERGIN && this.jointParts != null) {
			this.createBlocksFromRefLists(this.field_70170_p, this.disassembleFacing, MathHelper.func_76128_c(this.dissassemblePosX),
					MathHelper.func_76128_c(this.dissassemblePosY), MathHelper.func_76128_c(this.dissassemblePosZ));
			this.field_70128_L = true;
			this.jointParts = null;
			ensureRiddenRelease();

			if (this.disassembleConductor != null) {
				ItemJBController.procesConductorsJBController(this, disassembleConductor);
				this.disassembleConductor = null;
			}
			return true;
		}
		return false;
	}

	public boolean isDisassembleCallFromOwner(EntityLivingBase caller) {
		if (caller == null) {
			return false;
		}
		int throwerHash = JBCommonUtil.getUUIDHash(caller);
		return (throwerHash == ownerHash);
	}

	@Override
	public Entity[] func_70021_al() {
		return this.entitySeatPartArray;
	}

	public EntitySeatPart getSeatEntity(int seatNum) {
		// マスター.
		EntityJointed getFrom = getMasterIfConnected();
		// Seats are read from the master when one is connected; an out-of-range number returns
		// null.
		if (seatNum >= 0 && seatNum < getFrom.entitySeatPartArray.length) {
			return getFrom.entitySeatPartArray[seatNum];
		}
		return null;
	}

	public EntitySeatPart getOperatingSeatEntity() {
		// マスター.
		EntityJointed getFrom = getMasterIfConnected();
		// Returns the first seat flagged as the operation seat, from the master when connected, or
		// null.
		for (int i = 0; i < getFrom.entitySeatPartArray.length; ++i) {
			EntitySeatPart seatPart = getFrom.entitySeatPartArray[i];
			if (seatPart.isOperationSeat) {
				return seatPart;
			}
		}
		return null;
	}

	private void checkSeatUpdated() {
		for (int i = 0; i < this.entitySeatPartArray.length; ++i) {
			EntitySeatPart entitySeat = this.entitySeatPartArray[i];

			// Server side, this tick's key state is cleared and the extra-key and item arrays are
			// copied to their stored twins first; a tick with no key packet counts up
			// usedPrevValueCount.
			entitySeat.seatEnabled = false;
			if (entitySeat.field_70153_n == null) {
				entitySeat.canDetach = false;
			}
			if (!this.field_70170_p.field_72995_K) {
				if (!entitySeat.keyReceived) {
					entitySeat.usedPrevValueCount++;
				}
				entitySeat.keyReceived = false; // for next keyState.
				entitySeat.isRiddenbyPressingFwdKey = false;
				entitySeat.isRiddenbyPressingBwdKey = false;
				entitySeat.isRiddenbyPressingLftKey = false;
				entitySeat.isRiddenbyPressingRgtKey = false;
				entitySeat.isRiddenbyPressingJumpKey = false;
				entitySeat.isRiddenbyPressingSneakKey = false;
				entitySeat.isRiddenbyDoublePressedFwdKey = false;
				entitySeat.isRiddenbyDoublePressedBwdKey = false;
				entitySeat.isRiddenbyDoublePressedLftKey = false;
				entitySeat.isRiddenbyDoublePressedRgtKey = false;
				entitySeat.isRiddenbyDoublePressedJumpKey = false;
				entitySeat.isRiddenbyDoublePressedSneakKey = false;
				for (int j = 0; j < entitySeat.isRiddenbyPressingExKeyList.length; ++j) {
					entitySeat.storedIsRiddenbyPressingExKeyList[j] = entitySeat.isRiddenbyPressingExKeyList[j];
					entitySeat.isRiddenbyPressingExKeyList[j] = false;
				}
				for (int j = 0; j < entitySeat.isRiddenbyDoublePressedExKeyList.length; ++j) {
					entitySeat.storedIsRiddenbyDoublePressedExKeyList[j] = entitySeat.isRiddenbyDoublePressedExKeyList[j];
					entitySeat.isRiddenbyDoublePressedExKeyList[j] = false;
				}
				for (int j = 0; j < entitySeat.isRiddenbyUsedItemList.length; ++j) {
					entitySeat.storedIsRiddenbyUsedItemList[j] = entitySeat.isRiddenbyUsedItemList[j];
					entitySeat.isRiddenbyUsedItemList[j] = false;
				}
				if (entitySeat.mountLivingDuration > 0) {
					entitySeat.mountLivingDuration--;
				}
			} else {
				if (entitySeat.cameraModeSeatNum == -2) {
					entitySeat.autoDetectCameraNum();
				}
			}
			// Seat i is enabled only when bit i of seatFlags is set.
			if ((this.seatFlags & (1 << i)) != 0) {
				entitySeat.seatEnabled = true;
			} else {
				entitySeat.seatEnabled = false;
			}
			// Seats no joint placed this tick fall back to the entity position.
			if (!entitySeat.isPositionUpdated) {
				entitySeat.updatedJointPositionX = this.field_70165_t;
				entitySeat.updatedJointPositionY = this.field_70163_u;
				entitySeat.updatedJointPositionZ = this.field_70161_v;
			}
			entitySeat.func_70012_b(entitySeat.updatedJointPositionX, entitySeat.updatedJointPositionY, entitySeat.updatedJointPositionZ, 0F, 0F);
			entitySeat.func_70043_V();
			if (!field_70170_p.field_72995_K) {
				// Boarding requests apply only to an enabled seat 0 that is a real seat, and the
				// request is dropped after one try even when the player is farther than 5.5.
				if (i == 0 && boardImmidiatePlayer != null &&
						entitySeat.seatEnabled && !entitySeat.notAsSeat) {
					if (entitySeat.func_70032_d(boardImmidiatePlayer) <= IMMIDIATE_BOARD_RANGE) {
						boardImmidiatePlayer.func_70078_a(entitySeat);
					}
					boardImmidiatePlayer = null;
				}
			} else {
				entitySeat.updatePlayerOperationState();
			}
		}
	}

	private void resetSeatUpdated() {
		for (int i = 0; i < this.entitySeatPartArray.length; ++i) {
			// Cleared each tick so only positions written during the coming parts pass count as
			// updated.
			this.entitySeatPartArray[i].isPositionUpdated = false;
		}
	}


	public static EntityJointed getEntityJointedIfPlayerIsRiding(EntityPlayer player, int seatNum) {
		// Returns the unit only when the player's mount is a seat part with the given number.
		if (player.field_70154_o instanceof EntitySeatPart) {
			EntitySeatPart seat = (EntitySeatPart) player.field_70154_o;
			if (seat.seatNum == seatNum) {
				return seat.entityJointed;
			}
		}
		return null;
	}

	private void ensureRiddenRelease() {
		for (int i = 0; i < this.entitySeatPartArray.length; ++i) {
			EntitySeatPart seatPart = this.entitySeatPartArray[i];
			// Player riders still attached to a seat part go through the full detach; any other
			// rider is dismounted with func_70078_a(null).
			if (seatPart.field_70153_n != null) {
				if (seatPart.field_70153_n instanceof EntityPlayer &&
					seatPart.field_70153_n.field_70154_o instanceof EntitySeatPart) {
					detachPlayerMPToDisassembledSeatBlock(seatPart);
				} else {
					seatPart.field_70153_n.func_70078_a((Entity) null);
				}
			}
		}
	}

	private void detachPlayerMPToDisassembledSeatBlock(EntitySeatPart seatPart) {
		EntityPlayer entityPlayer = (EntityPlayer) seatPart.field_70153_n;
		// The server moves the player to the seat position plus 0.2 before unlinking.
		if (!this.field_70170_p.field_72995_K) {
			entityPlayer.field_70165_t = seatPart.updatedJointPositionX;
			entityPlayer.field_70163_u = seatPart.updatedJointPositionY + 0.2D;
			entityPlayer.field_70161_v = seatPart.updatedJointPositionZ;
			entityPlayer.func_70634_a(entityPlayer.field_70165_t, entityPlayer.field_70163_u, entityPlayer.field_70161_v);
		}
		// Both mount links are cleared by hand, and a server player also gets a type-0 attach
		// packet with no vehicle and a position update.
		if (entityPlayer.field_70154_o != null) {
			entityPlayer.field_70154_o.field_70153_n = null;
		}
		entityPlayer.field_70154_o = null;
		if (entityPlayer instanceof EntityPlayerMP) {
			((EntityPlayerMP) entityPlayer).field_71135_a.func_147359_a(new S1BPacketEntityAttach(0, entityPlayer, entityPlayer.field_70154_o));
			((EntityPlayerMP) entityPlayer).field_71135_a.func_147364_a(entityPlayer.field_70165_t, entityPlayer.field_70163_u, entityPlayer.field_70161_v,
					entityPlayer.field_70177_z, entityPlayer.field_70125_A);
		}
	}

	@Override
	public float func_70111_Y() {
		// Returns -100 from func_70111_Y.
		return -100.0F;
	}

	@Override
	public boolean func_70097_a(DamageSource damageSource, float damage) {
		// Damage from this unit's riders is ignored, and so is damage from the connected master;
		// with no master that lookup returns this unit, so self-sourced damage is ignored too.
		Entity sourceEntity = damageSource.func_76346_g();
		if (sourceEntity != null) {
			// riders and the connected master cannot damage this unit
			for (int i = 0; i < this.entitySeatPartArray.length; ++i) {
				EntitySeatPart seatPart = this.entitySeatPartArray[i];
				if (seatPart != null && seatPart.field_70153_n != null && seatPart.field_70153_n.equals(sourceEntity)) {
					return false;
				}
			}
			if (sourceEntity.equals(this.getMasterEntityIfConnected())) {
				return false;
			}
		}
		return super.func_70097_a(damageSource, damage);
	}

	@Override
	public void func_70653_a(Entity entity, float damage, double vecX, double vecZ) {
		// Units with the noMove assembly flag ignore knockback.
		if (!AssembleFlagsUtil.noMove(assembleFlags)) {
			super.func_70653_a(entity, damage, vecX, vecZ);
		}
	}

	@Override
	public boolean func_70104_M() {
		// Pushable only when nothing rides the unit itself, noMove is off and no master controls
		// it; func_85033_bc uses the same test.
		return (this.field_70153_n == null && !AssembleFlagsUtil.noMove(assembleFlags) && !this.isUnderMasterControl());
	}

	@Override
	public boolean func_70094_T() {
		if (isMasterEntityConnected()) {
			return false;
		} else {
			// Samples the eight corners around head height, bits of i choosing the sign: X and Z
			// offsets are ±0.4 × width (±0.8 for width 2), Y ±0.05 around eye height + 0.5.
			for (int i = 0; i < 8; ++i) {
				float offsetX = ((float) (i >> 0) % 2.0F - 0.5F) * this.field_70130_N * 0.8F;
				float offsetY = ((float) (i >> 1) % 2.0F - 0.5F) * 0.1F;
				float offsetZ = ((float) (i >> 2) % 2.0F - 0.5F) * this.field_70130_N * 0.8F;
				int x = MathHelper.func_76128_c(this.field_70165_t + (double) offsetX);
				int y = MathHelper.func_76128_c(this.field_70163_u + (double) this.func_70047_e() + 0.5D + (double) offsetY);
				int z = MathHelper.func_76128_c(this.field_70161_v + (double) offsetZ);
				if (this.field_70170_p.func_147439_a(x, y, z).func_149721_r()) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public boolean func_70648_aU() {
		return true;
	}


	@Override
	protected void func_70665_d(DamageSource damageSource, float damage) {
		super.func_70665_d(damageSource, damage);
	}

	@Override
	protected void func_70069_a(float fallDistance) {
		// Falls over 1 play a walk sound; the block's own fall sound needs ceil(distance × 0.5 -
		// 3) > 0, i.e. more than 6 blocks.
		if (fallDistance > 1.0F) {
			this.func_85030_a("mob.irongolem.walk", 0.4F, 1.0F);
		}

		int i = MathHelper.func_76123_f(fallDistance * 0.5F - 3.0F);
		if (i > 0) {
			Block block = this.field_70170_p.func_147439_a(MathHelper.func_76128_c(this.field_70165_t), MathHelper.func_76128_c(this.field_70163_u - 0.2D - (double) this.field_70129_M), MathHelper.func_76128_c(this.field_70161_v));
			if (block.func_149688_o() != Material.field_151579_a) {
				Block.SoundType soundType = block.field_149762_H;
				this.field_70170_p.func_72956_a(this, soundType.func_150498_e(), soundType.func_150497_c() * 0.5F, soundType.func_150494_d() * 0.75F);
			}
		}
	}

	@Override
	public boolean func_70617_f_() {
		return false;
	}

	@Override
	public void func_70645_a(DamageSource damageSource) {
		super.func_70645_a(damageSource);
		// Riders are released before the parts break their chains and the chest contents drop.
		ensureRiddenRelease();
		int len = this.refLists.length;
		for (int i = 0; i < len; i++) {
			if (this.refLists[i] != null) {
				this.refLists[i].breakChane();
			}
		}

		this.dropItemsInChest(this.innerChest);
	}

	@Override
	protected void func_85033_bc() {
		if (!this.func_70104_M()) {
			return;
		}
		// Collides with entities in the box grown 0.2 horizontally, skipping its own riders and
		// anything not pushable.
		List list = this.field_70170_p.func_72839_b(this, this.field_70121_D.func_72314_b(0.20000000298023224D, 0.0D, 0.20000000298023224D));

		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); ++i) {
				Entity entity = (Entity) list.get(i);
				if (!this.isRidingThisEntity(entity) && entity.func_70104_M()) {
					this.func_82167_n(entity);
				}
			}
		}
	}

	@Override
	public void func_70108_f(Entity entity) {
		// Nothing is pushed before initialisation or by riders; offsets whose func_76132_a value
		// is below 0.01 are ignored.
		if (!this.isRidingThisEntity(entity) && hasInitEnd) {
			double moveX = entity.field_70165_t - this.field_70165_t;
			double moveZ = entity.field_70161_v - this.field_70161_v;
			double dist = MathHelper.func_76132_a(moveX, moveZ);

			if (dist >= 0.009999999776482582D) {
				dist = MathHelper.func_76133_a(dist);
				moveX /= dist;
				moveZ /= dist;
				double scale = 1.0D / dist;

				if (scale > 1.0D) {
					scale = 1.0D;
				}

				// With field_70144_Y at 0.7 from the constructor, each side receives 0.05 × 0.3 =
				// 0.015 of the scaled offset, in opposite directions.
				moveX *= scale;
				moveZ *= scale;
				moveX *= 0.05000000074505806D;
				moveZ *= 0.05000000074505806D;
				moveX *= (double) (1.0F - this.field_70144_Y);
				moveZ *= (double) (1.0F - this.field_70144_Y);

				this.func_70024_g(-moveX, 0.0D, -moveZ);
				entity.func_70024_g(moveX, 0.0D, moveZ);
			}
		}
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_70056_a(double posX, double posY, double posZ, float yaw, float pitch, int pyIncrease) {

		// During disassembly the position target is left alone so interpolation is not disturbed,
		// but the first-packet flag is still set.
		this.field_70129_M = 0.0F;
		if (!this.disassemble) {
			this.field_70709_bj = posX;
			this.field_70710_bk = posY;
			this.field_110152_bk = posZ;
			// A yaw from a joint update takes priority over the yaw in the position packet.
			if (rotationYawReceived != Float.MAX_VALUE) {
				this.field_70712_bm = rotationYawReceived;
			} else {
				this.field_70712_bm = yaw;
			}
			this.field_70705_bn = pitch;
			this.field_70716_bi = pyIncrease;
		}
		hasReceivedFirstPosRow = true;
	}


	@SideOnly(Side.CLIENT)
	@Override
	public int func_70070_b(float partialTicks) {
		int i = MathHelper.func_76128_c(this.field_70165_t);
		int j = MathHelper.func_76128_c(this.field_70161_v);
		if (this.field_70170_p.func_72899_e(i, 0, j)) {
			// Samples light at core height, one block higher when the core is below 2: core 1.5
			// samples at Y + 2.5; returns 0 when func_72899_e fails.
			float offset = this.coreHeight;
			if (offset < 2.0F) {
				offset += 1.0F;
			}
			int k = MathHelper.func_76128_c(this.field_70163_u + offset);
			return this.field_70170_p.func_72802_i(i, k, j, 0);
		} else {
			return 0;
		}
	}

	@Override
	protected String func_70621_aR() {
		return "mob.irongolem.hit";
	}

	@Override
	protected String func_70673_aS() {
		return "mob.irongolem.death";
	}

	@Override
	protected void func_145780_a(int x, int y, int z, Block block) {
		// The step sound plays only when field_70122_E is set.
		if (this.field_70122_E) {
			this.func_85030_a("mob.irongolem.walk", 1.0F, 1.0F);
		}
	}

	@Override
	public byte getUnitId() {
		return this.unitId;
	}

	@Override
	public byte getUnitFacing() {
		return (byte) this.coreFacing;
	}

	@Override
	public float getEntityEnergy() {
		return this.getEnergy();
	}

	@Override
	public boolean useEntityEnergy(float energy) {
		// All or nothing: when the request exceeds current energy nothing is taken and false is
		// returned.
		if (energy > getEnergy()) {
			return false;
		}
		setEnergy(getEnergy() - energy);
		return true;
	}

	@Override
	public float getEntityMaxEnergy() {
		return getMaxEnergy();
	}

	@Override
	public float getEntityCoreHeight() {
		return this.coreHeight;
	}

	@Override
	public double getSpinRate() {
		return (double) this.spinningRate;
	}

	@Override
	public EntityPlayer getRidingPlayer(int seatNum) {
		// Reads this unit's own seats, not the master's, and returns null for non-player riders.
		if (seatNum >= 0 && seatNum < entitySeatPartArray.length) {
			Entity entity = entitySeatPartArray[seatNum].field_70153_n;
			if (entity instanceof EntityPlayer) {
				return (EntityPlayer) entity;
			}
		}
		return null;
	}

	@Override
	public boolean isRidingPlayerGenericKeyPressed(int seatNum, int keyNum, boolean askDoublePressed) {
		// マスター.
		EntityJointed getFrom = getMasterIfConnected();
		// Reads the master's seats when connected; only key numbers 0 to 7 are accepted.
		if (seatNum >= 0 && seatNum < getFrom.entitySeatPartArray.length && keyNum >= 0 && keyNum < 8) {
			EntitySeatPart entitySeat = getFrom.entitySeatPartArray[seatNum];
			if (askDoublePressed) {
				return entitySeat.isRiddenbyDoublePressedExKey(keyNum);
			} else {
				return entitySeat.isRiddenbyPressingExKey(keyNum);
			}
		}
		return false;
	}

	@Override
	public boolean isRidingPlayerJumpKeyPressed(int seatNum, boolean askDoublePressed) {
		// マスター.
		EntityJointed getFrom = getMasterIfConnected();
		if (seatNum >= 0 && seatNum < getFrom.entitySeatPartArray.length) {
			EntitySeatPart entitySeat = getFrom.entitySeatPartArray[seatNum];
			if (askDoublePressed) {
				return entitySeat.isRiddenbyDoublePressedJumpKey;
			} else {
				return entitySeat.isRiddenbyPressingJumpKey;
			}
		}
		return false;
	}

	@Override
	public boolean isRidingPlayerSneakKeyPressed(int seatNum, boolean askDoublePressed) {
		// Unlike the jump and generic key queries, this one reads this unit's own seats even when
		// a master is connected.
		if (seatNum >= 0 && seatNum < entitySeatPartArray.length) {
			EntitySeatPart entitySeat = entitySeatPartArray[seatNum];
			if (askDoublePressed) {
				return entitySeat.isRiddenbyDoublePressedSneakKey;
			} else {
				return entitySeat.isRiddenbyPressingSneakKey;
			}
		}
		return false;
	}

	@Override
	public boolean isRidingThisEntity(Entity entity) {
		for (int i = 0; i < entitySeatPartArray.length; ++i) {
			EntitySeatPart seatPart = entitySeatPartArray[i];
			if (seatPart.field_70153_n == entity) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isRelatedToThisEntity(Entity entity) {
		for (int i = 0; i < entitySeatPartArray.length; ++i) {
			EntitySeatPart seatPart = entitySeatPartArray[i];
			// Covers the seat entities themselves as well as their riders.
			if (seatPart == entity || seatPart.field_70153_n == entity) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isFriendlyEntity(Entity entity) {
		if (entity == null) {
			return false;
		}
		// Riders and seats are friendly; otherwise a unit without either tag treats nothing else
		// as friendly.
		if (isRelatedToThisEntity(entity)) {
			return true;
		} else if (this.iffTagId != 0 || this.msbTagId != 0) {
			// Walks from a rider to its seat and from a seat to its unit, so a rider is judged by
			// the unit it sits in.
			if (entity.field_70154_o instanceof EntitySeatPart) {
				entity = entity.field_70154_o;
			}
			if (entity instanceof EntitySeatPart && ((EntitySeatPart) entity).entityJointed != null) {
				entity = ((EntitySeatPart) entity).entityJointed;
			}
			if (entity instanceof EntityJointed) {
				EntityJointed ej = (EntityJointed) entity;
				if ((this.iffTagId != 0 && ej.iffTagId == this.iffTagId) || (this.msbTagId != 0 && ej.msbTagId == this.msbTagId)) {
					return true;
				}
				// A unit without a matching tag is judged by its seat-0 player, if it has one.
				EntityPlayer operator = ej.getRidingPlayer(0);
				if (operator != null) {
					entity = operator;
				}
			}
			// Player
			if (entity instanceof EntityPlayer) {
				if (doesPlayerHavaSameIffOrMsb((EntityPlayer) entity)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean doesPlayerHavaSameIffOrMsb(EntityPlayer entityPlayer) {
		ItemStack[] inv = entityPlayer.field_71071_by.field_70462_a;
		// Only the first nine slots of the main inventory are checked, for either a matching MSB
		// or IFF tag.
		int len = 9;
		for (int i = 0; i < len; ++i) {
			if (ItemJBIFFTag.isStackMSBWithSameId(inv[i], msbTagId)) {
				return true;
			}
			if (ItemJBIFFTag.isStackIFFWithSameId(inv[i], iffTagId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public EntityLivingBase getCameraForNum(int seatNum0to3, boolean ignoreEnabled) {
		// Null for out-of-range numbers and for disabled seats unless ignoreEnabled is set.
		if (seatNum0to3 >= 0 && seatNum0to3 < entitySeatPartArray.length && (ignoreEnabled || entitySeatPartArray[seatNum0to3].seatEnabled)) {
			return entitySeatPartArray[seatNum0to3].entityCamera;
		}
		return null;
	}

	public void setFlyMoveDirectionFromCore(ModelViewMatrix matrix) {
		if (this.exFlyAttr != null) {
			// The thrust direction is the negated third column of the core matrix, normalised;
			// func_70060_a adds it to motion while ex-flying.
			this.exFlyAttr.facingTwardsVec.field_72450_a = -matrix.m02;
			this.exFlyAttr.facingTwardsVec.field_72448_b = -matrix.m12;
			this.exFlyAttr.facingTwardsVec.field_72449_c = -matrix.m22;
			this.exFlyAttr.facingTwardsVec.func_72432_b();
		}
	}

	private void applyCoreRotRollPitch(float addPitch, float addRoll) {
		if (this.exFlyAttr == null) {
			return;
		}
		// Each non-zero input multiplies a 2-degree rotation into coreRotQuats and marks the
		// rotation for sync; the entity yaw is then rederived.
		if (addPitch != 0F) {
			Quaternion qRotPitch = this.exFlyAttr.workCoreRotQuats.setFromAxisAngle(Math.toRadians(addPitch), 1.0D, 0.0D, 0.0D);
			Quaternion.mul(this.exFlyAttr.coreRotQuats, qRotPitch, this.exFlyAttr.coreRotQuats);
			this.syncUpdateCoreRotation = true;
		}
		if (addRoll != 0F) {
			Quaternion qRotRoll = this.exFlyAttr.workCoreRotQuats.setFromAxisAngle(Math.toRadians(addRoll), 0.0D, 0.0D, 1.0D);
			Quaternion.mul(this.exFlyAttr.coreRotQuats, qRotRoll, this.exFlyAttr.coreRotQuats);
			this.syncUpdateCoreRotation = true;
		}
		fixEntityYawIfNeed();
	}

	private void applyCoreRotYaw(float addYaw) {
		if (this.exFlyAttr == null) {
			return;
		}
		if (addYaw != 0F) {
			// The yaw delta is negated before building the rotation about the Y axis.
			Quaternion qRotYaw = this.exFlyAttr.workCoreRotQuats.setFromAxisAngle(Math.toRadians(-addYaw), 0.0D, 1.0D, 0.0D);
			Quaternion.mul(this.exFlyAttr.coreRotQuats, qRotYaw, this.exFlyAttr.coreRotQuats);
			this.syncUpdateCoreRotation = true;
		}
		fixEntityYawIfNeed();
	}

	private void slertToFallingAngle() {
		if (this.exFlyAttr == null) {
			return;
		}
		// Target attitude is the current unfixed yaw combined with a 90-degree pitch about X; each
		// call slerps 10% of the way there.
		Quaternion qRotBaseYaw = this.exFlyAttr.workCoreRotQuats.setFromAxisAngle(Math.toRadians(-(this.exFlyAttr.rotationYawUnfixed)), 0D, 1D, 0D);
		Quaternion qRotPitchFall = this.exFlyAttr.subWorkCoreRotQuats.setFromAxisAngle(Math.toRadians(90.0D), 1.0D, 0.0D, 0.0D);
		Quaternion.mul(qRotBaseYaw, qRotPitchFall, qRotPitchFall);
		Quaternion.slerp(0.1F, this.exFlyAttr.coreRotQuats, qRotPitchFall, this.exFlyAttr.coreRotQuats);
		this.syncUpdateCoreRotation = true;
		fixEntityYawIfNeed();
	}

	private void resetCoreRotToLiftPitch(float angle) {
		if (this.exFlyAttr == null) {
			return;
		}
		// Unlike slertToFallingAngle, this replaces the core rotation at once with the yaw and the
		// given pitch.
		this.exFlyAttr.coreRotQuats.setFromAxisAngle(Math.toRadians(-(this.exFlyAttr.rotationYawUnfixed)), 0D, 1D, 0D);
		Quaternion qRotPitch = this.exFlyAttr.workCoreRotQuats.setFromAxisAngle(Math.toRadians(angle), 1.0D, 0.0D, 0.0D);
		Quaternion.mul(this.exFlyAttr.coreRotQuats, qRotPitch, this.exFlyAttr.coreRotQuats);
		this.syncUpdateCoreRotation = true;
		fixEntityYawIfNeed();
	}

	private void fixEntityYawIfNeed() {
		// Only after a rotation change: the unfixed yaw is read back from the quaternion and
		// copied to field_70177_z; exFlyAttr must be non-null, which the calling methods check
		// first.
		if (this.syncUpdateCoreRotation) {
			this.exFlyAttr.rotationYawUnfixed = this.exFlyAttr.coreRotQuats.getRotationYAxis();
			this.field_70177_z = this.exFlyAttr.rotationYawUnfixed;
		}
	}

	private void slowlyResetCoreRotation(float descRate) {
		if (this.exFlyAttr == null) {
			return;
		}
		Quaternion reset = this.exFlyAttr.workCoreRotQuats.setFromAxisAngle(Math.toRadians(-(this.exFlyAttr.rotationYawUnfixed)), 0D, 1D, 0D);
		// Sync is requested only when the core differs from the yaw-only orientation.
		if (!reset.equals(this.exFlyAttr.coreRotQuats)) {
			Quaternion.slerp(descRate, this.exFlyAttr.coreRotQuats, reset, this.exFlyAttr.coreRotQuats);
			this.syncUpdateCoreRotation = true;
		}
		fixEntityYawIfNeed();
	}

	public void receiveTuningAction(EntityPlayer player, short jointRefId, byte additionalBarNum, byte additionalBarOffset, byte additionalBarSide) {
		// At most five commands per tick; requests beyond that, from a null player, before
		// initialisation or during disassembly are dropped.
		if (createdTuningCommandIntickCount >= ACCEPTABLE_TUNINGS_IN_TICK) {
			return;
		}
		if (player == null || !hasInitEnd || disassemble) {
			return;
		}
		if (tuningCommandList == null) {
			tuningCommandList = new TuningCommand[ACCEPTABLE_TUNINGS_IN_TICK];
		}
		TuningCommand acctepted = null;
		// Command objects are reused slot by slot, and the count rises only when creation
		// succeeds, so a failed request's slot is reused by the next one.
		if ((acctepted = tuningCommandList[createdTuningCommandIntickCount]) == null) {
			acctepted = tuningCommandList[createdTuningCommandIntickCount] = new TuningCommand();
		}
		if (acctepted.createCommandFromTuningInf(this, jointRefId, additionalBarNum, additionalBarOffset, additionalBarSide)) {
			createdTuningCommandIntickCount++;
		}
	}

	public JointParts getJointPartsFromRefId(int jointRefId) {
		// Null for a missing list or an out-of-range id.
		if (refLists == null || jointRefId < 0 || jointRefId >= refLists.length) {
			return null;
		}
		return refLists[jointRefId];
	}

	public void receiveTuningActionAtClient(short refId, byte initLayer, byte initParamIndex, short newValue) {
		// Destroyed parts are skipped; otherwise the new value is forced into the joint's init
		// parameters, with 126 passed as the last argument.
		JointParts elem = refLists[refId];
		if (elem == null || elem.isDestructed) {
			return;
		}
		elem.updateAndForceInitValue(initLayer, initParamIndex, newValue, 126);
	}

	/**
	 * boardViewFlags layout: bit 7 (128) forces third person, bit 6 (64) selects the far
	 * third-person view, and the low 4 bits hold a level from 0 to 15. Sign extension of the byte
	 * keeps bit 7 testable.
	 */
	public boolean isForceThirdPersonViewWhenBoard() {
		return (boardViewFlags & FORCE_TPSV) != 0;
	}

	public boolean isChangeThirdPersonViewDirtanceFar() {
		return (boardViewFlags & FORCE_TPSV_FAR) != 0;
	}

	public int getThirdPersonViewFarLevel() {
		return boardViewFlags & TPSV_FAR_LEVEL;
	}

	@Override
	public boolean isSlaveMode() {
		return AssembleFlagsUtil.isSlaveMode(assembleFlags);
	}

	@Override
	public boolean isMasterConnected() {
		// True when getMasterIfConnected returns another unit rather than this one;
		// getMasterEntityIfConnected and getMasterTeIfConnected below cover player and tile
		// masters.
		return this.getMasterIfConnected() != this;
	}

	@Override
	public boolean isMasterEntityConnected() {
		return this.getMasterEntityIfConnected() != this;
	}

	@Override
	public boolean isMasterTeConnected() {
		return this.getMasterTeIfConnected() != null;
	}

	public boolean hasSameMBSHash(Entity entity) {
		// Players match through an MSB tag in the first nine inventory slots; units match on equal
		// msbTagId.
		if (entity instanceof EntityPlayer) {
			EntityPlayer entityPlayer = (EntityPlayer) entity;
			if (entityPlayer.field_71071_by != null) {
				int len = entityPlayer.field_71071_by.func_70302_i_();
				for (int i = 0; i < 9 && i < len; i++) {
					ItemStack itemStack = entityPlayer.field_71071_by.func_70301_a(i);
					if (ItemJBIFFTag.isStackMSBWithSameId(itemStack, this.msbTagId)) {
						return true;
					}
				}
			}
		} else if (entity instanceof EntityJointed) {
			EntityJointed entityJointed = (EntityJointed) entity;
			return entityJointed.msbTagId == this.msbTagId;
		}
		return false;
	}

	private void searchForMasterTargetAtServer() {
		// A slave without an attacher searches every 20 ticks, or every tick while
		// forceFindMasterSearchTick is positive; a unit that left slave mode drops its attacher,
		// and either change asks for core syncs.
		if (this.isSlaveMode()) {
			if (this.slaveAttatcher == null && (forceFindMasterSearchTick > 0 || (field_70173_aa % 20 == 0))) {
				MasterSlaveControl.searchMasterNearBy(this);

				if (this.slaveAttatcher != null) {
					this.requestCoreUpdateForawhile();
				}
			}
		} else if (this.slaveAttatcher != null) {
			this.slaveAttatcher = null;
			this.requestCoreUpdateForawhile();
		}
		if (this.forceFindMasterSearchTick > 0) {
			forceFindMasterSearchTick--;
		}
	}

	public void requestCoreUpdateForawhile() {
		// Asks for five core syncs over the next 50 eligible ticks, one every 10.
		this.needAttracterSyncTick = REQUEST_ATTRACTER_SYNC_TOTAL;
	}

	private void updateSlaveState() {
		// isEnabled is recomputed every tick, so a master lookup that fails this tick disables the
		// link at once.
		this.slaveAttatcher.isEnabled = false;
		if (field_70170_p.field_72995_K) {
			if (!this.slaveAttatcher.hasMasterReferenceClient(this)) {
				this.slaveAttatcher.searchAndSetupMasterReference(this, true);
			}
			if (this.slaveAttatcher.hasMasterReferenceClient(this)) {
				this.slaveAttatcher.isEnabled = true;
				this.slaveAttatcher.setPositionFromMaster(this);
			}
			this.slaveAttatcher.tickCounter++;
		} else {
			boolean disposeConnectionWithMaster = false;
			if (!this.slaveAttatcher.hasMasterReferenceServer(this)) {
				// The server retries the master lookup every 10 ticks and drops the link when
				// validation fails or after 202 consecutive ticks without a master, then forces a
				// search for 10 ticks.
				if (((this.slaveAttatcher.tickCounter++) % 10) == 0) {//10tickごとにマスター検索
					this.slaveAttatcher.searchAndSetupMasterReference(this, false);
				}
			}
			if (this.slaveAttatcher.hasMasterReferenceServer(this)) {
				this.slaveAttatcher.cannotFindMasterTick = 0;
				if (this.slaveAttatcher.isConenctionValid(this)) {
					this.slaveAttatcher.isEnabled = true;
					this.slaveAttatcher.setPositionFromMaster(this);
					this.slaveAttatcher.keepConnectionAlive();
				} else {
					disposeConnectionWithMaster = true;
				}
			} else {
				if (this.slaveAttatcher.cannotFindMasterTick++ > 200) { // 10sec maximum.
					disposeConnectionWithMaster = true;
				}
			}
			if (disposeConnectionWithMaster) {
				this.slaveAttatcher.breakConnection(this);
				this.slaveAttatcher = null;

				forceFindMasterSearchTick = 10; // 0.5 sec, 20tick = 1sec.
				requestCoreUpdateForawhile();
			}
		}
	}

	@Override
	public EntityJointed getMasterIfConnected() {
		AbstractSlaveAttatcher slaveAt = slaveAttatcher;
		// Only a unit attacher with a non-null master counts; otherwise this unit is returned,
		// which callers use as a no-master marker.
		if (slaveAt != null && slaveAt.isEnabled && (slaveAt instanceof AbstractSlaveAttatcher.JointSlaveAttatcher)) {
			EntityJointed master = ((AbstractSlaveAttatcher.JointSlaveAttatcher) slaveAt).entityMaster;
			if (master != null) {
				return master;
			}
		}
		return this;
	}

	@Override
	public Entity getMasterEntityIfConnected() {
		AbstractSlaveAttatcher slaveAt = slaveAttatcher;
		if (slaveAt != null && slaveAt.isEnabled) {
			if (slaveAt instanceof AbstractSlaveAttatcher.JointSlaveAttatcher) {
				EntityJointed masterEntityJointed = ((AbstractSlaveAttatcher.JointSlaveAttatcher) slaveAt).entityMaster;
				if (masterEntityJointed != null) {
					return masterEntityJointed;
				}
			}
			if (slaveAt instanceof AbstractSlaveAttatcher.PlayerSlaveAttatcher) {
				EntityPlayer masterPlayer = ((AbstractSlaveAttatcher.PlayerSlaveAttatcher) slaveAt).entityMaster;
				if (masterPlayer != null) {
					return masterPlayer;
				}
			}
		}
		return this;
	}

	@Override
	public TileEntity getMasterTeIfConnected() {
		AbstractSlaveAttatcher slaveAt = slaveAttatcher;
		if (slaveAt != null && slaveAt.isEnabled && (slaveAt instanceof AbstractSlaveAttatcher.TileEntitySlaveAttatcher)) {
			// Tile-entity masters are returned only from an enabled tile attacher; the result is
			// null otherwise.
			TileEntityJointAttracter masterTe = ((AbstractSlaveAttatcher.TileEntitySlaveAttatcher) slaveAt).teAttracter;
			if (masterTe != null) {
				return masterTe;
			}
		}
		return null;
	}

	public void purgeSlaveAttatcher(short purgeTick) {
		// Sets a temporary attacher for the given number of ticks and asks for core syncs so
		// clients learn of it.
		AbstractSlaveAttatcher.setTemporaryAtattcher(this, purgeTick);
		this.requestCoreUpdateForawhile();
	}

	public void updateMasterState() {
		if (this.masterSlotHolderArray == null) {
			return;
		}
		int num;
		for (num = 0; num < this.masterSlotHolderArray.length; ++num) {
			MasterSlot masterSlot = this.masterSlotHolderArray[num];
			if (masterSlot != null) {
				masterSlot.updateConnection();
			}
		}
	}

	@Override
	public boolean getMasterSlotEnableStateFlag(int slotNum) {
		// Slot n uses bit 16 + n of the shared int, so slot 1 tests 0x20000; the slot number
		// shares the low 16 bits.
		return (this.getSlaveMasterFlags() & (65536 << slotNum)) != 0;
	}

	@Override
	public void setMasterSlotEnableStateFlag(int slotNum, boolean value) {
		// Slots outside 1 to 10 are always reported as delayed, so they can never be toggled; a
		// successful toggle starts a 20-tick cooldown.
		if (isInMasterSlotUpdateDelay(slotNum)) {
			return;
		}
		setMasterSlotUpdateDelay(slotNum);
		int mask = 65536 << slotNum;
		int flags = this.getSlaveMasterFlags();
		if (value) {
			flags |= mask;
		} else {
			flags &= ~(mask);
		}
		this.setSlaveMasterFlags(flags);
	}

	public void setSlaveMode(boolean setOn, int index) {
		// Server only, after initialisation, outside disassembly and outside the cooldown; each
		// change starts a new 20-tick cooldown.
		if (field_70170_p.field_72995_K || !hasInitEnd || disassemble || slaveSlotDelay > 0) {
			return;
		}
		this.slaveSlotDelay = SLAVE_SLOT_UPDATE_DELAY;
		if (setOn) {
			// Moving to a different slot drops the current attacher so a fresh master search
			// starts.
			if (AssembleFlagsUtil.isSlaveMode(assembleFlags) && getSlaveSlotNum() != index) {
				this.slaveAttatcher = null;
			}
			assembleFlags = AssembleFlagsUtil.setSlaveMode(assembleFlags, true);
			this.setSlaveSlotNum(index);
			setCoreSubColor(true);
		} else {
			assembleFlags = AssembleFlagsUtil.setSlaveMode(assembleFlags, false);
			this.setSlaveSlotNum(0);
			setCoreSubColor(false);
			this.slaveAttatcher = null;
		}
		this.requestCoreUpdateForawhile();
	}

	public void setMasterSlotUpdateDelay(int slotNum) {
		// Only slots 1 to 10 have delays; the array of 11 is allocated on first use.
		if (slotNum <= 0 || slotNum >= 11) {
			return;
		}
		if (this.slaveSlotToggleDelay == null) {
			this.slaveSlotToggleDelay = new int[11];
		}
		this.slaveSlotDelay = SLAVE_SLOT_UPDATE_DELAY;
		this.slaveSlotToggleDelay[slotNum] = SLAVE_SLOT_UPDATE_DELAY;
	}

	public boolean isInMasterSlotUpdateDelay(int slotNum) {
		if (slotNum <= 0 || slotNum >= 11) {
			return true;
		}
		if (this.slaveSlotToggleDelay == null) {
			this.slaveSlotToggleDelay = new int[11];
		}
		return this.slaveSlotToggleDelay[slotNum] > 0;
	}

	@Override
	public World func_82194_d() {
		return field_70170_p;
	}

	public boolean func_70965_a(EntityDragonPart part, DamageSource damageSource, float damage) {
		return false;
	}

	@Override
	public void setReferenceLists(JointParts[] referenceAry, JointParts[] motionReferenceAry) {
		this.refLists = referenceAry;
		this.motionRefLists = motionReferenceAry;
	}

	@Override
	public void setMinMaxY(int minY, int maxY) {
		// Only the minimum is kept; startDisassemble uses it to place blocks at the unit's lowest
		// level.
		this.minYSavedForDisassemble = minY;
	}

	@Override
	public void createBlocksFromRefLists(World world, int facing, int posX, int posY, int posZ) {
		// Every non-null part turns itself into blocks around the given origin and facing.
		int len = this.refLists.length;
		for (int i = 0; i < len; i++) {
			if (this.refLists[i] != null) {
				this.refLists[i].turnIntoBlock(world, this, facing, posX, posY, posZ, true);
			}
		}
	}

	private void createInventory() {
		this.innerChest = new JointInventory(this, "jointGui.unitinventory", 45);
	}

	@Override
	public IInventory getInnerInventory() {
		return innerChest;
	}

	@Override
	public boolean isInventoryCurrentlyUsable(EntityPlayer player) {
		// Usable only while alive, initialised and not disassembling.
		return !this.field_70128_L && !this.disassemble && this.hasInitEnd;
	}

	@Override
	public void func_76316_a(InventoryBasic inventory) {
	}

	private void dropItemsInChest(InventoryBasic inventory) {
		// During disassembly nothing drops here, and items are dropped only on the server.
		if (this.disassemble) {
			return;
		}
		if (inventory != null && !this.field_70170_p.field_72995_K) {
			for (int i = 0; i < inventory.func_70302_i_(); ++i) {
				ItemStack stack = inventory.func_70301_a(i);
				if (stack != null) {
					this.func_70099_a(stack, 0.0F);
				}
			}
		}
	}

	@Override
	public void func_70037_a(NBTTagCompound tag) {
		// Read order matters: unitAbility and the attributes are set up before health and energy,
		// so their clamps use the restored maximum energy.
		this.hasInitEnd = tag.func_74767_n("hasInitEnd");
		this.coreHeight = tag.func_74760_g("coreHeight");
		this.totalHeight = tag.func_74760_g("totalHeight");
		this.coreFacing = tag.func_74762_e("coreFacing");
		this.seatFlags = tag.func_74771_c("seatFlags");
		this.destructCount = tag.func_74762_e("destructCount");
		this.ownerHash = tag.func_74762_e("ownerHash");
		this.assembleFlags = tag.func_74771_c("assembleFlags");
		this.boardViewFlags = tag.func_74771_c("boardViewFlags");
		this.iffTagId = tag.func_74763_f("iffTagId");
		this.msbTagId = tag.func_74763_f("msbTagId");

		// The stored noMove boolean is folded into assembleFlags as the value 2.
		boolean noMove = tag.func_74767_n("noMove");
		if (noMove) {
			this.assembleFlags |= 2;
		}
		this.setInitLayerMode(tag.func_74771_c("initMode"));
		this.setSlaveMasterFlags(tag.func_74762_e("slaveMasterFlags"));
		// Slave units get the sub-colour core flag set on load.
		if (isSlaveMode()) {
			setCoreSubColor(true);
		}

		if (tag.func_74764_b("innerChest")) {
			NBTTagList invList = tag.func_150295_c("innerChest", 10);
			this.innerChest.readFromNBT(invList);
		}
		this.unitId = tag.func_74771_c("unitId");
		if (this.unitId != 0) {
			this.unitBase = AbstractUnitBase.getUnitBaseById(this.unitId);
		}
		this.unitAbility = new UnitAbility();
		this.unitAbility.readEntityFromNBT(tag);
		setupAttributeFromUnitAblility();

		this.func_70606_j(tag.func_74760_g("health"));
		this.setEnergy(tag.func_74760_g("energy"));
		JBCarvingDataUtil.getPaletteDataFromNBT(this.paletteDataList, "paletteDataList", tag);
		// The attacher is restored before the format check, and an unknown format marks the entity
		// dead without rebuilding joints.
		byte formatVer = tag.func_74771_c("formatVer");
		this.slaveAttatcher = AbstractSlaveAttatcher.createFromNBT(tag);

		try {
			this.partsCount = tag.func_74762_e("partsCount");
			if (formatVer != JOINT_DATA_FORMAT_VER_1_0) {
				this.field_70128_L = true;
				return;
			}
			// Joints are rebuilt from the int array before the box is resized; any exception is
			// printed and the entity removed with func_70106_y.
			this.jointParts = JointDataSerializer.rebuildAll(tag.func_74759_k("jointParts"), partsCount, this);
			setSizeWithoutPosChange();
			if (tag.func_74764_b("unitName")) {
				this.unitName = tag.func_74779_i("unitName");
			} else {
				this.unitName = StatCollector.func_74838_a("jointGui.info.nonameunit");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.func_70106_y();
		}
	}

	@Override
	public void func_70014_b(NBTTagCompound tag) {
		tag.func_74757_a("hasInitEnd", this.hasInitEnd);
		// While disassembling, the pre-disassembly height is saved because coreHeight is being
		// shrunk toward 0.
		tag.func_74776_a("coreHeight", this.disassemble ? this.preDASavedCoreHeight : this.coreHeight);
		tag.func_74776_a("totalHeight", this.totalHeight);
		tag.func_74768_a("coreFacing", this.coreFacing);
		tag.func_74774_a("seatFlags", this.seatFlags);
		tag.func_74768_a("destructCount", this.destructCount);
		tag.func_74768_a("ownerHash", this.ownerHash);
		tag.func_74774_a("assembleFlags", this.assembleFlags);
		tag.func_74774_a("boardViewFlags", this.boardViewFlags);
		tag.func_74772_a("iffTagId", this.iffTagId);
		tag.func_74772_a("msbTagId", this.msbTagId);
		tag.func_74774_a("initMode", this.getInitLayerMode());
		tag.func_74768_a("slaveMasterFlags", this.getSlaveMasterFlags());
		if (this.innerChest != null) {
			tag.func_74782_a("innerChest", this.innerChest.writeToNBT(new NBTTagList()));
		}
		tag.func_74774_a("unitId", this.unitId);
		this.unitAbility.writeEntityToNBT(tag);
		tag.func_74776_a("health", this.func_110143_aJ());
		tag.func_74776_a("energy", this.getEnergy());
		JBCarvingDataUtil.setPaletteDataToNBT(this.paletteDataList, "paletteDataList", tag);
		tag.func_74774_a("formatVer", JOINT_DATA_FORMAT_VER_1_0);
		AbstractSlaveAttatcher.saveToNBT(this.slaveAttatcher, tag);

		try {
			tag.func_74768_a("partsCount", this.partsCount);
			// Joint data is serialised from refLists, not from the jointParts root.
			tag.func_74783_a("jointParts", JointDataSerializer.serializeAll(refLists, partsCount));
			if (this.unitName != null && this.unitName.length() > 0) {
				tag.func_74778_a("unitName", this.unitName);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void writeSpawnData(ByteBuf buffer) {
		// Every field written here must be read in the same order and with the same widths by
		// readSpawnData.
		final int[] data = JointDataSerializer.serializeAll(refLists, partsCount);

		buffer.writeBoolean(this.hasInitEnd);
		buffer.writeFloat(this.coreHeight);
		buffer.writeFloat(this.totalHeight);
		buffer.writeInt(this.coreFacing);
		buffer.writeByte(this.seatFlags);
		buffer.writeInt(this.destructCount);
		buffer.writeInt(this.ownerHash);
		buffer.writeByte(this.assembleFlags);
		buffer.writeByte(this.boardViewFlags);
		buffer.writeLong(iffTagId);
		buffer.writeLong(msbTagId);
		buffer.writeByte(this.getInitLayerMode());
		buffer.writeInt(this.getSlaveMasterFlags());

		buffer.writeByte(this.unitId);
		this.unitAbility.writeSpawnData(buffer);
		buffer.writeFloat(this.func_110143_aJ());
		buffer.writeFloat(this.getEnergy());

		// Seat entity ids are sent so the client seats take the server's ids.
		for (int i = 0; i < entitySeatPartArray.length; ++i) {
			buffer.writeInt(entitySeatPartArray[i].func_145782_y());
		}
		JBCarvingDataUtil.writePaletteDataToBBuf(this.paletteDataList, buffer);
		// A type byte of 0 means no attacher; otherwise the type and the attacher's own data
		// follow.
		if (this.slaveAttatcher == null || !this.slaveAttatcher.hasMasterReferenceServer(this)) {
			buffer.writeByte(0);
		} else {
			buffer.writeByte(this.slaveAttatcher.typeId);
			this.slaveAttatcher.writeSpawnData(buffer);
		}

		try {
			buffer.writeInt(this.partsCount);
			buffer.writeInt(data.length);
			int len = data.length;
			for (int i = 0; i < len; i++) {
				buffer.writeInt((int) data[i]);
			}
			// The name is written as a one-byte length followed by its bytes, or a single 0 when
			// empty.
			byte[] strBytes = JBCommonUtil.createByteAryFromNameString(this.unitName);
			if (strBytes.length == 0) {
				buffer.writeByte((byte) 0);
			} else {
				buffer.writeByte(strBytes.length);
				buffer.writeBytes(strBytes);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void readSpawnData(ByteBuf additionalData) {
		// Mirrors writeSpawnData field by field; any change in order on either side breaks every
		// later field.
		this.hasInitEnd = additionalData.readBoolean();
		this.coreHeight = additionalData.readFloat();
		this.totalHeight = additionalData.readFloat();
		this.coreFacing = additionalData.readInt();
		this.seatFlags = additionalData.readByte();
		this.destructCount = additionalData.readInt();
		this.ownerHash = additionalData.readInt();
		this.assembleFlags = additionalData.readByte();
		this.boardViewFlags = additionalData.readByte();
		iffTagId = additionalData.readLong();
		msbTagId = additionalData.readLong();
		this.setInitLayerMode(additionalData.readByte());
		this.setSlaveMasterFlags(additionalData.readInt());

		this.unitId = additionalData.readByte();
		if (this.unitId != 0) {
			this.unitBase = AbstractUnitBase.getUnitBaseById(this.unitId);
		}
		this.unitAbility = new UnitAbility();
		this.unitAbility.readSpawnData(additionalData);
		setupAttributeFromUnitAblility();

		this.func_70606_j(additionalData.readFloat());
		this.setEnergy(additionalData.readFloat());
		for (int i = 0; i < entitySeatPartArray.length; ++i) {
			entitySeatPartArray[i].func_145769_d(additionalData.readInt());
		}
		JBCarvingDataUtil.readPaletteDataFromBBuf(this.paletteDataList, additionalData);
		// The raw palette is converted into boFixedPaletteDataList right after reading.
		JBCarvingDataUtil.fixPaletteByteOrder(paletteDataList, boFixedPaletteDataList);
		int attatcherTypeId = additionalData.readByte();
		if (attatcherTypeId != 0) {
			// An existing attacher of the same type is kept and refreshed; another type is
			// replaced and type 0 clears it.
			if (this.slaveAttatcher == null || attatcherTypeId != this.slaveAttatcher.typeId) {
				this.slaveAttatcher = AbstractSlaveAttatcher.createFromTypeId(attatcherTypeId);
			}
			if (this.slaveAttatcher != null) {
				this.slaveAttatcher.readSpawnData(additionalData);
			}
		} else {
			this.slaveAttatcher = null;
		}

		try {
			this.partsCount = additionalData.readInt();
			final int[] data = new int[additionalData.readInt()];
			int len = data.length;
			for (int i = 0; i < len; i++) {
				data[i] = (int) additionalData.readInt();
			}
			this.jointParts = JointDataSerializer.rebuildAll(data, partsCount, this);
			// On the client, seat entities are spawned only when at least one seat is enabled.
			if (field_70170_p.field_72995_K && this.seatFlags != 0) {
				JBModContainer.proxy.spawnSeatEntityOnClientWorld(this);
			}
			setSizeWithoutPosChange();

			// The length byte is signed, and only positive lengths are read as a name; zero yields
			// the localised no-name string.
			byte strLen = additionalData.readByte();
			if (strLen > 0) {
				byte[] strBytes = new byte[strLen];
				additionalData.readBytes(strBytes, 0, strLen);
				this.unitName = new String(strBytes, Charsets.UTF_8);
			} else {
				this.unitName = StatCollector.func_74838_a("jointGui.info.nonameunit");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Once spawn data is applied, later positions are no longer raised by 1/64.
		fixPositionYEpsilon = false;
	}


	public static void disassembleEntityJointedInRange(ICommandSender commandSender, int value) {
		if (commandSender instanceof EntityPlayerMP) {
			EntityPlayerMP entityPlayerMP = (EntityPlayerMP) commandSender;
			// A zero-size box at the player grown by value in every direction; every unit inside
			// gets a forced disassembly, which still needs initialisation to have finished.
			AxisAlignedBB bb = AxisAlignedBB.func_72330_a(entityPlayerMP.field_70165_t, entityPlayerMP.field_70163_u, entityPlayerMP.field_70161_v,
					entityPlayerMP.field_70165_t, entityPlayerMP.field_70163_u, entityPlayerMP.field_70161_v);
			List list = entityPlayerMP.field_70170_p.func_72872_a(EntityJointed.class, bb.func_72314_b(value, value, value));
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); ++i) {
					Entity entity = (Entity) list.get(i);
					if (entity instanceof EntityJointed) {
						EntityJointed entityJointed = (EntityJointed) entity;
						entityJointed.startDisassemble(true);
					}
				}
			}
		}
	}

}
