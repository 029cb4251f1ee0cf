/*
 * Builds a search over a tree of JointParts. A caller gets a selector, chains condition methods
 * that append detectors to detectorList (or to passTroughList for the connected-by conditions),
 * then calls startSearchFrom. The search walks the base part's children with a JointStack, hands
 * each popped part to its unitRequirementCheckAndPushChild together with this selector, and
 * returns jointList. Each kind of condition uses one detector instance held in a final field, and
 * its value is set at the moment the condition is added. Call reset before reusing a selector,
 * since it empties the stack and all three lists.
 */
package jp.mc.ancientred.jointblock.unit;

import java.util.ArrayList;
import java.util.Comparator;

import jp.mc.ancientred.jointblock.assemble.JointParts;

public class JointSelector 
{
	
	/**
	 * Each call returns a new selector with empty lists, throughAfterDetect off and its own
	 * detector instances.
	 */
	public static JointSelector getSelector()
	{
		return new JointSelector();
	}
	
	/**
	 * Starts false and is only ever turned on, by setThroughAfterDetect. reset leaves it as it is.
	 */
	public boolean throughAfterDetect = false;
	
	public JointSelector setThroughAfterDetect()
	{
		throughAfterDetect = true;
		return this;
	}
	
	public JointStack searchStack = new JointStack();
	/**
	 * startSearchFrom returns this same list instance rather than a copy, so a later reset also
	 * empties a list a caller is still holding.
	 */
	public ArrayList<JointParts> jointList = new ArrayList<JointParts>();
	public ArrayList<BlockDetector> detectorList = new ArrayList<BlockDetector>();
	/**
	 * Filled only by whereConnectedByType and whereConnectedByTypes. Every other condition method
	 * adds to detectorList.
	 */
	public ArrayList<BlockDetector> passTroughList = new ArrayList<BlockDetector>();
	
	/**
	 * The base detect returns false, so a plain BlockDetector passed to where never matches. The
	 * subclasses below each compare one JointParts field with compareValue.
	 */
	public static class BlockDetector 
	{ 
		int compareValue;
		/**
		 * Returns this so that a where method can set the value and add the detector in one
		 * expression.
		 */
		BlockDetector setCompareValue(int value) {
			compareValue = value;
			return this;	
		}
		public boolean detect(JointParts target) {
			return false;
		}
	}
	
	/**
	 * Clears the collected parts and both condition lists. It does not clear throughAfterDetect or
	 * the values left inside the shared detector instances.
	 */
	public JointSelector reset() 
	{
	  searchStack.reset();
	  jointList.clear();
	  detectorList.clear();
	  passTroughList.clear();
	  return this;
	}
	
	/**
	 * @param searchBase チェック対象パーツ
	 * @return 設定した検出条件に適合した接続パーツを収集したリスト
	 */
	public ArrayList<JointParts> startSearchFrom(JointParts searchBase)
	{
		JointParts elem;
		
		// Children are pushed from index 5 down to 0 so that child 0 is popped first. Null slots
		// are skipped, and searchBase itself is never handed to the check.
		for (int i=5; i>=0; i--) {
			if (searchBase.child[i] != null) {
				searchStack.push(searchBase.child[i]);
			}
		}
		
		// Runs until the stack is empty, so any part pushed during a check is processed before
		// this method returns.
		while ((elem=searchStack.pop()) != null)
		{
			elem.unitRequirementCheckAndPushChild(this);
		}
		return jointList;
	}
	
	/**
	 * 任意の検出条件を追加する
	 * 
	 * @param newDetector
	 * @return
	 */
	public JointSelector where(BlockDetector newDetector) {
	  detectorList.add(newDetector);
	  return this;
	}

	
	/**
	 * 指定深度より深い接続パーツを検出条件とする
	 * 
	 * @param compareDepth
	 * @return
	 */
	public JointSelector whereDeeperThan(int compareDepth) {
	  // The detector is one shared instance. Adding this condition twice, e.g. whereDeeperThan(2)
	  // then whereDeeperThan(5), puts the same object in the list twice, and both entries test
	  // depth > 5. The same holds for every other where method in this class.
	  detectorList.add(deeperThanDetector.setCompareValue(compareDepth));
	  return this;
	}

	final DeeperThanDetector deeperThanDetector	= new DeeperThanDetector();
	
