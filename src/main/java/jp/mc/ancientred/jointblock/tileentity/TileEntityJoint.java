/*
 * Keeps the whole state of one placed joint block: its type, the side it hangs from, its motion
 * params and init value layers, its carving, and a two-slot inventory holding a model and a motion
 * item or unit parts. The NBT read and write are exact mirrors; the description packet and
 * onDataPacket reuse them, so any new field must go into both. Slot changes, motion binding, unit
 * marking and the mirror tool all end in markUpdateThis, which pushes the block to clients and
 * marks it to be saved. Assembly turns this state into a JointParts, and readFromJointParts turns
 * one back into world-space sides. The mirror tool finds the core by following connect sides and
 * copies a reflected joint through setMirroredState.
 */
package jp.mc.ancientred.jointblock.tileentity;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBConsts;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.block.ModelBlockRegister;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.carving.mcube.MCubeGathered;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.item.ItemJBMirrorTool;
import jp.mc.ancientred.jointblock.motion.BasicMotionBinder;
import jp.mc.ancientred.jointblock.motion.EntryFormats;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * 設置されたジョイントブロックの状態を保持するタイルエンティティ.
 * JointParts is its assembled twin: AssembleInfo.assembleParts reads this into a JointParts, and
 * readFromJointParts turns one back into this. Slot 0 holds the model (an IJBModelItem, or a block
 * that ModelBlockRegister allows), slot 1 the motion item or unit parts, one item each. Sides are
 * ForgeDirection ordinals in world space; the block metadata holds the facing.
 */
public class TileEntityJoint extends TileEntity implements IInventory, IJBJointParameterHolder {

	/** モデルアイテムのスロット */
	private static final int SLOT_MODEL = 0;
	/** モーションアイテム(またはユニットパーツ)のスロット */
	private static final int SLOT_MOTION = 1;
	/** Values per init value layer. */
	private static final int INIT_VALUES_LEN = 4;
	/** Motion params copied into a motion item by writeMotionParamsToItemStack. */
	private static final String NBT_TAG_MOTION_PARAMS = "jb:mparams";

	/**
	 * Selects the joint kind; getTypeName maps 0 core, 2 seat, 8 rotator, 10 extender, 12 scaler,
	 * 14 slider, 15 attracter, and every other value to the normal joint.
	 */
	public int jointType;
	/** 親のいる面 */
	public int connectSide;
	/** モデルの土台を向ける面(側面回転するタイプ) */
	public int renderSide;
	/**
	 * Every assignment pads or cuts the array to IJBConsts.PARAMS_NUM with Arrays.copyOf, so index
	 * checks elsewhere can rely on that length.
	 */
	public int[] params = new int[IJBConsts.PARAMS_NUM];
	/** 初期値レイヤー。各レイヤー4値、[3]が0以外ならモーション無効 */
	public int[][] initValues;
	/** GUIで編集中のレイヤー */
	public int initValuesLayer;
	/**
	 * Chooses the motion handler inside the binder; getBindOrFixBindStatus replaces a number the
	 * binder does not know.
	 */
	public int bindNum;
	/** 0 init page, 1 motion page */
	public int guiPage;
	/** Flags in the upper 16 bits, see JointParts.EXTRA_FLAGS_*. */
	public int extraJointStateFlags;
	/**
	 * Null when there is no memo; only a non-null memo is written to NBT.
	 */
	public String memoStr;

	/** 彫りデータ、彫っていなければnull */
	public int[] carvingData;
	/** Client: the carving's GL list is valid. */
	public boolean isCarvingCompiled;
	/** Client: GL list number of the compiled carving, 0 for none. */
	public int carvingCompiledListNum;
	/** Client: gathered MCube data of the carving. */
	public MCubeGathered mCubeGatheredData;
	/** Byte-order-fixed palette; null for a plain joint, the core keeps its own. */
	public int[][] boFixedPaletteDataList;

	/** Set while the block is removed by assembly, so nothing drops. */
	public boolean breakByAssemble;
	/** Ticks left during which assembly skips this joint after a disassembly. */
	public int disassemblePenaltyTick;
	/** Slot 0 holds a usable model. */
	public boolean isValidRenderModel;
	/** Client tick counter for the extender's animation. */
	public int electricAnimation;

	/** ユニット要件検査のマーク */
	public int unitMarker;
	/**
	 * Position recorded by unit marking; clearUnitMark sets all three back to 0.
	 */
	public int unitCoordX, unitCoordY, unitCoordZ;
	/**
	 * Core facing recorded with the unit mark; cleared to 0 with it.
	 */
	public int unitMarkedCoreFacing;
	/** Motion item id the unit gives to the unit parts in slot 1. */
	public int unitMItemId;
	/**
	 * Bind number setUnitRelatedMotionItemStackIfPartsSet gives the unit parts in slot 1.
	 */
	public int unitMBindId;
	/** Param overrides of the unit, as pairs of index and value. */
	public int[] exParamOverWrite;

	/**
	 * Index 0 is SLOT_MODEL and 1 is SLOT_MOTION; the stack limit of 1 keeps each slot at one
	 * item.
	 */
	private ItemStack[] inventory = new ItemStack[2];

	/**
	 * Minecraft creates tile entities by class when a world loads; the type then comes from NBT.
	 */
	public TileEntityJoint() {
		// Type 4 has no case in getTypeName, so it shows as a normal joint until NBT sets the real
		// type.
		this(4, new int[] {0, 0, 0, 0});
	}

