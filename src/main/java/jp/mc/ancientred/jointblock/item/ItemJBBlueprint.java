/*
 * Blueprint item that records a connected joint structure into its stack NBT and picks its name,
 * tooltip and icon from its subtype and stored data. A use on a joint block, which reaches
 * onItemUsedToJointBlock, walks the structure with AssembleInfo, serializes it, and writes block
 * counts per kind, optional core info and the serialized array into one compound under
 * jb:blueprint. For temporary blueprints the serialized array and core info move into the shared
 * MemorySavedBlueprintDataCollections map, and a lookup key replaces them, which
 * tryGetBlueprintNBTFromMemroyHeap later resolves. The static helpers classify stacks by the
 * subtype value from func_77960_j and by the seal flag.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.AssembleStack;
import jp.mc.ancientred.jointblock.assemble.JointDataSerializer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.block.BlockJointCore;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.export.MemorySavedBlueprintDataCollections;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ItemJBBlueprint extends Item implements ICeramicModItem {

	/**
	 * Subtype values compared with func_77960_j; they also index SUB_NAMES.
	 */
	public static final int TYPE_PERSISTENT = 0;
	public static final int TYPE_TEMPORARY = 1;
	public static final int TYPE_MERCHANT = 2;

	/**
	 * Name suffixes by subtype: 0 gives "pers", 1 "temp", 2 "merch".
	 */
	private String[] SUB_NAMES = new String[] { "pers", "temp", "merch" };

	public ItemJBBlueprint() {
		func_77656_e(0);
		this.func_77625_d(1);
		this.func_77627_a(true);

	}

	public static final String WORLD_SAVEDATA_KEY_NAME = "jb_blueprints";

	/**
	 * Keys at the top level of the stack's tag: the blueprint data compound and the seal flag
	 * checked by isSealed.
	 */
	public static final String NBT_TAGNAME_BLUEPRINTDATA = "jb:blueprint";
	public static final String NBT_TAGNAME_SEALED = "jb:seal";
	public static final String NBT_TAGNAME_OUTDATED = "jb:outdate";

	/**
	 * Keys inside the blueprint data compound, one count per block kind plus the total part count
	 * from the structure walk.
	 */
	public static final String NBT_SUBTAGNAME_CORENUM = "cnm";
	public static final String NBT_SUBTAGNAME_SEATNUM = "snm";
	public static final String NBT_SUBTAGNAME_NORMALNUM = "nnm";
	public static final String NBT_SUBTAGNAME_ROTATORNUM = "rnm";
	public static final String NBT_SUBTAGNAME_EXTENDERNUM = "enm";
	public static final String NBT_SUBTAGNAME_SCALERNUM = "scl";
	public static final String NBT_SUBTAGNAME_SLIDERNUM = "sld";
	public static final String NBT_SUBTAGNAME_ATTRACTERNUM = "atr";
	public static final String NBT_SUBTAGNAME_TOTALNUM = "tnm";
	public static final String NBT_SUBTAGNAME_NAME = "name";
	public static final String NBT_SUBTAGNAME_IDTABLE = "idtbl";
	public static final String NBT_SUBTAGNAME_STRAIGHT_TABLE = "sttbl";

	/**
	 * The serialized array and core info sit in the blueprint compound until a temporary blueprint
	 * moves them out; after that, "msav" holds the key of the memory entry.
	 */
	public static final String NBT_SUBTAGNAME_SERIALIZED = "ser";
	public static final String NBT_SUBTAGNAME_COREINF = "crinf";
	public static final String NBT_SUBTAGNAME_WORLD_SAVED_DATA_KEY = "wsav";
	public static final String NBT_SUBTAGNAME_MEMORY_SAVED_DATA_KEY = "msav";

	public static final String NBT_SUBTAGNAME_FORMAT_VER = "fmt";

	/**
	 * Keys inside the detached entry built by stripSerializedDataFromNBT.
	 */
	public static final String NBT_DATATAGNAME_SERIALIZED = "ser";
	public static final String NBT_DATATAGNAME_COREINF = "crinf";

	/**
	 * Written as "fmt" into every blueprint compound that buildBluePrintFromJoint creates.
	 */
	public static final int FORMAT_VER = 20;

	public static final String BLUEPRINT_WORLD_SAVE_KEY_PREF = "bp-jb:w:";
	public static final String BLUEPRINT_MEM_SAVE_KEY_PREF = "bp-jb:t:";

	@Override
	public void onItemUsedToJointBlock(ItemStack mainhand, EntityPlayer player, TileEntityJoint te) {
		// Runs only when the world's client flag is clear and the stack is not sealed, and builds
		// only when func_70093_af is true for the player.
		if (!player.field_70170_p.field_72995_K && !isSealed(mainhand)) {
			if (player.func_70093_af()) {
				buildBluePrintFromJoint(mainhand, player, te);
			}
		}
	}

	/**
	 * The clicked joint's position becomes the origin of the walk, and its type decides whether
	 * the core block or the player's view sets the base facing.
	 */
	private void buildBluePrintFromJoint(ItemStack mainhand, EntityPlayer player, TileEntityJoint te) {
		World world = te.func_145831_w();
		int corePosX = te.field_145851_c;
		int corePosY = te.field_145848_d;
		int corePosZ = te.field_145849_e;

		// Joint type 0 marks a core block, which also decides whether core info is written later.
		boolean isCore = te.getJointType() == 0;

		int baseFacing;
		if (isCore) {
			//コアブロックの向きを基準にする
			baseFacing = world.func_72805_g(corePosX, corePosY, corePosZ) & 7;
		} else {
			//コア以外から作成する場合はプレイヤーの向いた方向を使う
			int yawDiv = ((MathHelper.func_76128_c((double) (player.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3) + 2) % 4;
			baseFacing = 3;
			if (yawDiv == 0) {
				baseFacing = 3;
			}
			if (yawDiv == 1) {
				baseFacing = 4;
			}
			if (yawDiv == 2) {
				baseFacing = 2;
			}
			if (yawDiv == 3) {
				baseFacing = 5;
			}
		}

		// Root part at relative position 0,0,0; the walk attaches the rest of the structure under
		// it.
		JointParts topLevelParts = new JointParts(0, 0, 0);
		// The assemble stack is shared per thread and is reset before reuse, so entries from an
		// earlier assembly on this thread are not carried into this one.
		AssembleStack stack = AssembleStack.tHreadAsembleStack.get().reset();
		AssembleInfo assembleInfo = new AssembleInfo(stack, world, baseFacing,
				0,
				corePosX, corePosY, corePosZ,
				0);
		// When the walk starts from a non-core joint, the core is flagged to be ignored.
		assembleInfo.ignoreCore = !isCore;
		//接続面を基準向きに合わせて回転し、反対側の面にする
		int faceRelSideFromParent = JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(assembleInfo.coreFacing,
				te.getConnectSide());
		faceRelSideFromParent = ForgeDirection.OPPOSITES[faceRelSideFromParent];
		// Fills assembleInfo with the part lists and per-kind counts that the lines below read, so
		// it must run before serializing.
		AssembleInfo.assembleAllParts(world, corePosX, corePosY, corePosZ, baseFacing, topLevelParts, assembleInfo,
				faceRelSideFromParent);

		//構造のシリアライズ
		int[] serialized = JointDataSerializer.serializeAll(assembleInfo.createRefLists(), assembleInfo.partsCount);

		if (!mainhand.func_77942_o()) {
			mainhand.func_77982_d(new NBTTagCompound());
		}
		NBTTagCompound dataTag = new NBTTagCompound();

		dataTag.func_74768_a(NBT_SUBTAGNAME_CORENUM, assembleInfo.coreBlockCount);
		dataTag.func_74768_a(NBT_SUBTAGNAME_SEATNUM, assembleInfo.seatBlockCount);
		dataTag.func_74768_a(NBT_SUBTAGNAME_NORMALNUM, assembleInfo.normalBlockCount);
		dataTag.func_74768_a(NBT_SUBTAGNAME_ROTATORNUM, assembleInfo.rotatorBlockCount);
		dataTag.func_74768_a(NBT_SUBTAGNAME_EXTENDERNUM, assembleInfo.extenderBlockCount);
		dataTag.func_74768_a(NBT_SUBTAGNAME_SCALERNUM, assembleInfo.scalerBlockCount);
		dataTag.func_74768_a(NBT_SUBTAGNAME_SLIDERNUM, assembleInfo.sliderBlockCount);
		dataTag.func_74768_a(NBT_SUBTAGNAME_ATTRACTERNUM, assembleInfo.attracterBlockCount);
		dataTag.func_74768_a(NBT_SUBTAGNAME_TOTALNUM, assembleInfo.partsCount);
		// The unit name is read from core info here, before a temporary blueprint strips that core
		// info out of dataTag.
		if (isCore) {
			addCoreAddtionalInfoToTag(dataTag, world, corePosX, corePosY, corePosZ);
			String unitName = getNameFromCoreAddtionalInfo(dataTag);
			if (unitName != null && unitName.length() > 0) {
				dataTag.func_74778_a(NBT_SUBTAGNAME_NAME, unitName);
			}
		}
		dataTag.func_74783_a(NBT_SUBTAGNAME_SERIALIZED, serialized);

		// Stripping must follow the writing of the serialized array, because it reads and removes
		// that array.
		if (isTemporaryBlueprint(mainhand)) {
			//一時設計図はデータ本体をメモリ上のコレクションに保存する
			saveImportedBpDataToMemroyHeapWithNewId(dataTag);
		}

		dataTag.func_74768_a(NBT_SUBTAGNAME_FORMAT_VER, FORMAT_VER);

		mainhand.func_77978_p().func_74782_a(NBT_TAGNAME_BLUEPRINTDATA, dataTag);

	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean advanced) {
		// Lines added in order: the temporary note, then the sealed or unsealed copy-data line,
		// then the stored unit name if one exists.
		if (isTemporaryBlueprint(stack)) {
			list.add(StatCollector.func_74837_a("jointGui.info.bpdesc.temp"));

		}
		NBTTagCompound nbtTag = stack.func_77978_p();
		if (nbtTag != null && nbtTag.func_74764_b(NBT_TAGNAME_BLUEPRINTDATA)) {
			if (nbtTag.func_74767_n(NBT_TAGNAME_SEALED)) {
				list.add(StatCollector.func_74837_a("jbInfo.hascopydatasealed"));
			} else {
				list.add(StatCollector.func_74837_a("jbInfo.hascopydata"));
			}
			NBTTagCompound tagData = nbtTag.func_74775_l(NBT_TAGNAME_BLUEPRINTDATA);
			if (tagData != null && tagData.func_74764_b(NBT_SUBTAGNAME_NAME)) {
				list.add(StatCollector.func_74837_a(tagData.func_74779_i(NBT_SUBTAGNAME_NAME)));
			}
		}
	}

	@Override
	public boolean doesSneakBypassUse(World world, int x, int y, int z, EntityPlayer player) {
		return true;
	}

	/**
	 * A null stack is not a blueprint; every subtype of this item counts.
	 */
	public static boolean isBlueprint(ItemStack itemstack) {
		if (itemstack == null) {
			return false;
		}
		return itemstack.func_77973_b() instanceof ItemJBBlueprint;
	}

	public static boolean isTemporaryBlueprint(ItemStack itemstack) {
		if (itemstack == null) {
			return false;
		}
		return itemstack.func_77973_b() instanceof ItemJBBlueprint
				&& itemstack.func_77960_j() == TYPE_TEMPORARY;
	}

	public static boolean isPersistentBlueprint(ItemStack itemstack) {
		if (itemstack == null) {
			return false;
		}
		return itemstack.func_77973_b() instanceof ItemJBBlueprint
				&& itemstack.func_77960_j() == TYPE_PERSISTENT;
	}

	@Override
	public String func_77667_c(ItemStack itemStack) {
		int damage = itemStack.func_77960_j();
		// Out-of-range subtypes fall back to index 0; for example subtype 1 yields the base name
		// plus ".temp".
		if (damage < 0 || damage >= SUB_NAMES.length) {
			damage = 0;//pers
		}
		return super.func_77658_a() + "." + SUB_NAMES[damage];
	}

	/**
	 * The stack itself must not be null; a stack with no tag counts as unsealed.
	 */
	public static boolean isSealed(ItemStack stack) {
		NBTTagCompound tag = stack.func_77978_p();
		if (tag == null) {
			return false;
		}
		return tag.func_74767_n(NBT_TAGNAME_SEALED);
	}

	/**
	 * Only the id is drawn under the collection's lock; the store that follows is not. Example: id
	 * 7 gives the key "bp-jb:w:7".
	 */
	public static void saveImportedBpDataToMemroyHeapWithNewId(NBTTagCompound dataTag) {
		MemorySavedBlueprintDataCollections bpCollection = MemorySavedBlueprintDataCollections.instance;
		int newMemSeqId;
		synchronized (bpCollection) {
			newMemSeqId = bpCollection.getUniqueSequenceId();
		}
		String saveDataKey = BLUEPRINT_WORLD_SAVE_KEY_PREF + newMemSeqId;
		saveImportedBpDataToMemroyHeap(saveDataKey, dataTag);
	}

	/**
	 * Mutates dataTag: the serialized array and core info leave it for the memory map, and only
	 * the key stays behind to find them again.
	 */
	public static void saveImportedBpDataToMemroyHeap(String saveDataKey, NBTTagCompound dataTag) {
		//シリアライズデータとコア情報をメインタグから外して別コレクションに保存
		saveBlueprintNBTToMemoryHeap(saveDataKey, stripSerializedDataFromNBT(dataTag));
		//再読み込み用のキーを記録する
		dataTag.func_74778_a(NBT_SUBTAGNAME_MEMORY_SAVED_DATA_KEY, saveDataKey);
	}

	private static void saveBlueprintNBTToMemoryHeap(String saveDataKey, NBTTagCompound blueprintDataNBT) {
		MemorySavedBlueprintDataCollections bpCollection = MemorySavedBlueprintDataCollections.instance;
		// Any existing entry under the same key is removed first, so a repeated key replaces the
		// old data.
		if (bpCollection.blueprintDataNBTCollection.func_74764_b(saveDataKey)) {
			bpCollection.blueprintDataNBTCollection.func_82580_o(saveDataKey);
		}
		bpCollection.blueprintDataNBTCollection.func_74782_a(saveDataKey, blueprintDataNBT);
	}

	/**
	 * Returns null when the map has no entry for the key stored under "msav".
	 */
	public static NBTTagCompound tryGetBlueprintNBTFromMemroyHeap(NBTTagCompound dataTag) {
		String saveDataKey = dataTag.func_74779_i(NBT_SUBTAGNAME_MEMORY_SAVED_DATA_KEY);
		MemorySavedBlueprintDataCollections bpCollection = MemorySavedBlueprintDataCollections.instance;
		if (!bpCollection.blueprintDataNBTCollection.func_74764_b(saveDataKey)) {
			return null;
		}
		return bpCollection.blueprintDataNBTCollection.func_74775_l(saveDataKey);
	}

	/**
	 * Removes the serialized array and any core info from dataTag and returns them in a new
	 * compound; core info is omitted when absent.
	 */
	private static NBTTagCompound stripSerializedDataFromNBT(NBTTagCompound dataTag) {
		int[] serialized = dataTag.func_74759_k(NBT_SUBTAGNAME_SERIALIZED);
		dataTag.func_82580_o(NBT_SUBTAGNAME_SERIALIZED);

		NBTTagCompound coreTag = null;
		if (dataTag.func_74764_b(NBT_SUBTAGNAME_COREINF)) {
			coreTag = dataTag.func_74775_l(NBT_SUBTAGNAME_COREINF);
			dataTag.func_82580_o(NBT_SUBTAGNAME_COREINF);
		}

		NBTTagCompound blueprintDataNBT = new NBTTagCompound();
		blueprintDataNBT.func_74783_a(NBT_DATATAGNAME_SERIALIZED, serialized);
		if (coreTag != null) {
			blueprintDataNBT.func_74782_a(NBT_DATATAGNAME_COREINF, coreTag);
		}

		return blueprintDataNBT;
	}

	private static void addCoreAddtionalInfoToTag(NBTTagCompound tagSaveData,
			World world, int corePosX, int corePosY, int corePosZ) {
		// With no core tile entity at the position, nothing is written, so the later name lookup
		// finds no unit name.
		TileEntityJointCore teCore = BlockJointCore.getTileEntityJointerCore(world, corePosX, corePosY, corePosZ);
		if (teCore != null) {
			NBTTagCompound subForCore = new NBTTagCompound();
			teCore.writeOriginalValuesExcept(subForCore, true);
			tagSaveData.func_74782_a(NBT_SUBTAGNAME_COREINF, subForCore);
		}
	}

	/**
	 * Returns null for a null tag or when the core info holds no "unitName".
	 */
	public static String getNameFromCoreAddtionalInfo(NBTTagCompound tagSaveData) {
		if (tagSaveData == null) {
			return null;
		}
		NBTTagCompound tagCore = tagSaveData.func_74775_l(NBT_SUBTAGNAME_COREINF);
		if (tagCore != null && tagCore.func_74764_b("unitName")) {
			return tagCore.func_74779_i("unitName");
		}
		return null;
	}

	/////--------icon

	private IIcon[] itemIconPrivate = new IIcon[5];

	/**
	 * Only subtypes 0 and 1 are listed; subtype 2 does not appear in the list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@SideOnly(Side.CLIENT)
	public void func_150895_a(Item item, CreativeTabs tab, List list) {
		list.add(new ItemStack(item, 1, 0));
		list.add(new ItemStack(item, 1, 1));
	}

	/**
	 * Slot choice: subtype 2 gives slot 4; with blueprint data, temporary gives 3 and others 2;
	 * without data, temporary gives 1 and others 0. For example, an empty temporary blueprint
	 * shows slot 1.
	 */
	@SideOnly(Side.CLIENT)
	@Override
	public IIcon getIcon(ItemStack stack, int pass) {
		//merchant
		if (stack.func_77960_j() == 2) {
			return itemIconPrivate[4];
		}
		if (stack.func_77942_o()
				&& stack.func_77978_p().func_74764_b(NBT_TAGNAME_BLUEPRINTDATA)) {
			return isTemporaryBlueprint(stack) ? itemIconPrivate[3] : itemIconPrivate[2];
		}
		return isTemporaryBlueprint(stack) ? itemIconPrivate[1] : itemIconPrivate[0];
	}

	/**
	 * Picks by subtype alone, as if data were present: 0 gives slot 2, 1 gives 3, 2 gives 4, and
	 * any other value gives 2.
	 */
	@SideOnly(Side.CLIENT)
	@Override
	public IIcon func_77617_a(int damage) {
		if (damage == 0) {
			return itemIconPrivate[2];
		}
		if (damage == 1) {
			return itemIconPrivate[3];
		}
		if (damage == 2) {
			return itemIconPrivate[4];
		}
		return itemIconPrivate[2];
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IIcon func_77650_f(ItemStack stack) {
		//merchant
		if (stack.func_77960_j() == 2) {
			return itemIconPrivate[4];
		}
		if (stack.func_77942_o()
				&& stack.func_77978_p().func_74764_b(NBT_TAGNAME_BLUEPRINTDATA)) {
			return isTemporaryBlueprint(stack) ? itemIconPrivate[3] : itemIconPrivate[2];
		}
		return isTemporaryBlueprint(stack) ? itemIconPrivate[1] : itemIconPrivate[0];
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_94581_a(IIconRegister iconRegister) {
		itemIconPrivate[0] = iconRegister.func_94245_a("jointblock:jbblueprint_b_e");
		itemIconPrivate[1] = iconRegister.func_94245_a("jointblock:jbblueprint_y_e");
		itemIconPrivate[2] = iconRegister.func_94245_a("jointblock:jbblueprint_b_w");
		itemIconPrivate[3] = iconRegister.func_94245_a("jointblock:jbblueprint_y_w");
		itemIconPrivate[4] = iconRegister.func_94245_a("jointblock:jbblueprint_r_w");
	}

}
