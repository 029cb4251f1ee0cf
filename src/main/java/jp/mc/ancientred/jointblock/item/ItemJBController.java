/*
 * Ties a controller stack, through its tag, either to a joint core or blueprint builder position
 * or to a jointed entity's UUID and name. Using it on such a block stores the position once. Later
 * right-clicks open that block's GUI, or start disassembly when a UUID is held. If there is no
 * tag, a right-click binds the entity the player is riding. The static helpers move a stack
 * between the position and UUID states, or wipe it when the block goes away. Each tick while held,
 * the server stores the entity id of an interactable seat; the client reads that id to drive the
 * seat and to choose the icon.
 */
package jp.mc.ancientred.jointblock.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;
import java.util.UUID;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

/**
 * this item is similar to in computer games, "Controller".
 * used as the entity control interface.
 *
 */
public class ItemJBController extends Item {

	/**
	 * store the item icons.
	 * [0]=normal(new), [1]=interface connected
	 */
	private IIcon[] itemIconPrivate = new IIcon[2];

	/**
	 * nbttag for the Joint:lower-bits of UniqueID
	 */
	public static final String TARGET_ENTITY_NBT_TAG_LB = "jb.uuidlb";
	/**
	 * nbttag for the Joint:higher-bits of Unique ID
	 */
	public static final String TARGET_ENTITY_NBT_TAG_HB = "jb.uuidhb";
	/**
	 * nbttag for the Joint:display name
	 */
	public static final String TARGET_ENTITY_NAME_NBT_TAG = "jb.uname";
	/**
	 * nbttag for the Joint:EntityID (JointI/F)
	 */
	public static final String TARGET_ENTITY_ID_NBT_TAG = "jb.eid";

	/**
	 * storing position(x) of the target block.
	 */
	public static final String TARGETX_NBT_TAG = "jb.tX";
	/**
	 * storing position(y) of the target block.
	 */
	public static final String TARGETY_NBT_TAG = "jb.tY";
	/**
	 * storing position(z) of the target block.
	 */
	public static final String TARGETZ_NBT_TAG = "jb.tZ";

	/**
	 * nbttag key "jb.fc".
	 */
	public static final String FOR_CONSTRUCTOR_NBT_TAG = "jb.fc";


	public ItemJBController() {
		super();
		this.func_77625_d(1);
	}

	//targeting function for Blueprint Builder / Joint Core.
	@Override
	public boolean onItemUseFirst(ItemStack itemStack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
		// Only the server records a target; on the client, and for any other block, the call falls
		// through to the superclass.
		if(!world.field_72995_K) {
			TileEntity te = world.func_147438_o(x, y, z);
			if(te instanceof TileEntityJointCore || te instanceof TileEntityBlueprintBuilder) {
				NBTTagCompound nbttagcompound = itemStack.func_77978_p();
				if (nbttagcompound == null)	{//とりえあずの初期化
					nbttagcompound = new NBTTagCompound();
					itemStack.func_77982_d(nbttagcompound);
				}
				
				// The first bound position wins: clicking another core or builder later leaves the
				// stored coordinates unchanged but still returns true, so rebinding needs the tag
				// cleared first, as removeReferringPositionTag does.
				if(!nbttagcompound.func_74764_b(TARGETX_NBT_TAG)) {//already Set ?
					nbttagcompound.func_74768_a(TARGETX_NBT_TAG, x);
					nbttagcompound.func_74768_a(TARGETY_NBT_TAG, y);
					nbttagcompound.func_74768_a(TARGETZ_NBT_TAG, z);
				}
				
				// Reports the use as handled for a core or builder even when no coordinates were
				// written.
				return true;
			}
		}
		return super.onItemUseFirst(itemStack, player, world, x, y, z, side, hitX, hitY, hitZ);
	}

