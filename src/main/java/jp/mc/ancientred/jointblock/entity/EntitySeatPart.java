/*
 * Models one seat of a jointed multi-part entity (entityJointed). It places whatever sits in
 * field_70153_n at the seat each tick, forwards damage and owner checks to the parent, and dies
 * along with it. On the client, writeFlags samples jump, sneak, eight extension keys and movement
 * input, detects single and double presses with a short tick window, and packs them into one int
 * sent by JBPacketSender. receivedPlayerOP unpacks that int with readFlags, so both sides depend
 * on the same bit constants. func_98035_c links the seat to its parent by UUID and array index,
 * and seat 0 moves the parent and its riding players between dimensions.
 */
package jp.mc.ancientred.jointblock.entity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.input.JBKeyHanlder;
import jp.mc.ancientred.jointblock.item.ItemDisassembleBall;
import jp.mc.ancientred.jointblock.item.ItemJBAssemblyTuner;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.starminer.api.IMountTeleportHandler;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.S1BPacketEntityAttach;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.IChunkProvider;

public class EntitySeatPart extends Entity implements IMountTeleportHandler {

	/**
	 * Sentinels for cameraModeSeatNum, all below the real seat numbers 0 to 3. The field starts at
	 * -3, and autoDetectCameraNum stores -1 when no seat has a camera. setCamModeNum accepts
	 * nothing lower than -1, so it never stores -2 or -3.
	 */
	public static final byte CAMERA_NUM_UNINITTIAL = -3;
	public static final byte CAMERA_NUM_REQESTAUTO = -2;
	public static final byte CAMERA_NUM_UNUSE = -1;

	/**
	 * Sizes the extension-key arrays and indexes JBKeyHanlder.instance.keys, flagBits and
	 * flagBitsDblKey. It must not exceed the eight entries in those two tables.
	 */
	public static final int KEY_DETECT_CNT = 8; //extentions

	private static final int MAX_SEAT = 4;
	/**
	 * Double-press window. The first press sets the counter to 9, and the decrement in the same
	 * call leaves 8. A fresh press within the next eight calls finds the counter above zero and
	 * counts as a double press.
	 */
	private static final int DBL_DETECT_TICK = 9;

	/**
	 * Single-press bit for extension key i. Neither table overlaps the jump, sneak or direction
	 * bits, so all of them share one packed int.
	 */
	public static int[] flagBits = {
		0x00000010, 0x00000020, 0x00000040, 0x00000080,
		0x00010000, 0x00020000, 0x00040000, 0x00080000
	};
	/**
	 * Double-press bit for extension key i, sent only on the call where the second press is
	 * detected.
	 */
	public static int[] flagBitsDblKey = {
		0x00001000, 0x00002000, 0x00004000, 0x00008000,
		0x00100000, 0x00200000, 0x00400000, 0x00800000
	};

	/**
	 * With usedPrevValueCount below 3 and this flag false, the ex-key getters return the stored
	 * arrays instead of the live ones. receivedPlayerOP sets the flag true and zeroes the count;
	 * nothing in this class sets it false or fills the stored arrays.
	 */
	public boolean keyReceived = false; /**サーバで操作入力待ち待機に使う*/
	public boolean inputAcceptedFromOutside = false;
	public int usedPrevValueCount = 0;
	/**
	 * Raw flags from the most recent receivedPlayerOP call.
	 */
	public int keyReceivedStored = 0;

	public final EntityJointed entityJointed;

	public boolean seatEnabled;
	public final int seatNum; //0-3

	public boolean isPositionUpdated;

	public boolean isOperationSeat;

	public double updatedJointPositionX;
	public double updatedJointPositionY;
	public double updatedJointPositionZ;

	/**
	 * Last field_70153_n value seen by the tick on the field_72995_K side, used only to spot a
	 * change.
	 */
	public Entity prevRiddenByEntity = null;

