/*
 * Holds the outcome for one requirement node at one cascade id: the pass flag, the found and
 * required counts, a chain of qualifying joints with their bounding box, and the text shown for
 * it. The three-int constructor makes entries for the requirement tree. The other constructor
 * makes a free-standing result with ids -1, whose text is either given directly or produced by
 * setupDisplayString from the unit's exceptional-result methods.
 */
package jp.mc.ancientred.jointblock.unit;

import java.text.MessageFormat;

import jp.mc.ancientred.jointblock.assemble.JointParts;

import net.minecraft.util.StatCollector;

public class UnitTestResult {
	public final int partsId;
	public final int cascadeId;
	public final int cascadeDepth;

	public UnitTestResult(int partsId, int cascadeId, int cascadeDepth) {
		this.partsId = partsId;
		this.cascadeId = cascadeId;
		this.cascadeDepth = cascadeDepth;
	}

	public UnitTestResult(boolean result, String displayString, String displayValuesString) {
		this.partsId = -1;
		this.cascadeId = -1;
		this.cascadeDepth = -1;
		this.result = result;
		this.displayString = displayString;
		this.displayValuesString = displayValuesString;
	}

	/**
	 * The bounds start at the opposite extremes, so the first updateMinMax sets both min and max
	 * to that joint's coordinates.
	 */
	public int maxXFound = Integer.MIN_VALUE, maxYFound = Integer.MIN_VALUE, maxZFound = Integer.MIN_VALUE;
	public int minXFound = Integer.MAX_VALUE, minYFound = Integer.MAX_VALUE, minZFound = Integer.MAX_VALUE;
	public boolean result;
	public int foundPartsCount;
	public int requiredPartsCount;
	/**
	 * Newest first: each new entry points back through prevPartsEntry to the one added before it.
	 */
	public JointPartsLinkEntry jointsToMarkChane;
	public String displayString;
	public String displayValuesString;
	public int dataA, dataB;

	public void updateMinMax(JointParts joint) {
		if (joint.xCoord > maxXFound) maxXFound = joint.xCoord;
		if (joint.yCoord > maxYFound) maxYFound = joint.yCoord;
		if (joint.zCoord > maxZFound) maxZFound = joint.zCoord;

		if (joint.xCoord < minXFound) minXFound = joint.xCoord;
		if (joint.yCoord < minYFound) minYFound = joint.yCoord;
		if (joint.zCoord < minZFound) minZFound = joint.zCoord;
	}

	public void setupDisplayString(AbstractUnitBase unit) {
		// A negative partsId marks a non-tree result, whose text the unit builds from dataA and
		// dataB. Otherwise the text comes from the translated format keys filled with the cascade
		// prefix and parts name, and with the found and required counts.
		if (partsId < 0) {
			displayString = unit.getExceptionalResultString(partsId, dataA, dataB);
			displayValuesString = unit.getExceptionalResultValueString(partsId, dataA, dataB);
		} else {
			displayString = MessageFormat.format(
					StatCollector.func_74838_a("jbunit.partsentry.titleformat"),
					StatCollector.func_74838_a(unit.getCascadePrefix(cascadeId)),
					StatCollector.func_74838_a(unit.getRequirementPartsName(partsId))
					);
			displayValuesString = MessageFormat.format(
					StatCollector.func_74838_a("jbunit.partsentry.valueformat"),
					foundPartsCount, requiredPartsCount
					);
		}
	}


	public static class JointPartsLinkEntry {
		public JointParts jointRef;
		public JointPartsLinkEntry prevPartsEntry;

		public JointPartsLinkEntry(JointParts joint) {
			jointRef = joint;
		}
	}
}
