/*
 * Defines a tree of part requirements that is checked against the joints of an assembly. Each node
 * is keyed in the suite's memento map by its partsId and a cascade id, which is built by OR-ing
 * each child's cascade id into its parent's. setCascadeToMementoMap has to run first, because
 * every later pass looks entries up and records nothing for a node without one. findThePart then
 * searches depth-first, recording counts and qualifying joints, and countQualified reads those
 * joint chains. setCascadeQualifiedMarked marks the joints and then empties the chains, so it must
 * come after countQualified; subclasses supply the actual search through startSearchFrom.
 */
package jp.mc.ancientred.jointblock.unit;

import java.util.ArrayList;
import java.util.Collections;

import jp.mc.ancientred.jointblock.assemble.AssembleInfo;
import jp.mc.ancientred.jointblock.assemble.JointParts;
import jp.mc.ancientred.jointblock.common.TwoIntHashMap;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

public abstract class UnitPartsRequirement {
	public final int partsId;
	protected final int atLeastCount;
	final String partsName;

	/**
	 * When true, findThePart keeps trying further candidates after one qualifies, so every
	 * qualifying joint is recorded; otherwise it stops at the first.
	 */
	public boolean allowMulti;
	/**
	 * Lets setCascadeQualifiedMarked try to deploy unit parts on this node's marked joints,
	 * limited by the assembly's shared deployableUnitPartsCount.
	 */
	public boolean canDeployUnitParts;

	/**
	 * Parallel arrays: entry i of requiredChildsCascadeIds is OR-ed into the parent's cascade id
	 * for requiredChilds[i]. Empty by default, so a leaf's loops never touch the still-null id
	 * array.
	 */
	protected UnitPartsRequirement[] requiredChilds = new UnitPartsRequirement[0];
	protected int[] requiredChildsCascadeIds;


	public UnitPartsRequirement(int partsId, int atLeastCount, String partsName, boolean canDeployUnitParts) {
		this.partsId = partsId;
		this.atLeastCount = atLeastCount;
		this.partsName = partsName;
		this.canDeployUnitParts = canDeployUnitParts;
	}

	public UnitPartsRequirement(int partsId, int atLeastCount, String partsName, boolean canDeployUnitParts, boolean allowMulti) {
		this(partsId, atLeastCount, partsName, canDeployUnitParts);
		this.allowMulti = allowMulti;
	}

	/**
	 * The id array must be at least as long as childParts, since every traversal indexes both
	 * arrays by the same i.
	 */
	public UnitPartsRequirement setRequiredChilds(UnitPartsRequirement[] childParts, int[] requiredChildsCascadeIds) {
		requiredChilds = childParts;
		this.requiredChildsCascadeIds = requiredChildsCascadeIds;
		return this;
	}

	/**
	 * The single child gets cascade id 0, so it inherits the parent's cascade id unchanged (x | 0
	 * == x).
	 */
	public UnitPartsRequirement setRequiredChild(UnitPartsRequirement unitPartsChild) {
		requiredChilds = new UnitPartsRequirement[] { unitPartsChild };
		requiredChildsCascadeIds = new int[1];
		return this;
	}

	/**
	 * Returns true when enough candidates exist and at least one has all its required children.
	 * The found count and pass flag are recorded even if the children later fail, and the children
	 * are searched from each candidate joint rather than from jointUnit.
	 */
	public boolean findThePart(UnitTestSuite testSuite, JointParts jointUnit, int cascadeId) {
		boolean retunValue = false;
		ArrayList<JointParts> jointList = startSearchFrom(testSuite, jointUnit, cascadeId);

		boolean result = jointList.size() >= getRequiredCount(testSuite, cascadeId); //現在データのカウントがこのユニットの必要数以上あると判定

		testSuite.setResultFound(this, cascadeId, jointList.size(), result);

		if (result) {
			// Candidates are tried in the order of JointSelector.jointsComparator, which decides
			// which joint is kept when allowMulti is false.
			Collections.sort(jointList, JointSelector.jointsComparator);
			for (JointParts jointFound : jointList) {
				//子ユニットの存在チェック
				boolean resultChilds = true;
				for (int i=0; i < requiredChilds.length; i++) {
					int childCascadeId = requiredChildsCascadeIds[i];
					// &= does not short-circuit, so every child is still searched and records its
					// counts after an earlier child fails. Example: a parent with cascade id 0x1
					// and a child id of 0x4 searches that child under 0x5.
					resultChilds &= requiredChilds[i].findThePart(testSuite, jointFound, childCascadeId | cascadeId);
				}

				//子ユニットが全てあった場合→存在確認OK
				if (resultChilds) {
					//全てあった場合、結果を採用してこのジョイントをマーク。
					testSuite.setQualified(this, cascadeId, jointFound);

					if (this.allowMulti) {
						retunValue = true; //重複を認めるユニットのときは探索を続行する
					} else {
						// resultChilds is true here, so a node without allowMulti returns true at
						// its first fully qualified candidate.
						return resultChilds;
					}
				}
			}
		}

		// False if the count fell short or no candidate passed its children; with allowMulti, true
		// if any candidate did.
		return retunValue;
	}