	/**
	 * Jump and sneak state. On the sending client writeFlags keeps these across calls; on the
	 * receiver readFlags overwrites them from each packet.
	 */
	public boolean isRiddenbyPressingJumpKey;
	public boolean isRiddenbyDoublePressedJumpKey;
	public byte isRiddenbyDoublePressedJumpKeyTick;
	public boolean isRiddenbyPressingSneakKey;
	public boolean isRiddenbyDoublePressedSneakKey;
	public byte isRiddenbyDoublePressedSneakKeyTick;
	//extentions
	public boolean[] isRiddenbyPressingExKeyList = new boolean[KEY_DETECT_CNT];
	public boolean[] storedIsRiddenbyPressingExKeyList = new boolean[KEY_DETECT_CNT];
	public boolean[] isRiddenbyDoublePressedExKeyList = new boolean[KEY_DETECT_CNT];
	public boolean[] storedIsRiddenbyDoublePressedExKeyList = new boolean[KEY_DETECT_CNT];
	public byte[] isRiddenbyDoublePressedExKeyTick = new byte[KEY_DETECT_CNT];
	public boolean isRiddenbyPressingFwdKey;
	public boolean isRiddenbyPressingBwdKey;
	public boolean isRiddenbyPressingLftKey;
	public boolean isRiddenbyPressingRgtKey;
	public boolean isRiddenbyDoublePressedFwdKey;
	public boolean isRiddenbyDoublePressedBwdKey;
	public boolean isRiddenbyDoublePressedLftKey;
	public boolean isRiddenbyDoublePressedRgtKey;
	public byte isRiddenbyDoublePressedFwdKeyTick;
	public byte isRiddenbyDoublePressedBwdKeyTick;
	public byte isRiddenbyDoublePressedLftKeyTick;
	public byte isRiddenbyDoublePressedRgtKeyTick;

	private static final int USE_ITEM_ACT_NUMS = 2;
	private static final int USE_ITEM_COLOR_TYPE_NUMS = 4;
	/**
	 * Two actions times four colour types gives eight entries, read by index through
	 * isRiddenbyUsedItem.
	 */
	public boolean[] isRiddenbyUsedItemList = new boolean[USE_ITEM_ACT_NUMS * USE_ITEM_COLOR_TYPE_NUMS];
	public boolean[] storedIsRiddenbyUsedItemList = new boolean[USE_ITEM_ACT_NUMS * USE_ITEM_COLOR_TYPE_NUMS];

	/**
	 * While false, func_70043_V calls func_70095_a(false) on the seated entity every call.
	 * receivedPlayerOP sets it true on a double sneak, and this class never clears it.
	 */
	public boolean canDetach;

	public boolean isAsCameraJoint;

	public boolean isAsInteractableJoint;

	public boolean notAsSeat;

	public WeakReference<JointParts> theJointPart;

	/**
	 * Fallback player that getActionDispatcher returns when no player sits in the seat.
	 */
	public EntityPlayer keyConductor;
	public EntityLivingBase entityCamera;

	/**
	 * Seat whose camera is in use, 0 to 3, or one of the CAMERA_NUM sentinels.
	 */
	public byte cameraModeSeatNum = CAMERA_NUM_UNINITTIAL;

	public boolean hidePlayer = false;

	public short mountLivingDuration;

	/**
	 * Countdown decremented once per func_70043_V call. While it is above zero, every multiple of
	 * 40 resends the riding link.
	 */
	public short sendEnsureRidingPacketTick;


	//' '
	private static final int OP_FLAGBIT_JUMP = 0x0004;
	//Lshift
	private static final int OP_FLAGBIT_SNEAK = 0x0008;
	//' '
	private static final int OP_FLAGBIT_JUMP_DBL = 0x0400;
	//Lshift
	private static final int OP_FLAGBIT_SNEAK_DBL = 0x0800;

	/**
	 * Direction encoding. Bit 0x0001 marks a held key and 0x0002 a double press, and bits 0x0300
	 * name the direction. Forward is 0, so a direction is valid only when 0x0001 or 0x0002 is set.
	 */
	private static final int OP_FLAGBIT_WAY_KEY_SNG = 0x0001;
	private static final int OP_FLAGBIT_WAY_KEY_DBL = 0x0002;
	private static final int OP_FLAGBIT_WAY_KEY_MASK = 0x0300;
	@SuppressWarnings("unused")
	private static final int OP_FLAGBIT_WAY_KEY_FWD = 0x0000;
	private static final int OP_FLAGBIT_WAY_KEY_BWD = 0x0100;
	private static final int OP_FLAGBIT_WAY_KEY_LFT = 0x0200;
	private static final int OP_FLAGBIT_WAY_KEY_RGT = 0x0300;

	/**
	 * width and height are unused; the size is always set with 1.0F, 1.0F. The cast fails if
	 * entityMultiPart is not an EntityJointed.
	 */
	public EntitySeatPart(IEntityMultiPart entityMultiPart, int seatNum/*0-3valid*/, float width, float height) {
		super(entityMultiPart.func_82194_d());
		this.func_70105_a(1.0F, 1.0F);
		this.entityJointed = (EntityJointed) entityMultiPart;
		this.seatNum = seatNum;
	}