	/**
	 * Tooltip lines follow a fixed priority: an entity link (its name or the no-name key) wins
	 * over a stored position, which wins over the OFF key; a stack with neither key, or no tag,
	 * shows OFF.
	 */
	@Override
	public void func_77624_a(ItemStack itemStack, EntityPlayer player, List list, boolean advanced) {
		NBTTagCompound nbttagcompound = itemStack.func_77978_p();
		if(nbttagcompound != null) {
			if(nbttagcompound.func_74764_b(TARGET_ENTITY_NBT_TAG_LB)) {
				if(nbttagcompound.func_74764_b(TARGET_ENTITY_NAME_NBT_TAG)) {
					list.add(nbttagcompound.func_74779_i(TARGET_ENTITY_NAME_NBT_TAG));
				} else {
					list.add(StatCollector.func_74838_a("jointGui.info.nonameunit"));
				}

				// An id of 0 means no connected interface; the same test drives the client control
				// path and the icon choice.
				if(nbttagcompound.func_74762_e(TARGET_ENTITY_ID_NBT_TAG) != 0) {
					list.add(StatCollector.func_74838_a("jbInfo.jbconFoundInterface"));
				}
			} else if (nbttagcompound.func_74764_b(TARGETX_NBT_TAG))	{
				list.add(StatCollector.func_74837_a("jbInfo.jbconInfoON",
						nbttagcompound.func_74762_e(TARGETX_NBT_TAG), 
						nbttagcompound.func_74762_e(TARGETY_NBT_TAG), 
						nbttagcompound.func_74762_e(TARGETZ_NBT_TAG)));				
			} else {
				list.add(StatCollector.func_74838_a("jbInfo.jbconInfoOFF"));
			}
		} else {
			list.add(StatCollector.func_74838_a("jbInfo.jbconInfoOFF"));
		}
	}

	/**
	 * The client returns the stack untouched; on the server, a stored UUID takes priority over a
	 * stored position, and only a stack with no tag at all can be bound to a ridden entity.
	 */
	@Override
	public ItemStack func_77659_a(ItemStack itemStack, World world, EntityPlayer player) {
		if(world.field_72995_K)	{
			return itemStack;
		}

		NBTTagCompound nbttagcompound = itemStack.func_77978_p();
		if(nbttagcompound != null) {
			// Stacks updated by setEntityUIDtoController keep their position keys too, so once a
			// UUID is present this branch always wins over opening the GUI.
			if(nbttagcompound.func_74764_b(TARGET_ENTITY_NBT_TAG_LB)) {	//保持しているエンティティを分解させに行く。
				long lbit = nbttagcompound.func_74763_f(TARGET_ENTITY_NBT_TAG_LB);
				long hbit = nbttagcompound.func_74763_f(TARGET_ENTITY_NBT_TAG_HB);

				// The search covers only the box around the player, so a linked entity farther
				// than 32 blocks on any axis is not disassembled. The loop has no break, so every
				// entity with a matching UUID is disassembled.
				List entityList = world.func_72872_a(EntityJointed.class, getBBCenteringPlayer(player));
				for(int i = 0; i< entityList.size(); i++) {
					EntityJointed entityJointed = (EntityJointed)entityList.get(i);
					UUID uuid = entityJointed.func_110124_au();
					if(uuid.getLeastSignificantBits() == lbit && uuid.getMostSignificantBits() == hbit) {
						entityJointed.startDisassemble(player);
					}
				}
			} else if(nbttagcompound.func_74764_b(TARGETX_NBT_TAG)) {		//対象ブロックのGUIを開く。
				int targetX = nbttagcompound.func_74762_e(TARGETX_NBT_TAG);
				int targetY = nbttagcompound.func_74762_e(TARGETY_NBT_TAG);
				int targetZ = nbttagcompound.func_74762_e(TARGETZ_NBT_TAG); 
				TileEntity te = world.func_147438_o(targetX, targetY, targetZ);
				if(te instanceof TileEntityBlueprintBuilder) {
					// The distance is measured to the block center; for example, a player at
					// (10,64,10) and a block at (40,64,10) are 30.5 apart, so the GUI opens, while
					// a block at (43,64,10) at 33.5 does not.
					if(player.func_70011_f(targetX + 0.5D, targetY + 0.5D, targetZ + 0.5D) <= 32.0D) {
						player.openGui(JBModContainer.instance, JBModContainer.guiBlueprintBuilderId, world, targetX, targetY, targetZ);
					}
				} else if (te instanceof TileEntityJointCore) {
					if(player.func_70011_f(targetX + 0.5D, targetY + 0.5D, targetZ + 0.5D) <= 32.0D) {
						player.openGui(JBModContainer.instance, JBModContainer.guiJointCoreId, world, targetX, targetY, targetZ);
					}
				}
			}
		} else {//乗っているジョイントを選択する。
			// Binding needs a ridden entity that getEntityJointedIfPlayerIsRiding resolves to a
			// jointed entity; otherwise the tagless stack stays unbound.
			if(player.field_70154_o != null) {
				EntityJointed entityJointed = EntityJointed.getEntityJointedIfPlayerIsRiding(player, 0);
				if(entityJointed != null) {
					nbttagcompound = new NBTTagCompound();
					UUID uniqueID = entityJointed.func_110124_au();
					nbttagcompound.func_74772_a(TARGET_ENTITY_NBT_TAG_LB, uniqueID.getLeastSignificantBits());
					nbttagcompound.func_74772_a(TARGET_ENTITY_NBT_TAG_HB, uniqueID.getMostSignificantBits());

					//display nameを記録させる（なくても問題なし）
					if(entityJointed.unitName != null && entityJointed.unitName.length() > 0) {
						nbttagcompound.func_74778_a(TARGET_ENTITY_NAME_NBT_TAG, entityJointed.unitName);
					} else if(nbttagcompound.func_74764_b(TARGET_ENTITY_NAME_NBT_TAG)) {
						nbttagcompound.func_82580_o(TARGET_ENTITY_NAME_NBT_TAG);
					}

					// The new compound replaces the stack's tag only when an entity was found, so
					// failed attempts leave the stack tagless.
					itemStack.func_77982_d(nbttagcompound);
				}
			}
		}
		return itemStack;
	}