	class DeeperThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.depth > compareValue);		
		}
	}

	
	/**
	 * 指定深度以上の深さの接続パーツを検出条件とする
	 * 
	 * @param compareDepth
	 * @return
	 */
	public JointSelector whereEqDeeperThan(int compareDepth) {
	  detectorList.add(eqDeeperThanDetector.setCompareValue(compareDepth));
	  return this;
	}

	final EqDeeperThanDetector eqDeeperThanDetector	= new EqDeeperThanDetector();
	
	class EqDeeperThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.depth >= compareValue);		
		}
	}

	
	/**
	 * 一致するyCoordの接続パーツが見つかった場合カウントする
	 * 
	 * @param compareY
	 * @return
	 */
	public JointSelector whereYEqualsTo(int compareY) {
	  detectorList.add(yEqualsToDetector.setCompareValue(compareY));
	  return this;
	}

	final YEqualsToDetector yEqualsToDetector	= new YEqualsToDetector();
	
	class YEqualsToDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.yCoord == compareValue);		
		}
	}
	
	/**
	 * 一致するyCoordの接続パーツが見つかった場合カウントする(指定対象より小)
	 * 
	 * @param compareY
	 * @return
	 */
	public JointSelector whereYLowerThan(int compareY) {
	  detectorList.add(yLowerThanDetector.setCompareValue(compareY));
	  return this;
	}

	final YLowerThanDetector yLowerThanDetector	= new YLowerThanDetector();
	
	class YLowerThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.yCoord < compareValue);		
		}
	}

	/**
	 * 一致するyCoordの接続パーツが見つかった場合カウントする(指定対象以下)
	 * 
	 * @param compareY
	 * @return
	 */
	public JointSelector whereYEqLowerThan(int compareY) {
	  detectorList.add(yEqLowerThanDetector.setCompareValue(compareY));
	  return this;
	}
	
	final YEqLowerThanDetector yEqLowerThanDetector	= new YEqLowerThanDetector();
	
	class YEqLowerThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.yCoord <= compareValue);		
		}
	}

	
	/**
	 * 一致するyCoordの接続パーツが見つかった場合カウントする(指定対象より大)
	 * 
	 * @param compareY
	 * @return
	 */
	public JointSelector whereYHigherThan(int compareY) {
	  detectorList.add(yHigherThanDetector.setCompareValue(compareY));
	  return this;
	}

	final YHighetThanDetector yHigherThanDetector	= new YHighetThanDetector();
	
	class YHighetThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.yCoord > compareValue);		
		}
	}

	/**
	 * 一致するyCoordの接続パーツが見つかった場合カウントする(指定対象以上)
	 * 
	 * @param compareY
	 * @return
	 */
	public JointSelector whereYEqHigherThan(int compareY) {
	  detectorList.add(yEqHigherThanDetector.setCompareValue(compareY));
	  return this;
	}
	
	final YEqHigherThanDetector yEqHigherThanDetector	= new YEqHigherThanDetector();
	
	class YEqHigherThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.yCoord >= compareValue);		
		}
	}

	
	/**
	 * 指定以外の接続パーツが見つかった場合カウントする(指定対象以外)
	 * 
	 * @param compareX
	 * @return
	 */
	public JointSelector whereXNotEqualsTo(int compareX) {
	  detectorList.add(xNotEqualsToDetector.setCompareValue(compareX));
	  return this;
	}
	
	final XNotEqualsToDetector xNotEqualsToDetector	= new XNotEqualsToDetector();
	
	class XNotEqualsToDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.xCoord != compareValue);		
		}
	}

	/**
	 * 一致するxCoordの接続パーツが見つかった場合カウントする
	 * 
	 * @param compareX
	 * @return
	 */
	public JointSelector whereXEqualsTo(int compareX) {
	  detectorList.add(xEqualsToDetector.setCompareValue(compareX));
	  return this;
	}

	final XEqualsToDetector xEqualsToDetector	= new XEqualsToDetector();
	
	class XEqualsToDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.xCoord == compareValue);		
		}
	}
	
	/**
	 * 一致するxCoordの接続パーツが見つかった場合カウントする(指定対象より小)
	 * 
	 * @param compareX
	 * @return
	 */
	public JointSelector whereXLowerThan(int compareX) {
	  detectorList.add(xLowerThanDetector.setCompareValue(compareX));
	  return this;
	}

	final XLowerThanDetector xLowerThanDetector	= new XLowerThanDetector();
	
	class XLowerThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.xCoord < compareValue);		
		}
	}

	/**
	 * 一致するxCoordの接続パーツが見つかった場合カウントする(指定対象以下)
	 * 
	 * @param compareX
	 * @return
	 */
	public JointSelector whereXEqLowerThan(int compareX) {
	  detectorList.add(xEqLowerThanDetector.setCompareValue(compareX));
	  return this;
	}
	
	final XEqLowerThanDetector xEqLowerThanDetector	= new XEqLowerThanDetector();
	
	class XEqLowerThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.xCoord <= compareValue);		
		}
	}

	
	/**
	 * 一致するxCoordの接続パーツが見つかった場合カウントする(指定対象より大)
	 * 
	 * @param compareX
	 * @return
	 */
	public JointSelector whereXHigherThan(int compareX) {
	  detectorList.add(xHigherThanDetector.setCompareValue(compareX));
	  return this;
	}

	final XHighetThanDetector xHigherThanDetector	= new XHighetThanDetector();
	
	class XHighetThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.xCoord > compareValue);		
		}
	}

	/**
	 * 一致するxCoordの接続パーツが見つかった場合カウントする(指定対象以上)
	 * 
	 * @param compareX
	 * @return
	 */
	public JointSelector whereXEqHigherThan(int compareX) {
	  detectorList.add(xEqHigherThanDetector.setCompareValue(compareX));
	  return this;
	}
	
	final XEqHigherThanDetector xEqHigherThanDetector	= new XEqHigherThanDetector();
	
	class XEqHigherThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.xCoord >= compareValue);		
		}
	}
	
	/**
	 * 一致するzCoordの接続パーツが見つかった場合カウントする
	 * 
	 * @param compareZ
	 * @return
	 */
	public JointSelector whereZEqualsTo(int compareZ) {
	  detectorList.add(zEqualsToDetector.setCompareValue(compareZ));
	  return this;
	}

	final ZEqualsToDetector zEqualsToDetector	= new ZEqualsToDetector();
	
	class ZEqualsToDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.zCoord == compareValue);		
		}
	}
	
	/**
	 * 一致するzCoordの接続パーツが見つかった場合カウントする(指定対象より小)
	 * 
	 * @param compareZ
	 * @return
	 */
	public JointSelector whereZLowerThan(int compareZ) {
	  detectorList.add(zLowerThanDetector.setCompareValue(compareZ));
	  return this;
	}

	final ZLowerThanDetector zLowerThanDetector	= new ZLowerThanDetector();
	
	class ZLowerThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.zCoord < compareValue);		
		}
	}

	/**
	 * 一致するzCoordの接続パーツが見つかった場合カウントする(指定対象以下)
	 * 
	 * @param compareZ
	 * @return
	 */
	public JointSelector whereZEqLowerThan(int compareZ) {
	  detectorList.add(zEqLowerThanDetector.setCompareValue(compareZ));
	  return this;
	}
	
	final ZEqLowerThanDetector zEqLowerThanDetector	= new ZEqLowerThanDetector();
	
	class ZEqLowerThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.zCoord <= compareValue);		
		}
	}

	
	/**
	 * 一致するzCoordの接続パーツが見つかった場合カウントする(指定対象より大)
	 * 
	 * @param compareZ
	 * @return
	 */
	public JointSelector whereZHigherThan(int compareZ) {
	  detectorList.add(zHigherThanDetector.setCompareValue(compareZ));
	  return this;
	}

	final ZHighetThanDetector zHigherThanDetector	= new ZHighetThanDetector();
	
	class ZHighetThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.zCoord > compareValue);		
		}
	}

	/**
	 * 一致するzCoordの接続パーツが見つかった場合カウントする(指定対象以上)
	 * 
	 * @param compareZ
	 * @return
	 */
	public JointSelector whereZEqHigherThan(int compareZ) {
	  detectorList.add(zEqHigherThanDetector.setCompareValue(compareZ));
	  return this;
	}
	
	final ZEqHigherThanDetector zEqHigherThanDetector	= new ZEqHigherThanDetector();
	
	class ZEqHigherThanDetector extends BlockDetector
	{
		public boolean detect(JointParts target) {
			return (target.zCoord >= compareValue);		
		}
	}
	

	/**
	 * 指定範囲内にあるかを調べる (設定した深度距離に対する指定になる)
	 * 
	 * @param distance
	 * @return
	 */
	public JointSelector whereInRangeFrom(int distance, int min, int max) {
		// min and max are offsets from distance, and both ends are inclusive. For example,
		// distance 3, min -1, max 2 accepts depths 2 through 5.
		inRangeDetector.min = min;
		inRangeDetector.max = max;
	  detectorList.add(inRangeDetector.setCompareValue(distance));
	  return this;
	}
	
	final InRangeDetector inRangeDetector	= new InRangeDetector();
	
	class InRangeDetector extends BlockDetector
	{
		int min, max;
		public boolean detect(JointParts target) {
			return ((target.depth >= compareValue + min) && (target.depth <= compareValue + max));		
		}
	}

	
	/** 指定の向きからの接続であるかを調べる
	 * 
	 * @param side
	 * @return
	 */
	public JointSelector isConnectSide(int side) {
		detectorList.add(isConnectSideDetector.setCompareValue(side));
	  return this;
	}
	
	final IsConnectSideDetector isConnectSideDetector	= new IsConnectSideDetector();
	
	class IsConnectSideDetector extends BlockDetector
	{
		public boolean detect(JointParts target) 
		{
			// Matches one exact side value. isConnectSides below accepts any of several.
			return (target.connectSide == compareValue);		
		}
	}

	
	/** いずれかの向きからの接続であるかを調べる
	 * 
	 * @param sides
	 * @return
	 */
	public JointSelector isConnectSides(int[] sides) {
		// The array is stored by reference, not copied, so later changes to the caller's array
		// change what matches. An empty array never matches.
		isConnectSidesDetector.connectSides = sides;
		detectorList.add(isConnectSidesDetector);
	  return this;
	}
	
	final IsConnectSidesDetector isConnectSidesDetector	= new IsConnectSidesDetector();
	
	class IsConnectSidesDetector extends BlockDetector
	{
		int connectSides[];
		public boolean detect(JointParts target) 
		{
			for (int i=0; i<connectSides.length; i++) {
				if (target.connectSide == connectSides[i]) {
					return true;
				}
			}
			return false;
		}
	}

	
	/**
	 * 指定のJointTypeであるかを調べる
	 * @param jointType
	 * @return
	 */
	public JointSelector isType(int jointType) {
		detectorList.add(isTypeDetector.setCompareValue(jointType));
	  return this;
	}
	
	final IsTypeDetector isTypeDetector	= new IsTypeDetector();
	
	class IsTypeDetector extends BlockDetector
	{
		public boolean detect(JointParts target) 
		{
			return (target.jointType == compareValue);		
		}
	}
	
	/**
	 * 指定のJointTypeのいずれかであるかを調べる
	 * @param jointTypes
	 * @return
	 */
	public JointSelector isTypes(int[] jointTypes) {
		// As with isConnectSides, the array is kept as given, and an empty one matches no part.
		isTypesDetector.types = jointTypes;
		detectorList.add(isTypesDetector);
	  return this;
	}
	
	final IsTypesDetector isTypesDetector	= new IsTypesDetector();
	
	class IsTypesDetector extends BlockDetector
	{
		int types[];
		public boolean detect(JointParts target) 
		{
			for (int i=0; i<types.length; i++) {
				if (target.jointType == types[i]) {
					return true;
				}
			}
			return false;
		}
	}
	
	
	/** 指定のJointTypeを持つ接続パーツを通過点とする 
	 * 
	 * @param jointType
	 * @return
	 */
	public JointSelector whereConnectedByType(int jointType) {
		// Adds to passTroughList instead of detectorList. The jointType test itself is the same
		// one isType makes.
		passTroughList.add(isConnectedByTypeDetector.setCompareValue(jointType));
	  return this;
	}
	
	final IsConnectedByTypeDetector isConnectedByTypeDetector	= new IsConnectedByTypeDetector();
	
	class IsConnectedByTypeDetector extends BlockDetector
	{
		public boolean detect(JointParts target) 
		{
			return (target.jointType == compareValue);		
		}
	}

	
	/**
	 * 指定のJointTypeのいずれかを持つ接続パーツを通過点とする
	 * @param jointTypes
	 * @return
	 */
	public JointSelector whereConnectedByTypes(int[] jointTypes) 
	{
		// Same list as whereConnectedByType. The array is kept by reference, as in isTypes.
		isConnectedByTypesDetector.types = jointTypes;
		passTroughList.add(isConnectedByTypesDetector);
	    return this;
	}
	
	final IsConnectedByTypesDetector isConnectedByTypesDetector	= new IsConnectedByTypesDetector();
	
	class IsConnectedByTypesDetector extends BlockDetector
	{
		int types[];
		public boolean detect(JointParts target) 
		{
			for (int i=0; i<types.length; i++) {
				if (target.jointType == types[i]) {
					return true;
				}
			}
			return false;
		}
	}
	
	
	/**
	 * パーツアイテム設定済みのものを先に、その中では浅い順に並べる
	 */
	final public static Comparator<JointParts> jointsComparator =
	new Comparator<JointParts>()
	{
		// Parts with isUnitPartsItemSet true sort before those without it, and ties are ordered by
		// ascending depth. For example, a set part at depth 4 comes before an unset part at depth
		// 1, and two set parts at depths 2 and 5 compare to -3, which puts depth 2 first.
		@Override
		public int compare(JointParts o1, JointParts o2) 
		{
			if (o1.isUnitPartsItemSet==false && o2.isUnitPartsItemSet) return 1;
			if (o1.isUnitPartsItemSet && o2.isUnitPartsItemSet==false) return -1;
			return o1.depth-o2.depth;
		}
	};
}