	//派生クラスでオーバーライドする部分(新しく能力を追加するときここをオーバーライド)
	public abstract ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId);

	/**
	 * 成功判定したジョイントに対し、(ユニット能力のさらなる拡張のため) ユニット判定で追加で書き込みたい情報があれば、そのデータを備える
	 */
	protected void setItemToMarkedJoint(UnitTestSuite unitTestSuite, TileEntityJoint te, int cascadeId) {
	}

	/**
	 * このパーツに必要なジョイントの個数。返り値の数だけジョイントが見つかったら成功判定される。
	 */
	protected int getRequiredCount(UnitTestSuite testSuite, int cascadeId) {
		// Used both when the memento entry is registered and when judging, so an override changes
		// both the stored required count and the threshold.
		return atLeastCount;
	}

	//子パーツまで再帰的に、結果記録用のエントリをマップに登録する
	public void setCascadeToMementoMap(UnitTestSuite testSuite, int cascadeId, int cascadeDepth) {
		// The depth stored here is what setResultFound later compares against the suite's
		// maxCascadeDepthFound.
		TwoIntHashMap mementoMap = testSuite.mementoMap;
		UnitTestResult utr = new UnitTestResult(partsId, cascadeId, cascadeDepth);
		utr.requiredPartsCount = getRequiredCount(testSuite, cascadeId);
		mementoMap.addKey(partsId, cascadeId, utr);

		for (int i=0; i < requiredChilds.length; i++) {
			int childCascadeId = requiredChildsCascadeIds[i];
			requiredChilds[i].setCascadeToMementoMap(testSuite, childCascadeId | cascadeId, cascadeDepth+1);
		}
	}

	/**
	 * 成功判定されたjointの位置から、各パーツの最小、最大座標を求める
	 */
	public void countQualified(UnitTestSuite unitTestSuite, int cascadeId) {
		// Grows this entry's bounding box over every qualified joint in its chain; it must run
		// before setCascadeQualifiedMarked, which clears the chain.
		Object obj = unitTestSuite.mementoMap.lookup(partsId, cascadeId);

		if (obj != null) {
			UnitTestResult memento = (UnitTestResult) obj;
			AssembleInfo assembleInfo = unitTestSuite.assembleInfo;

			if (memento.jointsToMarkChane != null) {
				for (UnitTestResult.JointPartsLinkEntry entry = memento.jointsToMarkChane; entry != null; entry = entry.prevPartsEntry) {
					memento.updateMinMax(entry.jointRef);
				}
			}
		}

		for (int i=0; i < requiredChilds.length; i++) {
			int childCascadeId = requiredChildsCascadeIds[i];
			requiredChilds[i].countQualified(unitTestSuite, childCascadeId | cascadeId);
		}
	}

	//成功判定されたジョイントをマークし、可能ならユニットパーツを展開する
	public void setCascadeQualifiedMarked(UnitTestSuite unitTestSuite, int cascadeId) {
		Object obj = unitTestSuite.mementoMap.lookup(partsId, cascadeId);

		if (obj != null) {
			UnitTestResult memento = (UnitTestResult) obj;
			AssembleInfo assembleInfo = unitTestSuite.assembleInfo;

			if (memento.jointsToMarkChane != null) {
				for (UnitTestResult.JointPartsLinkEntry entry = memento.jointsToMarkChane; entry != null; entry = entry.prevPartsEntry) {
					// setMarked returns null when no tile entity is found, and then neither
					// deploying nor the hook runs for that joint.
					TileEntityJoint te = unitTestSuite.setMarked(entry.jointRef);
					if (te != null) {
						// The budget is consumed only when deployUnitPartsIfAble reports success,
						// so failed attempts cost nothing.
						if (canDeployUnitParts && assembleInfo.deployableUnitPartsCount > 0) {
							if (te.deployUnitPartsIfAble()){
								assembleInfo.deployableUnitPartsCount--;
							}
						}
						setItemToMarkedJoint(unitTestSuite, te, cascadeId);
					}
				}

				// Clearing the chain makes a repeated call mark nothing more for this node.
				memento.jointsToMarkChane = null;
			}
		}

		for (int i=0; i < requiredChilds.length; i++) {
			int childCascadeId = requiredChildsCascadeIds[i];
			requiredChilds[i].setCascadeQualifiedMarked(unitTestSuite, childCascadeId | cascadeId);
		}
	}

	//パーツIDに対応するパーツ名を子パーツまで再帰的に探す
	public String getCascadePartsName(int partsId) {
		// Depth-first, so with duplicate partsIds the node met first in pre-order wins; null when
		// no node matches.
		if (partsId == this.partsId)
			return partsName;

		for (int i=0; i < requiredChilds.length; i++) {
			String str = requiredChilds[i].getCascadePartsName(partsId);
			if (str != null)
				return str;
		}
		return null;
	}

	/**
	 * Writes three ints per registered node in pre-order and returns the next free index. Example:
	 * partsId 3, cascadeId 2, passed, 5 found of 4 required gives 1, 0x30002, 0x50004. partsId and
	 * foundPartsCount take the upper 16 bits.
	 */
	public int setCascadeResultsToIntArray(TwoIntHashMap mementoMap, int cascadeId, int[] resultAry, int index) {
		Object obj = mementoMap.lookup(partsId, cascadeId);

		if (obj != null) {
			UnitTestResult memento = (UnitTestResult) obj;
			resultAry[index++] = memento.result ? 1 : 0;
			resultAry[index++] = (memento.partsId << 16) | (memento.cascadeId & 0xffff);
			resultAry[index++] = (memento.foundPartsCount << 16) | (memento.requiredPartsCount & 0xffff);
		}

		for (int i=0; i < requiredChilds.length; i++) {
			int childCascadeId = requiredChildsCascadeIds[i];
			index = requiredChilds[i].setCascadeResultsToIntArray(mementoMap, childCascadeId | cascadeId, resultAry, index);
		}

		return index;
	}



	public static class CommonTreeTopUnitPartsRequirement extends UnitPartsRequirement{

		public CommonTreeTopUnitPartsRequirement(int partsId, int atLeastCount, String partsName, boolean canDeployUnitParts) {
			super(partsId, atLeastCount, partsName, canDeployUnitParts);
		}

		public CommonTreeTopUnitPartsRequirement(int partsId, int atLeastCount, String partsName, boolean canDeployUnitParts, boolean allowMulti) {
			super(partsId, atLeastCount, partsName, canDeployUnitParts, allowMulti);
		}

		@Override
		public ArrayList<JointParts> startSearchFrom(UnitTestSuite testSuite, JointParts searchBase, int cascadeId) {
			return null;
		}
	}

	//自身は判定対象を持たず、子パーツのみを扱う最上位のダミー
	public static class DummyTreeTopUnitPartsRequirement extends CommonTreeTopUnitPartsRequirement {
		/**
		 * partsId -1 and no name; the overrides below never register or look up an entry for this
		 * node, so it writes no result triple and getCascadePartsName never matches it.
		 */
		public DummyTreeTopUnitPartsRequirement() {
			super(-1, -1, null, false);
		}

		@Override
		public boolean findThePart(UnitTestSuite testSuite, JointParts jointUnit, int cascadeId) {
			boolean resultChilds = true;
			for (int i=0; i < requiredChilds.length; i++) {
				int childCascadeId = requiredChildsCascadeIds[i];
				resultChilds &= requiredChilds[i].findThePart(testSuite, jointUnit, childCascadeId | cascadeId);
			}

			return resultChilds;
		}


		@Override
		public void setCascadeToMementoMap(UnitTestSuite testSuite, int cascadeId, int cascadeDepth) {
			for (int i=0; i < requiredChilds.length; i++) {
				int childCascadeId = requiredChildsCascadeIds[i];
				requiredChilds[i].setCascadeToMementoMap(testSuite, childCascadeId | cascadeId, cascadeDepth+1);
			}
		}

		@Override
		public void setCascadeQualifiedMarked(UnitTestSuite unitTestSuite, int cascadeId) {

			for (int i=0; i < requiredChilds.length; i++) {
				int childCascadeId = requiredChildsCascadeIds[i];
				requiredChilds[i].setCascadeQualifiedMarked(unitTestSuite, childCascadeId | cascadeId);
			}
		}

		@Override
		public String getCascadePartsName(int partsId) {
			for (int i=0; i < requiredChilds.length; i++) {
				String str = requiredChilds[i].getCascadePartsName(partsId);
				if (str != null)
					return str;
			}
			return null;
		}

		@Override
		public int setCascadeResultsToIntArray(TwoIntHashMap mementoMap, int cascadeId, int[] resultAry, int index) {

			for (int i=0; i < requiredChilds.length; i++) {
				int childCascadeId = requiredChildsCascadeIds[i];
				index = requiredChilds[i].setCascadeResultsToIntArray(mementoMap, childCascadeId | cascadeId, resultAry, index);
			}

			return index;
		}
	}
}