	/**
	 * 指定位置を参照しているコントローラーの設定を解除させる。
	 * @param entityPlayer a player
	 * @param posX position(x) of the block to remove.
	 * @param posY position(y) of
	 * @param posZ position(z) of
	 */
	public static void removeReferringPositionTag(EntityPlayer entityPlayer, int posX, int posY, int posZ) {
		// Only the main inventory array is scanned. A matching stack loses its whole tag, entity
		// link included, so it goes back to the tagless, bindable state.
		for(ItemStack itemStack : entityPlayer.field_71071_by.field_70462_a) {
			if(itemStack != null && itemStack.func_77973_b() instanceof ItemJBController) {
				NBTTagCompound nbttagcompound = itemStack.func_77978_p();
				if(nbttagcompound != null && nbttagcompound.func_74764_b(TARGETX_NBT_TAG) 
						&& nbttagcompound.func_74762_e(TARGETX_NBT_TAG) == posX
						&& nbttagcompound.func_74762_e(TARGETY_NBT_TAG) == posY
						&& nbttagcompound.func_74762_e(TARGETZ_NBT_TAG) == posZ)
				{
					itemStack.func_77982_d(null);
				}
			}
		}
	}

	/**
	 * 指定位置を参照しているコントローラーにエンティティのUUIDと名前を設定する。
	 * @param entityPlayer target player
	 * @param uniqueID entity's uniqueID
	 * @param unitName name of the entity
	 * @param posX position(x) referred by the controller
	 * @param posY position(y)
	 * @param posZ position(z)
	 */
	public static void setEntityUIDtoController(EntityPlayer entityPlayer, UUID uniqueID, String unitName, int posX, int posY, int posZ) {
		// Every controller in the main inventory pointing at exactly this position gets the UUID;
		// the position keys are kept, and an empty or null name removes any old stored name so the
		// tooltip falls back to the no-name text.
		for(ItemStack itemStack : entityPlayer.field_71071_by.field_70462_a) {
			if(itemStack != null && itemStack.func_77973_b() instanceof ItemJBController) {
				NBTTagCompound nbttagcompound = itemStack.func_77978_p();
				if(nbttagcompound != null && nbttagcompound.func_74764_b(TARGETX_NBT_TAG) 
						&& nbttagcompound.func_74762_e(TARGETX_NBT_TAG) == posX
						&& nbttagcompound.func_74762_e(TARGETY_NBT_TAG) == posY
						&& nbttagcompound.func_74762_e(TARGETZ_NBT_TAG) == posZ)
				{
					nbttagcompound.func_74772_a(TARGET_ENTITY_NBT_TAG_LB, uniqueID.getLeastSignificantBits());
					nbttagcompound.func_74772_a(TARGET_ENTITY_NBT_TAG_HB, uniqueID.getMostSignificantBits());

					//display nameを記録させる
					if(unitName != null && unitName.length() > 0) {
						nbttagcompound.func_74778_a(TARGET_ENTITY_NAME_NBT_TAG, unitName);
					} else if(nbttagcompound.func_74764_b(TARGET_ENTITY_NAME_NBT_TAG)) {
						nbttagcompound.func_82580_o(TARGET_ENTITY_NAME_NBT_TAG);
					}
				}
			}
		}
	}