	/**
	 * The defaults are copied, not kept, so callers may reuse their array.
	 */
	public TileEntityJoint(int jointType, int[] initValuesDefault) {
		this.jointType = jointType;
		// Arrays.copyOf pads or cuts to four values, so there is always one layer of exactly four;
		// {5, 6} becomes {5, 6, 0, 0}.
		this.initValues = new int[][] { Arrays.copyOf(initValuesDefault, INIT_VALUES_LEN) };
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// tick

	@Override
	public void func_145845_h() {
		// The penalty counts down on both sides, each from its own copy of the value.
		if (this.disassemblePenaltyTick > 0) {
			this.disassemblePenaltyTick--;
		}
		// The client only animates; pending unit overrides are applied only off the client.
		if (this.field_145850_b.field_72995_K) {
			// ModelJointExtender reads this modulo 90.
			this.electricAnimation = (this.electricAnimation + 1) % 90;
		} else if (this.exParamOverWrite != null) {
			// Some unit types set their overrides after setUnitRelatedMotionItemStackIfPartsSet, so
			// they are applied here, on the tick after the marking.
			this.applyExParamOverWrite();
		}
	}

	/**
	 * Frees the compiled carving after the superclass call; freeCarvingCompiledList does nothing
	 * unless on the client with a list held.
	 */
	@Override
	public void func_145843_s() {
		super.func_145843_s();
		this.freeCarvingCompiledList();
	}

	/**
	 * Frees the list when the chunk goes as well, since the tile entity may be dropped without the
	 * other override running.
	 */
	@Override
	public void onChunkUnload() {
		this.freeCarvingCompiledList();
	}

	/**
	 * Resets the list number to 0 and the compiled flag, so a second call from the other override
	 * finds nothing left to free.
	 */
	private void freeCarvingCompiledList() {
		if (this.carvingCompiledListNum != 0 && this.field_145850_b != null && this.field_145850_b.field_72995_K) {
			JBModContainer.proxy.freeCarvingCompiledListNum(this.carvingCompiledListNum);
			this.carvingCompiledListNum = 0;
			this.isCarvingCompiled = false;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// NBT

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		// Fields are read in the same order func_145841_b writes them.
		super.func_145839_a(nbt);
		this.jointType = nbt.func_74762_e("jointType");
		this.connectSide = nbt.func_74762_e("connectSide");
		this.renderSide = nbt.func_74762_e("renderSide");
		// A shorter stored array is padded with zeros and a longer one cut, keeping the params
		// length fixed.
		this.params = Arrays.copyOf(nbt.func_74759_k("params"), IJBConsts.PARAMS_NUM);
		// Layers are stored one after another, four values each.
		int[] initValuesFlat = nbt.func_74759_k("initValues");
		// With fewer than four stored values the constructor's layer stays; otherwise whole layers
		// are cut out, so ten values give two layers and the last two are dropped.
		if (initValuesFlat.length >= INIT_VALUES_LEN) {
			this.initValues = new int[initValuesFlat.length / INIT_VALUES_LEN][];
			for (int i = 0; i < this.initValues.length; i++) {
				this.initValues[i] = Arrays.copyOfRange(initValuesFlat, i * INIT_VALUES_LEN, (i + 1) * INIT_VALUES_LEN);
			}
		}
		this.initValuesLayer = nbt.func_74762_e("initValuesLayer");
		this.bindNum = nbt.func_74762_e("bindNum");
		this.guiPage = nbt.func_74762_e("guiPage");
		this.extraJointStateFlags = nbt.func_74762_e("extraFlags");
		this.memoStr = nbt.func_74764_b("memoStr") ? nbt.func_74779_i("memoStr") : null;
		this.carvingData = nbt.func_74764_b("carvingData") ? nbt.func_74759_k("carvingData") : null;

		// A fresh array, so a slot absent from the NBT ends empty instead of keeping an item from
		// before.
		this.inventory = new ItemStack[this.inventory.length];
		NBTTagList nbttaglist = nbt.func_150295_c("Items", 10);
		for (int i = 0; i < nbttaglist.func_74745_c(); i++) {
			NBTTagCompound tagSlot = nbttaglist.func_150305_b(i);
			// The slot byte is read unsigned; numbers past the two slots are skipped.
			int slot = tagSlot.func_74771_c("Slot") & 255;
			if (slot < this.inventory.length) {
				this.inventory[slot] = ItemStack.func_77949_a(tagSlot);
			}
		}
		// Not stored in NBT, so it is derived again from slot 0.
		this.isValidRenderModel = this.getModelItemID() != 0;

		this.unitMarker = nbt.func_74762_e("unitMarker");
		this.unitCoordX = nbt.func_74762_e("unitCoordX");
		this.unitCoordY = nbt.func_74762_e("unitCoordY");
		this.unitCoordZ = nbt.func_74762_e("unitCoordZ");
		this.unitMarkedCoreFacing = nbt.func_74762_e("unitMarkedCoreFacing");
		this.unitMItemId = nbt.func_74762_e("unitMItemId");
		this.unitMBindId = nbt.func_74762_e("unitMBindId");
		// Pending overrides survive a save and are applied on the next server tick.
		this.exParamOverWrite = nbt.func_74764_b("exParamOverWrite") ? nbt.func_74759_k("exParamOverWrite") : null;
		this.disassemblePenaltyTick = nbt.func_74762_e("penaltyTick");

		// The joint type's own values come last, after everything common.
		this.readOriginalValues(nbt);
	}

	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		// Write order matches func_139 read order; keep both in step when adding a field.
		super.func_145841_b(nbt);
		nbt.func_74768_a("jointType", this.jointType);
		nbt.func_74768_a("connectSide", this.connectSide);
		nbt.func_74768_a("renderSide", this.renderSide);
		nbt.func_74783_a("params", this.params);
		// Layers are laid out one after another, four values each: three layers give twelve
		// values. Every layer must hold at least four values for the arraycopy.
		int[] initValuesFlat = new int[this.initValues.length * INIT_VALUES_LEN];
		for (int i = 0; i < this.initValues.length; i++) {
			System.arraycopy(this.initValues[i], 0, initValuesFlat, i * INIT_VALUES_LEN, INIT_VALUES_LEN);
		}
		nbt.func_74783_a("initValues", initValuesFlat);
		nbt.func_74768_a("initValuesLayer", this.initValuesLayer);
		nbt.func_74768_a("bindNum", this.bindNum);
		nbt.func_74768_a("guiPage", this.guiPage);
		nbt.func_74768_a("extraFlags", this.extraJointStateFlags);
		if (this.memoStr != null) {
			nbt.func_74778_a("memoStr", this.memoStr);
		}
		if (this.carvingData != null) {
			nbt.func_74783_a("carvingData", this.carvingData);
		}

		// Only filled slots are written, each tagged with its slot index as a byte.
		NBTTagList nbttaglist = new NBTTagList();
		for (int i = 0; i < this.inventory.length; i++) {
			if (this.inventory[i] != null) {
				NBTTagCompound tagSlot = new NBTTagCompound();
				tagSlot.func_74774_a("Slot", (byte) i);
				this.inventory[i].func_77955_b(tagSlot);
				nbttaglist.func_74742_a(tagSlot);
			}
		}
		nbt.func_74782_a("Items", nbttaglist);

		nbt.func_74768_a("unitMarker", this.unitMarker);
		nbt.func_74768_a("unitCoordX", this.unitCoordX);
		nbt.func_74768_a("unitCoordY", this.unitCoordY);
		nbt.func_74768_a("unitCoordZ", this.unitCoordZ);
		nbt.func_74768_a("unitMarkedCoreFacing", this.unitMarkedCoreFacing);
		nbt.func_74768_a("unitMItemId", this.unitMItemId);
		nbt.func_74768_a("unitMBindId", this.unitMBindId);
		if (this.exParamOverWrite != null) {
			nbt.func_74783_a("exParamOverWrite", this.exParamOverWrite);
		}
		// Saved so the assembly penalty goes on after a reload.
		nbt.func_74768_a("penaltyTick", this.disassemblePenaltyTick);

		this.writeOriginalValues(nbt);
	}

	/**
	 * Values of a joint type's own, read after the common ones. A plain joint has none.
	 */
	protected void readOriginalValues(NBTTagCompound nbt) {
		// 通常ジョイントに固有の値はない
	}

	/**
	 * Values of a joint type's own, written after the common ones. A plain joint has none.
	 */
	protected void writeOriginalValues(NBTTagCompound nbt) {
		// 通常ジョイントに固有の値はない
	}

	@Override
	public Packet func_145844_m() {
		// The packet carries the full NBT from func_145841_b, so the client gets every field, the
		// inventory included.
		NBTTagCompound nbt = new NBTTagCompound();
		this.func_145841_b(nbt);
		return new S35PacketUpdateTileEntity(this.field_145851_c, this.field_145848_d, this.field_145849_e, 0, nbt);
	}

	/**
	 * The client takes the whole state, and the carving is compiled and gathered again since it or
	 * the palette may have changed.
	 */
	@Override
	public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity pkt) {
		// Reuses the NBT read so client and server go through the same parsing.
		this.func_145839_a(pkt.func_148857_g());
		// Cleared after the read so the client compiles and gathers the carving again from the new
		// data.
		this.isCarvingCompiled = false;
		this.mCubeGatheredData = null;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// IInventory

	@Override
	public int func_70302_i_() {
		// Always two slots.
		return this.inventory.length;
	}

	@Override
	public ItemStack func_70301_a(int slot) {
		// No range check; callers must pass 0 or 1.
		return this.inventory[slot];
	}

	@Override
	public ItemStack func_70298_a(int slot, int amount) {
		// An empty slot gives null and nothing changes.
		if (this.inventory[slot] == null) {
			return null;
		}
		ItemStack itemstack;
		// When the request covers the whole stack the slot's stack itself is handed out and the
		// slot emptied; otherwise it is split.
		if (this.inventory[slot].field_77994_a <= amount) {
			itemstack = this.inventory[slot];
			this.inventory[slot] = null;
		} else {
			itemstack = this.inventory[slot].func_77979_a(amount);
			if (this.inventory[slot].field_77994_a == 0) {
				this.inventory[slot] = null;
			}
		}
		// Both branches go through onSlotChanged, so the render flag and bind number follow the
		// new contents.
		this.onSlotChanged();
		return itemstack;
	}

	@Override
	public ItemStack func_70304_b(int slot) {
		// Empties the slot and returns what it held, without going through onSlotChanged.
		ItemStack itemstack = this.inventory[slot];
		this.inventory[slot] = null;
		return itemstack;
	}

	@Override
	public void func_70299_a(int slot, ItemStack itemStack) {
		// Stacks over the limit of one are cut down in place, so the caller's stack object is
		// changed too.
		this.inventory[slot] = itemStack;
		if (itemStack != null && itemStack.field_77994_a > this.func_70297_j_()) {
			itemStack.field_77994_a = this.func_70297_j_();
		}
		this.onSlotChanged();
	}

	/**
	 * Other players see a changed model only through a block update. A new motion item's binder
	 * may not know the bind number; the server's GUI edits need one it knows.
	 */
	private void onSlotChanged() {
		// Recomputes the render flag, fixes the bind number on the server only, then sends the
		// block.
		this.isValidRenderModel = this.getModelItemID() != 0;
		if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) {
			this.getBindOrFixBindStatus();
		}
		this.markUpdateThis();
	}