	@Override
	public void func_70071_h_() {

		// prevRiddenByEntity also follows changes to null, so the same player leaving and sitting
		// down again triggers onPlayerAttachedToSeat a second time.
		if(field_70170_p.field_72995_K && this.prevRiddenByEntity != this.field_70153_n) {
			this.prevRiddenByEntity = this.field_70153_n;
			if(this.field_70153_n != null && this.field_70153_n instanceof EntityPlayer) {
				if(this.entityJointed != null) {
					JBModContainer.proxy.onPlayerAttachedToSeat((EntityPlayer) this.field_70153_n, entityJointed);
				}
			}
		}

		// A seat never outlives its parent: once the parent is gone it marks itself dead and lets
		// go of field_70153_n.
		if(entityJointed == null || entityJointed.field_70128_L) {
			this.field_70128_L = true;
			this.field_70153_n = null;
		}

	}

	/**
	 * The guard lets repeated calls be no-ops once a camera exists, and seats that are not camera
	 * joints never get one.
	 */
	public void attachAndCreateCamera() {
		if(this.entityCamera == null && this.isAsCameraJoint) {
			JBModContainer.proxy.attatchEntityCamera(this);
		}
	}

	@Override
	protected void func_70088_a() {
	}

	/**
	 * Neither NBT hook stores seat state; the parent link is written by func_98035_c instead.
	 */
	@Override
	public void func_70037_a(NBTTagCompound tag) {
	}

	@Override
	public void func_70014_b(NBTTagCompound tag) {
	}

	@Override
	public boolean func_70067_L() {
		// Only enabled seats take part in collision and so in being clicked.
		return this.seatEnabled;
	}

	@Override
	public boolean func_70104_M() {
		return false;
	}

	@Override
	public boolean func_70097_a(DamageSource damegeSource, float damage) {
		// Damage is passed on whole to the parent, so hitting any seat hurts the whole jointed
		// entity.
		if(entityJointed == null) {
			return false;
		} else {
			return entityJointed.func_70097_a(damegeSource, damage);
		}
	}

	@Override
	public boolean func_98035_c(NBTTagCompound tag) {
		// Writes the worker entity id and this entity's full data, plus a "jbwk:rr" subtag holding
		// the seat index and the two halves of the parent UUID. For example, the third entry of
		// entitySeatPartArray writes seatAryNum 2. It returns false, writing nothing, when the
		// seat is dead, the id name is unset or the parent has no UUID.
		if(this.entityJointed == null) {
			return false;
		}
		UUID parentUUID = entityJointed.func_110124_au();
		if(!this.field_70128_L && JBModContainer.workerEntityModDomainedName != null
				&& parentUUID != null) {
			tag.func_74778_a("id", JBModContainer.workerEntityModDomainedName);
			this.func_70109_d(tag);
			NBTTagCompound subTag = new NBTTagCompound();
			subTag.func_74774_a("seatAryNum", getSeatAryNum());
			subTag.func_74772_a("UUIDMost", parentUUID.getMostSignificantBits());
			subTag.func_74772_a("UUIDLeast", parentUUID.getLeastSignificantBits());
			tag.func_74782_a("jbwk:rr", subTag);
			return true;
		}
		return false;
	}

	/**
	 * Matches by identity, not equality. It gives -1 when the parent or its array is missing or
	 * the seat is not in it.
	 */
	private byte getSeatAryNum() {
		if(entityJointed == null || entityJointed.entitySeatPartArray == null) {
			return -1;
		}
		for(int i = 0; i < entityJointed.entitySeatPartArray.length; i++) {
			if(entityJointed.entitySeatPartArray[i] == this) {
				return (byte) i;
			}
		}
		return -1;
	}

	@Override
	public boolean func_70028_i(final Entity entity) {
		// The parent counts as equal to this seat, so a comparison against the parent matches any
		// of its seats.
		return this == entity || this.entityJointed == entity;
	}

	@Override
	public void func_70043_V() {

		if(this.field_70153_n != null) {

			// A stale link, where the entity no longer points back at this seat, is dropped rather
			// than repositioned.
			if(this.field_70153_n.field_70154_o != this) {

				this.field_70153_n = null;

			} else {
				// Puts the seated entity at the seat position, raised by its own func_70033_W
				// offset.
				this.field_70153_n.func_70107_b(this.field_70165_t, this.field_70163_u
						+ this.field_70153_n.func_70033_W(), this.field_70161_v);

				if(!canDetach) {
					this.field_70153_n.func_70095_a(false);
				}

				// Non-player entities are re-linked with func_70078_a on every call, then re-filed
				// in the chunk matching their new position.
				if(!(this.field_70153_n instanceof EntityPlayer)) {
					this.field_70153_n.func_70078_a(this);
					fixEntityChunkBelonging();
				}

				// Example: starting from 120, the link is resent at 120, 80 and 40 but not at 0,
				// since zero fails the first test. On the server an EntityPlayerMP is re-linked
				// and every tracker is sent an S1BPacketEntityAttach.
				if(sendEnsureRidingPacketTick > 0 && sendEnsureRidingPacketTick % 40 == 0) {
					if(!this.field_70170_p.field_72995_K && this.field_70170_p instanceof WorldServer) {
						if(this.field_70153_n instanceof EntityPlayerMP) {
							((EntityPlayerMP) this.field_70153_n).func_70078_a(this);
						}
						((WorldServer) this.field_70170_p).func_73039_n().func_151247_a(this.field_70153_n,
								new S1BPacketEntityAttach(0, this.field_70153_n, this));
					}
				}
			}
		}

		// Runs whether or not anything sits in the seat, so the countdown also expires on an empty
		// seat.
		if(sendEnsureRidingPacketTick > 0) {
			sendEnsureRidingPacketTick--;
		}
	}

