/*
 * Packs the state of a pattern that can sit on three sides into one int. Bits 0 to 9 hold the
 * arguments and bits 10 to 13 hold a side/face code; bits 14 to 16 are the part that clearExceptId
 * from the base class keeps. The getters decode the code into an even side of 0, 2 or 4 and a face
 * from 2 to 5, and the setters encode it again as side/2*4 + face-2. Each flip and rotate method
 * decodes side, face and args, remaps them by side with convertMutual,
 * JBRotationUtil.rotateFaceMeta and the subclass's swapZX, then rebuilds the value through
 * setNewArgsSideFace.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import jp.mc.ancientred.jointblock.common.JBRotationUtil;

/**
 * パターンモデルのうち、3面に埋め込めるパターンの共通化
 *
 */
public abstract class AbstractThreeSidedPattern extends AbstractSidedPattern {

	///////////////////////////////////////////
	///  パターン値操作：パターン値取得系  ///
	///////////////////////////////////////////

    @Override
    public int getPatternArgs(int valuePattern) {
    	// The low 10 bits, a range of 0 to 1023.
    	return valuePattern & 0x3FF;
    }

    @Override
    public int getPatternSideFace(int valuePattern) {
    	// Four bits starting at bit 10, equal to sideRaw*4 + faceRaw; for example 9 means sideRaw
    	// 2 and faceRaw 1.
    	return valuePattern >> 10 & 0x0F;
    }

    @Override
    public int getPatternSide(int valuePattern) {
		// Doubles the raw index so that sides come out as 0, 2 or 4, which are the numbers the
		// flip and rotate switches test.
		return getPatternSideRaw(valuePattern) * 2;
	}

    /** 素の面番号（0～2、範囲外は0） */
    public int getPatternSideRaw(int valuePattern) {
    	// The top two bits of the 4-bit code give 0 to 3; 3 is no valid side and is read as 0, so
    	// codes 12 to 15 decode as side 0.
    	int sideRaw = getPatternSideFace(valuePattern) / 4;
    	return sideRaw >= 3 ? 0 : sideRaw;
    }

    /** 面番号 */
    @Override
    public int getPatternFace(int valuePattern) {
    	// Shifts the raw face from 0 to 3 up to a face number from 2 to 5.
    	return getPatternFaceRaw(valuePattern) + 2;
    }

    /** 素の面番号 */
    @Override
    public int getPatternFaceRaw(int valuePattern) {
    	// The low two bits of the code.
    	return getPatternSideFace(valuePattern) % 4;
    }

	//////////////////////////////////////////
	///  パターン値操作：パターン値更新系  ///
	//////////////////////////////////////////

    /**
     * すべての引数をクリア
     */
    @Override
	public int clearPatternArgs(int valuePattern) {
    	// Clears only bits 0 to 9 and keeps every higher bit, including any above bit 16.
    	return valuePattern & 0xFFFFFC00;
    }

    /**
     * パターン値をクリア
     */
    @Override
	public int clearPatternSideFace(int valuePattern) {
    	// The mask keeps the args in bits 0 to 9 and bits 14 to 16; it clears the side/face code
    	// and everything above bit 16.
    	return valuePattern & 0x1C3FF;
    }

    @Override
	public int turnPatternSide(int valuePattern, int toggleDir) {
    	// Steps the raw side and wraps at either end: 2 plus 1 gives 0, and 0 minus 1 gives 2; a
    	// step of 2 from side 2 also lands on 0, because only >= 3 is checked.
    	int newSideRaw = getPatternSideRaw(valuePattern) + toggleDir;
    	if(newSideRaw < 0) { newSideRaw = 2; }
    	if(newSideRaw >= 3) { newSideRaw = 0; }

    	// Converts back to an even side number, because setNewSideFace halves the side it is
    	// given.
    	return setNewSideFace(valuePattern, newSideRaw * 2, getPatternFace(valuePattern));
    }

    @Override
	public int turnPatternFace(int valuePattern, int toggleDir) {
    	// A positive toggleDir rotates one way; zero or a negative value rotates the other way.
    	// The side is kept.
    	int newFace = JBRotationUtil.rotateFaceMeta(getPatternFace(valuePattern), toggleDir > 0);

    	return setNewSideFace(valuePattern, getPatternSide(valuePattern), newFace);
    }

    /**
     * 引数を設定(10bit 0～1023)
     */
    @Override
	protected int setNewArgs(int valuePattern, int args) {
    	// Args are masked to 10 bits, so larger values wrap; for example 1025 is stored as 1.
    	return clearPatternArgs(valuePattern) | (args & 0x03FF);
    }

    @Override
	protected int setNewSideFace(int valuePattern, int side, int face) {
    	// Example: side 4 with face 3 gives 4/2*4 + 1 = 9, stored as 9<<10 = 0x2400. Side must be
    	// 0, 2 or 4 and face must be 2 to 5 for the code to stay within its 4 bits.
    	int newSideFace = (side / 2 * 4) + (face - 2);
    	return clearPatternSideFace(valuePattern) | (newSideFace << 10);
    }

    @Override
	protected int setNewArgsSideFace(int valuePattern, int args, int side, int face) {
    	int newSideFace = (side / 2 * 4) + (face - 2);
    	// Starts from clearExceptId, so both args and the side/face code are replaced and only
    	// bits 14 to 16 of the old value survive.
    	return clearExceptId(valuePattern) | (newSideFace << 10) | (args & 0x03FF);
    }