	/**
	 * get JEntity from this Item
	 * @param itemStack jbcon
	 * @param world default one
	 * @param player default one
	 * @return JEntity, or null
	 */
	public static EntityJointed getRelatedEntityJointedServer(ItemStack itemStack, World world, EntityPlayer player) {
		// Returns the first entity in the 32-block box whose UUID halves both match; null when the
		// stack has no UUID or nothing in range matches.
		NBTTagCompound nbttagcompound = itemStack.func_77978_p();
		if(nbttagcompound != null && nbttagcompound.func_74764_b(TARGET_ENTITY_NBT_TAG_LB)) {
			long lbit = nbttagcompound.func_74763_f(TARGET_ENTITY_NBT_TAG_LB);
			long hbit = nbttagcompound.func_74763_f(TARGET_ENTITY_NBT_TAG_HB);

			List entityList = world.func_72872_a(EntityJointed.class, getBBCenteringPlayer(player));
			for(int i = 0; i< entityList.size(); i++) {
				EntityJointed entityJointed = (EntityJointed)entityList.get(i);
				UUID uuid = entityJointed.func_110124_au();
				if(uuid.getLeastSignificantBits() == lbit && uuid.getMostSignificantBits() == hbit) {
					return entityJointed;
				}
			}
		}

		return null;
	}

	/**
	 * player中心のbb生成。
	 * @param player src
	 * @return bb
	 */
	private static AxisAlignedBB getBBCenteringPlayer(EntityPlayer player) {
		// For example, a player at x=100 gives a box from x=68 to x=132, and likewise on y and z.
		return AxisAlignedBB.func_72330_a(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70165_t, player.field_70163_u, player.field_70161_v).func_72314_b(32D, 32D, 32D);//1,1,1は中心から1ずつ伸ばすから、プレイヤーを中心にして半径32をBBに。
	}

	/**
	 * 分解されるエンティティに関連するコントローラーの参照先を分解位置に更新する。
	 * @param entityToDisassemble Entityの確認用。
	 * @param conductor 分解を行うプレイヤー
	 */
	public static void procesConductorsJBController(EntityJointed entityToDisassemble, EntityPlayer conductor) {
		// Missing player, inventory or entity ends the call silently; otherwise each related
		// controller in the main inventory is redirected to the disassembly position.
		if(entityToDisassemble == null || conductor == null || conductor.field_71071_by == null) { return; }
		ItemStack[] mainInv = conductor.field_71071_by.field_70462_a;
		if(mainInv == null) { return; }

		//check has the target
		for(int i=0; i<mainInv.length; i++) {
			if(mainInv[i] != null && isJBControllerRelatedTo(mainInv[i], entityToDisassemble)) {
				setAfterDisassembleTarget(mainInv[i], entityToDisassemble);
			}
		}
	}