	// Re-registers the rider in the chunk that matches its current position
	private void fixEntityChunkBelonging() {
		Entity entity = this.field_70153_n;

        // Chunk coordinates are the floor of position divided by 16; for example x = -0.5 falls in
        // chunk -1.
        int chunkX = MathHelper.func_76128_c(entity.field_70165_t / 16.0D);
        int chunkY = MathHelper.func_76128_c(entity.field_70163_u / 16.0D);
        int chunkZ = MathHelper.func_76128_c(entity.field_70161_v / 16.0D);
        IChunkProvider cp = this.field_70170_p.func_72863_F();
        if(cp == null) {
        	return;
        }

        // Work is needed only if the entity is not registered in a chunk or its stored chunk
        // coordinates differ from the ones just computed.
        if (!entity.field_70175_ag || entity.field_70176_ah != chunkX || entity.field_70162_ai != chunkY || entity.field_70164_aj != chunkZ) {

            // Removes the entity from its old chunk and old vertical slice first, so it is never
            // listed in two chunks.
            if (entity.field_70175_ag && cp.func_73149_a(entity.field_70176_ah, entity.field_70164_aj))
            	this.field_70170_p.func_72964_e(entity.field_70176_ah, entity.field_70164_aj).func_76608_a(entity, entity.field_70162_ai);

            if (cp.func_73149_a(entity.field_70176_ah, entity.field_70164_aj)) {
                entity.field_70175_ag = true;
                this.field_70170_p.func_72964_e(chunkX, chunkZ).func_76612_a(entity);
            } else {
            	entity.field_70175_ag = false;
            }
        }
	}

