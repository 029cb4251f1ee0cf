/*
 * Packs the state of a pattern that can sit on two sides into one int. Bits 0 to 10 hold the
 * arguments and bits 11 to 13 a 3-bit side/face code; bits 14 to 16 are the part clearExceptId
 * keeps. Side decodes as 0 or 1 and face as 2 to 5, encoded again as side*4 + face-2. The flip and
 * rotate methods decode side, face and args, remap them with convertMutual,
 * JBRotationUtil.rotateFaceMeta and the subclass's axis permutations, and rebuild through
 * setNewArgsSideFace. rotCopyValue3to4 alone uses setNewSideFace and leaves the args as they are.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

import jp.mc.ancientred.jointblock.common.JBRotationUtil;

/**
 * パターンモデルのうち、2面に埋め込めるパターンの共通化
 *
 */
public abstract class AbstractTwoSidedPattern extends AbstractSidedPattern {

	///////////////////////////////////////////
	///  パターン値操作：パターン値取得系  ///
	///////////////////////////////////////////

    @Override
    public int getPatternArgs(int valuePattern) {
    	// The low 11 bits, a range of 0 to 2047; this is one bit more than the three-sided layout,
    	// because this side code needs only 3 bits.
    	return valuePattern & 0x7FF;
    }

    @Override
    public int getPatternSideFace(int valuePattern) {
    	// Three bits starting at bit 11; for example 7 means side 1 and raw face 3.
    	return valuePattern >> 11 & 0x07;
    }

    @Override
    public int getPatternSide(int valuePattern) {
    	// Codes 0 to 3 give side 0 and codes 4 to 7 give side 1.
    	return getPatternSideFace(valuePattern) / 4;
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
    	// Clears bits 0 to 10 and keeps every higher bit, including any above bit 16.
    	return valuePattern & 0xFFFFF800;
    }

    @Override
	public int clearPatternSideFace(int valuePattern) {
    	// The mask keeps the args in bits 0 to 10 and bits 14 to 16; it clears the code and
    	// anything above bit 16.
    	return valuePattern & 0x1C7FF;
    }

    @Override
	public int turnPatternSide(int valuePattern, int toggleDir) {
    	// Any result below 0 becomes 1 and any result of 2 or more becomes 0, so side 1 plus 1
    	// gives 0 and side 0 minus 1 gives 1.
    	int newSide = getPatternSide(valuePattern) + toggleDir;
    	if(newSide < 0) { newSide = 1; }
    	if(newSide >= 2) { newSide = 0; }

    	// The side is passed as 0 or 1 without doubling, because this layout's setNewSideFace
    	// multiplies it by 4 directly.
    	return setNewSideFace(valuePattern, newSide, getPatternFace(valuePattern));
    }

    @Override
	public int turnPatternFace(int valuePattern, int toggleDir) {
    	// A positive toggleDir rotates one way and any other value rotates the other way; the side
    	// is kept.
    	int newFace = JBRotationUtil.rotateFaceMeta(getPatternFace(valuePattern), toggleDir > 0);

    	return setNewSideFace(valuePattern, getPatternSide(valuePattern), newFace);
    }

    @Override
	protected int setNewArgs(int valuePattern, int args) {
    	// Args are masked to 11 bits, so for example 2049 is stored as 1.
    	return clearPatternArgs(valuePattern) | (args & 0x07FF);
    }

    @Override
	protected int setNewSideFace(int valuePattern, int side, int face) {
    	// Example: side 1 with face 5 gives 4 + 3 = 7, stored as 7<<11 = 0x3800. Side must be 0 or
    	// 1 and face must be 2 to 5.
    	int newSideFace = (side * 4) + (face - 2);
    	return clearPatternSideFace(valuePattern) | (newSideFace << 11);
    }

    @Override
	protected int setNewArgsSideFace(int valuePattern, int args, int side, int face) {
    	int newSideFace = (side * 4) + (face - 2);
    	// Starts from clearExceptId, so args and code are both replaced and only bits 14 to 16 of
    	// the old value survive.
    	return clearExceptId(valuePattern) | (newSideFace << 11) | (args & 0x07FF);
    }