	/**
	 * 対象のJControllerが該当するアイテムスタックなのかを見る。
	 * @param itemStack target item
	 * @param entityJointed target entity
	 * @return その通りなら
	 */
	public static boolean isJBControllerRelatedTo(ItemStack itemStack, EntityJointed entityJointed) {
		// Both UUID halves must match; a null stack, null entity, non-controller item or tagless
		// stack gives false.
		if(itemStack != null && itemStack.func_77973_b() instanceof ItemJBController && entityJointed != null) {
			NBTTagCompound nbttagcompound = itemStack.func_77978_p();
			if(nbttagcompound == null) { return false; }
			long lbit = nbttagcompound.func_74763_f(TARGET_ENTITY_NBT_TAG_LB);
			long hbit = nbttagcompound.func_74763_f(TARGET_ENTITY_NBT_TAG_HB);
			UUID uuid = entityJointed.func_110124_au();
			return uuid.getLeastSignificantBits() == lbit && uuid.getMostSignificantBits() == hbit;
		}
		return false;
	}

	/**
	 * 分離先の位置情報に更新しておく。
	 * @param itemStack this item.
	 * @param entityJointed Entity to disassemble, with already updated data.
	 */
	public static void setAfterDisassembleTarget(ItemStack itemStack, EntityJointed entityJointed) {
		if(itemStack == null || entityJointed == null) { return; }
		NBTTagCompound nbttagcompound = itemStack.func_77978_p();
		if(nbttagcompound == null) { return; }

		// Overwrites any earlier coordinates, so the entity's disassembly position fields must
		// already hold their new values when this is called.
		nbttagcompound.func_74768_a(TARGETX_NBT_TAG, MathHelper.func_76128_c(entityJointed.dissassemblePosX));
		nbttagcompound.func_74768_a(TARGETY_NBT_TAG, MathHelper.func_76128_c(entityJointed.dissassemblePosY));
		nbttagcompound.func_74768_a(TARGETZ_NBT_TAG, MathHelper.func_76128_c(entityJointed.dissassemblePosZ));

		//渡したら移動先を設定するので
		nbttagcompound.func_82580_o(TARGET_ENTITY_NBT_TAG_LB);
		nbttagcompound.func_82580_o(TARGET_ENTITY_NBT_TAG_HB);
	}

	/**
	 * JBControllerか？
	 * @param itemStack target
	 * @return true if it is a JBController
	 */
	public static boolean isItemStackJBController(ItemStack itemStack) {
		// Null-safe check, usable on any inventory slot.
		return itemStack != null && itemStack.func_77973_b() instanceof ItemJBController;
	}

	/**
	 * Runs per tick for the stack in an inventory: the client delegates to onUpdateClient, and the
	 * server keeps the stored entity id in step with the linked entity.
	 */
	@Override
	public void func_77663_a(ItemStack itemStack, World world, Entity entity, int slotNum, boolean isCurrentItem) {
		if(world.field_72995_K) {
			this.onUpdateClient(itemStack, world, entity, slotNum, isCurrentItem);
		} else if (!world.field_72995_K) {
			NBTTagCompound nbttagcompound = itemStack.func_77978_p();
			if(nbttagcompound != null) {
				//check interfacing
				if(isCurrentItem && entity instanceof EntityPlayerMP && nbttagcompound.func_74764_b(ItemJBController.TARGET_ENTITY_NBT_TAG_LB)) {
					EntityJointed ej = ItemJBController.getRelatedEntityJointedServer(itemStack, world, (EntityPlayerMP)entity);
					// A live linked entity whose seat part is interactable gets its entity id
					// stored, and the early return skips the removal below.
					if(ej != null && !ej.field_70128_L && ej.entitySeatPart0 != null && ej.entitySeatPart0.isAsInteractableJoint) {
						nbttagcompound.func_74768_a(ItemJBController.TARGET_ENTITY_ID_NBT_TAG, ej.func_145782_y());
						return;
					}
				} 
	
				// When the stack is not held, the entity is out of range, dead or not
				// interactable, the id is removed, so the client stops driving the seat and shows
				// the plain icon.
				if(nbttagcompound.func_74764_b(ItemJBController.TARGET_ENTITY_ID_NBT_TAG)) {
					nbttagcompound.func_82580_o(ItemJBController.TARGET_ENTITY_ID_NBT_TAG);
				}
			}
		}
	}