	@Override
	public boolean func_130002_c(final EntityPlayer player) {
		// Clicks count only on an enabled seat whose parent is alive and has finished init.
		if(this.seatEnabled && this.entityJointed != null && !this.entityJointed.field_70128_L
				&& this.entityJointed.hasInitEnd) {

			ItemStack itemStack = player.func_70694_bm();
			// Holding a disassemble ball or assembly tuner returns false, leaving the click to the
			// item.
			if(itemStack != null && (itemStack.func_77973_b() instanceof ItemDisassembleBall
					|| itemStack.func_77973_b() instanceof ItemJBAssemblyTuner)) {
				return false;
			}

			// A seat held by another player swallows the click without doing anything.
			if(this.field_70153_n != null && this.field_70153_n instanceof EntityPlayer
					&& this.field_70153_n != player) {
				return true;
			}

			// Server side only: an interactable joint opens the chest GUI keyed by the parent's
			// entity id; a plain seat seats the player. A camera joint does neither but still
			// reports the click as handled.
			if(!this.field_70170_p.field_72995_K) {
				if(this.isAsInteractableJoint) {
					((EntityPlayer) player).openGui(JBModContainer.instance,
							JBModContainer.guiJointChestFromEntityId, this.field_70170_p
									,this.entityJointed.func_145782_y(), 0, 0);
				}else if(!this.isAsCameraJoint){
					player.func_70078_a(this);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void func_145769_d(final int entityId) {
		super.func_145769_d(entityId);
	}

	public boolean isDisassembleCallFromOwner(EntityLivingBase caller) {
		// Returns false once the parent is gone, otherwise the parent's answer.
		if(this.entityJointed == null || this.entityJointed.field_70128_L) {
			return false;
		}
		return this.entityJointed.isDisassembleCallFromOwner(caller);
	}

	@Override
	public boolean func_70094_T() {
		return false;
	}

	/**
	 * Only a local client player in the seat produces a packet. Otherwise jump and sneak are
	 * cleared, while extension and direction state is kept.
	 */
	public void updatePlayerOperationState() {

		if(this.field_70153_n instanceof EntityPlayerSP) {
			EntityPlayerSP sp = (EntityPlayerSP) this.field_70153_n;
			JBPacketSender.sendRidingPlayerInputToServer(writeFlags(sp));
		} else {
			this.isRiddenbyPressingJumpKey = false;
			this.isRiddenbyPressingSneakKey = false;
		}

	}

	/**
	 * Decodes first so that the double-sneak check sees this packet's value.
	 */
	public void receivedPlayerOP(int flags) {
		readFlags(flags);
		if(this.isRiddenbyDoublePressedSneakKey) {
			this.canDetach = true;
		}

		this.keyReceived = true;
		this.usedPrevValueCount = 0;
		this.keyReceivedStored = flags;
	}

	/**
	 * Lets a player who is not seated drive an empty seat, using the same packet and the same
	 * press counters as a seated rider.
	 */
	public void updateOperetionStateFromOutside(EntityPlayer entityPlayer) {
		if(this.field_70153_n == null && entityPlayer instanceof EntityPlayerSP) {
			EntityPlayerSP sp = (EntityPlayerSP)entityPlayer;
			JBPacketSender.sendRidingPlayerInputToServer(writeFlags(sp));
		}

	}

	/**
	 * Updates the press state machines and returns the packed flags in one step. Calling it twice
	 * in a tick would use up the double-press window twice as fast. For example, pressing jump,
	 * releasing it and pressing again two calls later yields 0x0004 | 0x0400 on the second press.
	 */
	private int writeFlags(EntityPlayerSP sp) {
		int flags = 0;

		if(sp.field_71158_b.field_78901_c) {
			// A double press lasts one call. It is cleared while the key stays down and re-raised
			// only on a new press inside the window.
			this.isRiddenbyDoublePressedJumpKey = false;
			if(!this.isRiddenbyPressingJumpKey) {
				if(this.isRiddenbyDoublePressedJumpKeyTick > 0) {
					this.isRiddenbyDoublePressedJumpKey = true;
					this.isRiddenbyDoublePressedJumpKeyTick = 0;
				} else {
					this.isRiddenbyDoublePressedJumpKeyTick = DBL_DETECT_TICK;
				}
			}
			this.isRiddenbyPressingJumpKey = true;
		} else {
			this.isRiddenbyPressingJumpKey = false;
			this.isRiddenbyDoublePressedJumpKey = false;
		}
		// Decrements once per call and clamps at zero, so the window ends eight calls after the
		// first press.
		if(--this.isRiddenbyDoublePressedJumpKeyTick < 0) {
			this.isRiddenbyDoublePressedJumpKeyTick = 0;
		}
		flags |= this.isRiddenbyPressingJumpKey ? OP_FLAGBIT_JUMP : 0;
		flags |= this.isRiddenbyDoublePressedJumpKey ? OP_FLAGBIT_JUMP_DBL : 0;

		if(sp.field_71158_b.field_78899_d) {
			this.isRiddenbyDoublePressedSneakKey = false;
			if(!this.isRiddenbyPressingSneakKey) {
				if(this.isRiddenbyDoublePressedSneakKeyTick > 0) {
					this.isRiddenbyDoublePressedSneakKey = true;
					this.isRiddenbyDoublePressedSneakKeyTick = 0;
				} else {
					this.isRiddenbyDoublePressedSneakKeyTick = DBL_DETECT_TICK;
				}
			}
			this.isRiddenbyPressingSneakKey = true;
		} else {
			this.isRiddenbyPressingSneakKey = false;
			this.isRiddenbyDoublePressedSneakKey = false;
		}
		if(--this.isRiddenbyDoublePressedSneakKeyTick < 0) {
			this.isRiddenbyDoublePressedSneakKeyTick = 0;
		}
		flags |= this.isRiddenbyPressingSneakKey ? OP_FLAGBIT_SNEAK : 0;
		flags |= this.isRiddenbyDoublePressedSneakKey ? OP_FLAGBIT_SNEAK_DBL : 0;

		for(int i = 0; i < KEY_DETECT_CNT; i++){
			boolean hasPressedKey = JBKeyHanlder.instance.keys[i].func_151470_d();

			if(hasPressedKey) {
				this.isRiddenbyDoublePressedExKeyList[i] = false;
				if(!this.isRiddenbyPressingExKeyList[i]) {
					if(this.isRiddenbyDoublePressedExKeyTick[i] > 0) {
						this.isRiddenbyDoublePressedExKeyList[i] = true;
						this.isRiddenbyDoublePressedExKeyTick[i] = 0;
					} else {
						this.isRiddenbyDoublePressedExKeyTick[i] = DBL_DETECT_TICK;
					}
				}
				this.isRiddenbyPressingExKeyList[i] = true;
			} else {
				this.isRiddenbyPressingExKeyList[i] = false;
				this.isRiddenbyDoublePressedExKeyList[i] = false;
			}

			if(--this.isRiddenbyDoublePressedExKeyTick[i] < 0) {
				this.isRiddenbyDoublePressedExKeyTick[i] = 0;
			}

			flags |= this.isRiddenbyPressingExKeyList[i] ? flagBits[i] : 0;
			flags |= this.isRiddenbyDoublePressedExKeyList[i] ? flagBitsDblKey[i] : 0;
		}

		// Jump, sneak, extension and direction bits occupy separate masks, so OR-ing them never
		// mixes values.
		flags |= getDoublePressedHeadingKeyFlag(sp);

		return flags;
	}

	/**
	 * field_78900_b above zero drives forward and below zero backward; field_78902_a above zero
	 * drives left and below zero right. All four state machines advance every call, but only one
	 * direction is reported. Double presses win over held keys, in the order forward, backward,
	 * left, right. For example, forward and left held together return 0x0001 with direction 0,
	 * read as forward only.
	 */
	private int getDoublePressedHeadingKeyFlag(EntityPlayerSP sp) {
		if(sp.field_71158_b.field_78900_b > 0.0F) {
			this.isRiddenbyDoublePressedFwdKey = false;
			if(!this.isRiddenbyPressingFwdKey) {
				if(this.isRiddenbyDoublePressedFwdKeyTick > 0) {
					this.isRiddenbyDoublePressedFwdKey = true;
					this.isRiddenbyDoublePressedFwdKeyTick = 0;
				} else {
					this.isRiddenbyDoublePressedFwdKeyTick = DBL_DETECT_TICK;
				}
			}
			this.isRiddenbyPressingFwdKey = true;
		} else {
			this.isRiddenbyPressingFwdKey = false;
			this.isRiddenbyDoublePressedFwdKey = false;
		}
		if(--this.isRiddenbyDoublePressedFwdKeyTick < 0) {
			this.isRiddenbyDoublePressedFwdKeyTick = 0;
		}

		if(sp.field_71158_b.field_78900_b < 0.0F) {
			this.isRiddenbyDoublePressedBwdKey = false;
			if(!this.isRiddenbyPressingBwdKey) {
				if(this.isRiddenbyDoublePressedBwdKeyTick > 0) {
					this.isRiddenbyDoublePressedBwdKey = true;
					this.isRiddenbyDoublePressedBwdKeyTick = 0;
				} else {
					this.isRiddenbyDoublePressedBwdKeyTick = DBL_DETECT_TICK;
				}
			}
			this.isRiddenbyPressingBwdKey = true;
		} else {
			this.isRiddenbyPressingBwdKey = false;
			this.isRiddenbyDoublePressedBwdKey = false;
		}
		if(--this.isRiddenbyDoublePressedBwdKeyTick < 0) {
			this.isRiddenbyDoublePressedBwdKeyTick = 0;
		}

		if(sp.field_71158_b.field_78902_a > 0.0F) {
			this.isRiddenbyDoublePressedLftKey = false;
			if(!this.isRiddenbyPressingLftKey) {
				if(this.isRiddenbyDoublePressedLftKeyTick > 0) {
					this.isRiddenbyDoublePressedLftKey = true;
					this.isRiddenbyDoublePressedLftKeyTick = 0;
				} else {
					this.isRiddenbyDoublePressedLftKeyTick = DBL_DETECT_TICK;
				}
			}
			this.isRiddenbyPressingLftKey = true;
		} else {
			this.isRiddenbyPressingLftKey = false;
			this.isRiddenbyDoublePressedLftKey = false;
		}
		if(--this.isRiddenbyDoublePressedLftKeyTick < 0) {
			this.isRiddenbyDoublePressedLftKeyTick = 0;
		}

		if(sp.field_71158_b.field_78902_a < 0.0F) {
			this.isRiddenbyDoublePressedRgtKey = false;
			if(!this.isRiddenbyPressingRgtKey) {
				if(this.isRiddenbyDoublePressedRgtKeyTick > 0) {
					this.isRiddenbyDoublePressedRgtKey = true;
					this.isRiddenbyDoublePressedRgtKeyTick = 0;
				} else {
					this.isRiddenbyDoublePressedRgtKeyTick = DBL_DETECT_TICK;
				}
			}
			this.isRiddenbyPressingRgtKey = true;
		} else {
			this.isRiddenbyPressingRgtKey = false;
			this.isRiddenbyDoublePressedRgtKey = false;
		}
		if(--this.isRiddenbyDoublePressedRgtKeyTick < 0) {
			this.isRiddenbyDoublePressedRgtKeyTick = 0;
		}

		int flgs = 0;
		if(this.isRiddenbyDoublePressedFwdKey) {
			flgs = OP_FLAGBIT_WAY_KEY_DBL | OP_FLAGBIT_WAY_KEY_FWD;
			return flgs;
		}
		if(this.isRiddenbyDoublePressedBwdKey) {
			flgs = OP_FLAGBIT_WAY_KEY_DBL | OP_FLAGBIT_WAY_KEY_BWD;
			return flgs;
		}
		if(this.isRiddenbyDoublePressedLftKey) {
			flgs = OP_FLAGBIT_WAY_KEY_DBL | OP_FLAGBIT_WAY_KEY_LFT;
			return flgs;
		}
		if(this.isRiddenbyDoublePressedRgtKey) {
			flgs = OP_FLAGBIT_WAY_KEY_DBL | OP_FLAGBIT_WAY_KEY_RGT;
			return flgs;
		}
		if(this.isRiddenbyPressingFwdKey) {
			flgs = OP_FLAGBIT_WAY_KEY_SNG | OP_FLAGBIT_WAY_KEY_FWD;
			return flgs;
		}
		if(this.isRiddenbyPressingBwdKey) {
			flgs = OP_FLAGBIT_WAY_KEY_SNG | OP_FLAGBIT_WAY_KEY_BWD;
			return flgs;
		}
		if(this.isRiddenbyPressingLftKey) {
			flgs = OP_FLAGBIT_WAY_KEY_SNG | OP_FLAGBIT_WAY_KEY_LFT;
			return flgs;
		}
		if(this.isRiddenbyPressingRgtKey) {
			flgs = OP_FLAGBIT_WAY_KEY_SNG | OP_FLAGBIT_WAY_KEY_RGT;
			return flgs;
		}
		return flgs;
	}

	private void readFlags(int flags) {
		// Every field is overwritten, so a state missing from the packet reads as released.
		this.isRiddenbyPressingJumpKey = (flags & OP_FLAGBIT_JUMP ) != 0;
		this.isRiddenbyDoublePressedJumpKey = (flags & OP_FLAGBIT_JUMP_DBL ) != 0;
		this.isRiddenbyPressingSneakKey = (flags & OP_FLAGBIT_SNEAK ) != 0;
		this.isRiddenbyDoublePressedSneakKey = (flags & OP_FLAGBIT_SNEAK_DBL ) != 0;
		for(int i = 0; i < KEY_DETECT_CNT; i++) {
			this.isRiddenbyPressingExKeyList[i] = (flags & flagBits[i]) != 0;
			this.isRiddenbyDoublePressedExKeyList[i] = (flags & flagBitsDblKey[i]) != 0;
		}
		// Directions are cleared first because the packet carries at most one.
		this.isRiddenbyPressingFwdKey = false;
		this.isRiddenbyPressingBwdKey = false;
		this.isRiddenbyPressingLftKey = false;
		this.isRiddenbyPressingRgtKey = false;
		this.isRiddenbyDoublePressedFwdKey = false;
		this.isRiddenbyDoublePressedBwdKey = false;
		this.isRiddenbyDoublePressedLftKey = false;
		this.isRiddenbyDoublePressedRgtKey = false;

		int subflg = flags & OP_FLAGBIT_WAY_KEY_MASK;
		// A double press also sets the held flag for that direction. With neither 0x0001 nor
		// 0x0002 set, direction bits 0 are ignored rather than read as forward.
		if((flags & OP_FLAGBIT_WAY_KEY_DBL) != 0) {
			if(subflg == OP_FLAGBIT_WAY_KEY_FWD) {
				this.isRiddenbyPressingFwdKey = true;
				this.isRiddenbyDoublePressedFwdKey = true;
			} else if(subflg == OP_FLAGBIT_WAY_KEY_BWD) {
				this.isRiddenbyPressingBwdKey = true;
				this.isRiddenbyDoublePressedBwdKey = true;
			} else if(subflg == OP_FLAGBIT_WAY_KEY_LFT) {
				this.isRiddenbyPressingLftKey = true;
				this.isRiddenbyDoublePressedLftKey = true;
			} else if(subflg == OP_FLAGBIT_WAY_KEY_RGT) {
				this.isRiddenbyPressingRgtKey = true;
				this.isRiddenbyDoublePressedRgtKey = true;
			}
		} else if((flags & OP_FLAGBIT_WAY_KEY_SNG) != 0) {
			if(subflg == OP_FLAGBIT_WAY_KEY_FWD) {
				this.isRiddenbyPressingFwdKey = true;
			} else if(subflg == OP_FLAGBIT_WAY_KEY_BWD) {
				this.isRiddenbyPressingBwdKey = true;
			} else if(subflg == OP_FLAGBIT_WAY_KEY_LFT) {
				this.isRiddenbyPressingLftKey = true;
			} else if(subflg == OP_FLAGBIT_WAY_KEY_RGT) {
				this.isRiddenbyPressingRgtKey = true;
			}
		}

	}

	@Override
	public boolean handleSpaceTeleport(
			IMountTeleportHandler.IEntityTransfer entityTransfer, Teleporter teleporter, int dstDimentionId,
			double posX, double posY, double posZ, List list) {
		//seat1-3はテレポート処理をしない
		if(this.seatNum != 0) {
			return true;
		}

		EntityJointed jointedParent = this.entityJointed;
		// Moves the parent to the target coordinates while keeping its current rotation.
		jointedParent.func_70012_b(posX, posY, posZ, jointedParent.field_70177_z, jointedParent.field_70125_A);
		EntityPlayer[] players = new EntityPlayer[MAX_SEAT];
		// Links are cut on both sides so the parent can travel alone; getRidingPlayer(i) is
		// matched to entitySeatPartArray[i] when the players are reattached.
		for(int i = 0; i < players.length; i++) {
			players[i] = jointedParent.getRidingPlayer(i);
			if(players[i] != null) {
				if(players[i].field_70154_o != null) {
					players[i].field_70154_o.field_70153_n = null;
				}
				players[i].field_70154_o = null;
			}
		}

		Entity entity = entityTransfer.travelEntityToDimension(jointedParent, dstDimentionId, teleporter);
		// If the transfer does not return an EntityJointed, this returns false with the players
		// already unlinked.
		if(!(entity instanceof EntityJointed)) {
			return false;
		}
		jointedParent = (EntityJointed) entity;

		for(int i = 0; i < players.length; i++) {
			if(players[i] != null && jointedParent.entitySeatPartArray[i] != null) {
				//y座標だけ合わせる

				EntityPlayer player = players[i];
				// Both the current and previous y are set to posY before the player travels.
				players[i].field_70163_u = posY;
				player.field_70137_T = posY;

				entityTransfer.travelPlayerToDimension(players[i], dstDimentionId, teleporter);
				// The player and its new seat are added to the caller's list in pairs before the
				// player is re-seated.
				list.add(players[i]);
				list.add(jointedParent.entitySeatPartArray[i]);

				players[i].func_70078_a(jointedParent.entitySeatPartArray[i]);
			}
		}

		return true;
	}

	public boolean isRiddenbyPressingExKey(int numKey) {

		// usedPrevValueCount is not advanced here. For example, with keyReceived false and the
		// count at 2, the stored value is returned.
		if(!this.keyReceived && usedPrevValueCount < 3) {
			return this.storedIsRiddenbyPressingExKeyList[numKey];
		}

		return this.isRiddenbyPressingExKeyList[numKey];
	}

	public boolean isRiddenbyDoublePressedExKey(int numKey) {

		if(!this.keyReceived && usedPrevValueCount < 3) {
			return this.storedIsRiddenbyDoublePressedExKeyList[numKey];
		}

		return this.isRiddenbyDoublePressedExKeyList[numKey];
	}

	public boolean isRiddenbyUsedItem(int numItem) {
		// No bounds check; valid indexes are 0 to 7.
		return this.isRiddenbyUsedItemList[numItem];
	}

	public boolean canKeyItemUsed() {
		// Seat items work when something sits in the seat, or at any time on an interactable
		// joint.
		return this.field_70153_n != null || isAsInteractableJoint;
	}

	public EntityPlayer getActionDispatcher() {
		// A seated player comes first, and keyConductor is the fallback.
		if(this.field_70153_n != null && this.field_70153_n instanceof EntityPlayer) {
			return (EntityPlayer) this.field_70153_n;
		}
		if(this.keyConductor != null) {
			return this.keyConductor;
		}
		return null;
	}

	public EntityLivingBase getCameraForNum(int seatNum0to3, boolean ignoreEnabled) {
		if(this.entityJointed == null) {
			return null;
		}
		return this.entityJointed.getCameraForNum(seatNum0to3, ignoreEnabled);
	}

	public void setCamModeNum(int camNum0to3orNeg) {
		// Accepts -1 to 3 and silently ignores the rest; for example, 4 leaves the field
		// unchanged.
		if(camNum0to3orNeg < CAMERA_NUM_UNUSE || camNum0to3orNeg > 3) {
			return;
		}
		this.cameraModeSeatNum = (byte) camNum0to3orNeg;
	}

	public boolean autoDetectCameraNum() {
		// Takes the lowest seat that has a camera, whether enabled or not, and stores -1 when none
		// does.
		for(int seatNum = 0; seatNum < MAX_SEAT; seatNum++) {
			EntityLivingBase cam = getCameraForNum(seatNum, true);
			if(cam != null) {
				this.cameraModeSeatNum = (byte) seatNum;
				return true;
			}
		}
		this.cameraModeSeatNum = CAMERA_NUM_UNUSE;
		return false;
	}


}