	@Override
	public String func_145825_b() {
		// A lang key from getTypeName, not a display name.
		return this.getTypeName();
	}

	@Override
	public boolean func_145818_k_() {
		// The name is never a custom one.
		return false;
	}

	@Override
	public int func_70297_j_() {
		// Each slot holds one item.
		return 1;
	}

	/**
	 * Usable only while this object is still the tile entity at its position and the player is
	 * less than 32 from the block centre.
	 */
	@Override
	public boolean func_70300_a(EntityPlayer player) {
		// Same reach as the joint containers.
		return this.field_145850_b.func_147438_o(this.field_145851_c, this.field_145848_d, this.field_145849_e) == this
				&& player.func_70011_f(this.field_145851_c + 0.5D, this.field_145848_d + 0.5D, this.field_145849_e + 0.5D) < 32D;
	}

	@Override
	public void func_70295_k_() {
		// 開閉時の処理はない
	}

	@Override
	public void func_70305_f() {
		// 開閉時の処理はない
	}

	/**
	 * Slot 0 takes model items and allowed model blocks, slot 1 motion binder items and unit
	 * parts; anything else, and null, is refused.
	 */
	@Override
	public boolean func_94041_b(int slot, ItemStack itemStack) {
		if (itemStack == null) {
			return false;
		}
		Item item = itemStack.func_77973_b();
		if (slot == SLOT_MODEL) {
			return item instanceof IJBModelItem || isAllowedModelBlockItem(item);
		}
		if (slot == SLOT_MOTION) {
			return item instanceof IJBMotionBinderItem || item == JBModContainer.UnitPartsItem;
		}
		return false;
	}