	/**
	 * 手に持っている時、接続中のシートの操作状態を更新する。Clientでのみ呼び出される。
	 * @param itemStack ok
	 * @param world client world
	 * @param entity Playerだよ
	 * @param slotNum slot number
	 * @param isCurrentItem 手に持っている時のみ処理する。
	 */
	@SideOnly(Side.CLIENT)
	public void onUpdateClient(ItemStack itemStack, World world, Entity entity, int slotNum, boolean isCurrentItem) {
		if(isCurrentItem && entity instanceof EntityPlayerSP) {
			// Acts only on the id the server stored; a stack without one does nothing here.
			if(itemStack.func_77942_o() && itemStack.func_77978_p().func_74762_e(ItemJBController.TARGET_ENTITY_ID_NBT_TAG) != 0) {
				EntityPlayerSP entityPlayerSP = (EntityPlayerSP) entity;
				// The client resolves the entity by the stored id rather than by UUID, so it needs
				// no range search.
				EntityJointed ej = ItemJBController.getRelatedEntityJointedClient(itemStack, world, entityPlayerSP);

				if(ej == null || ej.field_70128_L) {
					return;
				}

				EntitySeatPart sp = ej.entitySeatPart0;
				if(sp == null || sp.field_70128_L || sp.field_70153_n != null) { //誰かが乗っている場合は何もしない。
					return;
				}

				// Forwards the local player's control to the seat, but only when the seat has no
				// rider and the entity is alive.
				sp.updateOperetionStateFromOutside(entityPlayerSP);
			}
		}
	}

	/**
	 * Looks the id up in the given world without any distance limit; returns null for a missing or
	 * zero id, an entity not loaded in that world, or one that is not jointed.
	 */
	public static EntityJointed getRelatedEntityJointedClient(ItemStack itemStack, World world, EntityPlayer player) {
		NBTTagCompound nbttagcompound = itemStack.func_77978_p();
		if(nbttagcompound != null && nbttagcompound.func_74764_b(TARGET_ENTITY_ID_NBT_TAG)) {
			int entityId = nbttagcompound.func_74762_e(TARGET_ENTITY_ID_NBT_TAG);
			if(entityId != 0) {
				Entity entity = world.func_73045_a(entityId);
				if(entity != null && entity instanceof EntityJointed) {
					return (EntityJointed)entity;
				}
			}
		}
		return null;
	}

	//icon
	@SideOnly(Side.CLIENT)
	public IIcon getIcon(ItemStack itemStack, int pass) {
		// A nonzero stored id selects the connected icon, so the icon follows the server's
		// per-tick id updates.
		if(itemStack.func_77942_o()) {
			NBTTagCompound tag = itemStack.func_77978_p();
			boolean interfaceConnected = tag.func_74762_e(TARGET_ENTITY_ID_NBT_TAG) != 0;
			return interfaceConnected ? itemIconPrivate[1] : itemIconPrivate[0];
		} else {
			return itemIconPrivate[0];
		}
	}

	@Override
	@SideOnly(Side.CLIENT)
	public IIcon func_77617_a(int damage) {
		// Damage-only lookups have no tag to inspect and always get the base icon.
		return itemIconPrivate[0];
	}

	@SideOnly(Side.CLIENT)
	public IIcon func_77650_f(ItemStack itemStack) {
		// Same choice as getIcon: index 1 for a nonzero stored id, otherwise the base icon.
		if(itemStack.func_77942_o()) {
			NBTTagCompound tag = itemStack.func_77978_p();
			boolean interfaceConnected = tag.func_74762_e(TARGET_ENTITY_ID_NBT_TAG) != 0;
			return interfaceConnected ? itemIconPrivate[1] : itemIconPrivate[0];
		} else {
			return itemIconPrivate[0];
		}
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void func_94581_a(IIconRegister iconRegister) {
		// The array order matters: index 0 is the base icon and index 1 is the connected one, as
		// the icon getters above assume.
		itemIconPrivate[0] = iconRegister.func_94245_a("jointblock:jbcon");
		itemIconPrivate[1] = iconRegister.func_94245_a("jointblock:jbcon_con");
	}

}
