/*
 * Carries the shared state of one unit check: the memento map of per-node results, the overall
 * bounds of qualified joints, the deepest depth reached, and the assembly info used to mark tile
 * entities. Requirement nodes write into it through setResultFound and setQualified while
 * searching, and through setMarked while marking. createResultArray then packs the assembly
 * header, any extra ints and each node's result triple into one int array. reuse clears the map
 * and bounds between runs but leaves succeed and the extra ints as they are.
 */
package jp.mc.ancientred.jointblock.unit;

import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.common.TwoIntHashMap;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

public class UnitTestSuite {
	/**
	 * Header ints placed before the extras: the success flag, the packed part counts, and the
	 * three assembly extents.
	 */
	public static final int RESULT_ASSEMBLE_INF_CNT = 5;
	public static final int RESULT_EACH_DATA_CNT = 3;

	public boolean succeed;
	public int[] resultIntArray = new int[1];

	public int[] extraResultIntArray = new int[0];

	public AssembleInfo assembleInfo;

	public TwoIntHashMap mementoMap = new TwoIntHashMap();
	public int maxCascadeDepthFound = -1;
	public int minXFound, minYFound, minZFound;
	public int maxXFound, maxYFound, maxZFound;

	public UnitTestSuite (AssembleInfo assembleInfo) {
		this.assembleInfo = assembleInfo;
	}

	public void reuse() {
		mementoMap.clearMap();
		maxCascadeDepthFound = -1;
		minXFound = 0;
		minYFound = 0;
		minZFound = 0;
		maxXFound = 0;
		maxYFound = 0;
		maxZFound = 0;
	}

	/**
	 * Runs once per search of a node, which can happen several times when a parent has several
	 * candidates. The pass flag is OR-ed and the counts add up, so a single passing search keeps
	 * the entry passed.
	 */
	public void setResultFound(UnitPartsRequirement unitParts, int cascadeId, int foundNum, boolean result) {
		Object obj = mementoMap.lookup(unitParts.partsId, cascadeId);

		if (obj != null) {
			UnitTestResult memento = (UnitTestResult) obj;
			memento.result |= result;
			memento.foundPartsCount += foundNum;
			if (maxCascadeDepthFound < memento.cascadeDepth) {
				maxCascadeDepthFound = memento.cascadeDepth;
			}
		}
	}

	public void setQualified(UnitPartsRequirement unitParts, int cascadeId, JointParts joint) {
		Object obj = mementoMap.lookup(unitParts.partsId, cascadeId);

		if (obj != null) {
			UnitTestResult memento = (UnitTestResult) obj;
			// New joints are prepended, so the chain ends up newest first.
			if (memento.jointsToMarkChane == null) {
				memento.jointsToMarkChane = new UnitTestResult.JointPartsLinkEntry(joint);
			} else {
				UnitTestResult.JointPartsLinkEntry prev = memento.jointsToMarkChane;
				memento.jointsToMarkChane = new UnitTestResult.JointPartsLinkEntry(joint);
				memento.jointsToMarkChane.prevPartsEntry = prev;
			}

			if (minXFound > joint.xCoord) minXFound = joint.xCoord;
			if (minYFound > joint.yCoord) minYFound = joint.yCoord;
			if (minZFound > joint.zCoord) minZFound = joint.zCoord;
			if (maxXFound < joint.xCoord) maxXFound = joint.xCoord;
			if (maxYFound < joint.yCoord) maxYFound = joint.yCoord;
			if (maxZFound < joint.zCoord) maxZFound = joint.zCoord;
		}
	}

	/**
	 * Resolves the joint's tile entity relative to the core's position and facing, then stamps it
	 * with the core's unit id, position and facing. It also resets the item, bind and extra
	 * parameter fields, and returns null with nothing changed if no tile entity is found.
	 */
	public TileEntityJoint setMarked(JointParts jointCoxa) {
		TileEntityJoint te = jointCoxa.getTileEntityFromCoord(
				assembleInfo.world, assembleInfo.coreFacing, assembleInfo.corePosX, assembleInfo.corePosY, assembleInfo.corePosZ);

		if (te != null) {
			te.unitMarker = assembleInfo.coreUnitId;
			te.unitCoordX = assembleInfo.corePosX;
			te.unitCoordY = assembleInfo.corePosY;
			te.unitCoordZ = assembleInfo.corePosZ;
			te.unitMarkedCoreFacing = assembleInfo.coreFacing;
			te.unitMItemId = 0;
			te.unitMBindId = 0;
			te.exParamOverWrite = null;

			//クライアント側に変更状態をSendするため
			assembleInfo.world.func_147471_g(te.field_145851_c, te.field_145848_d, te.field_145849_e);
		}
		return te;
	}



	/**
	 * Example: 4 registered entries and 2 extras give 4*3 + 5 + 2 = 19 ints. The tree walk starts
	 * at cascade id 0, so entries must have been registered from 0 for their lookups to match.
	 */
	public void createResultArray(UnitPartsRequirement topLevelParts) {
		//登録されたパーツ数に合わせて結果配列を確保する
		resultIntArray = new int[mementoMap.count * RESULT_EACH_DATA_CNT + RESULT_ASSEMBLE_INF_CNT + extraResultIntArray.length];

		resultIntArray[0] = succeed ? 1 : 0;
		resultIntArray[1] = assembleInfo.partsCount;
		// The low 16 bits hold partsCount and the upper bits motionTelePartsCount; a partsCount
		// above 0xFFFF would spill into the upper field.
		resultIntArray[1] |= assembleInfo.motionTelePartsCount << 16;

		//組み立て範囲のサイズ
		resultIntArray[2] = this.assembleInfo.maxX - this.assembleInfo.minX;
		resultIntArray[3] = this.assembleInfo.maxY - this.assembleInfo.minY;
		resultIntArray[4] = this.assembleInfo.maxZ - this.assembleInfo.minZ;
		// The extras go right after the header at index 5, before the per-node triples.
		int index = RESULT_ASSEMBLE_INF_CNT;

		index = addAdditionalResultToIntArray(resultIntArray, index);

		//まず親モジュールから走査していく
		//配列の順番は、成功判定、パーツID/カスケードID、発見数/必要数の順番に保存
		topLevelParts.setCascadeResultsToIntArray(mementoMap, 0, resultIntArray, index);
	}

	private int addAdditionalResultToIntArray(int[] resultIntArray, int index) {
		for (int i=0; i < extraResultIntArray.length; i++) {
			resultIntArray[index++] = extraResultIntArray[i];
		}
		return index;
	}
}