	/**
	 * An item whose block BlockJointBase cannot find, or whose block ModelBlockRegister does not
	 * allow, is no model.
	 */
	private static boolean isAllowedModelBlockItem(Item item) {
		Block block = BlockJointBase.convertItemToBlock(item);
		return block != null && ModelBlockRegister.isAllowedModelBlock(block);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// slots

	/**
	 * Takes one item of the stack into the free slot it belongs to. A motion item brings the params
	 * that writeMotionParamsToItemStack put on it. The caller takes the item from its stack.
	 * @param fromProjectile a dispensed item; its joint is updated here, nothing else does it
	 * @return true if the item was taken
	 */
	public boolean setJBItemStack(ItemStack itemStack, boolean fromProjectile) {
		// Null is never taken.
		if (itemStack == null) {
			return false;
		}
		int slot;
		// The model slot is checked first, then the motion slot; an item fit for neither is
		// refused.
		if (this.func_94041_b(SLOT_MODEL, itemStack)) {
			slot = SLOT_MODEL;
		} else if (this.func_94041_b(SLOT_MOTION, itemStack)) {
			slot = SLOT_MOTION;
		} else {
			return false;
		}
		// A filled slot refuses the item; nothing is swapped.
		if (this.inventory[slot] != null) {
			return false;
		}

		// A copy of one item is stored, so the caller's stack is left for the caller to shrink.
		ItemStack itemStackOne = itemStack.func_77946_l();
		itemStackOne.field_77994_a = 1;
		// Only a motion item carrying the params tag brings params; a plain one leaves bindNum and
		// params as they are.
		if (slot == SLOT_MOTION && itemStackOne.func_77942_o()
				&& itemStackOne.func_77978_p().func_74764_b(NBT_TAG_MOTION_PARAMS)) {
			NBTTagCompound tagParams = itemStackOne.func_77978_p().func_74775_l(NBT_TAG_MOTION_PARAMS);
			this.bindNum = tagParams.func_74762_e("bindNum");
			this.params = Arrays.copyOf(tagParams.func_74759_k("params"), IJBConsts.PARAMS_NUM);
			// The params now live in the joint; the item goes in plain.
			itemStackOne.func_77978_p().func_82580_o(NBT_TAG_MOTION_PARAMS);
		}
		// The render flag is refreshed here since this path skips onSlotChanged.
		this.inventory[slot] = itemStackOne;
		this.isValidRenderModel = this.getModelItemID() != 0;

		// Only dispensed items are marked here; for other callers the update comes from elsewhere.
		if (fromProjectile) {
			this.markUpdateThis();
		}
		return true;
	}

	/**
	 * Puts this joint's bind number and params on a motion item, for setJBItemStack to apply to the
	 * joint it goes into.
	 */
	public void writeMotionParamsToItemStack(ItemStack itemStack) {
		// An item without a tag gets one; an earlier params tag on it is overwritten.
		if (!itemStack.func_77942_o()) {
			itemStack.func_77982_d(new NBTTagCompound());
		}
		NBTTagCompound tagParams = new NBTTagCompound();
		tagParams.func_74768_a("bindNum", this.bindNum);
		// A copy is written, so later edits to this joint's params do not reach the item.
		tagParams.func_74783_a("params", Arrays.copyOf(this.params, this.params.length));
		itemStack.func_77978_p().func_74782_a(NBT_TAG_MOTION_PARAMS, tagParams);
	}

	/**
	 * Item id of the model, 0 when there is none. A block is stored as its negated block id, as
	 * JointPartsRenderable reads it.
	 */
	public int getModelItemID() {
		// Example: an allowed model block with block id 3 gives -3, and readFromJointParts turns
		// -3 back into that block's item.
		ItemStack itemStack = this.inventory[SLOT_MODEL];
		if (itemStack == null) {
			return 0;
		}
		Item item = itemStack.func_77973_b();
		if (item instanceof IJBModelItem) {
			return Item.func_150891_b(item);
		}
		Block block = BlockJointBase.convertItemToBlock(item);
		if (block != null && ModelBlockRegister.isAllowedModelBlock(block)) {
			return -Block.func_149682_b(block);
		}
		return 0;
	}

	/**
	 * Damage of the model stack, 0 when the slot is empty.
	 */
	public int getModelItemDamage() {
		ItemStack itemStack = this.inventory[SLOT_MODEL];
		return itemStack == null ? 0 : itemStack.func_77960_j();
	}

	/**
	 * Item id of the motion item in slot 1. Unit parts stand for the motion item the unit gave them,
	 * 0 while unmarked.
	 */
	public int getMotionBinderItemId() {
		// An empty slot, or an item that is neither binder nor unit parts, gives 0.
		ItemStack itemStack = this.inventory[SLOT_MOTION];
		if (itemStack == null) {
			return 0;
		}
		if (itemStack.func_77973_b() instanceof IJBMotionBinderItem) {
			return Item.func_150891_b(itemStack.func_77973_b());
		}
		// Unit parts report unitMItemId, which stays 0 until the unit marks them and after
		// clearUnitMark.
		if (this.getIsUnitPartsItemSet()) {
			return this.unitMItemId;
		}
		return 0;
	}

	/**
	 * Unit parts always report damage 0.
	 */
	public int getMotionItemDamage() {
		ItemStack itemStack = this.inventory[SLOT_MOTION];
		if (itemStack != null && itemStack.func_77973_b() instanceof IJBMotionBinderItem) {
			return itemStack.func_77960_j();
		}
		return 0;
	}

	/**
	 * True only for the unit parts item in slot 1.
	 */
	public boolean getIsUnitPartsItemSet() {
		ItemStack itemStack = this.inventory[SLOT_MOTION];
		return itemStack != null && itemStack.func_77973_b() == JBModContainer.UnitPartsItem;
	}

	/**
	 * ユニット要件検査時に、空いているスロット1へユニットパーツを展開する.
	 * @return true if one unit parts item was put in
	 */
	public boolean deployUnitPartsIfAble() {
		// A filled slot 1 is left alone.
		if (this.inventory[SLOT_MOTION] != null) {
			return false;
		}
		// New unit parts are unmarked, so getMotionBinderItemId gives 0 for them until
		// setUnitRelatedMotionItemStackIfPartsSet runs.
		this.inventory[SLOT_MOTION] = new ItemStack(JBModContainer.UnitPartsItem, 1, 0);
		// Marked to be saved only; no block update is sent here.
		this.func_70296_d();
		return true;
	}

	/**
	 * If slot 1 holds unit parts, they take the motion the unit marked for them: unitMItemId as the
	 * motion item, unitMBindId as the bind number, and that motion's initial params.
	 */
	public void setUnitRelatedMotionItemStackIfPartsSet() {
		// Does nothing unless slot 1 holds unit parts.
		if (!this.getIsUnitPartsItemSet()) {
			return;
		}
		// bindNum is set first; getMotionBinder then finds the binder through unitMItemId, since
		// the slot holds unit parts.
		this.bindNum = this.unitMBindId;
		IJBMotionBinderItem.IJBMotionBinder binder = this.getMotionBinder();
		if (binder != null) {
			IJBMotionBinderItem.IJBMotionHandler handler = binder.getBindMotionHandler(this.bindNum, this.getMotionItemDamage());
			// With no handler for that bind number the params stay as they were.
			if (handler != null) {
				this.resetParams(handler);
			}
		}
		this.func_70296_d();
	}

	/** Writes the unit's param overrides (index, value pairs) onto the unit parts' motion. */
	private void applyExParamOverWrite() {
		// Example: {3, 90, 7, 5} sets params[3] = 90 and params[7] = 5. An index outside params is
		// skipped, and an odd last value has no pair and is ignored.
		if (this.getIsUnitPartsItemSet()) {
			for (int i = 0; i + 1 < this.exParamOverWrite.length; i += 2) {
				int index = this.exParamOverWrite[i];
				if (index >= 0 && index < this.params.length) {
					this.params[index] = this.exParamOverWrite[i + 1];
				}
			}
		}
		// Cleared whether or not parts were there, so the overrides apply once and the tick stops
		// calling this.
		this.exParamOverWrite = null;
		this.markUpdateThis();
	}

	public void clearUnitMark() {
		// Resets every unit field to 0 and drops pending overrides.
		this.unitMarker = 0;
		this.unitCoordX = 0;
		this.unitCoordY = 0;
		this.unitCoordZ = 0;
		this.unitMarkedCoreFacing = 0;
		this.unitMItemId = 0;
		this.unitMBindId = 0;
		this.exParamOverWrite = null;
		this.markUpdateThis();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// motion binding

	/**
	 * Binder of the motion item in slot 1, null for none; callers then use BasicMotionBinder.
	 */
	public IJBMotionBinderItem.IJBMotionBinder getMotionBinder() {
		// Negative ids belong to model blocks and 0 to nothing; neither has a binder.
		int itemId = this.getMotionBinderItemId();
		if (itemId <= 0) {
			return null;
		}
		Item item = Item.func_150899_d(itemId);
		if (item instanceof IJBMotionBinderItem) {
			return ((IJBMotionBinderItem) item).getMotionBinder();
		}
		return null;
	}

	/**
	 * Handler of the current bind number. A bind number the binder does not know falls back to the
	 * binder's first one, and the built-in still handler stands in if even that has none; never null.
	 */
	public IJBMotionBinderItem.IJBMotionHandler getBindOrFixBindStatus() {
		// Without a binder item the built-in binder answers, so unit parts still unmarked get its
		// handlers.
		IJBMotionBinderItem.IJBMotionBinder binder = this.getMotionBinder();
		if (binder == null) {
			binder = BasicMotionBinder.instance;
		}
		int itemDamage = this.getMotionItemDamage();
		IJBMotionBinderItem.IJBMotionHandler handler = binder.getBindMotionHandler(this.bindNum, itemDamage);
		// A known bind number returns its handler untouched, params and all.
		if (handler == null) {
			// Example: a bind list {4, 9} with an unknown bindNum sets 4 and resets params to that
			// motion's initial values.
			int[] bindList = binder.getBindNumberList(this.jointType, itemDamage);
			this.bindNum = (bindList != null && bindList.length > 0) ? bindList[0] : BasicMotionBinder.BIND_TYPE_STILL;
			handler = binder.getBindMotionHandler(this.bindNum, itemDamage);
			// If even the fallback has no handler, the built-in still handler is returned and
			// params are left alone.
			if (handler == null) {
				handler = BasicMotionBinder.instance.getBindMotionHandler(BasicMotionBinder.BIND_TYPE_STILL, 0);
			} else {
				this.resetParams(handler);
			}
		}
		return handler;
	}

	/**
	 * Steps the bind number to the previous or next one the binder lists for this joint type, and
	 * resets the params to the new motion's initial values.
	 */
	public IJBMotionBinderItem.IJBMotionHandler validateBindNumOrReset(IJBMotionBinderItem.IJBMotionBinder binder, boolean prev) {
		// The binder is passed in, so a GUI can step through the built-in binder too.
		int itemDamage = this.getMotionItemDamage();
		int[] bindList = binder.getBindNumberList(this.jointType, itemDamage);
		// An empty list leaves only the still bind.
		if (bindList == null || bindList.length == 0) {
			this.bindNum = BasicMotionBinder.BIND_TYPE_STILL;
		} else {
			int index = -1;
			for (int i = 0; i < bindList.length; i++) {
				if (bindList[i] == this.bindNum) {
					index = i;
					break;
				}
			}
			// An unlisted bind number starts over at the first one.
			if (index < 0) {
				index = 0;
			} else if (prev) {
				// Adding the length first keeps the index non-negative when stepping back from 0.
				index = (index - 1 + bindList.length) % bindList.length;
			} else {
				index = (index + 1) % bindList.length;
			}
			this.bindNum = bindList[index];
		}
		IJBMotionBinderItem.IJBMotionHandler handler = binder.getBindMotionHandler(this.bindNum, itemDamage);
		if (handler == null) {
			handler = BasicMotionBinder.instance.getBindMotionHandler(BasicMotionBinder.BIND_TYPE_STILL, 0);
		}
		// Params are reset on every step, even when the bind number ends up unchanged.
		this.resetParams(handler);
		return handler;
	}

	private void resetParams(IJBMotionBinderItem.IJBMotionHandler handler) {
		// Cleared first, so any param the handler does not set starts at 0.
		Arrays.fill(this.params, 0);
		handler.setParamsInitialValue(this.jointType, this.params);
	}

	/**
	 * Edits the previous init value layer; layer 0 is the first.
	 */
	public void setInitValuesLayerPrev(EntityPlayer player) {
		// Stops at layer 0; layers past the current one are kept.
		if (this.initValuesLayer > 0) {
			this.initValuesLayer--;
		}
	}

	/**
	 * Edits the next init value layer, up to JBConfig.maxInitLayers layers. A new layer starts as a
	 * copy of layer 0.
	 */
	public void setInitValuesLayerNext(EntityPlayer player) {
		// The new layer number must stay below JBConfig.maxInitLayers.
		int layerNext = this.initValuesLayer + 1;
		if (layerNext >= JBConfig.maxInitLayers) {
			return;
		}
		// Example: one layer while editing layer 0; next grows the array to two and layer 1 starts
		// as a copy of layer 0. Returning to a layer already made keeps its values.
		if (layerNext >= this.initValues.length) {
			// Arrays.copyOf leaves the new entries null; the loop fills each with its own copy.
			int[][] initValuesNew = Arrays.copyOf(this.initValues, layerNext + 1);
			for (int i = this.initValues.length; i < initValuesNew.length; i++) {
				initValuesNew[i] = Arrays.copyOf(this.initValues[0], INIT_VALUES_LEN);
			}
			this.initValues = initValuesNew;
		}
		this.initValuesLayer = layerNext;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// connection

	public int getJointFacing() {
		// The low three bits of the block metadata hold the facing.
		return this.field_145850_b.func_72805_g(this.field_145851_c, this.field_145848_d, this.field_145849_e) & 7;
	}

	public void setConnectSide(int side) {
		this.connectSide = side;
	}

	/**
	 * The one side an extender takes children on: straight through from its parent.
	 */
	public int getConnectableExtenderSide() {
		// Example: connect side 0 gives children side 1.
		return ForgeDirection.OPPOSITES[this.connectSide];
	}

	/**
	 * 接続面側（親）のジョイント
	 * @return the joint on the connect side, or null
	 */
	public TileEntityJoint getConnectedSideTileEntityJointed() {
		// Outside 0..5 there is no side to look at, so no parent.
		if (this.field_145850_b == null || this.connectSide < 0 || this.connectSide > 5) {
			return null;
		}
		return JBRotationUtil.getSideNeighbourTe(this.field_145850_b, this.field_145851_c, this.field_145848_d, this.field_145849_e, this.connectSide);
	}

	/**
	 * Every neighbouring joint that could hang on this one turns its connect side to this one. The
	 * parent stays the parent, an extender takes children on its one side only, and nothing hangs on
	 * an attracter or is a core's child.
	 */
	public void makeEverySideBlockConnectThis() {
		// An attracter never takes children.
		if (this.jointType == 15) {
			return;
		}
		for (int side = 0; side < 6; side++) {
			// Only a core, which has no parent, also looks at its connect side.
			if (this.jointType != 0 && side == this.connectSide) {
				continue;
			}
			// An extender only takes the side straight through from its parent.
			if (this.jointType == 10 && side != this.getConnectableExtenderSide()) {
				continue;
			}
			TileEntityJoint teNeighbour = JBRotationUtil.getSideNeighbourTe(this.field_145850_b, this.field_145851_c, this.field_145848_d, this.field_145849_e, side);
			// A core is never turned into a child.
			if (teNeighbour == null || teNeighbour.jointType == 0) {
				continue;
			}
			teNeighbour.setConnectSide(ForgeDirection.OPPOSITES[side]);
			teNeighbour.markUpdateThis();
		}
	}

	/**
	 * Steps the connect side round to the next side with a joint this one may hang on, by the same
	 * rule as placing (no attracter, an extender only along its axis).
	 */
	public void turnToNewConnectSide() {
		// Tries the sides after the current one in order, the current one last; example connect
		// side 4 tries 5, 0, 1, 2, 3 and then 4. With no fitting neighbour the side stays.
		for (int i = 1; i <= 6; i++) {
			int side = (this.connectSide + i) % 6;
			TileEntityJoint teNeighbour = JBRotationUtil.getSideNeighbourTe(this.field_145850_b, this.field_145851_c, this.field_145848_d, this.field_145849_e, side);
			if (teNeighbour == null || teNeighbour.jointType == 15) {
				continue;
			}
			// An extender is accepted on either end of its axis: its child side or its parent
			// side.
			if (teNeighbour.jointType == 10
					&& side != teNeighbour.getConnectableExtenderSide()
					&& side != ForgeDirection.OPPOSITES[teNeighbour.getConnectableExtenderSide()]) {
				continue;
			}
			this.connectSide = side;
			return;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// carving

	public boolean isValidCarveable() {
		// Null or data JBCarvingDataUtil rejects counts as no carving.
		return this.carvingData != null && JBCarvingDataUtil.validateCarvingData(this.carvingData);
	}

	/**
	 * Starts a carving of the given type, divided in 2, or divides the carving of that type one step
	 * finer, up to JBConfig.maxCarvingDivide (pattern and MCube at most 5, boxes 16). A finer
	 * carving starts over uncut; the palette index is kept.
	 */
	public void appendCarvingDivide(int type, EntityPlayer player) {
		if (!JBConfig.enableCarving) {
			return;
		}
		// Boxes go up to 16, the other types up to 5, each capped by the config.
		int divideMax = (type == JBCarvingDataUtil.CARVING_TYPE_BOXES)
				? Math.min(JBConfig.maxCarvingDivide, 16) : Math.min(JBConfig.maxCarvingDivide, 5);
		int divide = 2;
		int paletteIndex = 0;
		// A valid carving of the same type goes one step finer: boxes at divide 3 become 4, while
		// another type starts over at 2.
		if (this.isValidCarveable()) {
			paletteIndex = JBCarvingDataUtil.getPaletteIndex(this.carvingData);
			if (JBCarvingDataUtil.getCarvingType(this.carvingData) == type) {
				divide = JBCarvingDataUtil.getCarvingDivide(this.carvingData) + 1;
			}
		}
		// At the cap nothing changes, not even the cut-out cells.
		if (divide > divideMax) {
			return;
		}
		this.carvingData = JBCarvingDataUtil.createCarvingData(type, divide);
		// The fresh data carries no palette, so the old index is put back into bits from 8 up of
		// its last value.
		this.carvingData[this.carvingData.length - 1] |= paletteIndex << 8;
		this.markUpdateForCarvingDataMod(player);
	}

	/**
	 * After a carving edit: drop the compiled and gathered carving, send the block, let MCube
	 * neighbours gather again and repeat the edit at the mirrored position.
	 */
	public void markUpdateForCarvingDataMod(EntityPlayer player) {
		// Dropping the compiled and gathered carving makes the client rebuild it once the update
		// arrives.
		this.isCarvingCompiled = false;
		this.mCubeGatheredData = null;
		this.markUpdateThis();
		this.notiyfyCarvingNeighbour();
		// The mirror tool repeats the same carving edit at the mirrored joint.
		setMirrorBlock(this.field_145850_b, this.field_145851_c, this.field_145848_d, this.field_145849_e, this.getJointFacing(), player, false);
	}

	/**
	 * MCube carvings are gathered with their neighbours, so the neighbouring ones gather again; the
	 * block update brings that to the clients.
	 */
	public void notiyfyCarvingNeighbour() {
		// Only MCube neighbours are invalidated, since only they gather with this one.
		for (int side = 0; side < 6; side++) {
			TileEntityJoint teNeighbour = JBRotationUtil.getSideNeighbourTe(this.field_145850_b, this.field_145851_c, this.field_145848_d, this.field_145849_e, side);
			if (teNeighbour != null && JBCarvingDataUtil.isCarvingMCube(teNeighbour.carvingData)) {
				teNeighbour.isCarvingCompiled = false;
				teNeighbour.mCubeGatheredData = null;
				// The update carries the invalidation to the clients, whose copies are dropped in
				// onDataPacket.
				this.field_145850_b.func_147471_g(teNeighbour.field_145851_c, teNeighbour.field_145848_d, teNeighbour.field_145849_e);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// disassembly

	/**
	 * The inverse of AssembleInfo.assembleParts: takes back the state a part carried in the unit.
	 * Sides are turned back from the core-facing frame into the world.
	 * @param entityJointedMayBeNull the unit, null when built from a blueprint
	 * @param setPenalty keep assembly off this joint for JBConfig.disassemblePenaltyTick ticks
	 */
	public void readFromJointParts(EntityJointed entityJointedMayBeNull, JointParts jointParts, int coreFacing, boolean setPenalty) {
		// Every field is overwritten; nothing of the joint's earlier state is kept, except unit
		// marks.
		this.jointType = jointParts.jointType;
		// JointParts stores sides relative to the core facing; they are turned back into world
		// sides.
		this.connectSide = JBRotationUtil.convertSideFacingFromFaceBasedToZpositive(coreFacing, jointParts.connectSide);
		this.renderSide = JBRotationUtil.convertSideFacingFromFaceBasedToZpositive(coreFacing, jointParts.renderSide);
		// Copied element by element into the existing array, which keeps its fixed length.
		for (int i = 0; i < this.params.length; i++) {
			this.params[i] = jointParts.params[i];
		}
		// A null layer takes layer 0's values; a shorter layer is padded with zeros, and short
		// values widen to int.
		this.initValues = new int[jointParts.initValues.length][];
		for (int i = 0; i < this.initValues.length; i++) {
			short[] layer = jointParts.initValues[i] != null ? jointParts.initValues[i] : jointParts.initValues[0];
			this.initValues[i] = new int[INIT_VALUES_LEN];
			for (int j = 0; j < INIT_VALUES_LEN && j < layer.length; j++) {
				this.initValues[i][j] = layer[j];
			}
		}
		// Editing starts again at layer 0.
		this.initValuesLayer = 0;
		this.bindNum = jointParts.bindNum;
		this.guiPage = jointParts.guiPage;
		this.extraJointStateFlags = jointParts.extraJointStateFlags;
		this.carvingData = jointParts.carvingData;
		this.isCarvingCompiled = false;
		this.mCubeGatheredData = null;
		this.memoStr = jointParts.memoStrHolder != null ? jointParts.memoStrHolder.memoStr : null;

		// A model block was stored as its negated block id.
		this.inventory[SLOT_MODEL] = null;
		// Positive ids are items, negative ones blocks, 0 no model.
		Item itemModel = null;
		if (jointParts.modelItemId > 0) {
			itemModel = Item.func_150899_d(jointParts.modelItemId);
		} else if (jointParts.modelItemId < 0) {
			itemModel = Item.func_150898_a(Block.func_149729_e(-jointParts.modelItemId));
		}
		if (itemModel != null) {
			// The stored meta comes back as the item damage.
			this.inventory[SLOT_MODEL] = new ItemStack(itemModel, 1, jointParts.modelMeta);
		}

		// Unit parts come back as unit parts, still standing for the unit's motion item.
		this.inventory[SLOT_MOTION] = null;
		// Unit parts keep the unit's motion item id in unitMItemId, so getMotionBinderItemId still
		// answers it.
		if (jointParts.isUnitPartsItemSet) {
			this.inventory[SLOT_MOTION] = new ItemStack(JBModContainer.UnitPartsItem, 1, 0);
			this.unitMItemId = jointParts.motionItemId;
		} else if (jointParts.motionItemId > 0) {
			Item itemMotion = Item.func_150899_d(jointParts.motionItemId);
			if (itemMotion != null) {
				this.inventory[SLOT_MOTION] = new ItemStack(itemMotion, 1, jointParts.motionMeta);
			}
		}
		// Derived from the rebuilt slot 0.
		this.isValidRenderModel = this.getModelItemID() != 0;

		// Without the penalty, assembly could take this joint again at once.
		if (setPenalty) {
			this.disassemblePenaltyTick = JBConfig.disassemblePenaltyTick;
		}

		// Subtypes read their extra state after the common fields, and before the client hook and
		// the block update.
		this.readAdditionalFromJointParts(entityJointedMayBeNull, jointParts, coreFacing);
		// Only the client runs the display hook.
		if (this.field_145850_b.field_72995_K) {
			this.onDisassembledClient();
		}
		// Sends the rebuilt joint and marks it to be saved.
		this.markUpdateThis();
	}

	/**
	 * Takes back what a joint type keeps besides the common state. A plain joint keeps nothing more.
	 */
	protected void readAdditionalFromJointParts(EntityJointed entityJointedMayBeNull, JointParts jointParts, int coreFacing) {
		// 通常ジョイントに追加の値はない
	}

	/**
	 * Called on the client when the joint was placed by a disassembly. A plain joint has nothing to
	 * set.
	 */
	protected void onDisassembledClient() {
		// 通常ジョイントに表示状態はない
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// flags, name, update

	public boolean isExtraFlagsTransparentAlways() {
		// Each test checks one bit of the upper flag bits from JointParts.
		return (this.extraJointStateFlags & JointParts.EXTRA_FLAGS_TRANSPARENT_ALWAYS) != 0;
	}

	public boolean isExtraFlagsTransparentOnBoard() {
		return (this.extraJointStateFlags & JointParts.EXTRA_FLAGS_TRANSPARENT_ONBOARD) != 0;
	}

	public boolean isExtraFlagsWireframeOnBoard() {
		return (this.extraJointStateFlags & JointParts.EXTRA_FLAGS_WIREFRAME_ONBOARD) != 0;
	}

	public boolean isExtraFlagsTypeSpecCommonA() {
		return (this.extraJointStateFlags & JointParts.EXTRA_FLAGS_TYPE_SPEC_COMMON_A) != 0;
	}

	public boolean isExtraFlagsTypeSpecCommonB() {
		return (this.extraJointStateFlags & JointParts.EXTRA_FLAGS_TYPE_SPEC_COMMON_B) != 0;
	}

	/**
	 * Sets or clears only that bit, leaving the others.
	 */
	public void setExtraFlagsTypeSpecCommonA(boolean value) {
		if (value) {
			this.extraJointStateFlags |= JointParts.EXTRA_FLAGS_TYPE_SPEC_COMMON_A;
		} else {
			this.extraJointStateFlags &= ~JointParts.EXTRA_FLAGS_TYPE_SPEC_COMMON_A;
		}
	}

	public void setExtraFlagsTypeSpecCommonB(boolean value) {
		if (value) {
			this.extraJointStateFlags |= JointParts.EXTRA_FLAGS_TYPE_SPEC_COMMON_B;
		} else {
			this.extraJointStateFlags &= ~JointParts.EXTRA_FLAGS_TYPE_SPEC_COMMON_B;
		}
	}

	/**
	 * Lang key of the joint type, the name of its block.
	 */
	public String getTypeName() {
		// Unknown types fall through to the normal joint's name.
		switch (this.jointType) {
		case 0:
			return "tile.joint_core.name";
		case 2:
			return "tile.joint_seat.name";
		case 8:
			return "tile.joint_rotator.name";
		case 10:
			return "tile.joint_extender.name";
		case 12:
			return "tile.joint_scaler.name";
		case 14:
			return "tile.joint_slider.name";
		case 15:
			return "tile.joint_attracter.name";
		default:
			return "tile.joint_normal.name";
		}
	}

	/** Sends the block to the clients and marks the chunk to be saved. */
	public void markUpdateThis() {
		// Without a world only the save mark is made.
		if (this.field_145850_b != null) {
			this.field_145850_b.func_147471_g(this.field_145851_c, this.field_145848_d, this.field_145849_e);
		}
		this.func_70296_d();
	}

	/** Updates the block and repeats the change at the mirrored position. */
	public void markUpdateThisWithMirrorProcess(EntityPlayer player) {
		// The update comes first, so the mirrored copy is made from the state just marked.
		this.markUpdateThis();
		setMirrorBlock(this.field_145850_b, this.field_145851_c, this.field_145848_d, this.field_145849_e, this.getJointFacing(), player, false);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// IJBJointParameterHolder

	@Override
	public int getJointType() {
		return this.jointType;
	}

	@Override
	public int getBindNum() {
		return this.bindNum;
	}

	@Override
	public int getConnectSide() {
		return this.connectSide;
	}

	@Override
	public int getRenderSide() {
		return this.renderSide;
	}

	@Override
	public int getParam(int index) {
		// No range check; the index must be below IJBConsts.PARAMS_NUM.
		return this.params[index];
	}

	@Override
	public void setParam(int index, int newValue) {
		this.params[index] = newValue;
	}

	/** Value of the layer being edited, so the placed joint shows it. */
	@Override
	public int getInitValue(int index) {
		// An out-of-range layer reads layer 0; the index must be 0 to 3.
		int layer = this.initValuesLayer < this.initValues.length ? this.initValuesLayer : 0;
		return this.initValues[layer][index];
	}

	@Override
	public int[] getCarvinData() {
		return this.carvingData;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// mirror tool
	//
	// Mirror planes: setMirrorBlock mirrors through the centre of the core the joint hangs from (found
	// by following the connect sides), conductMirrorCopyAllChildes through the centre of this joint.
	// Left-right is the side-to-side axis of that core or joint (world X when it faces north or south,
	// world Z when it faces west or east) and "left" is the left of a player standing in front of it;
	// up-down is world Y. Positions and connect/render sides are reflected exactly. A model cannot be
	// reflected, so the block facing is turned by the faceConvertOnflip* tables; carvings are flipped
	// cell by cell, and init values, params and flippable model items are flipped by the flipWay flag
	// (IJBConsts.FLIPWAY_FLG_*).

	/**
	 * Repeats a placement, an edit or a break at the mirrored position, while the player carries a
	 * mirror tool set to left-right or up-down. Server only.
	 * @param meta the caller's metadata; the position's own is read, as placing may have turned it
	 * @param isBreak the joint is being broken: the mirrored twin is removed
	 */
	public static void setMirrorBlock(World world, int x, int y, int z, int meta, EntityPlayer player, boolean isBreak) {
		// Never runs on the client or without a player.
		if (world == null || world.field_72995_K || player == null) {
			return;
		}
		// A player without an active mirror tool mirrors nothing.
		int flipWay = getMirrorFlipWay(player);
		if (flipWay == 0) {
			return;
		}
		TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(world, x, y, z);
		if (te == null) {
			return;
		}
		// A joint with no reachable core, or a core itself, has no plane to mirror through.
		TileEntityJoint teCore = te.searchConnectedCore();
		if (teCore == null || teCore == te) {
			return;
		}
		int axis = getMirrorAxis(teCore.getJointFacing(), flipWay);
		// Example: core at x = 10, joint at x = 12, axis 0; the mirror goes to x = 8, with y and z
		// unchanged.
		int[] pos = getMirroredPos(axis, teCore.field_145851_c, teCore.field_145848_d, teCore.field_145849_e, x, y, z);
		// A joint on the plane maps onto itself and is left alone.
		if (pos[0] == x && pos[1] == y && pos[2] == z) {
			return; // on the plane
		}
		if (isBreak) {
			// Only the same block is removed at the twin's position; anything else stays.
			if (world.func_147439_a(pos[0], pos[1], pos[2]) == world.func_147439_a(x, y, z)) {
				world.func_147468_f(pos[0], pos[1], pos[2]);
			}
		} else {
			// Placing and editing both copy this joint's whole state over.
			te.copyMirroredTo(pos[0], pos[1], pos[2], axis, flipWay);
		}
	}

	/**
	 * Mirror GUI: 10 copies the joints connected beyond this one from the left to the right, 20 from
	 * the right to the left, 30 from below to above, 40 from above to below; 60 deletes them.
	 */
	public void conductMirrorCopyAllChildes(int id) {
		// Server only, as copies place blocks.
		World world = this.field_145850_b;
		if (world == null || world.field_72995_K) {
			return;
		}
		// The list is taken before any copy, so new copies are not walked in this call.
		ArrayList<TileEntityJoint> childes = this.collectChildes();
		// Deleting removes every collected child, both sides alike.
		if (id == 60) {
			for (TileEntityJoint teChild : childes) {
				world.func_147468_f(teChild.field_145851_c, teChild.field_145848_d, teChild.field_145849_e);
			}
			return;
		}

		int flipWay;
		int sourceSign;
		// Unknown ids do nothing.
		switch (id) {
		case 10:
			flipWay = IJBConsts.FLIPWAY_FLG_LEFT_RIGHT;
			sourceSign = -1;
			break;
		case 20:
			flipWay = IJBConsts.FLIPWAY_FLG_LEFT_RIGHT;
			sourceSign = 1;
			break;
		case 30:
			flipWay = IJBConsts.FLIPWAY_FLG_UP_DOWN;
			sourceSign = -1;
			break;
		case 40:
			flipWay = IJBConsts.FLIPWAY_FLG_UP_DOWN;
			sourceSign = 1;
			break;
		default:
			return;
		}
		// The plane goes through this joint, along its own facing.
		int facing = this.getJointFacing();
		int axis = getMirrorAxis(facing, flipWay);
		int[] local = new int[3];
		for (TileEntityJoint teChild : childes) {
			// In this joint's Z-front frame the front is +Z, so a player facing it has -X on the left.
			JBRotationUtil.rotateFacingToZFront(facing, local, teChild.field_145851_c - this.field_145851_c,
					teChild.field_145848_d - this.field_145848_d, teChild.field_145849_e - this.field_145849_e);
			// Example: id 10 has source sign -1; a child at local x = -2 gives 2 and is copied,
			// one at +2 gives -2 and is skipped, one on the plane gives 0 and is skipped too.
			int sideValue = (flipWay == IJBConsts.FLIPWAY_FLG_UP_DOWN) ? local[1] : local[0];
			if (sideValue * sourceSign <= 0) {
				continue;
			}
			// Each child is reflected through this joint's centre and copied there.
			int[] pos = getMirroredPos(axis, this.field_145851_c, this.field_145848_d, this.field_145849_e,
					teChild.field_145851_c, teChild.field_145848_d, teChild.field_145849_e);
			teChild.copyMirroredTo(pos[0], pos[1], pos[2], axis, flipWay);
		}
	}

	/**
	 * The joints connected beyond this one, parents first, walked as assembly walks them.
	 */
	private ArrayList<TileEntityJoint> collectChildes() {
		// A breadth-first walk: list doubles as the queue and found keeps a joint from being added
		// twice.
		ArrayList<TileEntityJoint> list = new ArrayList<TileEntityJoint>();
		HashSet<TileEntityJoint> found = new HashSet<TileEntityJoint>();
		list.add(this);
		found.add(this);
		// Stops growing past JBConfig.maxAssembleCount joints.
		for (int i = 0; i < list.size() && list.size() <= JBConfig.maxAssembleCount; i++) {
			TileEntityJoint teParent = list.get(i);
			// アトラクターからは子を辿らない
			if (teParent.jointType == 15) {
				continue;
			}
			for (int side = 0; side < 6; side++) {
				// Extenders pass only through their child side.
				if (teParent.jointType == 10 && side != teParent.getConnectableExtenderSide()) {
					continue;
				}
				TileEntityJoint teChild = JBRotationUtil.getSideNeighbourTe(this.field_145850_b,
						teParent.field_145851_c, teParent.field_145848_d, teParent.field_145849_e, side);
				// A neighbour counts only if its connect side points back at this parent; cores
				// never count.
				if (teChild == null || teChild.jointType == 0 || found.contains(teChild)
						|| teChild.connectSide != ForgeDirection.OPPOSITES[side]) {
					continue;
				}
				found.add(teChild);
				list.add(teChild);
			}
		}
		// This joint went in first to seed the walk and is taken out.
		list.remove(0);
		return list;
	}

	/** The core found by following the connect sides, or null. */
	private TileEntityJoint searchConnectedCore() {
		// The step limit ends the walk if connect sides form a loop.
		TileEntityJoint te = this;
		for (int i = 0; te != null && i <= JBConfig.maxAssembleCount; i++) {
			if (te.jointType == 0) {
				return te;
			}
			te = te.getConnectedSideTileEntityJointed();
		}
		return null;
	}

	/** @return the flipWay flag of the first mirror tool in the player's inventory that is not off, or 0 */
	private static int getMirrorFlipWay(EntityPlayer player) {
		// The first tool set to either way wins; later ones are not read.
		for (ItemStack itemStack : player.field_71071_by.field_70462_a) {
			if (ItemJBMirrorTool.isMirrorItemLeftRight(itemStack)) {
				return IJBConsts.FLIPWAY_FLG_LEFT_RIGHT;
			}
			if (ItemJBMirrorTool.isMirrorItemUpDown(itemStack)) {
				return IJBConsts.FLIPWAY_FLG_UP_DOWN;
			}
		}
		return 0;
	}

	/** @return the world axis the mirror reverses: 0 X, 1 Y, 2 Z */
	private static int getMirrorAxis(int facing, int flipWay) {
		// Up-down always reverses Y.
		if (flipWay == IJBConsts.FLIPWAY_FLG_UP_DOWN) {
			return 1;
		}
		// Facing 4 or 5 reverses Z, every other facing X.
		return (facing == 4 || facing == 5) ? 2 : 0;
	}

	/**
	 * Reflects only the chosen coordinate about the centre: 2 * centre - value.
	 */
	private static int[] getMirroredPos(int axis, int centerX, int centerY, int centerZ, int x, int y, int z) {
		return new int[] {
				axis == 0 ? 2 * centerX - x : x,
				axis == 1 ? 2 * centerY - y : y,
				axis == 2 ? 2 * centerZ - z : z };
	}

	/**
	 * Axis 0 uses the west-east table, 2 the south-north one, and 1 the up-down one.
	 */
	private static int[][] getFlipTable(int axis) {
		switch (axis) {
		case 0:
			return JBRotationUtil.faceConvertOnflipWE;
		case 2:
			return JBRotationUtil.faceConvertOnflipSN;
		default:
			return JBRotationUtil.faceConvertOnflipUD;
		}
	}

	/** A side reflected exactly: the rows of the WE and SN tables are all alike. */
	private static int getMirroredSide(int axis, int side) {
		// Up-down swaps sides 0 and 1 and keeps the four horizontal sides.
		if (axis == 1) {
			return (side == 0 || side == 1) ? ForgeDirection.OPPOSITES[side] : side;
		}
		// The side is passed as its own row, which gives its exact reflection.
		return JBRotationUtil.convertFacingOnFlip(getFlipTable(axis), side, side);
	}

	/**
	 * Block facing of the mirrored joint. The up-down table is read by the side the model stands on
	 * (connect side for the bare model, render side for a model item, down for a carving, as
	 * JointParts.turnIntoBlock places them); a core or seat keeps its facing when flipped up-down.
	 */
	private int getMirroredFacing(int axis, int facing) {
		// A carving always turns by the down row, whatever the joint type.
		boolean sideRotated = this.carvingData == null && JBCommonUtil.doSideRotateOnRender(this.jointType);
		// A core or seat without a carving keeps its facing under an up-down flip.
		if (axis == 1 && this.carvingData == null && !sideRotated) {
			return facing;
		}
		int baseSide = 0;
		if (sideRotated) {
			// The bare model stands on the connect side and a model item on the render side.
			baseSide = (this.getModelItemID() == 0) ? this.connectSide : this.renderSide;
		}
		return JBRotationUtil.convertFacingOnFlip(getFlipTable(axis), baseSide, facing);
	}

	/**
	 * The carving reflected along a world axis. Its own x runs along world X for facing 2 and 3 and
	 * along world Z for 4 and 5; when the facing was turned half round, x and z flip once more.
	 */
	private static int[] getMirroredCarving(int[] carving, int axis, int facing, int facingMirrored) {
		// Works out which carving axes map onto the mirrored world axis.
		boolean xAlongWorldX = facing == 2 || facing == 3;
		boolean flipX = (axis == 0 && xAlongWorldX) || (axis == 2 && !xAlongWorldX);
		boolean flipY = axis == 1;
		boolean flipZ = (axis == 0 && !xAlongWorldX) || (axis == 2 && xAlongWorldX);
		// A facing turned half round already reverses x and z, so each flips once more.
		if (facingMirrored != facing) {
			flipX = !flipX;
			flipZ = !flipZ;
		}
		// All three flips at once go through JBCarvingDataUtil.flipCarveDataYofXYReversed.
		if (flipX && flipY && flipZ) {
			return JBCarvingDataUtil.flipCarveDataYofXYReversed(carving);
		}
		int[] flipped = carving;
		if (flipX) {
			flipped = JBCarvingDataUtil.flipCarveDataX(flipped);
		}
		if (flipY) {
			flipped = JBCarvingDataUtil.flipCarveDataY(flipped);
		}
		if (flipZ) {
			flipped = JBCarvingDataUtil.flipCarveDataZ(flipped);
		}
		return flipped;
	}

	/**
	 * Places this joint mirrored at the given position, or updates the same block already there.
	 * Anything else there stays.
	 */
	private void copyMirroredTo(int x, int y, int z, int axis, int flipWay) {
		// The block is placed first; the state is copied only once a tile entity stands there.
		World world = this.field_145850_b;
		Block block = world.func_147439_a(this.field_145851_c, this.field_145848_d, this.field_145849_e);
		int facing = this.getJointFacing();
		int facingMirrored = this.getMirroredFacing(axis, facing);
		Block blockThere = world.func_147439_a(x, y, z);
		// The same block already there keeps its place and only gets the mirrored facing.
		if (blockThere == block) {
			world.func_72921_c(x, y, z, facingMirrored, 2);
		} else if (!blockThere.isReplaceable(world, x, y, z) || !world.func_147465_d(x, y, z, block, facingMirrored, 3)) {
			return;
		}
		// The state is copied onto whatever tile entity the placed block brings.
		TileEntityJoint teMirrored = BlockJointBase.getTileEntityJointerBase(world, x, y, z);
		if (teMirrored == null) {
			return;
		}
		// The source's own facing goes along so the carving can be flipped relative to it.
		teMirrored.setMirroredState(this, axis, flipWay, facing, facingMirrored);
		teMirrored.markUpdateThis();
	}

	/** Takes the settings, slots and carving of the source, mirrored. Unit marks are not taken. */
	private void setMirroredState(TileEntityJoint source, int axis, int flipWay, int facing, int facingMirrored) {
		// Unit marks and the disassembly penalty stay those of the mirrored position.
		this.jointType = source.jointType;
		this.connectSide = getMirroredSide(axis, source.connectSide);
		this.renderSide = getMirroredSide(axis, source.renderSide);
		// Copied arrays, so later edits on one twin do not reach the other.
		this.params = Arrays.copyOf(source.params, source.params.length);
		this.initValues = new int[source.initValues.length][];
		for (int i = 0; i < this.initValues.length; i++) {
			this.initValues[i] = Arrays.copyOf(source.initValues[i], source.initValues[i].length);
		}
		this.initValuesLayer = source.initValuesLayer;
		this.bindNum = source.bindNum;
		this.guiPage = source.guiPage;
		this.extraJointStateFlags = source.extraJointStateFlags;
		this.memoStr = source.memoStr;
		// Item stacks are copied, so each joint owns its own.
		for (int i = 0; i < this.inventory.length; i++) {
			this.inventory[i] = (source.inventory[i] == null) ? null : source.inventory[i].func_77946_l();
		}
		ItemStack itemStackModel = this.inventory[SLOT_MODEL];
		// A flippable model item gives the stack turned for the flip way.
		if (itemStackModel != null && itemStackModel.func_77973_b() instanceof IJBModelItem.IJBModelItemFlippable) {
			this.inventory[SLOT_MODEL] = ((IJBModelItem.IJBModelItemFlippable) itemStackModel.func_77973_b()).getFlippedStack(this, itemStackModel, flipWay);
		}
		this.isValidRenderModel = this.getModelItemID() != 0;
		// The carving is flipped cell by cell, relative to the source facing and the mirrored one.
		this.carvingData = (source.carvingData == null) ? null : getMirroredCarving(source.carvingData, axis, facing, facingMirrored);
		this.isCarvingCompiled = false;
		this.mCubeGatheredData = null;

		// The default entries are flipped first, then the handler for the bind number gets
		// onJointFlip; getBindOrFixBindStatus may first fix the bind number and reset params.
		EntryFormats.flipDefault(this, flipWay);
		this.getBindOrFixBindStatus().onJointFlip(this, flipWay);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// render

	/**
	 * The block, grown by the model item's render expand.
	 */
	@Override
	@SideOnly(Side.CLIENT)
	public AxisAlignedBB getRenderBoundingBox() {
		// Without a model item the box is the block itself.
		double expand = 0.0D;
		ItemStack itemStack = this.inventory[SLOT_MODEL];
		if (itemStack != null && itemStack.func_77973_b() instanceof IJBModelItem) {
			expand = ((IJBModelItem) itemStack.func_77973_b()).getRenderExpand(itemStack.func_77960_j());
		}
		return AxisAlignedBB.func_72330_a(this.field_145851_c - expand, this.field_145848_d - expand, this.field_145849_e - expand,
				this.field_145851_c + 1 + expand, this.field_145848_d + 1 + expand, this.field_145849_e + 1 + expand);
	}

	/** Model blocks and models may draw in the translucent pass too. */
	@Override
	public boolean shouldRenderInPass(int pass) {
		// Drawn in both the solid and the translucent pass.
		return pass == 0 || pass == 1;
	}
}
