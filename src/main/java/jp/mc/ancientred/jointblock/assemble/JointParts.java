/*
 * Holds one part of an assembled jointed entity and runs its per-tick update. updateAllParts walks
 * the entity's refLists with one shared ModelViewMatrix. For each part, updateParts stages new
 * rotation and extend values from the init, disassemble or motion-handler logic, commits them with
 * prev copies for interpolation, then translates, scales or rotates the matrix by jointType before
 * positioning the part. Each child returns to the matrix state its parent pushed through
 * matrixIndex, so parents must be updated before their children. onPositionThisPart drives seats,
 * cameras, model actions and destruction effects from the transformed block center; the remaining
 * methods turn a part back into a world block, search the part tree for selectors and serve the
 * IJBJoint interface to handlers.
 */
package jp.mc.ancientred.jointblock.assemble;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.api.IJBVectorTransformer;
import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;
import jp.mc.ancientred.jointblock.entity.masterslave.AbstractSlaveAttatcher;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlaveControl;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;
import jp.mc.ancientred.jointblock.motion.BasicMotionBinder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;
import jp.mc.ancientred.jointblock.unit.JointSelector;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * 関節パーツの管理用クラス
 * EntityJointedのrefListsから取得され、毎tick更新される。
 */
public class JointParts
		implements IJBJointParameterHolder.IJBJoint, IJBJointParameterHolder {

	public static final int FULL_SYNC_FREQ = 30;
	// 破壊時の合計時間
	public static final int DESTRUCT_TICK = 30;
	// ほとんど0に近い値
	protected static final float NEAR_ZERO = 0.001f;

	// 回転の基準点
	public static final float rotationPointX = 0.0f;
	/**
	 * With rotationPointX and Z this gives the pivot (0,1,0), the same local point
	 * onPositionThisPart transforms to get the block center, so rotators turn about the center
	 * unless rotatePoint shifts the pivot half a block toward a side.
	 */
	public static final float rotationPointY = 1.0f;
	public static final float rotationPointZ = 0.0f;

	public short id;
	public int motionTelePartsId;
	public boolean isMotionType;
	public boolean isUnitPartsItemSet;
	// コアからの深さ。大きいほど破壊されやすい
	public int depth;

	// 子パーツ、無い場合はnull
	public JointParts[] child = new JointParts[6];
	/**
	 * Destruction runs in stages: requestDestruct is set by a server roll or by
	 * hasParentRequestDestruct, destructingTick then counts up in onPositionThisPart, and once it
	 * passes 30 isDestructed is set and updateParts stops positioning the part.
	 */
	public boolean isDestructed;
	public boolean requestDestruct;
	// 親パーツの破壊要求を受けたか
	private boolean hasParentRequestDestruct;
	public short destructingTick;
	/**
	 * Weak references, so a part does not keep its parent or its seat entity alive; getParentJoint
	 * and getRelatedSeatPart return null once the referent is gone or was never set.
	 */
	public WeakReference<JointParts> parentWeakRef;
	public WeakReference<EntitySeatPart> seatWeakRef;

	/**
	 * Position relative to the core block, stored as bytes, so values outside -128..127 wrap in
	 * the constructor; equals and hashCode compare only these three, and turnIntoBlock rotates
	 * them by the core facing to get world coordinates.
	 */
	public final byte xCoord;
	public final byte yCoord;
	public final byte zCoord;
	public byte jointType;
	public byte connectSide;
	public byte renderSide;
	public byte facing;
	public short modelItemId;
	public short motionItemId;
	public byte modelMeta;
	public byte motionMeta;
	public short bindNum;

	// 使用中の初期化値レイヤー。負なら0番を使う
	public int initValsLayer = -1;
	/**
	 * Layers of four init values. updateParts picks one from the entity's init layer mode, and a
	 * non-zero slot 3 disables motion. jointType decides the meaning of slots 0 to 2: angles for
	 * types 8 and 14, extend rate in slot 0 for 10 and 12, slot number and offset for 15, and seat
	 * number, height and role for type 2.
	 */
	public short[][] initValues = {new short[4]};

	/**
	 * Six free parameters read and written by handlers through getParam and setParam; setParam
	 * narrows the value to short, so 40000 is stored as -25536.
	 */
	public short[] params = new short[6];

	// レンダリング用カービングデータ
	public int[] carvingData;

	/**
	 * Bit set for rendering and seat behaviour; each EXTRA_FLAGS constant is one of the top five
	 * bits, and the helper pairs near the end set, clear and test them.
	 */
	public int extraJointStateFlags;
	public final static int EXTRA_FLAGS_TRANSPARENT_ALWAYS = 0x80000000;
	public final static int EXTRA_FLAGS_TRANSPARENT_ONBOARD = 0x40000000;
	public final static int EXTRA_FLAGS_WIREFRAME_ONBOARD = 0x20000000;
	public final static int EXTRA_FLAGS_TYPE_SPEC_COMMON_A = 0x10000000;
	public final static int EXTRA_FLAGS_TYPE_SPEC_COMMON_B = 0x08000000;
	/**
	 * Copy of the active init layer that the init and motion code reads; refreshed by
	 * setupFixedInitVals, which also notifies the motion handler.
	 */
	public short[] fixedInitVals = new short[4];
	/**
	 * Six optional per-part counters created lazily by initExtraActionVars; while null,
	 * getExtraActionVars returns 0 and updateExtraValues does nothing.
	 */
	public int[] extraActionVars;
	public int[] extraActionVarsTickModify;
	public int[] extraActionVarsMin;
	public int[] extraActionVarsMax;
	/* GUI操作用 */
	public byte guiPage;

	/**
	 * Marker for the default pivot; setRotatePoint stores it for any side outside 0..5, and
	 * updateParts then adds no pivot shift.
	 */
	public static final byte NO_ROTATION_SHIFT = 15;
	public byte rotatePoint = NO_ROTATION_SHIFT;

	public boolean cancelParentRotate;
	/**
	 * Filled in by ensureMotionHanlder at the start of each update; setupFixedInitVals and
	 * onPositionThisPart call it without a null check.
	 */
	public IJBMotionBinderItem.IJBMotionHandler motionHanlder;
	public IJBModelItem.IJBActionHandler actionHanlder;
	public boolean hasAction;
	/**
	 * Set by dispatchModelAction on the server and consumed, together with actionConductor, the
	 * next time onPositionThisPart runs for this part.
	 */
	public boolean doAction;
	// 行動をとったプレイヤー。行動実行後にnullに戻す
	public EntityPlayer actionConductor;
	public boolean hasInit;

	public float renderOffsetX, renderOffsetY, renderOffsetZ;

	/**
	 * Current values in degrees for rotating parts; slider parts (type 14) reuse them as slide
	 * distances in 64ths of a block.
	 */
	public short rotateAngleX, rotateAngleY, rotateAngleZ;
	public short prevRotateAngleX, prevRotateAngleY, prevRotateAngleZ;

	/**
	 * Percent, 100 meaning unscaled; extenders and scalers divide it by 100 to get a scale factor,
	 * and the attracter multiplies its offset by it.
	 */
	public short extendRate = 100;
	public short prevExtendRate = 100;
	public boolean paramModifyDirFlg;

	// 次回tickで反映される値
	public int extendRateNew = extendRate;
	/**
	 * Staging values written by motion code and the setNew methods during a tick; updateParts
	 * wraps the angles, then narrows all four to short when it copies them into the current
	 * fields.
	 */
	public int rotateAngleXNew, rotateAngleYNew, rotateAngleZNew;
	/**
	 * While set during the init phase it keeps handleInitMotion from overwriting this tick's
	 * values; updateParts clears it after every commit.
	 */
	public boolean hasReceivedClient;
	protected boolean hasChild;
	/**
	 * Stack index of the matrix state the parent pushed for its children; updateParts pops back to
	 * it before placing this part.
	 */
	protected int matrixIndex;
	// 更新処理中のみ設定されるmatrix
	protected ModelViewMatrix matrixPrivate;
	public JointParts linkPrev;
	public int parentId = -1;
	public MemoStringHolder memoStrHolder;

	public JointParts(int relX, int relY, int relZ) {
		super();
		this.xCoord = (byte) relX;
		this.yCoord = (byte) relY;
		this.zCoord = (byte) relZ;
	}

	/**
	 * Built only from the relative coordinates, matching equals; e.g. (1,2,3) gives
	 * ((17*37+1)*37+2)*37+3 = 862547.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 37 * result + (int) xCoord;
		result = 37 * result + (int) yCoord;
		result = 37 * result + (int) zCoord;
		return result;
	}

	/**
	 * Two parts are equal when they are the same class and sit at the same relative offset; type,
	 * models and values are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		JointParts other = (JointParts) obj;
		if (xCoord == other.xCoord && yCoord == other.yCoord && zCoord == other.zCoord) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Drops the links to all six children, leaving this part's parent link and the child objects
	 * themselves untouched.
	 */
	public void breakChane() {
		for (int i = 0; i < 6; i++) {
			this.child[i] = null;
		}
	}

	/** このパーツそのものの親パーツを返す */
	@Override
	public IJBJoint getParentJoint() {
		return (parentWeakRef == null) ? null : parentWeakRef.get();
	}

	/**
	 * ０～５の子パーツを返す（存在しないとnull）
	 * @param childNum0to5
	 */
	@Override
	public IJBJoint getChildJoint(int childNum0to5) {
		// The index is the side number; values outside 0..5 throw ArrayIndexOutOfBoundsException.
		return child[childNum0to5];
	}

	// Modelアイテムのidを返します
	@Override
	public int getModelItemId() {
		return modelItemId;
	}

	// Modelアイテムのメタデータを返します
	@Override
	public int getModelItemMeta() {
		return modelMeta;
	}

	// Motionアイテムのidを返します
	@Override
	public int getMotionItemId() {
		return motionItemId;
	}

	// Motionアイテムのメタデータを返します
	@Override
	public int getMotionItemMeta() {
		return motionMeta;
	}

	// X軸の回転率を返します
	@Override
	public int getRotationX() {
		return rotateAngleX;
	}

	// Y軸の回転率を返します
	@Override
	public int getRotationY() {
		return rotateAngleY;
	}

	// Z軸の回転率を返します
	@Override
	public int getRotationZ() {
		return rotateAngleZ;
	}

	// 拡縮率を返します。
	@Override
	public int getExtendRate() {
		return extendRate;
	}

	// 1ｔｉｃｋ前のX軸の回転率を返します。
	@Override
	public int getPrevRotationX() {
		return prevRotateAngleX;
	}

	// 1ｔｉｃｋ前のY軸の回転率を返します。
	@Override
	public int getPrevRotationY() {
		return prevRotateAngleY;
	}

	// 1ｔｉｃｋ前のZ軸の回転率を返します。
	@Override
	public int getPrevRotationZ() {
		return prevRotateAngleZ;
	}

	// 1ｔｉｃｋ前の拡縮率を返します。
	@Override
	public int getPrevExtendRate() {
		return prevExtendRate;
	}

	// 次回tickのX軸の回転率を設定します。引数と同じ値を返します。
	@Override
	public int setNewRotationX(int value) {
		rotateAngleXNew = value;
		return value;
	}

	// 次回tickのY軸の回転率を設定します。引数と同じ値を返します。
	@Override
	public int setNewRotationY(int value) {
		rotateAngleYNew = value;
		return value;
	}

	// 次回tickのZ軸の回転率を設定します。引数と同じ値を返します。
	@Override
	public int setNewRotationZ(int value) {
		rotateAngleZNew = value;
		return value;
	}

	// 次回tickの拡縮率を設定します。引数と同じ値を返します。
	@Override
	public int setNewExtendRate(int value) {
		extendRateNew = value;
		return value;
	}

	/**
	 * matrixPrivate is set only while updateParts handles this part, so handlers get the live
	 * matrix during that call and null at any other time.
	 */
	@Override
	public IJBVectorTransformer getTransformMatrix() {
		return matrixPrivate;
	}

	@Override
	public boolean hasInitExtraActionVars() {
		return extraActionVars != null;
	}

	/**
	 * On first use, allocates all six slots with value 0, step 0 and an unbounded range. Every
	 * call then sets the step and bounds of one slot only; later calls keep the current values.
	 */
	@Override
	public void initExtraActionVars(int valueNum, int tickModify, int min, int max) {
		if (extraActionVars == null) {
			extraActionVars = new int[] { 0, 0, 0, 0, 0, 0 };
			extraActionVarsTickModify = new int[] { 0, 0, 0, 0, 0, 0 };
			extraActionVarsMin = new int[] { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, Integer.MIN_VALUE };
			extraActionVarsMax = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
					Integer.MAX_VALUE, Integer.MAX_VALUE };
		}

		extraActionVarsTickModify[valueNum] = tickModify;
		extraActionVarsMin[valueNum] = min;
		extraActionVarsMax[valueNum] = max;
	}

	/**
	 * Returns 0 before initExtraActionVars has run, so callers can read without checking
	 * hasInitExtraActionVars first.
	 */
	@Override
	public int getExtraActionVars(int valueNum) {
		return (extraActionVars == null) ? 0 : extraActionVars[valueNum];
	}

	/**
	 * Unlike the getter this has no null check, so initExtraActionVars must run first; the value
	 * is not clamped until the next updateExtraValues.
	 */
	@Override
	public void setExtraActionVars(int valueNum, int value) {
		extraActionVars[valueNum] = value;
	}

	/**
	 * Only sides 0..5 select a pivot shift; anything else, including -1, is stored as
	 * NO_ROTATION_SHIFT.
	 */
	@Override
	public void setRotatePoint(int side) {
		if (side < 0 || side >= 6) {
			side = NO_ROTATION_SHIFT;
		}
		rotatePoint = (byte) side;
	}

	@Override
	public int getJointType() {
		return jointType;
	}

	@Override
	public int getBindNum() {
		return bindNum;
	}

	@Override
	public int getConnectSide() {
		return connectSide;
	}

	@Override
	public int getRenderSide() {
		return renderSide;
	}

	@Override
	public int getParam(int paramNum) {
		return params[paramNum];
	}

	@Override
	public void setParam(int paramNum, int value) {
		params[paramNum] = (short) value;
	}

	@Override
	public int getInitValue(int initValueNum) {
		return getCurrentInitVals()[initValueNum];
	}

	/**
	 * A negative layer, the value before the first update, falls back to layer 0.
	 */
	public short[] getCurrentInitVals() {
		if (initValsLayer < 0) {
			return initValues[0];
		}

		return initValues[initValsLayer];
	}

	/**
	 * 現在のinitモードに合わせた初期化値レイヤーを設定する
	 *
	 * @param initValueMode
	 *            モード
	 * @return モーションが無効ならtrue
	 */
	private boolean setCurrentInitValsLayer(int initValueMode) {
		// Out-of-range modes select layer 0. Because initValsLayer starts at -1, the first call
		// always sees a change and runs setupFixedInitVals once for the handler.
		int old = this.initValsLayer;
		if (initValueMode < 0 || initValueMode >= initValues.length) {
			initValsLayer = 0;
		} else {
			initValsLayer = initValueMode;
		}

		// On a layer change the init animation runs again toward the new values, and
		// setResetParentRotation must be requested again.
		if (old != initValsLayer) {
			hasInit = false;
			cancelParentRotate = false;
			this.setupFixedInitVals(getCurrentInitVals());
		}

		// Slot 3 of the chosen layer is the motion-disable switch; updateParts skips the motion
		// handler when this returns true.
		return initValues[initValsLayer][3] != 0;
	}

	/**
	 * INITパラメータの変更と、それに従った即時のモデル反映
	 *
	 * @param initLayer
	 * @param initParamIndex
	 * @param newValue
	 * @param initLayerLimit
	 * @return 変更できたか
	 */
	public boolean updateAndForceInitValue(byte initLayer, byte initParamIndex, short newValue,
			int initLayerLimit) {

		// Rejects a missing array or a negative layer. A layer past the stored ones is created
		// only up to initLayerLimit: with one stored layer and limit 2, layer 2 grows the array to
		// three and layer 3 is refused.
		if (initValues == null || initLayer < 0) {
			return false;
		}

		if (initLayer >= initValues.length) {
			if (initLayer > initLayerLimit) {
				return false;
			}

			// 足りないレイヤーを生成
			this.ensureInitValuesArySize(initLayer + 1);
		}

		short[] initVals = this.initValues[initLayer];
		if (initVals == null || initParamIndex < 0 || initParamIndex >= initVals.length) {
			return false;
		}

		// Edits the value in place, then refreshes fixedInitVals and the motion handler from the
		// edited layer.
		initVals[initParamIndex] = newValue;

		this.setupFixedInitVals(initVals);

		// 即時反映
		if (this.jointType == 8
				|| this.jointType == 14) {

			// Types 8 and 14 take angles or slide distances from slots 0..2 and show them next
			// tick through the staging fields, without waiting for the init animation.
			this.rotateAngleXNew = fixedInitVals[0];
			this.rotateAngleYNew = fixedInitVals[1];
			this.rotateAngleZNew = fixedInitVals[2];

		} else if (this.jointType == 10
				|| this.jointType == 12) {

			// Extenders and scalers take their extend rate from slot 0.
			this.extendRateNew = fixedInitVals[0];

		} else if (this.jointType == 15) {

			// Attracters take their extend rate from slot 2.
			this.extendRateNew = fixedInitVals[2];
		}

		return true;
	}

	// 必要に応じて配列数を増やす
	private void ensureInitValuesArySize(int initValuesLayerCount) {
		// New layers are copies of layer 0, and every layer is copied to exactly four values.
		// Growing from one layer to three gives layers 1 and 2 equal to layer 0, each its own
		// array.
		if (initValuesLayerCount > this.initValues.length) {
			short[][] newArr = new short[initValuesLayerCount][];
			for (int i = 0; i < newArr.length; i++) {
				if (i < initValues.length && initValues[i] != null) {
					newArr[i] = Arrays.copyOf(initValues[i], 4);
				} else {
					newArr[i] = Arrays.copyOf(initValues[0], 4);
				}
			}

			initValues = newArr;
		}
	}

	/**
	 * A null layer leaves fixedInitVals unchanged and skips the handler; otherwise the layer must
	 * hold at least four values.
	 */
	public void setupFixedInitVals(short[] currentInitVals) {
		if (currentInitVals == null) {
			return;
		}

		fixedInitVals[0] = currentInitVals[0];
		fixedInitVals[1] = currentInitVals[1];
		fixedInitVals[2] = currentInitVals[2];
		fixedInitVals[3] = currentInitVals[3];

		// motionHanlder must already be set here, which updateParts ensures by calling
		// ensureMotionHanlder before setCurrentInitValsLayer.
		motionHanlder.onInitParts(this, fixedInitVals);
	}

	@Override
	public int[] getCarvinData() {
		return carvingData;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 動的値の更新
	/**
	 * @param entityJointed
	 *            対象JointedEntity
	 * @param matrix
	 *            初期のmatrix
	 */
	public static void updateAllParts(EntityJointed entityJointed, ModelViewMatrix matrix) {
		// Pushes one base state and records the side, then updates the parts in refLists order. A
		// child's matrixIndex is written while its parent is positioned, so the list is expected
		// to place parents before children.
		JointParts[] referenceList = entityJointed.refLists;
		matrix.pushMatrix();
		matrix.isRemote = entityJointed.field_70170_p.field_72995_K;

		int len = referenceList.length;
		for (int i = 0; i < len; i++) {
			final JointParts targetParts = referenceList[i];
			updateParts(targetParts, entityJointed, entityJointed.getInitLayerMode(), matrix);
		}
	}

	/**
	 * @param target
	 *            更新対象
	 * @param entityJointed
	 *            そのJointPartsを持つエンティティ
	 * @param initLayer
	 *            Initのレイヤーモード
	 * @param matrix
	 *            使いまわしのmatrix
	 */
	private static void updateParts(final JointParts target, EntityJointed entityJointed, final byte initLayer,
			ModelViewMatrix matrix) {
		// Runs one tick for one part in a fixed order: destruction check, staging new values,
		// range fixes, commit with prev copies, then matrix placement by jointType; placement
		// therefore always uses this tick's committed values.
		boolean isRemote = matrix.isRemote;

		// 破壊済みなら子にも伝播して終了
		if (target.isDestructed) {
			// A destroyed part only marks its direct children; each child does the same on its own
			// turn, so a branch goes in one pass when parents come first.
			for (int i = 0; i < 6; i++) {
				if (target.child[i] != null) {
					target.child[i].isDestructed = true;
				}
			}

			// A destroyed attracter switches off its master slot, using the slot number in
			// initValues[0][1].
			if (target.jointType == 15) {
				short slotNum = target.initValues[0][1];
				if (entityJointed.getMasterSlotEnableStateFlag(slotNum)) {
					entityJointed.setMasterSlotEnableStateFlag(slotNum, false);
				}
			}

			return;
		}

		// Published for handler callbacks during this call and cleared at the end.
		target.matrixPrivate = matrix;

		// Restores the state the parent pushed, dropping whatever earlier parts pushed after it.
		matrix.popBeforeIndexAndPushMatrix(target.matrixIndex);

		ensureMotionHanlder(target);

		// The handler must exist before this call, since a layer change calls into it.
		boolean disableMot = target.setCurrentInitValsLayer(initLayer);

		// Set when this tick's values go to clients, once they are stored below.
		boolean fullSync = false;

		// 破壊要求の判定
		if (!target.requestDestruct) {
			// Only the server rolls for new destruction and queues a sync message for it; clients
			// start destruction only from a parent request.
			if (!matrix.isRemote) {
				if (target.hasParentRequestDestruct) {
					target.requestDestruct = true;
					entityJointed.destructCount++;

				} else if (entityJointed.needsDestruct()) {
					// 深いパーツほど破壊されやすい
					if (target.depth != 0 && entityJointed.field_70146_Z.nextInt(255) < target.depth) {
						// Depth 0 parts never roll; at depth 10, nextInt(255) must return 0..9.
						// Each new request also increments the entity's destructCount.
						target.requestDestruct = true;
						entityJointed.destructCount++;

						entityJointed.updateList.addAsExtraDestructSyncMessage(target);
					}
				}
			} else {
				if (target.hasParentRequestDestruct) {
					target.requestDestruct = true;
					entityJointed.destructCount++;
				}
			}
		}

		if (target.requestDestruct) {
			// Marks the children so they start destructing when they are next updated, spreading
			// the breakage one level at a time.
			for (int i = 0; i < 6; i++) {
				if (target.child[i] != null) {
					target.child[i].hasParentRequestDestruct = true;
				}
			}

		} else if (target.motionTelePartsId != 255) {
			// Parts whose motionTelePartsId is not 255 follow the disassemble or init animation,
			// or, outside those phases, the motion handler on the server only. Each path that
			// changes values asks for a full sync on the server.
			if (entityJointed.disassemble) {
				target.handleDisassembleMotion(entityJointed);
				fullSync = !isRemote;

			} else if (entityJointed.isOnInitPhase()) {
				if (!target.hasReceivedClient && !entityJointed.isReInit) {
					target.handleInitMotion(entityJointed);
					fullSync = !entityJointed.field_70170_p.field_72995_K;
				}

			} else {
				// Motion is skipped when the active layer disables it or the handler reports that
				// no update is needed.
				if (!disableMot && !isRemote && target.motionHanlder.needsJointUpdate(entityJointed, target)) {
					target.motionHanlder.doUpdateJointState(entityJointed, target);
					fullSync = true;
				}
			}

		} else {
			// Other motion-type parts animate on both sides without syncing, and outside the init
			// and disassemble phases they snap straight to their init values.
			if (target.isMotionType) {
				if (entityJointed.disassemble) {
					target.handleDisassembleMotion(entityJointed);
				} else if (entityJointed.isOnInitPhase()) {
					target.handleInitMotion(entityJointed);
				} else {
					target.setInittedMotionValues(entityJointed);
				}
			}
		}

		// EXTRA変数の更新
		target.updateExtraValues();

		// Wraps the staged angles before they are narrowed to short in the commit below.
		target.fixValuesInValidRange();

		// このtickでの値のセーブ
		target.savePrevValue();

		// Prev values were saved just above, so prev holds last tick's committed values and the
		// staged ones become current.
		target.rotateAngleX = (short) target.rotateAngleXNew;
		target.rotateAngleY = (short) target.rotateAngleYNew;
		target.rotateAngleZ = (short) target.rotateAngleZNew;
		target.extendRate = (short) target.extendRateNew;
		target.hasReceivedClient = false;
		if (fullSync) {
			entityJointed.updateList.addAsFullSynchronizeUpdate(target);
		}

		// Runs after the commit so the prev angles are adjusted against the new current ones.
		target.fixPrevValues();

		/* 以下位置計算 */
		float preOffsetX = target.renderOffsetX;
		float preOffsetY = target.renderOffsetY;
		float preOffsetZ = target.renderOffsetZ;

		// Non-motion parts are only moved by their render offset; Y and Z offsets are negated
		// here, as in every translate of this method.
		if (!target.isMotionType) {
			matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);
			target.onPositionThisPart(entityJointed, matrix);

			if (target.hasChild) {
				// The pushed state becomes the base for all children; each child records its index
				// to pop back to.
				matrix.pushMatrix();
				for (int i = 0; i < 6; i++) {
					if (target.child[i] != null) {
						target.child[i].matrixIndex = matrix.index;
					}
				}
			}

		} else {
			// Attracter: placed like a plain part; then, if its master slot is enabled, the slot's
			// world position and rotation are computed in a temporary state that children and
			// later parts do not see.
			if (target.jointType == 15) {
				matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);
				target.onPositionThisPart(entityJointed, matrix);

				short slotNum = target.initValues[0][1];
				if (entityJointed.getMasterSlotEnableStateFlag(slotNum)) {

					MasterSlot masterSlot = MasterSlot.getFromEntity(entityJointed, slotNum);
					if (masterSlot != null) {
						matrix.tempPushMatrix();
						// Offset in blocks toward the side opposite connectSide: init slot 2
						// counts 16ths of a block and is scaled by extendRate, so slot 2 = 16
						// gives 1.0 at rate 100 and 0.5 at rate 50.
						float offsetFixed = target.fixedInitVals[2] * (target.extendRate / 100.0f) / 16.0f;

						int sideOppositeIdx = ForgeDirection.OPPOSITES[target.connectSide];
						ForgeDirection sideOpposite = ForgeDirection.VALID_DIRECTIONS[sideOppositeIdx];
						matrix.translate(sideOpposite.offsetX * offsetFixed, -sideOpposite.offsetY * offsetFixed,
								-sideOpposite.offsetZ * offsetFixed);

						float rotAngleY;
						if (target.connectSide == 0) {
							rotAngleY = JBRotationUtil.entityYawEachSide[target.facing];
						} else if (target.connectSide == 1) {
							rotAngleY = JBRotationUtil.entityYawEachSideNagateZ[target.facing];
						} else {
							rotAngleY = JBRotationUtil.entityYawEachSide[sideOppositeIdx];
						}
						// Dividing degrees by 57.295776 converts them to radians; the yaw comes
						// from facing when attached on side 0 or 1 and from the opposite side
						// otherwise.
						matrix.rotate(rotAngleY / 57.295776f, 0.0f, 1.0f, 0.0f);

						// The slot copies the current rotation here, then takes its world position
						// from local (0,1,0), the same point used as a block center.
						matrix.setRotationToMasterAttatcher(masterSlot);
						matrix.setBaseRotationToMasterAttatcher(masterSlot);

						matrix.cmnVec.field_72450_a = 0.0;
						matrix.cmnVec.field_72448_b = 1.0;
						matrix.cmnVec.field_72449_c = 0.0;

						matrix.transform(matrix.cmnVec);

						// スロットの位置
						masterSlot.posX = matrix.baseEntityPosX + matrix.cmnVec.field_72450_a;
						masterSlot.posY = matrix.baseEntityPosY + matrix.cmnVec.field_72448_b;
						masterSlot.posZ = matrix.baseEntityPosZ + matrix.cmnVec.field_72449_c;

						masterSlot.isSlotValueSet = true;

						matrix.tempPopMatrix();
					}
				}
			} else if (target.jointType == 10) {
				// Extender: scales along the axis chosen by connectSide and moves the part by half
				// the extra length before scaling and by the rest afterwards, so children start
				// past the stretched block.
				float afterOffsetX = 0.0f;
				float afterOffsetY = 0.0f;
				float afterOffsetZ = 0.0f;

				float extendRateX = 1.0f;
				float extendRateY = 1.0f;
				float extendRateZ = 1.0f;

				int extendAxis = JBRotationUtil.getExtenderAxis(target.connectSide);
				float extendRateCommon = MathHelper.func_76135_e(target.extendRate / 100.0f);

				if (extendAxis == 0) {
					extendRateX = extendRateCommon;
				}
				if (extendAxis == 1) {
					extendRateY = extendRateCommon;
				}
				if (extendAxis == 2) {
					extendRateZ = extendRateCommon;
				}

				// For a positive X offset of 1 and a rate of 2, fix is -0.5: the part is placed at
				// 1.5 and scaled, then afterOffsetX adds 0.5, so children start at 2.0 along X.
				if (target.renderOffsetX < 0.0f) {
					float fix = (1.0f - extendRateX) / 2.0f;
					preOffsetX = target.renderOffsetX + fix;
					afterOffsetX = fix;

				} else if (target.renderOffsetX > 0.0f) {
					float fix = (1.0f - extendRateX) / 2.0f;
					preOffsetX = target.renderOffsetX - fix;
					afterOffsetX = -fix;
				}

				// Y always gets a shift of extendRateY - 1, even with no Y offset; at rate 2, fix
				// is 0.5 and the shift 1.0, so a part with zero Y offset moves 1.0, negated into
				// -Y by the translate.
				float fix = (1.0f * extendRateY - 1.0f) / 2.0f;
				float renderOffsetYShift = 0.5f * extendRateY - 0.5f + fix;
				preOffsetY += renderOffsetYShift;

				if (target.renderOffsetY < 0.0f) {
					preOffsetY = target.renderOffsetY + renderOffsetYShift - fix;
					afterOffsetY = -renderOffsetYShift - fix;

				} else if (target.renderOffsetY > 0.0f) {
					preOffsetY = target.renderOffsetY + renderOffsetYShift + fix;
					afterOffsetY = -renderOffsetYShift + fix;
				}

				if (target.renderOffsetZ < 0.0f) {
					fix = (1.0f - extendRateZ) / 2.0f;
					preOffsetZ = target.renderOffsetZ + fix;
					afterOffsetZ = fix;

				} else if (target.renderOffsetZ > 0.0f) {
					fix = (1.0f - extendRateZ) / 2.0f;
					preOffsetZ = target.renderOffsetZ - fix;
					afterOffsetZ = -fix;
				}

				// Client-only look-ray hook, given the common rate and the adjusted pre-scale
				// offsets.
				if (isRemote) {
					target.tracePlayerLookRayScalerExtenderScaler(entityJointed, matrix, extendRateCommon,
							preOffsetX, preOffsetY, preOffsetZ);
				}

				matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);

				// A zero rate uses NEAR_ZERO instead of a zero scale; both branches scale inside a
				// temporary state, so the scale reaches only this part's own positioning, not its
				// children.
				if (target.extendRate == 0) {
					matrix.tempPushMatrix();
					matrix.scale(NEAR_ZERO, NEAR_ZERO, NEAR_ZERO);
					target.onPositionThisPart(entityJointed, matrix);
					matrix.tempPopMatrix();
				} else {
					matrix.tempPushMatrix();
					matrix.scale(extendRateX, extendRateY, extendRateZ);
					target.onPositionThisPart(entityJointed, matrix);
					matrix.tempPopMatrix();
				}

				// 拡張分のずれの調整
				matrix.translate(afterOffsetX, -afterOffsetY, -afterOffsetZ);

				if (target.hasChild) {
					matrix.pushMatrix();
					for (int i = 0; i < 6; i++) {
						if (target.child[i] != null) {
							target.child[i].matrixIndex = matrix.index;
						}
					}
				}

			} else if (target.jointType == 12) {
				// Scaler: unlike the extender its scale stays on the matrix, so children inherit
				// it.
				float extendRateX = 1.0f;
				float extendRateY = 1.0f;
				float extendRateZ = 1.0f;

				// 0:全軸、1:X、2:Y、3:Z
				int extendAxis = target.getInitValue(1);
				float extendRateCommon = MathHelper.func_76135_e(target.extendRate / 100.0f);

				// Rates below NEAR_ZERO, including 0, are raised to it, so the matrix never gets a
				// zero scale.
				if (extendRateCommon < NEAR_ZERO) {
					extendRateCommon = NEAR_ZERO;
				}

				if (extendAxis == 0) {
					extendRateX = extendRateCommon;
					extendRateY = extendRateCommon;
					extendRateZ = extendRateCommon;
				}

				if (extendAxis == 1) {
					extendRateX = extendRateCommon;
				}
				if (extendAxis == 2) {
					extendRateY = extendRateCommon;
				}
				if (extendAxis == 3) {
					extendRateZ = extendRateCommon;
				}

				// Divides by the scale already on the matrix, so the result tracks extendRate
				// instead of compounding; with getScaleX 2 and rate 100, extendRateX becomes 0.5.
				extendRateX *= 1.0f / matrix.getScaleX();
				extendRateY *= 1.0f / matrix.getScaleY();
				extendRateZ *= 1.0f / matrix.getScaleZ();

				if (target.renderOffsetX < 0.0f) {
					float fix = (1.0f - extendRateX) / 2.0f;
					preOffsetX = target.renderOffsetX + fix;

				} else if (target.renderOffsetX > 0.0f) {
					float fix = (1.0f - extendRateX) / 2.0f;
					preOffsetX = target.renderOffsetX - fix;
				}

				float fix = (1.0f * extendRateY - 1.0f) / 2.0f;
				float renderOffsetYShift = 0.5f * extendRateY - 0.5f + fix;
				preOffsetY += renderOffsetYShift;

				if (target.renderOffsetY < 0.0f) {
					preOffsetY = target.renderOffsetY + renderOffsetYShift - fix;

				} else if (target.renderOffsetY > 0.0f) {
					preOffsetY = target.renderOffsetY + renderOffsetYShift + fix;
				}

				if (target.renderOffsetZ < 0.0f) {
					fix = (1.0f - extendRateZ) / 2.0f;
					preOffsetZ = target.renderOffsetZ + fix;

				} else if (target.renderOffsetZ > 0.0f) {
					fix = (1.0f - extendRateZ) / 2.0f;
					preOffsetZ = target.renderOffsetZ - fix;
				}

				matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);
				// This scale is not undone, so onPositionThisPart and every child see it.
				matrix.scale(extendRateX, extendRateY, extendRateZ);

				if (isRemote) {
					target.tracePlayerLookRayScalerExtenderScaler(entityJointed, matrix, extendRateX,
							preOffsetX, preOffsetY, preOffsetZ);
				}

				target.onPositionThisPart(entityJointed, matrix);

				if (target.hasChild) {
					matrix.pushMatrix();
					for (int i = 0; i < 6; i++) {
						if (target.child[i] != null) {
							target.child[i].matrixIndex = matrix.index;
						}
					}
				}

			} else if (target.jointType == 14) {
				// Slider: the three angle fields are slide distances of 64 units per block, so 64
				// moves one block and the ±360 wrap limits a slide to 5.625 blocks.
				float slideX = target.rotateAngleX / 64.0f;
				float slideY = target.rotateAngleY / 64.0f;
				float slideZ = target.rotateAngleZ / 64.0f;

				matrix.translate(preOffsetX + slideX, -preOffsetY - slideY, -preOffsetZ - slideZ);

				if (isRemote) {
					target.tracePlayerLookRaySlider(entityJointed, matrix);
				}

				target.onPositionThisPart(entityJointed, matrix);

				if (target.hasChild) {
					matrix.pushMatrix();
					for (int i = 0; i < 6; i++) {
						if (target.child[i] != null) {
							target.child[i].matrixIndex = matrix.index;
						}
					}
				}

			} else { // Rotator、COREなど回転するブロック
				// Rotators, the core and the other types not handled above: translate by render
				// offset, move to the pivot, rotate, then move back.
				final float rotAngleX = target.rotateAngleX;
				final float rotAngleY = target.rotateAngleY;
				final float rotAngleZ = target.rotateAngleZ;

				matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);

				float xShift = 0.0f;
				float yShift = 0.0f;
				float zShift = 0.0f;
				// The side_matrix row for rotatePoint moves the pivot half a block toward that
				// side, with Y and Z negated like the other translations.
				if (target.rotatePoint != NO_ROTATION_SHIFT) {
					xShift = 0.5f * JBRotationUtil.side_matrix[target.rotatePoint][0];
					yShift = -0.5f * JBRotationUtil.side_matrix[target.rotatePoint][1];
					zShift = -0.5f * JBRotationUtil.side_matrix[target.rotatePoint][2];
				}

				if (isRemote) {
					target.tracePlayerLookRayRotator(entityJointed, matrix, rotAngleX, rotAngleY, rotAngleZ);
				}

				// 回転の中心へ移動
				matrix.translate(rotationPointX + xShift, rotationPointY + yShift, rotationPointZ + zShift);
				// With cancelParentRotate set, resetRotate runs at the pivot before this part's
				// own rotation.
				if (target.cancelParentRotate) {
					matrix.resetRotate();
				}

				// Rotations apply Z, then Y, then X, each skipped at zero; changing the order
				// changes the result when more than one angle is set.
				if (rotAngleZ != 0) {
					matrix.rotate(rotAngleZ / 57.295776f, 0.0f, 0.0f, 1.0f);
				}

				if (rotAngleY != 0) {
					matrix.rotate(rotAngleY / 57.295776f, 0.0f, 1.0f, 0.0f);
				}
				if (rotAngleX != 0) {
					matrix.rotate(rotAngleX / 57.295776f, 1.0f, 0.0f, 0.0f);
				}

				// Undoes the pivot move so only the rotation remains.
				matrix.translate(-(rotationPointX + xShift), -(rotationPointY + yShift),
						-(rotationPointZ + zShift));

				target.onPositionThisPart(entityJointed, matrix);

				// The core (type 0) hands its final matrix to the entity to set its fly direction.
				if (target.jointType == 0) {
					entityJointed.setFlyMoveDirectionFromCore(matrix);
				}

				if (target.hasChild) {
					matrix.pushMatrix();
					for (int i = 0; i < 6; i++) {
						if (target.child[i] != null) {
							target.child[i].matrixIndex = matrix.index;
						}
					}
				}
			}
		}

		// Cleared so getTransformMatrix returns null outside this call.
		target.matrixPrivate = null;
	}

	/** EXTRA変数をtickごとに増減させ、範囲内に収める */
	protected void updateExtraValues() {
		// Each tick adds the slot's step, then clamps it; e.g. step 2, max 10 and value 9 gives
		// 11, clamped to 10.
		if (extraActionVars != null) {
			for (int i = 0; i < extraActionVars.length; i++) {
				extraActionVars[i] += extraActionVarsTickModify[i];
				if (extraActionVars[i] < extraActionVarsMin[i]) {
					extraActionVars[i] = extraActionVarsMin[i];
				}
				if (extraActionVars[i] > extraActionVarsMax[i]) {
					extraActionVars[i] = extraActionVarsMax[i];
				}
			}
		}
	}

	/**
	 * 初期化時の処理
	 * @param entityJointed
	 */
	protected void handleInitMotion(EntityJointed entityJointed) {
		// Only rotators and sliders (8, 14), extenders and scalers (10, 12) and attracters (15)
		// animate; other types keep their values.
		switch (jointType) {
		case 8:
		case 14:
			handleRotatorInit(entityJointed, entityJointed.initTick);
			break;
		case 10:
		case 12:
			handleExtenderInit(entityJointed, entityJointed.initTick);
			break;
		case 15:
			handleAttacherInit(entityJointed, entityJointed.initTick);
			break;
		}
	}

	/**
	 * 初期化値をそのまま設定する
	 * @param entityJointed
	 */
	protected void setInittedMotionValues(EntityJointed entityJointed) {
		// Same grouping as handleInitMotion, but jumps straight to the end values.
		switch (jointType) {
		case 8:
		case 14:
			setInittedRotatorValues();
			break;
		case 10:
		case 12:
			setInittedExtenderValues();
			break;
		case 15:
			setInittedAttacherValues();
			break;
		}
	}

	/**
	 * 初期化値へ徐々に近づける
	 * @param entityJointed
	 * @param entityInitTick
	 */
	protected void handleRotatorInit(EntityJointed entityJointed, int entityInitTick) {
		// Moves each staged angle initTick/30 of the remaining way to its init value each tick and
		// snaps to it from tick 30 on. Setting hasInit stops later calls until a layer change
		// clears it.
		if (hasInit) {
			return;
		}

		if (entityInitTick >= 30 && !hasInit) {
			setInittedRotatorValues();

		} else {
			float div = 30 - entityInitTick;
			// Example: a target of 90 from 0 at tick 15 adds (short)45 to reach 45; at tick 16 the
			// remaining 45 times 16/30 adds 24, reaching 69. The short cast truncates toward zero.
			rotateAngleXNew += (short) ((fixedInitVals[0] - rotateAngleXNew) * (entityInitTick / 30.0f));
			rotateAngleYNew += (short) ((fixedInitVals[1] - rotateAngleYNew) * (entityInitTick / 30.0f));
			rotateAngleZNew += (short) ((fixedInitVals[2] - rotateAngleZNew) * (entityInitTick / 30.0f));
		}
	}

	private void setInittedRotatorValues() {
		rotateAngleXNew = fixedInitVals[0];
		rotateAngleYNew = fixedInitVals[1];
		rotateAngleZNew = fixedInitVals[2];
		hasInit = true;
	}

	protected void handleExtenderInit(EntityJointed entityJointed, int entityInitTick) {
		if (hasInit) {
			return;
		}

		if (entityInitTick >= 30 && !hasInit) {
			setInittedExtenderValues();

		} else {
			// Same easing for the extend rate toward init slot 0.
			extendRateNew += (short) ((fixedInitVals[0] - extendRateNew) * (entityInitTick / 30.0f));
		}
	}

	private void setInittedExtenderValues() {
		extendRateNew = fixedInitVals[0];
		hasInit = true;
	}

	protected void handleAttacherInit(EntityJointed entityJointed, int entityInitTick) {
		if (hasInit) {
			return;
		}

		if (entityInitTick >= 30 && !hasInit) {
			setInittedAttacherValues();

		} else {
			// Attracters ease their extend rate toward 0 and end at 0.
			extendRateNew += (short) ((0 - extendRateNew) * (entityInitTick / 30.0f));
		}
	}

	private void setInittedAttacherValues() {
		extendRateNew = 0;
		hasInit = true;
	}

	/**
	 * Disassembly eases back to neutral values: angles to 0, extend rates to 100. There is no
	 * hasInit guard, so it runs on every tick of the phase.
	 */
	protected void handleDisassembleMotion(EntityJointed entityJointed) {
		switch (jointType) {
		case 8:
		case 14:
			handleRotatorDisassemble(entityJointed, entityJointed.disassembleTick);
			break;
		case 10:
		case 12:
			handleExtenderDisassemble(entityJointed, entityJointed.disassembleTick);
			break;
		case 15:
			handleAttacherDisassemble(entityJointed, entityJointed.disassembleTick);
			break;
		}
	}

	/**
	 * 分解時の処理
	 * @param entityJointed
	 * @param entityTotalTick
	 */
	protected void handleRotatorDisassemble(EntityJointed entityJointed, int entityTotalTick) {
		// From disassembleTick 30 the angles are forced to 0; before that each moves
		// disassembleTick/30 of the way, e.g. 90 at tick 15 becomes 45.
		if (entityTotalTick >= 30) {
			rotateAngleXNew = 0;
			rotateAngleYNew = 0;
			rotateAngleZNew = 0;

		} else {
			float div = 30 - entityTotalTick;
			rotateAngleXNew += (short) ((0 - rotateAngleXNew) * (entityTotalTick / 30.0f));
			rotateAngleYNew += (short) ((0 - rotateAngleYNew) * (entityTotalTick / 30.0f));
			rotateAngleZNew += (short) ((0 - rotateAngleZNew) * (entityTotalTick / 30.0f));
		}
	}

	protected void handleExtenderDisassemble(EntityJointed entityJointed, int entityTotalTick) {
		if (entityTotalTick >= 30) {
			extendRateNew = 100;
		} else {
			// Eases toward 100; e.g. 40 at tick 15 becomes 70.
			extendRateNew += (short) ((100 - extendRateNew) * (entityTotalTick / 30.0f));
		}
	}

	protected void handleAttacherDisassemble(EntityJointed entityJointed, int entityTotalTick) {
		if (entityTotalTick >= 30) {
			extendRateNew = 100;
		} else {
			extendRateNew += (short) ((100 - extendRateNew) * (entityTotalTick / 30.0f));
		}
	}

	protected void fixValuesInValidRange() {
		// Keeps each staged angle within -360..360 by whole turns; 725 becomes 5, -400 becomes
		// -40, and exactly ±360 is left as is.
		while (this.rotateAngleXNew > 360) {
			this.rotateAngleXNew -= 360;
		}
		while (this.rotateAngleXNew < -360) {
			this.rotateAngleXNew += 360;
		}

		while (this.rotateAngleYNew > 360) {
			this.rotateAngleYNew -= 360;
		}
		while (this.rotateAngleYNew < -360) {
			this.rotateAngleYNew += 360;
		}

		while (this.rotateAngleZNew > 360) {
			this.rotateAngleZNew -= 360;
		}
		while (this.rotateAngleZNew < -360) {
			this.rotateAngleZNew += 360;
		}
	}

	/** 現在値をPrevにセーブする */
	public void savePrevValue() {
		// Must run before the staged values are committed, so prev holds last tick's committed
		// values.
		this.prevRotateAngleX = this.rotateAngleX;
		this.prevRotateAngleY = this.rotateAngleY;
		this.prevRotateAngleZ = this.rotateAngleZ;
		this.prevExtendRate = this.extendRate;
	}

	/** Prevの回転角を現在値との差が180度未満になるよう修正する */
	public void fixPrevValues() {
		// Shifts prev angles by whole turns until current minus prev lies in -180..179, so
		// interpolation takes the short way; current 10 and prev 350 give prev -10. Sliders,
		// attracters and handlers implementing IJBMotionIgnoreRotationPrevFix are left alone.
		if (jointType != 14 && jointType != 15) {
			if (this.motionHanlder instanceof IJBMotionBinderItem.IJBMotionIgnoreRotationPrevFix) {
				return;
			}
			while (this.rotateAngleX - this.prevRotateAngleX < -180) {
				this.prevRotateAngleX = (short) (this.prevRotateAngleX - 360);
			}
			while (this.rotateAngleX - this.prevRotateAngleX >= 180) {
				this.prevRotateAngleX = (short) (this.prevRotateAngleX + 360);
			}

			while (this.rotateAngleY - this.prevRotateAngleY < -180) {
				this.prevRotateAngleY = (short) (this.prevRotateAngleY - 360);
			}
			while (this.rotateAngleY - this.prevRotateAngleY >= 180) {
				this.prevRotateAngleY = (short) (this.prevRotateAngleY + 360);
			}

			while (this.rotateAngleZ - this.prevRotateAngleZ < -180) {
				this.prevRotateAngleZ = (short) (this.prevRotateAngleZ - 360);
			}
			while (this.rotateAngleZ - this.prevRotateAngleZ >= 180) {
				this.prevRotateAngleZ = (short) (this.prevRotateAngleZ + 360);
			}
		}
	}

	/**
	 * Resolves the handlers and caches them on the part; called at the start of each updateParts.
	 */
	public static final void ensureMotionHanlder(JointParts joint) {
		if (joint.motionHanlder == null) {
			// A motion item id of 0 or less uses BasicMotionBinder with the part's bindNum and
			// motionMeta; otherwise the item must implement IJBMotionBinderItem and supply a
			// binder.
			if (joint.motionItemId <= 0) {
				joint.motionHanlder = BasicMotionBinder.instance.getBindMotionHandler(joint.bindNum, joint.motionMeta);
			} else {
				Item item = Item.func_150899_d(joint.motionItemId);
				if (item != null && item instanceof IJBMotionBinderItem) {
					IJBMotionBinderItem.IJBMotionBinder binder = ((IJBMotionBinderItem) item).getMotionBinder();
					if (binder != null) {
						joint.motionHanlder = binder.getBindMotionHandler(joint.bindNum, joint.motionMeta);
					}
				}
			}

			// 取得できなければ基本のハンドラにする
			if (joint.motionHanlder == null) {
				// Fallback handler; motionItemId and bindNum are reset to 0 so the stored ids
				// match the handler actually used.
				joint.motionHanlder = BasicMotionBinder.instance.getBindMotionHandler(0, 0);
				joint.motionItemId = 0;
				joint.bindNum = 0;
			}
		}

		// Looked up from the model item; while none is found the lookup repeats on every call, and
		// hasAction records whether one exists.
		if (joint.actionHanlder == null) {
			Item item = Item.func_150899_d(joint.modelItemId);
			if (item != null && item instanceof IJBModelItem) {
				joint.actionHanlder = ((IJBModelItem) item).getIJBActionHandler(joint.modelMeta);
			}

			if (joint.actionHanlder != null) {
				joint.hasAction = true;
			} else {
				joint.hasAction = false;
			}
		}
	}

	/** 位置が決まったパーツに対する処理 */
	protected void onPositionThisPart(EntityJointed entityJointed, final ModelViewMatrix matrix) {
		// Called once the matrix holds this part's final placement. Local (0,1,0) transforms to
		// the block center, which is used for the bounds, the seats and the destruction particles.
		matrix.cmnVec.field_72450_a = 0.0;
		matrix.cmnVec.field_72448_b = 1.0;
		matrix.cmnVec.field_72449_c = 0.0;

		matrix.transform(matrix.cmnVec);

		matrix.updateMinMax(jointType, connectSide);

		// Blockの中点
		double centerPosX = matrix.baseEntityPosX + matrix.cmnVec.field_72450_a;
		double centerPosY = matrix.baseEntityPosY + matrix.cmnVec.field_72448_b;
		double centerPosZ = matrix.baseEntityPosZ + matrix.cmnVec.field_72449_c;

		// The handler sees the same matrix, with any scale or rotation applied for this part.
		motionHanlder.onJointPositionUpdate(this, entityJointed, matrix);

		// シート
		if (this.jointType == 2) {
			// initValues[0][0] is the seat number counted from 1; only 1..4 map to seats 0..3, and
			// seat number 1 is the operating seat.
			int seatNum = initValues[0][0] - 1;
			if (0 <= seatNum && seatNum <= 3) {
				// Once a seat's isPositionUpdated is set, later parts with the same seat number
				// skip it.
				if (!entityJointed.entitySeatPartArray[seatNum].isPositionUpdated) {
					final EntitySeatPart seatPart = entityJointed.entitySeatPartArray[seatNum];
					if (initValues[0][0] == 1) {
						seatPart.isOperationSeat = true;
					} else {
						seatPart.isOperationSeat = false;
					}

					// Init slot 2 picks the role: 1 interactable, 2 camera, anything else a real
					// seat.
					if (initValues[0][2] == 1) {
						seatPart.isAsInteractableJoint = true;
						seatPart.isAsCameraJoint = false;
						seatPart.notAsSeat = true;
					} else if (initValues[0][2] == 2) {
						seatPart.isAsInteractableJoint = false;
						seatPart.isAsCameraJoint = true;
						seatPart.notAsSeat = true;
					} else {
						seatPart.isAsInteractableJoint = false;
						seatPart.isAsCameraJoint = false;
						seatPart.notAsSeat = false;
					}

					// クライアントのみ：カメラ初期化など
					if (entityJointed.field_70170_p.field_72995_K) {
						// Camera creation and player hiding happen on the client only; a
						// cameraModeSeatNum of -3 becomes -2 only when flag B is set.
						if (seatPart.isAsCameraJoint) {
							seatPart.attachAndCreateCamera();
						}

						if (isExtraFlagsTypeSpecCommonA()) {
							seatPart.hidePlayer = true;
						}

						if (seatPart.cameraModeSeatNum == -3 && isExtraFlagsTypeSpecCommonB()) {
							seatPart.cameraModeSeatNum = -2;
						}
					}

					if (entityJointed.field_70170_p.field_72995_K && seatPart.entityCamera != null) {
						updateCamEntity(entityJointed, matrix, seatPart);
					}

					// Keeps the first seat linked; later calls do not replace it.
					if (seatWeakRef == null) {
						seatWeakRef = new WeakReference<EntitySeatPart>(seatPart);
					}

					// 乗車位置
					matrix.cmnVec.field_72450_a = 0.0;
					// Rider height above the part is 1.5 minus init slot 1 in 16ths, e.g. slot 1 =
					// 8 gives 1.0; during disassembly the slot is ignored and 1.5 is used.
					matrix.cmnVec.field_72448_b = 1.5 - ((entityJointed.disassemble) ? 0 : initValues[0][1] / 16.0);
					matrix.cmnVec.field_72449_c = 0.0;
					matrix.transform(matrix.cmnVec);

					seatPart.updatedJointPositionX = matrix.baseEntityPosX + matrix.cmnVec.field_72450_a;
					seatPart.updatedJointPositionY = matrix.baseEntityPosY + matrix.cmnVec.field_72448_b;
					seatPart.updatedJointPositionZ = matrix.baseEntityPosZ + matrix.cmnVec.field_72449_c;
					seatPart.isPositionUpdated = true;

					// A destructing seat dismounts its rider and clears its bit in seatFlags; seat
					// 2 clears bit value 4.
					if (this.requestDestruct) {
						if (seatPart.field_70153_n != null) {
							seatPart.field_70153_n.func_70078_a(null); // Mount解除
						}

						entityJointed.seatFlags &= ~((1 << seatNum));
					}
				}
			}
		}

		// アクション
		if (this.doAction && this.actionHanlder != null) {
			// The action runs once per dispatch in a temporary state rotated by render side and
			// facing about the pivot; doAction and actionConductor are then cleared so the next
			// tick does not repeat it.
			matrix.tempPushMatrix();

			matrix.translate(0, rotationPointY, 0);
			if (JBCommonUtil.doSideRotateOnRender(jointType)) {
				float[] rotXZ = JBRotationUtil.rotXZ_matrix[this.renderSide];
				matrix.rotate(180.0f * rotXZ[0] / 57.295776f, 1.0f, 0.0f, 0.0f);
				matrix.rotate(180.0f * rotXZ[1] / 57.295776f, 0.0f, 0.0f, 1.0f);
			}
			float rotY = JBRotationUtil.roatYawEachSide[this.facing];
			matrix.rotate(-rotY / 57.295776f, 0.0f, 1.0f, 0.0f);
			matrix.translate(-0, -rotationPointY, -0);

			this.actionHanlder.action(entityJointed.field_70170_p, entityJointed, this.actionConductor, this, matrix);
			this.doAction = false;
			this.actionConductor = null;
			matrix.tempPopMatrix();
		}

		// 破壊中の演出
		if (this.requestDestruct) {
			// On the client, the destruction sound is requested on the first tick. Explosion
			// particles appear every fourth entity tick near the block center, offset per axis by
			// the difference of two random draws times 0.7.
			if (matrix.isRemote) {
				if (this.destructingTick == 0) {
					entityJointed.playDestructSound = true; // 破壊が始まったときのサウンド
				}
				if (entityJointed.field_70173_aa % 4 == 0) {
					double jitterX = (entityJointed.field_70146_Z.nextDouble() - entityJointed.field_70146_Z.nextDouble())
							* 0.7;
					double jitterY = (entityJointed.field_70146_Z.nextDouble() - entityJointed.field_70146_Z.nextDouble())
							* 0.7;
					double jitterZ = (entityJointed.field_70146_Z.nextDouble() - entityJointed.field_70146_Z.nextDouble())
							* 0.7;

					entityJointed.field_70170_p.func_72869_a("largeexplode", centerPosX + jitterX,
							centerPosY + jitterY, centerPosZ + jitterZ, 1.5, 0.0, 0.0);
				}
			}

			// Counted on both sides; when the counter passes 30 the part is marked destroyed,
			// after which updateParts only propagates to children.
			if (++this.destructingTick > 30) {
				this.isDestructed = true;
			}
		}

		// Extra look-ray tracing runs on the client when the entity's isTunbleEntityOnClient flag
		// is set.
		if (matrix.isRemote && entityJointed.isTunbleEntityOnClient) {
			tracePlayerLookRayCommon(entityJointed, matrix);
		}
	}

	/**
	 * Empty hooks in this class; updateParts calls the rotator, slider and extender/scaler
	 * versions only on the client, each before onPositionThisPart.
	 */
	protected void tracePlayerLookRayRotator(EntityJointed entityJointed,
			final ModelViewMatrix matrix, final float rotAngleX, final float rotAngleY, final float rotAngleZ) {
	}

	protected void tracePlayerLookRaySlider(EntityJointed entityJointed,
			final ModelViewMatrix matrix) {
	}

	protected void tracePlayerLookRayScalerExtenderScaler(EntityJointed entityJointed,
			final ModelViewMatrix matrix, final float scale, final float preOffsetX,
			final float preOffsetY, final float preOffsetZ) {
	}

	protected void tracePlayerLookRayCommon(EntityJointed entityJointed, final ModelViewMatrix matrix) {
	}

	/**
	 * Empty in this class.
	 */
	public void detectCarvingType() {
	}

	public EntitySeatPart getRelatedSeatPart() {
		if (seatWeakRef != null) {
			return seatWeakRef.get();
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行動機能

	/**@see IJBJointParameterHolder */
	@Override
	public boolean hasModelAction() {
		return hasAction;
	}

	/**@see IJBJointParameterHolder */
	@Override
	public void dispatchModelAction(EntityPlayer conducted) {
		// Only a server-side player starts an action; client calls and null players are ignored.
		if (conducted != null && !conducted.field_70170_p.field_72995_K) {
			this.doAction = true;
			this.actionConductor = conducted;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ブロック化

	/**
	 * このパーツをワールドにブロックとして設置する
	 */
	public void turnIntoBlock(World world, EntityJointed entityJointedMayBeNull, int coreFacing, int corePosX,
			int corePosY, int corePosZ, boolean setPenalty) {
		// Destroyed parts and jointType values other than 0, 2, 4, 8, 10, 12, 14 and 15 place
		// nothing.
		if (this.isDestructed) {
			return;
		}

		Block block = null;
		switch (this.jointType) {
		case 0:
			block = JBModContainer.JointCoreBlock;
			break;
		case 2:
			block = JBModContainer.JointSeatBlock;
			break;
		case 4:
			block = JBModContainer.JointNormalBlock;
			break;
		case 8:
			block = JBModContainer.JointRotatorBlock;
			break;
		case 10:
			block = JBModContainer.JointExtenderBlock;
			break;
		case 12:
			block = JBModContainer.JointScalerBlock;
			break;
		case 14:
			block = JBModContainer.JointSliderBlock;
			break;
		case 15:
			block = JBModContainer.JointAttracterBlock;
			break;
		default:
			return;
		}

		// コアからの相対座標を回転させて設置座標を求める
		int[] ret = JBRotationUtil.rotateZFrontToFacing(coreFacing, new int[3], xCoord, yCoord, zCoord);
		// World position is the core position plus the offset rotated from the Z-front frame into
		// the core's facing.
		int toPlaceX = corePosX + ret[0];
		int toPlaceY = corePosY + ret[1];
		int toPlaceZ = corePosZ + ret[2];

		// メタ値決定
		int meta;
		// Side-rotating types without carving data encode their side in the meta: connectSide for
		// default models (modelItemId 0), renderSide for item models.
		if (JBCommonUtil.doSideRotateOnRender(this.jointType) && this.carvingData == null) {
			if (this.modelItemId == 0) {
				meta = JBRotationUtil.convertSideFacingFromFaceBasedToZpositive(coreFacing, facing, connectSide);
			} else {
				meta = JBRotationUtil.convertSideFacingFromFaceBasedToZpositive(coreFacing, facing, renderSide);
			}
		} else {
			meta = JBRotationUtil.convertSideFacingFromFaceBasedToZpositive(coreFacing, facing);
		}

		// The tile entity is filled only when placement succeeds; an attracter with a known entity
		// also moves its slave connection to the new block.
		if (world.func_147465_d(toPlaceX, toPlaceY, toPlaceZ, block, meta, 2)) {
			TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(world, toPlaceX, toPlaceY, toPlaceZ);
			te.readFromJointParts(entityJointedMayBeNull, this, coreFacing, setPenalty);
			if (jointType == 15 && entityJointedMayBeNull != null) {
				reAttatchSlaveToTileEntity(te, entityJointedMayBeNull);
			}
		}
	}

	/**
	 * Moves a slave attached to this attracter's master slot onto the tile entity, but only when
	 * the slot is enabled, the connection is alive and the slave's master is this entity.
	 */
	private void reAttatchSlaveToTileEntity(TileEntityJoint te, EntityJointed entityJointed) {
		if (!(te instanceof TileEntityJointAttracter)) {
			return;
		}

		TileEntityJointAttracter teAttracter = (TileEntityJointAttracter) te;

		int slotNum = initValues[0][1];
		if (entityJointed.getMasterSlotEnableStateFlag(slotNum)) {
			MasterSlot masterSlot = MasterSlot.getFromEntity(entityJointed, slotNum);

			if (masterSlot == null || !masterSlot.isConnectionAlive) {
				return;
			}

			AbstractSlaveAttatcher slaveAttatcher = masterSlot.getConnectedSlaveAtattcher();
			EntityJointed slaveJointed = masterSlot.getConnectedSlaveEntity();
			if (slaveAttatcher == null || slaveJointed == null) {
				return;
			}

			if (slaveAttatcher instanceof AbstractSlaveAttatcher.JointSlaveAttatcher) {
				AbstractSlaveAttatcher.JointSlaveAttatcher jsa = ((AbstractSlaveAttatcher.JointSlaveAttatcher) slaveAttatcher);
				if (jsa.entityMaster == entityJointed) {
					MasterSlaveControl.setupTileEntityAttatcher(slaveJointed, teAttracter);
					slaveJointed.requestCoreUpdateForawhile();
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// フラグの利便性用
	public void setExtraFlagsTransparentAlways(boolean value) {
		// Each set/is pair touches one bit of extraJointStateFlags and leaves the others as they
		// are.
		if (value) {
			extraJointStateFlags |= EXTRA_FLAGS_TRANSPARENT_ALWAYS;
		} else {
			extraJointStateFlags &= ~EXTRA_FLAGS_TRANSPARENT_ALWAYS;
		}
	}

	/**
	 * TRANSPARENT_ALWAYS is the sign bit, so the test uses != 0 rather than > 0.
	 */
	public boolean isExtraFlagsTransparentAlways() {
		return (extraJointStateFlags & EXTRA_FLAGS_TRANSPARENT_ALWAYS) != 0;
	}

	public void setExtraFlagsTransparentOnBoard(boolean value) {
		if (value) {
			extraJointStateFlags |= EXTRA_FLAGS_TRANSPARENT_ONBOARD;
		} else {
			extraJointStateFlags &= ~EXTRA_FLAGS_TRANSPARENT_ONBOARD;
		}
	}

	public boolean isExtraFlagsTransparentOnBoard() {
		return (extraJointStateFlags & EXTRA_FLAGS_TRANSPARENT_ONBOARD) != 0;
	}

	public void setExtraFlagsWireframeOnBoard(boolean value) {
		if (value) {
			extraJointStateFlags |= EXTRA_FLAGS_WIREFRAME_ONBOARD;
		} else {
			extraJointStateFlags &= ~EXTRA_FLAGS_WIREFRAME_ONBOARD;
		}
	}

	public boolean isExtraFlagsWireframeOnBoard() {
		return (extraJointStateFlags & EXTRA_FLAGS_WIREFRAME_ONBOARD) != 0;
	}

	public void setExtraFlagsTypeSpecCommonA(boolean value) {
		if (value) {
			extraJointStateFlags |= EXTRA_FLAGS_TYPE_SPEC_COMMON_A;
		} else {
			extraJointStateFlags &= ~EXTRA_FLAGS_TYPE_SPEC_COMMON_A;
		}
	}

	public boolean isExtraFlagsTypeSpecCommonA() {
		return (extraJointStateFlags & EXTRA_FLAGS_TYPE_SPEC_COMMON_A) != 0;
	}

	public void setExtraFlagsTypeSpecCommonB(boolean value) {
		if (value) {
			extraJointStateFlags |= EXTRA_FLAGS_TYPE_SPEC_COMMON_B;
		} else {
			extraJointStateFlags &= ~EXTRA_FLAGS_TYPE_SPEC_COMMON_B;
		}
	}

	public boolean isExtraFlagsTypeSpecCommonB() {
		return (extraJointStateFlags & EXTRA_FLAGS_TYPE_SPEC_COMMON_B) != 0;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 検索

	/**
	 * 条件を満たせばselectorに追加し、通過条件を満たせば子パーツを検索スタックに積む
	 * @param selector
	 */
	public void unitRequirementCheckAndPushChild(JointSelector selector) {
		// A part matches when every detector accepts it; the check stops at the first refusal, and
		// an empty detector list matches every part.
		boolean isConditionAllCleared = true;
		for (int i = 0; i < selector.detectorList.size(); i++) {
			if (!selector.detectorList.get(i).detect(this)) {
				isConditionAllCleared = false;
				break;
			}
		}

		if (isConditionAllCleared) {
			selector.jointList.add(this);

			// 検出後に通過しない設定ならここで終わる
			if (!selector.throughAfterDetect) {
				return;
			}
		}

		// Passing through needs every passTrough detector to accept, checked without stopping
		// early; an empty list lets the search continue into all children.
		boolean passTrough = true;
		for (int i = 0; i < selector.passTroughList.size(); i++) {
			if (!selector.passTroughList.get(i).detect(this)) {
				passTrough = false;
			}
		}

		if (passTrough) {
			// Children are pushed from side 5 down to 0, so a LIFO searchStack takes side 0 first.
			for (int i = 5; i >= 0; i--) {
				if (child[i] != null) {
					selector.searchStack.push(child[i]);
				}
			}
		}
	}

	/**
	 * Uses the same offset rotation as turnIntoBlock, so it finds the block this part would
	 * occupy.
	 */
	public TileEntityJoint getTileEntityFromCoord(World world, int coreFacing, int corePosX, int corePosY, int corePosZ) {
		int[] ret = JBRotationUtil.rotateZFrontToFacing(coreFacing, new int[3], xCoord, yCoord, zCoord);
		return BlockJointBase.getTileEntityJointerBase(world, corePosX + ret[0], corePosY + ret[1],
				corePosZ + ret[2]);
	}

	public void destroyBlockAtCoords(World world, int coreFacing, int corePosX, int corePosY, int corePosZ) {
		int[] ret = JBRotationUtil.rotateZFrontToFacing(coreFacing, new int[3], xCoord, yCoord, zCoord);
		int targetX = corePosX + ret[0];
		int targetY = corePosY + ret[1];
		int targetZ = corePosZ + ret[2];

		TileEntityJoint te = BlockJointBase.getTileEntityJointerBase(world, targetX, targetY, targetZ);
		if (te != null) {
			// breakByAssemble is set before func_147468_f removes the block, so the flag is
			// already on the tile entity during removal.
			te.breakByAssemble = true;
		}

		world.func_147468_f(targetX, targetY, targetZ);
	}

	///////////////////////////////////////////////////////////////////////////////////
	public int getRenderRotatedSide(int targetSide) {
		return JBRotationUtil.getSideWhenRotatedSideAndFace(renderSide, facing, targetSide);
	}

	//////////////////////////////////////////////////////////////////////////////
	// 以下IJBJointParameterHolderからのインターフェイス実装

	/** 親側の回転を打ち消す */
	@Override
	public void setResetParentRotation() {
		// Read in updateParts, where rotating parts reset the matrix rotation at their pivot; a
		// layer change clears it again.
		this.cancelParentRotate = true;
	}

	@Override
	public boolean getMotionCommonFlag() {
		return paramModifyDirFlg;
	}

	@Override
	public void setMotionCommonFlag(boolean value) {
		paramModifyDirFlg = value;
	}

	/**
	 * Same test as the result of setCurrentInitValsLayer, applied to the active layer.
	 */
	public boolean isDisableMotion() {
		return getCurrentInitVals()[3] != 0;
	}

	/** Masterから見たSlaveのオフセット */
	public double getAttracterSlaveOffsetDiv() {
		// Same offset formula used to place the master slot, in blocks; 1 is returned when there
		// are no init values.
		if (initValues != null && initValues[0] != null) {
			return fixedInitVals[2] * (this.extendRate / 100.0) / 16.0;
		}

		return 1;
	}

	/**
	 * 当パーツに接続しているスレイブの接続を解除する。
	 */
	public void purgeAttatchedSlave(EntityJointed entityJointedMaster, short purgeTick) {
		// Purges only when the slot is enabled and alive, both weak references still resolve, and
		// the slave's connected master slot is this very slot, so a slave that has moved to
		// another slot stays attached.
		if (initValues == null || initValues[0] == null) {
			return;
		}

		short slotNum = initValues[0][1];
		if (entityJointedMaster.getMasterSlotEnableStateFlag(slotNum)) {
			MasterSlot masterSlot = MasterSlot.getFromEntity(entityJointedMaster, slotNum);
			if (masterSlot == null || !masterSlot.isConnectionAlive) {
				return;
			}

			EntityJointed slaveJointed = null;
			if (masterSlot.entityJointedWeak != null) {
				slaveJointed = masterSlot.entityJointedWeak.get();
			}
			AbstractSlaveAttatcher slaveAttatcher = null;
			if (masterSlot.slaveAttatcherWeak != null) {
				slaveAttatcher = masterSlot.slaveAttatcherWeak.get();
			}

			if (slaveJointed == null || slaveAttatcher == null) {
				return;
			}

			if (slaveAttatcher.connectedMasterSlotWeak != null
					&& slaveAttatcher.connectedMasterSlotWeak.get() == masterSlot) {
				slaveJointed.purgeSlaveAttatcher(purgeTick);
			}
		}
	}

	/**
	 * Places the camera at the seat's block center, rotated by the seat's facing about the pivot,
	 * inside a temporary state.
	 */
	private void updateCamEntity(EntityJointed entityJointed, ModelViewMatrix matrix, EntitySeatPart seatPart) {
		matrix.tempPushMatrix();
		matrix.translate(0, rotationPointY, 0);

		float rotY = JBRotationUtil.roatYawEachSide[this.facing];
		matrix.rotate(-rotY / 57.295776f, 0.0f, 1.0f, 0.0f);
		matrix.translate(-0, -rotationPointY, -0);

		matrix.cmnVec.field_72450_a = 0.0;
		matrix.cmnVec.field_72448_b = 1.0;
		matrix.cmnVec.field_72449_c = 0.0;

		matrix.transform(matrix.cmnVec);

		// カメラ位置
		double camPositionX = matrix.baseEntityPosX + matrix.cmnVec.field_72450_a;
		double camPositionY = matrix.baseEntityPosY + matrix.cmnVec.field_72448_b;
		double camPositionZ = matrix.baseEntityPosZ + matrix.cmnVec.field_72449_c;

		// Flips Y and Z of the matrix handed to setCameraMatrix; the pop below keeps the flip from
		// reaching later parts.
		matrix.scale(1, -1, -1);
		JBModContainer.proxy.setCameraMatrix(seatPart.entityCamera, camPositionX, camPositionY, camPositionZ, matrix);
		matrix.tempPopMatrix();
	}
}