    @Override
	public int flipCopyValueX(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Applies to both sides alike: face 3↔5, face 2↔4, and the X/Z args swapped.
    	face = convertMutual(face, 3, 5, 2, 4); args = swapZX(args);

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int flipCopyValueY(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// The only flip that changes the side, swapping 0↔1 while pairing faces 3↔4 and 2↔5.
    	side = convertMutual(side, 0, 1);
    	face = convertMutual(face, 3, 4, 2, 5); args = swapZX(args);

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int flipCopyValueZ(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Uses the same face pairs as flipCopyValueY, but keeps the side.
    	face = convertMutual(face, 3, 4, 2, 5); args = swapZX(args);

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int flipCopyValueYofXYZReversed(int valuePattern) {
    	// Applies Y, then Z, then X, and each step decodes the previous result.
    	return flipCopyValueX(flipCopyValueZ(flipCopyValueY(valuePattern)));
    }

    @Override
	public int rotCopyValue3to4(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);

    	// The rotation direction depends on the side: forward for side 0 and backward for side 1.
    	// The args are kept, because setNewSideFace only replaces the code.
    	face = JBRotationUtil.rotateFaceMeta(face, side == 0);

    	return setNewSideFace(valuePattern, side, face);
    }

    @Override
	public int rotCopyValue0to2(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Faces 2 and 3 become 5 and 4 with swapZtoYtoXtoZ, and faces 4 and 5 become 3 and 2 with
    	// swapXtoYtoZtoX. Faces 3 and 5 also flip the side; for example side 0 face 3 becomes side
    	// 1 face 4.
    	switch(face) {
    		case 0x2: face = 5; args = swapZtoYtoXtoZ(args); break;
    		case 0x3: side = convertMutual(side, 0, 1); face = 4; args = swapZtoYtoXtoZ(args); break;
    		case 0x4: face = 3; args = swapXtoYtoZtoX(args); break;
    		case 0x5: side = convertMutual(side, 0, 1); face = 2; args = swapXtoYtoZtoX(args); break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int rotCopyValue0to3(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// Uses the same face targets and permutations as rotCopyValue0to2, but the side flips on
    	// faces 2 and 4 instead of 3 and 5.
    	switch(face) {
    		case 0x2: side = convertMutual(side, 0, 1); face = 5; args = swapZtoYtoXtoZ(args); break;
    		case 0x3: face = 4; args = swapZtoYtoXtoZ(args); break;
    		case 0x4: side = convertMutual(side, 0, 1); face = 3; args = swapXtoYtoZtoX(args); break;
    		case 0x5: face = 2; args = swapXtoYtoZtoX(args); break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

    @Override
	public int rotCopyValue0to4(int valuePattern) {
    	int side = getPatternSide(valuePattern);
    	int face = getPatternFace(valuePattern);
    	int args = getPatternArgs(valuePattern);

    	// On side 0, faces 2 and 3 become 5 and faces 4 and 5 become 2, with the side flipping on
    	// faces 2 and 5. On side 1, faces 2 and 3 become 4 and faces 4 and 5 become 3, with the
    	// side flipping on faces 3 and 4. Example: side 0 face 2 becomes side 1 face 5.
    	switch(side) {
    		case 0x0:
    	    	switch(face) {
    	    		case 0x2: side = convertMutual(side, 0, 1); face = 5; args = swapXtoYtoZtoX(args); break;
    	    		case 0x3: face = 5; args = swapXtoYtoZtoX(args); break;
    	    		case 0x4: face = 2; args = swapZtoYtoXtoZ(args); break;
    	    		case 0x5: side = convertMutual(side, 0, 1); face = 2; args = swapZtoYtoXtoZ(args); break;
    	    	}
    			break;
    		case 0x1:
    	    	switch(face) {
    	    		case 0x2: face = 4; args = swapXtoYtoZtoX(args); break;
    	    		case 0x3: side = convertMutual(side, 0, 1); face = 4; args = swapXtoYtoZtoX(args); break;
    	    		case 0x4: side = convertMutual(side, 0, 1); face = 3; args = swapZtoYtoXtoZ(args); break;
    	    		case 0x5: face = 3; args = swapZtoYtoXtoZ(args); break;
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

    	// The side 0 table matches rotCopyValue0to4's table for side 1, and the side 1 table
    	// matches its table for side 0.
    	switch(side) {
    		case 0x0:
    	    	switch(face) {
    	    		case 0x2: face = 4; args = swapXtoYtoZtoX(args); break;
    	    		case 0x3: side = convertMutual(side, 0, 1); face = 4; args = swapXtoYtoZtoX(args); break;
    	    		case 0x4: side = convertMutual(side, 0, 1); face = 3; args = swapZtoYtoXtoZ(args); break;
    	    		case 0x5: face = 3; args = swapZtoYtoXtoZ(args); break;
    	    	}
    			break;
    		case 0x1:
    	    	switch(face) {
    	    		case 0x2: side = convertMutual(side, 0, 1); face = 5; args = swapXtoYtoZtoX(args); break;
    	    		case 0x3: face = 5; args = swapXtoYtoZtoX(args); break;
    	    		case 0x4: face = 2; args = swapZtoYtoXtoZ(args); break;
    	    		case 0x5: side = convertMutual(side, 0, 1); face = 2; args = swapZtoYtoXtoZ(args); break;
    	    	}
    			break;
    	}

    	return setNewArgsSideFace(valuePattern, args, side, face);
    }

	// args のXZの位置を入れ替える
    protected abstract int swapZX(int args);

	// args のYZの位置を入れ替える
    protected abstract int swapYZ(int args);

	// args のXYの位置を入れ替える
    protected abstract int swapXY(int args);

    /**
     * args の Z軸 を Y軸 、 Y軸 を X軸 、 X軸 を Z軸 に変更する
     */
    protected abstract int swapZtoYtoXtoZ(int args);

    /**
     * args の X軸 を Y軸 、 Y軸 を Z軸 、 Z軸 を X軸 に変更する
     */
    protected abstract int swapXtoYtoZtoX(int args);

}