    @Override
	public int flipCopyValueX(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Sides 0 and 2 get the same remap: face 3↔5, face 2↔4, and the X/Z args swapped. Side 4
    	// keeps its face and args.
    	switch(side) {
  		case 0x0:
    		face = convertMutual(face, 3, 5, 2, 4); args = swapZX(args); break;
  		case 0x2:
    		face = convertMutual(face, 3, 5, 2, 4); args = swapZX(args); break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int flipCopyValueY(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Side 2 pairs faces 3↔4 and 2↔5, while side 4 pairs 3↔5 and 2↔4; both swap the args. Side
    	// 0 is left as it is.
    	switch(side) {
  		case 0x2:
    		face = convertMutual(face, 3, 4, 2, 5); args = swapZX(args); break;
  		case 0x4:
    		face = convertMutual(face, 3, 5, 2, 4); args = swapZX(args); break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int flipCopyValueZ(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Sides 0 and 4 pair faces 3↔4 and 2↔5 and swap the args; side 2 is left as it is.
    	switch(side) {
  		case 0x0:
    		face = convertMutual(face, 3, 4, 2, 5); args = swapZX(args); break;
  		case 0x4:
    		face = convertMutual(face, 3, 4, 2, 5); args = swapZX(args); break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int flipCopyValueYofXYZReversed(int valuePattern) {
    	// Applies Y, then Z, then X, and each step decodes the value the step before produced.
    	return flipCopyValueX(flipCopyValueZ(flipCopyValueY(valuePattern)));
    }

    @Override
	public int rotCopyValue3to4(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Side 0 stays and has its face rotated. Side 2 moves to 4, swaps only faces 3 and 2 (4
    	// and 5 are kept) and swaps the args. Side 4 moves to 2 with its face rotated.
    	switch(side) {
  		case 0x0:
  			face = JBRotationUtil.rotateFaceMeta(face, true);
    		break;
  		case 0x2:
  			side = 0x4; face = convertMutual(face, 3, 2); args = swapZX(args);
    		break;
  		case 0x4:
  			side = 0x2; face = JBRotationUtil.rotateFaceMeta(face, true);
    		break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int rotCopyValue0to2(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Side 0 moves to 2 unchanged. Side 2 moves to 0 with its face order reversed and its args
    	// swapped. Side 4 stays and is rotated the opposite way to rotCopyValue0to3.
    	switch(side) {
  		case 0x0:
  			side = 0x2; break;
  		case 0x2:
  			side = 0x0; args = swapZX(args);
  	    	// Reverses the order of faces 2 to 5, so the new face is 7 − face.
  	    	switch(face) {
  	    		case 0x2: face = 5; break;
  	    		case 0x3: face = 4; break;
  	    		case 0x4: face = 3; break;
  	    		case 0x5: face = 2; break;
  	    	}
    		break;
  		case 0x4:
  			face = JBRotationUtil.rotateFaceMeta(face, false);
    		break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int rotCopyValue0to3(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Mirrors rotCopyValue0to2: side 0 moves to 2 with its face reversed and args swapped,
    	// side 2 moves to 0 plainly, and side 4 is rotated forward.
    	switch(side) {
  		case 0x0:
  			side = 0x2; args = swapZX(args);
  	    	switch(face) {
  	    		case 0x2: face = 5; break;
  	    		case 0x3: face = 4; break;
  	    		case 0x4: face = 3; break;
  	    		case 0x5: face = 2; break;
  	    	}
    		break;
  		case 0x2:
  			side = 0x0;
    		break;
  		case 0x4:
  			face = JBRotationUtil.rotateFaceMeta(face, true);
    		break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int rotCopyValue0to4(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Side 0 moves to 4 plainly and side 2 stays with its face rotated. Side 4 moves to 0 with
    	// faces remapped and args swapped.
    	switch(side) {
  		case 0x0:
  			side = 0x4;
  			break;
  		case 0x2:
  			face = JBRotationUtil.rotateFaceMeta(face, true);
  			break;
  		case 0x4:
  			side = 0x0;  args = swapZX(args);
  	    	// Pairs faces 2↔4 and 3↔5, unlike the 7 − face reversal in rotCopyValue0to2 and
  	    	// rotCopyValue0to3.
  	    	switch(face) {
  	    		case 0x2: face = 4; break;
  	    		case 0x3: face = 5; break;
  	    		case 0x4: face = 2; break;
  	    		case 0x5: face = 3; break;
  	    	}
  			break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int rotCopyValue0to5(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Side 0 moves to 4 with faces 2↔4 and 3↔5 and args swapped, side 2 stays and is rotated
    	// backward, and side 4 moves to 0 plainly.
    	switch(side) {
  		case 0x0:
  			side = 0x4; args = swapZX(args);
  	    	switch(face) {
  	    		case 0x2: face = 4; break;
  	    		case 0x3: face = 5; break;
  	    		case 0x4: face = 2; break;
  	    		case 0x5: face = 3; break;
  	    	}
  			break;
  		case 0x2:
  			face = JBRotationUtil.rotateFaceMeta(face, false);
  			break;
  		case 0x4:
  			side = 0x0;
  			break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

	// args のXZの位置を入れ替える
    protected abstract int swapZX(int args);

}
