/*
 * Encodes, edits and transforms the carving voxel grids kept in TileEntityJoint.carvingData, plus
 * the palette int arrays sent and saved alongside them. A carving is an int[] whose last word
 * holds the type in bits 12-15, a palette index in bits 8-11 and the per-axis division count n in
 * bits 0-7. The cells come before that word in x + z*n + y*n*n order, packed 4 bits each for the
 * boxes type and 8 bits each for the mcube and pattern types. Pattern data also carries a table of
 * 17-bit pattern values between the cells and that last word. Cell edits change the array held by
 * the tile entity, re-run the organize step for boxes and pattern data, mark the tile entity
 * updated and clear isCarvingCompiled, while flips and rotations build a fresh array. The palette
 * helpers move slots of eight ints between ByteBuf, NBT and a byte-order-adjusted form.
 */
package jp.mc.ancientred.jointblock.carving;

import io.netty.buffer.ByteBuf;

import java.nio.ByteOrder;

import jp.mc.ancientred.jointblock.carving.pattern.JBPatternCarvingUtil;
import jp.mc.ancientred.jointblock.carving.pattern.PatternValueCopyType;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.launchwrapper.LogWrapper;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.MathHelper;

import org.apache.logging.log4j.Level;

public class JBCarvingDataUtil {

	/**
	 * Computed once at class load; boFixlPalette and boFixedToUnFixed branch on it so palette ints
	 * are laid out to match the platform's native memory byte order.
	 */
	private static final boolean isByteOrderLE = (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN);
	
	/**
	 * Type codes stored in bits 12-15 of the last word; getCarvingType reports any other stored
	 * code as 0, the boxes code.
	 */
	public static final int CARVING_TYPE_BOXES = 0;
	public static final int CARVING_TYPE_PATRN = 2;
	public static final int CARVING_TYPE_MCUBE = 4;
	
	/**
	 * Size limits enforced by validateCarvingData for the mcube type, on top of the general 2 to
	 * 16 range checked there.
	 */
	public static final int MIN_MCUBE_DIM = 2;
	public static final int MAX_MCUBE_DIM = 5;
	
	public static final int MAX_PATRN_DIM = 5;
	
	/**
	 * Negative argsNum selectors for togglePatternCarveData; any other argsNum value is handed to
	 * JBPatternCarvingUtil.modifyPatternArgs.
	 */
	public static final int TOGGLE_PATTERN_ID = -1;
	public static final int TOGGLE_PATTERN_SIDE = -2;
	public static final int TOGGLE_PATTERN_FACE = -3;
	
	/**
	 * Null-safe, but an empty non-null array reads as type 0 and so counts as boxes.
	 */
	public static boolean isCarvingBoxes(int[] carvingData){
		return  carvingData != null && getCarvingType(carvingData) == CARVING_TYPE_BOXES;
	}

	public static boolean isCarvingMCube(int[] carvingData){
		return  carvingData != null && getCarvingType(carvingData) == CARVING_TYPE_MCUBE;
	}
	
	public static boolean isCarvingPattern(int[] carvingData){
		return  carvingData != null && getCarvingType(carvingData) == CARVING_TYPE_PATRN;
	}
	
	/**
	 * Returns ceil(n³ × bits per cell / 32) + 1, where the extra word is the type/divide word;
	 * pattern arrays also hold table words, so for them this is a lower bound. Example: n = 3
	 * boxes gives (108+31)/32+1 = 5 ints, and n = 5 pattern gives (1000+31)/32+1 = 33.
	 */
	public static int getCVDataLenFromDiv(int type, int carvingDiv){
		switch(type){
		case CARVING_TYPE_PATRN:
			return (carvingDiv*carvingDiv*carvingDiv*8+31)/32+1;
		case CARVING_TYPE_MCUBE:
			return (carvingDiv*carvingDiv*carvingDiv*8+31)/32+1;
		case CARVING_TYPE_BOXES:
		default:
			return (carvingDiv*carvingDiv*carvingDiv*4+31)/32+1;
		}
	}
	
	/**
	 * Unknown type codes fall through to the boxes layout, matching getCarvingType's fallback.
	 */
	public static int[] createCarvingData(int type, int carvingDiv){
		switch(type){
		case CARVING_TYPE_PATRN:
			return createCarvingDataPattern(carvingDiv);
		case CARVING_TYPE_MCUBE:
			return createCarvingDataMcube(carvingDiv);
		case CARVING_TYPE_BOXES:
		default:
			return createCarvingDataBoxes(carvingDiv);
		}
	}
	
	/**分割数nのボックスタイプ彫りデータを作成する*/
	public static int[] createCarvingDataBoxes(int carvingDiv){
		int len = getCVDataLenFromDiv(CARVING_TYPE_BOXES, carvingDiv);
		int[] carvingData = new int[len];
		// Type in bits 12-15 and division in the low bits; the palette index field starts at 0.
		carvingData[len-1] = CARVING_TYPE_BOXES<<12 | carvingDiv;
		for(int i=0;i<len-1; i++){
			// Each nibble 7 is a full cell with its shadow bit clear; organize then zeroes nibbles
			// past the last cell and flags enclosed inner cells.
			carvingData[i] = 0x77777777;//7初期化
		}
		organizeBoxesCarveData(carvingData);
		return carvingData;
	}
	/**分割数nの彫りデータを作成する。ポリゴンキューブタイプ用：最大範囲5*/
	public static int[] createCarvingDataMcube(int carvingDiv){
		int len = getCVDataLenFromDiv(CARVING_TYPE_MCUBE, carvingDiv);
		int[] carvingData = new int[len];
		carvingData[len-1] = CARVING_TYPE_MCUBE<<12 | carvingDiv;
		for(int i=0;i<len-1; i++){
			// Each byte 0x1F means density 31, hide bit 5 clear and color bits 6-7 zero.
			carvingData[i] = 0x1F1F1F1F;//濃さ最大初期化
		}
		return carvingData;
	}
	/**分割数nの彫りデータを作成する。パターンタイプ用：最大範囲5*/
	public static int[] createCarvingDataPattern(int carvingDiv){
		int len = getCVDataLenFromDiv(CARVING_TYPE_PATRN, carvingDiv);
		// One word beyond dataLen: cell words sit at 0..len-2, a single zero table word at len-1
		// (so only entry 0 exists), and the type word at len. Example n = 2: [cell, cell, table,
		// type].
		int[] carvingData = new int[len+1];
		carvingData[len] = CARVING_TYPE_PATRN<<12 | carvingDiv;
		for(int i=0;i<len-1; i++){
			// Each byte 0x70 means color 7, table index 0 (no pattern) and no shadow bit.
			carvingData[i] = 0x70707070;//初期化
		}
		// organizePatternCarveData may hand back a different array, so its result is what gets
		// returned.
		return organizePatternCarveData(carvingData);
	}
	
	public static int getCarvingType(int[] carvingData) {
		// Null or empty input returns 0, which equals the boxes code.
		if(carvingData == null || carvingData.length <= 0)return 0;
		int type = ((carvingData[carvingData.length-1]&0xF000)>>12);
		switch (type) {
		case CARVING_TYPE_BOXES:
			return CARVING_TYPE_BOXES;
		case CARVING_TYPE_MCUBE:
			return CARVING_TYPE_MCUBE;
		case CARVING_TYPE_PATRN:
			return CARVING_TYPE_PATRN;
		default:
			return 0;
		}
	}
	
	/** 1辺あたりの分割数。末尾要素の下位8bit*/
	public static int getCarvingDivide(int[] carvingData) {
		// Null or empty input yields 0, which validateCarvingData rejects.
		if(carvingData == null || carvingData.length <= 0)return 0;
		return carvingData[carvingData.length-1]&0x00FF;
	}
	
	/*削りタイプによって変動するので削り種類の確認時は注意*/
	public static boolean validateCarvingData(int[] carvingData) {
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		// The division check runs before any length access, so a null array returns false here
		// without touching carvingData.length.
		if(divideCount<2||divideCount>16)return false;
		int len = getCVDataLenFromDiv(type, divideCount);
		switch(type){
		case CARVING_TYPE_PATRN:
			if(divideCount > MAX_PATRN_DIM)return false;
			// Accepts from len up to len+8 words, leaving room for up to 8 table words of two
			// entries each.
			return carvingData.length>=len&&carvingData.length<=len+8;
		case CARVING_TYPE_MCUBE:
			// Deliberate fall-through: an mcube within its size limit must then match the exact
			// length, like boxes.
			if(divideCount > MAX_MCUBE_DIM)return false;
		case CARVING_TYPE_BOXES:
		default:
			return carvingData.length == len;
		}
	}
	
	public static int getPaletteIndex(int[] carvingData) {
		if(carvingData == null || carvingData.length <= 0)return 0;
		// Palette index lives in bits 8-11; stored values 6 to 15 are reported as 0.
		int pdataIndex = (carvingData[carvingData.length-1]&0x0F00)>>8;
		if(pdataIndex<0||pdataIndex>=6)return 0;
		return pdataIndex;
	}
	public static void setPaletteIndexNext(int[] carvingData) {
		if(carvingData != null && carvingData.length > 0){
			// Cycles upward through 0..5: 5 wraps to 0, and a stored 7 becomes 8 and then 0. Only
			// bits 8-11 are cleared and rewritten, so type and division survive.
			int pdataIndex = (carvingData[carvingData.length-1]&0x0F00)>>8;
			pdataIndex++;
			if(pdataIndex<0||pdataIndex>=6)pdataIndex=0;
			carvingData[carvingData.length-1] &= ~0x0F00;
			carvingData[carvingData.length-1] |= pdataIndex<<8;
		}
	}
	public static void setPaletteIndexPrev(int[] carvingData) {
		if(carvingData != null && carvingData.length > 0){
			// Cycles downward: 0 becomes -1 and wraps to 5, and a stored 9 becomes 8 and then 5.
			int pdataIndex = (carvingData[carvingData.length-1]&0x0F00)>>8;
			pdataIndex--;
			if(pdataIndex<0||pdataIndex>=6)pdataIndex=5;
			carvingData[carvingData.length-1] &= ~0x0F00;
			carvingData[carvingData.length-1] |= pdataIndex<<8;
		}
	}
	
	
	public static void modifyBoxedCarveData(TileEntityJoint te, int boxIndex, int value, EntityPlayer player){
		int[] carvingData = te.carvingData;
		// A boxes cell lives in word boxIndex>>3 at nibble shift (boxIndex&7)*4. Example: boxIndex
		// 13 is word 1, shift 20; value is masked to 4 bits before it is stored.
		int index = (boxIndex>>3);
		if(index >= 0 && index < carvingData.length){
			int mod = (boxIndex&7)<<2;
			int data = carvingData[index];
			data = data&(~(0xF<<mod));
			data = data|(((value&0xF))<<mod);
			carvingData[index] = data;

			// Re-running organize recomputes every shadow bit so they match the changed cell, and
			// it refills the grid if this edit left every cell zero.
			organizeBoxesCarveData(carvingData);//carvingDataチェックレス
			te.markUpdateForCarvingDataMod(player);
			te.isCarvingCompiled = false;
		}
	}

	public static void modifyMCubeCarveData(TileEntityJoint te, int boxIndex, int value, boolean toggleEnable, EntityPlayer player){
		int[] carvingData = te.carvingData;
		// An mcube cell is one byte in word boxIndex>>2 at shift (boxIndex&3)*8: bits 0-4 density,
		// bit 5 hide flag, bits 6-7 color.
		int index = (boxIndex>>2);
		if(index >= 0 && index < carvingData.length){
			int mod = (boxIndex&3)<<3;
			
			int data = carvingData[index];
			
			// Only the working copy is cleared; the current fields are read from the unchanged
			// array word just below, so color survives the rewrite.
			data &= ~(0xFF<<mod);//すべてクリア
			
			int nowDensity = carvingData[index]>>mod&0x1F;
			int nowColor = carvingData[index]>>mod&0xC0;
			int nowDisplay = carvingData[index]>>mod&0x20;
			
			// Toggle mode ignores the size of value: positive means shown at density 31, zero or
			// negative means hidden at density 0.
			if(toggleEnable){
				if(value>0){
					nowDisplay = 0;
					nowDensity = 0x1F;
				}else{
					nowDisplay = 0x20;
					nowDensity = 0;
				}
			}else{
				//表示非表示判定
				if(nowDensity==0 && value<0){
					nowDisplay = 0x20;
				}else if(value>0){
					nowDisplay = 0;
				}
				//数値の増減
				nowDensity += value;
				// Example: density 30 with value +3 becomes 33 and clamps to 31; density 0 with
				// value -1 stays 0 and the cell is hidden, while any positive value unhides it.
				nowDensity = Math.min(0x1F, nowDensity);
				nowDensity = Math.max(0, nowDensity);
			}
			
			data |= (nowDisplay|nowColor|nowDensity&0x1F)<<mod;
			
			carvingData[index] = data;
			
			te.markUpdateForCarvingDataMod(player);
			te.isCarvingCompiled = false;
		}
	}

	public static void fillCarveData(int type, TileEntityJoint te, int boxIndex, int hitSide, EntityPlayer player){
		// Sides outside 0..5 return without any change.
		if(hitSide < 0 || hitSide > 5)return;
		int facing = te.getJointFacing();
		
		//叩いた面の方向に隣接する要素を埋める。端の面の場合はその要素自体を埋める
		
		int divideCount = getCarvingDivide(te.carvingData);
		int unit = 1;

		switch(hitSide){
		case 0:
            // unit is the index stride of the axis (n² for y, n for z, 1 for x), and
            // boxIndex/unit%n is that coordinate. Even sides step down and odd sides step up,
            // unless the coordinate is already at the grid edge, in which case boxIndex itself is
            // filled. Example: n = 4, boxIndex 21 is (x1,z1,y1); side 1 gives 21/16%4 = 1, not 3,
            // so the target becomes 37.
            unit = divideCount*divideCount;
			if(boxIndex/unit%divideCount!=0)boxIndex-=unit;//Y側つけ
		break;
		case 1:
			unit = divideCount*divideCount;
			if(boxIndex/unit%divideCount!=divideCount-1)boxIndex+=unit;//Y側つけ
		break;
		case 2:
			unit = divideCount;
			if(boxIndex/unit%divideCount!=0)boxIndex-=unit;//Z側つけ
		break;
		case 3:
			unit = divideCount;
			if(boxIndex/unit%divideCount!=divideCount-1)boxIndex+=unit;//Z側つけ
		break;
		case 4:
			unit = 1;
			if(boxIndex/unit%divideCount!=0)boxIndex-=unit;//X側つけ
		break;
		case 5:
			unit = 1;
			if(boxIndex/unit%divideCount!=divideCount-1)boxIndex+=unit;//X側つけ
		break;
		}

		// Rejects boxIndex values that were outside the grid to begin with.
		if(boxIndex >= 0 && boxIndex < divideCount*divideCount*divideCount){
			switch(type){
			case CARVING_TYPE_PATRN:{
				// A filled pattern cell gets color 7 with table index 0; mcube cells are toggled
				// fully on; boxes cells get value 7.
				modifyPatternCarveData(te, boxIndex , 7, 0, true, true, player);
				break;
			}
			case CARVING_TYPE_MCUBE:{
				modifyMCubeCarveData(te, boxIndex , 1, true, player);
				break;
			}
			case CARVING_TYPE_BOXES:
			default:{
				modifyBoxedCarveData(te, boxIndex , 7,player);
			}
			}
		}
	}
	
	/**carvingDataの改善及び整合性チェック*/
	public static void organizeBoxesCarveData(int[] carvingData){
		int carvingDiv = getCarvingDivide(carvingData);
		// Null arrays read division 0 and are returned untouched here.
		if(carvingDiv<2)return;
		int divCountPow = carvingDiv*carvingDiv;
		
		//最後の要素の存在しない上位要素を削除
		{
			// Zeroes the unused nibbles after the last cell in its word. Example: n = 3 has 27
			// cells, the last (index 26) is nibble 2 of word 3, so nibbles 3-7 of word 3 are
			// cleared; when n³ is a multiple of 8 nothing is left over.
			int lastCnt = divCountPow*carvingDiv-1;
			int lastMod = lastCnt&7;
			if(lastMod!=7){
				int lastIndex = lastCnt>>3;
				for(int j=lastMod+1;j<8;j++){
					carvingData[lastIndex] &= ~(0xF<<(j<<2));
				}
			}
		}
		
		//要素のカット情報の整合性チェック
		{
			boolean hasAtLeastOne = false;
			// Strips every shadow bit (bit 3 of each nibble) from all cell words, leaving the type
			// word alone.
			for(int i=0,len=carvingData.length-1;i<len;i++){
				carvingData[i] = carvingData[i] & 0x77777777;//すべての要素に影彫りを排除
				hasAtLeastOne |= carvingData[i] != 0;
			}
			// A grid with no nonzero cell is restored to the fully filled state.
			if(!hasAtLeastOne){
				//すべて削られた場合は初期状態に戻す
				for(int i=0,len=carvingData.length-1;i<len;i++){
					carvingData[i] = 0x77777777;
				}
			}
		}
		
		/*影彫りの再生成。6面すべての隣接要素が埋まっている要素に影彫りフラグを立てる*/
		{
			// Only inner cells with every coordinate in 1..n-2 are examined, so all six neighbour
			// indices stay inside the grid; n = 2 has no inner cells. Each check reads the
			// neighbour's low 3 bits and moves on at the first empty one.
			int divideCountSub1 = carvingDiv-1;
			int dat;
			for(int y=1,yCalc;y<divideCountSub1;y++){
				yCalc = divCountPow*y;
				for(int z=1,zCalc,yPzCalc;z<divideCountSub1;z++){
					zCalc = carvingDiv*z;
					yPzCalc = yCalc+zCalc;
					for(int x=1,boxIndex;x<divideCountSub1;x++){
						boxIndex=x+yPzCalc;
						int boxIndexCntNeighbour = boxIndex+divCountPow;
						dat = carvingData[boxIndexCntNeighbour>>3]>>>((boxIndexCntNeighbour&7)<<2)&7;//表示データ部分だけ
						if(dat==0)continue;//隣接する値が0なら何もしない

						boxIndexCntNeighbour = boxIndex-divCountPow;
						dat = carvingData[boxIndexCntNeighbour>>3]>>>((boxIndexCntNeighbour&7)<<2)&7;//表示データ部分だけ
						if(dat==0)continue;//隣接する値が0なら何もしない
						

						boxIndexCntNeighbour = boxIndex+carvingDiv;
						dat = carvingData[boxIndexCntNeighbour>>3]>>>((boxIndexCntNeighbour&7)<<2)&7;//表示データ部分だけ
						if(dat==0)continue;//隣接する値が0なら何もしない
						
						boxIndexCntNeighbour = boxIndex-carvingDiv;
						dat = carvingData[boxIndexCntNeighbour>>3]>>>((boxIndexCntNeighbour&7)<<2)&7;//表示データ部分だけ
						if(dat==0)continue;//隣接する値が0なら何もしない
						
						
						boxIndexCntNeighbour = boxIndex+1;
						dat = carvingData[boxIndexCntNeighbour>>3]>>>((boxIndexCntNeighbour&7)<<2)&7;//表示データ部分だけ
						if(dat==0)continue;//隣接する値が0なら何もしない

						boxIndexCntNeighbour = boxIndex-1;
						dat = carvingData[boxIndexCntNeighbour>>3]>>>((boxIndexCntNeighbour&7)<<2)&7;//表示データ部分だけ
						if(dat==0)continue;//隣接する値が0なら何もしない
						
						
						//ここまできたら6面すべての隣接する面が0以外の値を持っていることになるので影彫りにする
						carvingData[boxIndex>>3] |= (0x8<<((boxIndex&7)<<2));
					}
				}
			}
		}

	}
	
	public static int getPatternValueForBoxIndex(int[] carvingData, int boxIndex){
		// Reads the 4-bit table index from the cell byte (color bits ignored) and resolves it;
		// returns -1 when the word index is outside the array.
		int index = (boxIndex>>2);
		if(index >= 0 && index < carvingData.length){
			int mod = (boxIndex&3)<<3;
			int pattern = carvingData[index]>>mod&0xF;//tableのインデックス数値
			return getPatternValueFromTable(carvingData, pattern);
		}
		return -1;
	}
	
	public static int getPatternValueFromTable(int[] carvingData, int patternIdx){
		// Table words start at actualLen, the first word after the cells, and run to the word
		// before the type word. Word k holds entry 2k in its low half and entry 2k+1 in its high
		// half, and bit 16 of entry i is bit i of the first table word. That is why index 0 is
		// answered as 0 without a lookup: the low half of the first word is those flag bits.
		// Example: index 5 is the high half of word actualLen+2 plus flag bit 5; indices past the
		// stored words give -1.
		if(patternIdx == 0)return 0;//空気用
		int dataLen = getCVDataLenFromDiv(CARVING_TYPE_PATRN, getCarvingDivide(carvingData));
		int actualLen = dataLen-1;
		
		//16個
		for(int idx = actualLen; idx>0&&idx<carvingData.length-1; idx++){
			int combined = carvingData[idx];
			
			int first;
			{
				int firstTableIdx = ((idx-actualLen)<<1);
				first = (combined & 0xFFFF)|((carvingData[actualLen]>>firstTableIdx&1)<<16);
			}
			int second;
			{
				int firstTableIdx = ((idx-actualLen)<<1)+1;
				second = ((combined>>16) & 0xFFFF)|((carvingData[actualLen]>>firstTableIdx&1)<<16);
			}
			
			if(patternIdx == ((idx-actualLen)<<1))return first;
			else if(patternIdx == ((idx-actualLen)<<1)+1)return second;
		}
		return -1;
	}
	
	/**boxIndexを基準に指定面の項目を操作する argsNum正：setArgs,負：toggle回転：setColor*/
	public static void togglePatternCarveData(TileEntityJoint te, int boxIndex, int argsNum, int toggleDir, EntityPlayer player){
		// Resolves the cell's current pattern value, derives a new one according to argsNum, and
		// stores it through modifyPatternCarveData with color untouched, which also deduplicates
		// and compacts the table.
		int[] carvingData = te.carvingData;
		int index = (boxIndex>>2);
		if(index >= 0 && index < carvingData.length){

			int mod = (boxIndex&3)<<3;
			int pattern = carvingData[index]>>mod&0xF;//tableのインデックス数値、パレットデータは除外
			
			int valuePattern = getPatternValueFromTable(carvingData, pattern);//パレットデータは無視

			if(valuePattern != -1){//パレットデータ除外されたIndexのテーブル数値（色含まない）

				if(argsNum == TOGGLE_PATTERN_ID){
					// The side facing the player is rotated into the joint's own frame before
					// choosing the next default pattern; base facings 0, 1 and 7 end the call with
					// no change.
					int facingTwdPlayer = JBRotationUtil.getPlayerFacingOpposite(player);
					int baseFacing = te.getJointFacing();
					if(baseFacing<=1||baseFacing==7)return;
					facingTwdPlayer = JBRotationUtil.rotateSideOrFacingBasedOnBaseFacing(baseFacing, facingTwdPlayer);
					valuePattern = JBPatternCarvingUtil.getNextPatternDefaultValue(valuePattern, toggleDir, facingTwdPlayer);
					modifyPatternCarveData(te, boxIndex, 0, valuePattern, false, true, player);//パターンの色変更はない（0固定）はず
				}else if(argsNum == TOGGLE_PATTERN_SIDE){
					valuePattern = JBPatternCarvingUtil.turnPatternSide(valuePattern, 1);
					modifyPatternCarveData(te, boxIndex, 0, valuePattern, false, true, player);//パターンの色変更はない（0固定）はず
				}else if(argsNum == TOGGLE_PATTERN_FACE){
					valuePattern = JBPatternCarvingUtil.turnPatternFace(valuePattern, 1);
					modifyPatternCarveData(te, boxIndex, 0, valuePattern, false, true, player);//パターンの色変更はない（0固定）はず
				}else{
					valuePattern = JBPatternCarvingUtil.modifyPatternArgs(argsNum, valuePattern, toggleDir);//パターンの色変更はない（0固定）はず
					modifyPatternCarveData(te, boxIndex, 0, valuePattern, false, true, player);//パターンの色変更はない（0固定）はず
				}
				
			}else{//パターンの色変更もない（始めて設置）
				// A table index with no stored entry resets the cell to index 0.
				modifyPatternCarveData(te, boxIndex, 0, 0, false, true, player);//パターンの色変更はない（0固定）はず
			}
		}
	}
	
	public static void modifyPatternCarveData(TileEntityJoint te, int boxIndex, int valueColor, int valuePattern, boolean updateColor, boolean updatePattern, EntityPlayer player){
		int[] carvingData = te.carvingData;
		int index = (boxIndex>>2);
		if(index >= 0 && index < carvingData.length){
			
			// The cell byte holds the table index in bits 0-3 and the color above it; either part
			// can be updated on its own.
			int mod = (boxIndex&3)<<3;//要素単位なので32(carvingData)ではなく8(パターンと色のみ)を使う
			
			int data = carvingData[index];
			
			if(updateColor){
				// Clearing 0xF0 also drops the shadow bit 7; organize rebuilds it afterwards.
				data &= ~(0xF0<<mod);//色クリア
				data |= (valueColor&0xF)<<4<<mod;//色上書き
			}
			
			if(updatePattern){
				data &= ~(0xF<<mod);//Indexクリア
				
				// Only 17 bits are kept: 16 go into a table half and one into a flag bit.
				valuePattern &= (int)0x1FFFF;
				
				// A zero value leaves the index at 0, meaning no pattern.
				if(valuePattern!=0){//パターン値が0ではないとき
					// An equal stored value is reused; otherwise the value is appended at the next
					// free slot, and when all 16 slots are taken the cell keeps index 0.
					int matchRes = getMatchedPatternIndex(carvingData,
							valuePattern);
					if (matchRes >= 0) {//登録済みのパターンに一致
						data |= (matchRes & 0xF) << mod;
					} else { //新しいパターンの追加
						int usedTableNum = getUsedPatternTableNum(carvingData);
						if (usedTableNum <= 15) {
							int newPatternIndex = usedTableNum;
							// The add step can return a resized array; the cell word is then
							// written into that array, since its cell words were copied over
							// unchanged.
							carvingData = addNewPatternToCarveData(carvingData, newPatternIndex, valuePattern);
							data |= (newPatternIndex & 0xF) << mod;
						}
					}
				}
			}
			
			carvingData[index] = data;

			// Organize drops table entries no longer referenced by colored cells and renumbers the
			// rest, possibly returning a new array, so te.carvingData is reassigned.
			te.carvingData = organizePatternCarveData(carvingData);
			te.markUpdateForCarvingDataMod(player);
			te.isCarvingCompiled = false;
		}
	}
	
	private static int getMatchedPatternIndex(int[] carvingData, int valuePattern){
		// Walks the table the same way as getPatternValueFromTable and returns the lowest index
		// whose nonzero value equals valuePattern; 0 maps to 0, and no match gives -1.
		if(valuePattern == 0)return 0;//空気用
		int dataLen = getCVDataLenFromDiv(CARVING_TYPE_PATRN, getCarvingDivide(carvingData));
		int actualLen = dataLen-1;
		
		//16個
		for(int idx = actualLen; idx>0&&idx<carvingData.length-1; idx++){
			int combined = carvingData[idx];
			
			int first;
			{
				int firstTableIdx = ((idx-actualLen)<<1);
				first = (combined & 0xFFFF)|((carvingData[actualLen]>>firstTableIdx&1)<<16);
			}
			int second;
			{
				int firstTableIdx = ((idx-actualLen)<<1)+1;
				second = ((combined>>16) & 0xFFFF)|((carvingData[actualLen]>>firstTableIdx&1)<<16);
			}
			
			if(first!=0&&valuePattern == first)return ((idx-actualLen)<<1);
			if(second!=0&&valuePattern == second)return ((idx-actualLen)<<1)+1;
		}
		return -1;
	}
	
	private static int[] addNewPatternToCarveData(int[] carvingData, int newPatternIndex, int valuePattern){
		//dataLen 要素アップ
		int dataLen = getCVDataLenFromDiv(CARVING_TYPE_PATRN, getCarvingDivide(carvingData));
		int actualLen = dataLen-1;
		
		//0-15=初期データ登録済つまり上位16+最大16 
		carvingData = reCreatePCarvingDataIfNeed(carvingData, actualLen+ ((newPatternIndex/2)+1) +1 );
		
		int targetIndex = actualLen+newPatternIndex/2;
		int mod = (newPatternIndex&1)<<4;//0or16
		
		carvingData[targetIndex] &= ~(0xFFFF<<mod);//クリア
		carvingData[targetIndex] |= (valuePattern&0xFFFF) << mod;//登録
		
		//valuePatternの中の17bit目をテーブル先頭要素の1bitに登録
		carvingData[actualLen] &= ~(0x1<<newPatternIndex);//クリア
		carvingData[actualLen] |= ((valuePattern>>16)&1)<<newPatternIndex;//登録
		
		return carvingData;
	}

	private static int[] reCreatePCarvingDataIfNeed(int[] carvingData, int newTotalLen){
		// When the length differs, the first newTotalLen-1 words go into a new array and the old
		// last word (type, palette, division) moves to the new end; an equal length returns the
		// same array.
		if(carvingData.length != newTotalLen){
			int[] newCarvingData = new int[newTotalLen];
			System.arraycopy(carvingData, 0, newCarvingData, 0, newTotalLen-1);
			newCarvingData[newCarvingData.length-1] = carvingData[carvingData.length-1];//carvingDataのexデータコピー
			carvingData = newCarvingData;
		}
		return carvingData;
	}
	
	/**使用しているパターンデータのテーブル数を取得する。パレットシャドウパターン調整のための追加登録ができるかのチェック用*/
	public static int getUsedPatternTableNum(int[] carvingData){
		// Counts table entries including entry 0, at two per table word minus one when the high
		// half of the last word (with its flag bit) is zero. Example: two table words whose last
		// high half is empty give 3, so the next new entry goes to index 3; no table words give 0.
		int dataLen = getCVDataLenFromDiv(CARVING_TYPE_PATRN, getCarvingDivide(carvingData));
		int actualLen = dataLen-1;
		int patternTableLen = carvingData.length-dataLen;//追加のテーブルint数。有効テーブルデータ数は*2
		
		if(patternTableLen <= 0)return 0;
		
		int tableLastIndex = actualLen+patternTableLen-1;
		if(tableLastIndex>=0&&tableLastIndex<carvingData.length-1){

			int second;
			{
				int secondTabelIdx = ((tableLastIndex-actualLen)<<1)+1;
				second = ((carvingData[tableLastIndex]>>16) & 0xFFFF)|((carvingData[actualLen]>>secondTabelIdx&1)<<16);
				if(second!=0)return patternTableLen<<1;
			}
			return (patternTableLen<<1)-1;
		}
		return 1;
	}

	/**carvingDataの改善及び整合性チェック*/
	public static int[] organizePatternCarveData(int[] carvingData){
		// Clears the bytes past the last cell, strips shadow bits, then either resets to the
		// default grid when no cell has color or compacts the table, and finally sets shadow bits
		// again. Returns the input untouched when the division is below 2 or the array is shorter
		// than actualLen.
		int carvingDiv = getCarvingDivide(carvingData);
		int dataLen = getCVDataLenFromDiv(CARVING_TYPE_PATRN, carvingDiv);
		int actualLen = dataLen-1;
		
		if(carvingDiv<2||actualLen>carvingData.length)return carvingData;
		int divCountPow = carvingDiv*carvingDiv;
		
		//最後の要素の存在しない上位要素を削除
		{
			// Four cells per word here. Example: n = 3, the last cell (index 26) is byte 2 of word
			// 6, so byte 3 of word 6 is zeroed.
			int lastCnt = divCountPow*carvingDiv-1;
			int lastMod = lastCnt&3;
			if(lastMod!=3){
				int lastIndex = lastCnt>>2;
				for(int j=lastMod+1;j<4;j++){
					carvingData[lastIndex] &= ~(0xFF<<(j<<3));
				}
			}
		}
		
		int carvingDataLenWithExData;
		//要素の影彫りを排除し、色データの有無をチェックする
		{
			boolean hasAtLeastOne = false;
			for(int i=0,len=actualLen;i<len;i++){
				// Masking each byte with 0x7F removes shadow bit 7; a cell whose color bits are
				// all zero counts as empty.
				carvingData[i] = carvingData[i] & 0x7F7F7F7F;//すべての要素の影彫り排除
				hasAtLeastOne |= (carvingData[i] & 0xF0F0F0F0)!=0;//色データが一つも残っていない場合は初期値を入れる
			}
			if(!hasAtLeastOne){
				// The default grid has cells of 0x70, one zero table word and a new type word, so
				// the palette index falls back to 0.
				carvingDataLenWithExData = getCVDataLenFromDiv(CARVING_TYPE_PATRN, carvingDiv)+1;
				carvingData = new int[carvingDataLenWithExData];
				carvingData[carvingDataLenWithExData-1] = CARVING_TYPE_PATRN<<12 | carvingDiv;
				for(int i=0, e=carvingDataLenWithExData-2;i<e; i++){
					carvingData[i] = 0x70707070;//初期化
				}
			}else{
				//パターンテーブルの未使用要素のつめ
				carvingData = shrinkPatternTable(carvingData);
			}
		}
		
		/*影彫りの再生成。6面すべての隣接要素がパターン無しで埋まっている要素に影彫りフラグを立てる*/
		{
			// Same inner-cell scan as the boxes version, except a neighbour only counts as filled
			// when it is nonzero and its table index is 0, so any patterned neighbour blocks the
			// shadow bit.
			int divideCountSub1 = carvingDiv-1;
			int dat;
			int col,pat;
			for(int y=1,yCalc;y<divideCountSub1;y++){
				yCalc = divCountPow*y;
				for(int z=1,zCalc,yPzCalc;z<divideCountSub1;z++){
					zCalc = carvingDiv*z;
					yPzCalc = yCalc+zCalc;
					for(int x=1,boxIndex;x<divideCountSub1;x++){
						boxIndex=x+yPzCalc;
						int boxIndexCntNeighbour = boxIndex+divCountPow;
						dat = carvingData[boxIndexCntNeighbour>>2]>>>((boxIndexCntNeighbour&3)<<3)&0xFF;//表示データ部分だけ
						col = dat&0x70;
						pat = dat&0xF;
						if(dat==0||pat!=0)continue;//隣接する値が0かパターン有りなら何もしない

						boxIndexCntNeighbour = boxIndex-divCountPow;
						dat = carvingData[boxIndexCntNeighbour>>2]>>>((boxIndexCntNeighbour&3)<<3)&0xFF;//表示データ部分だけ
						col = dat&0x70;
						pat = dat&0xF;
						if(dat==0||pat!=0)continue;//隣接する値が0かパターン有りなら何もしない
						

						boxIndexCntNeighbour = boxIndex+carvingDiv;
						dat = carvingData[boxIndexCntNeighbour>>2]>>>((boxIndexCntNeighbour&3)<<3)&0xFF;//表示データ部分だけ
						col = dat&0x70;
						pat = dat&0xF;
						if(dat==0||pat!=0)continue;//隣接する値が0かパターン有りなら何もしない
						
						boxIndexCntNeighbour = boxIndex-carvingDiv;
						dat = carvingData[boxIndexCntNeighbour>>2]>>>((boxIndexCntNeighbour&3)<<3)&0xFF;//表示データ部分だけ
						col = dat&0x70;
						pat = dat&0xF;
						if(dat==0||pat!=0)continue;//隣接する値が0かパターン有りなら何もしない
						
						
						boxIndexCntNeighbour = boxIndex+1;
						dat = carvingData[boxIndexCntNeighbour>>2]>>>((boxIndexCntNeighbour&3)<<3)&0xFF;//表示データ部分だけ
						col = dat&0x70;
						pat = dat&0xF;
						if(dat==0||pat!=0)continue;//隣接する値が0かパターン有りなら何もしない

						boxIndexCntNeighbour = boxIndex-1;
						dat = carvingData[boxIndexCntNeighbour>>2]>>>((boxIndexCntNeighbour&3)<<3)&0xFF;//表示データ部分だけ
						col = dat&0x70;
						pat = dat&0xF;
						if(dat==0||pat!=0)continue;//隣接する値が0かパターン有りなら何もしない
						
						
						//ここまできたら6面すべての隣接する面がパターン無しで埋まっていることになるので影彫りにする
						carvingData[boxIndex>>2] |= (0x80<<((boxIndex&3)<<3));
					}
				}
			}
		}

		
		return carvingData;
	}
	
	/**パターンテーブルの未使用要素のつめ*/
	private static int[] shrinkPatternTable(int[] carvingData){

		// Keeps only table entries referenced by colored cells, packs them from index 1 in their
		// old order, rewrites every cell's index to match and trims the array.
		int carvingDiv = getCarvingDivide(carvingData);
		int divCountPow = carvingDiv*carvingDiv;
		int dataLen = getCVDataLenFromDiv(CARVING_TYPE_PATRN, carvingDiv);
		int actualLen = dataLen-1;
		
			//使用状況チェック
			int patternUsed = 0;
			{
				int col,pat;
				for(int y=0,yCalc;y<carvingDiv;y++){
					yCalc = divCountPow*y;
					for(int z=0,zCalc,yPzCalc;z<carvingDiv;z++){
						zCalc = carvingDiv*z;
						yPzCalc = yCalc+zCalc;
						for(int x=0,boxIndex;x<carvingDiv;x++){
							boxIndex=x+yPzCalc;
							int dat = carvingData[boxIndex>>2]>>>((boxIndex&3)<<3)&0xFF;//表示データ部分だけ
							col = dat&0x70;
							pat = dat&0xF;
							//0は空気。0であってもビットは立てる
							if(col!=0){
								patternUsed |= 1<<pat;
							}
						}
					}
				}
			}
		
		// The count starts at 1 to reserve index 0. beforeAfter maps old index to new, and unused
		// old indices stay mapped to 0, so cells still pointing at a dropped entry end up with no
		// pattern.
		int usedPatternsCnt = 1;//0始まりだから0もいれておく
		int[] usedPatterns = new int[16];
		int[] beforeAfter = new int[16];
		
			int tableIdx;
			for(int idx = actualLen; idx>0&&idx<carvingData.length-1; idx++){
				tableIdx = (idx-actualLen)<<1;
				// Entry 0 is never stored, so only the high-half check runs for the first word;
				// both halves of each word are examined independently.
				if(tableIdx!=0&&(patternUsed &1<<tableIdx)!=0){
					usedPatterns[usedPatternsCnt] = (carvingData[idx] & 0xFFFF)|((carvingData[actualLen]>>tableIdx&1)<<16);
					beforeAfter[tableIdx] = usedPatternsCnt;
					usedPatternsCnt++;
				}
				tableIdx = ((idx-actualLen)<<1)+1;//0の判定もあるのでelseは使わない
				if((patternUsed &1<<tableIdx)!=0){
					usedPatterns[usedPatternsCnt] = (carvingData[idx]>>16 & 0xFFFF)|((carvingData[actualLen]>>tableIdx&1)<<16);
					beforeAfter[tableIdx] = usedPatternsCnt;
					usedPatternsCnt++;
				}
			}
			
			//テーブルの詰め直し
			for(int i=1;i<usedPatternsCnt;i++){
				int toSetIdx = actualLen+(i>>1);
				if((i&1)==0){//偶数→下位16
					carvingData[toSetIdx] &= ~0xFFFF;
					carvingData[toSetIdx] |= usedPatterns[i]&0xFFFF;
				}else{//奇数→上位16
					carvingData[toSetIdx] &= 0xFFFF;
					carvingData[toSetIdx] |= (usedPatterns[i]&0xFFFF)<<16;
				}
				carvingData[actualLen] &= ~(0x1<<i);//クリア
				carvingData[actualLen] |= ((usedPatterns[i]>>16)&1)<<i;//登録
			}
			// An odd count means the last entry has an even index and sits in a low half, so that
			// word's high half is cleared; otherwise getUsedPatternTableNum would count an entry
			// that no longer exists.
			if((usedPatternsCnt&1)!=0){//偶数で終わったときは下位16のみフィルされたことになるため上位16をクリアしなければならない
				carvingData[actualLen+((usedPatternsCnt-1)>>1)] &= 0xFFFF;
			}
		
			//参照テーブル、表面データの変更整合性保持
			{
			int col,pat;
			for(int y=0,yCalc;y<carvingDiv;y++){
				yCalc = divCountPow*y;
				for(int z=0,zCalc,yPzCalc;z<carvingDiv;z++){
					zCalc = carvingDiv*z;
					yPzCalc = yCalc+zCalc;
					for(int x=0,boxIndex;x<carvingDiv;x++){
						boxIndex=x+yPzCalc;
						int mod=(boxIndex&3)<<3;
						int bodIndexMod=boxIndex>>2;
						int dat = carvingData[bodIndexMod]>>mod&0xFF;//表示データ部分だけ
						col = dat&0x70;
						pat = dat&0xF;
						// Every cell, colored or not, is rewritten with its remapped index.
						pat = beforeAfter[pat];
						//表面データの変更
						carvingData[bodIndexMod] &= ~(0xFF<<mod);//クリア
						carvingData[bodIndexMod] |= (col|pat)<<mod;//登録
					}
				}
			}
			}
		
		
		// Final length is the cells, plus ceil(count/2) table words, plus the type word. Example:
		// a count of 2 gives a single table word.
		int carvingDataLenWithExData = actualLen+((usedPatternsCnt-1)/2+1)+1;//+1のexData
		carvingData = reCreatePCarvingDataIfNeed(carvingData, carvingDataLenWithExData);
		
		return carvingData;
	}
	
	/*パターンの略称を取得*/
	public static String getPatternShortName(int valuePattern){
		return JBPatternCarvingUtil.getPatternShortName(valuePattern);
	}
	/*パターンのコピー*/
	public static void copyPatternTable(int[] carvingData, int[] copyData, PatternValueCopyType copyType){
		// Passes each stored table entry through JBPatternCarvingUtil.copyValue for the given
		// transform and ORs it into the same slot of copyData, which the callers create zeroed.
		// The low half of the first word is skipped, together with flag bit 0, because that half
		// holds the flag bits instead of entry 0.
		int actualLen = getCVDataLenFromDiv(CARVING_TYPE_PATRN, getCarvingDivide(carvingData))-1;

		//16個
		for(int idx = actualLen; idx>0&&idx<carvingData.length-1; idx++){
			int combined = carvingData[idx];
			
			int first;
			{
				int firstTableIdx = ((idx-actualLen)<<1);
				first = (combined & 0xFFFF)|((carvingData[actualLen]>>firstTableIdx&1)<<16);
			}
			first = JBPatternCarvingUtil.copyValue(first, copyType);
			if(idx!=actualLen){
				copyData[idx] |= first&0xFFFF;
				copyData[actualLen] &= ~(0x1<<((idx-actualLen)<<1));//クリア
				copyData[actualLen] |= ((first>>16)&1)<<((idx-actualLen)<<1);//登録
			}
			
			int second;
			{
				int secondTabelIdx = ((idx-actualLen)<<1)+1;
				second = ((combined>>16) & 0xFFFF)|((carvingData[actualLen]>>secondTabelIdx&1)<<16);
				second = JBPatternCarvingUtil.copyValue(second, copyType);
				copyData[idx] |= (second&0xFFFF)<<16;
				
				copyData[actualLen] &= ~(0x1<<((idx-actualLen)<<1)+1);//クリア
				copyData[actualLen] |= (second>>16&1)<<((idx-actualLen)<<1)+1;//登録
			}
		}
	}

/**彫り反転*/
	
	private static void copyByType(int type, int[] carvingData, int[] copyData, int boxIndexSrc, int boxIndexDst){
		// Copies one cell's bits from source to destination in the type's layout, shadow bits
		// included. The OR assumes the destination cell is still zero, as it is in the new arrays
		// the flip and rotate methods allocate.
		int dat;
		switch(type){
		case CARVING_TYPE_PATRN:
			dat = carvingData[boxIndexSrc>>2]>>>((boxIndexSrc&3)<<3)&0xFF;//表示データ部分だけ
			copyData[boxIndexDst>>2] |= dat<<((boxIndexDst&3)<<3);
		break;
		case CARVING_TYPE_MCUBE:
			dat = carvingData[boxIndexSrc>>2]>>((boxIndexSrc&3)<<3)&0xFF;//表示データ部分だけ濃さ0も全部うつす
			copyData[boxIndexDst>>2] |= dat<<((boxIndexDst&3)<<3);
		break;
		case CARVING_TYPE_BOXES:
		default:
			dat = carvingData[boxIndexSrc>>3]>>>((boxIndexSrc&7)<<2)&0xF;//表示データ部分だけ濃さ0も全部うつす
			copyData[boxIndexDst>>3] |= dat<<((boxIndexDst&7)<<2);
		}
	}
	
	/**
	 * Allocates a zeroed array of the same length, keeps the type word, and moves each cell
	 * (x,y,z) to (n-1-x,y,z); pattern table values are transformed to match. Example: n = 3, index
	 * 0 goes to 2.
	 */
	public static int[] flipCarveDataX(int[] carvingData){
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];


		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					boxIndexCopy=divideCountSub1-x+yPzCalc;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.flipX);
		}
		
		return copyData;
	}
	
	/**
	 * Moves each cell (x,y,z) to (x,y,n-1-z). Example: n = 3, index 0 goes to 6.
	 */
	public static int[] flipCarveDataZ(int[] carvingData){
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];

		
		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					boxIndexCopy=x+(divideCountSub1-z)*divideCount+yCalc;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.flipZ);
		}
		
		return copyData;
	}
	
	/**
	 * Moves each cell (x,y,z) to (x,n-1-y,z). Example: n = 3, index 0 goes to 18.
	 */
	public static int[] flipCarveDataY(int[] carvingData){
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];

		
		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					boxIndexCopy=x+zCalc+(divideCountSub1-y)*divCountPow;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.flipY);
		}
		
		return copyData;
	}
	
	/**反転したXYZの0,0,0から見てY並び順(0123..n or 奥から手前 手前から奥/上から下　下から上）が逆転する*/
	public static int[] flipCarveDataYofXYReversed(int[] carvingData){
		// Reverses all three axes, sending (x,y,z) to (n-1-x,n-1-y,n-1-z). Example: n = 3, index 0
		// goes to 26.
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];

		
		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					boxIndexCopy=divideCountSub1-x+(divideCountSub1-z)*divideCount+(divideCountSub1-y)*divCountPow;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.flipYofXYZReversed);
		}
		
		return copyData;
	}
	
/**彫り回転*/
	
	public static void rotateCarvingDataClockwize(TileEntityJoint te){
		// Applies rotateCarveData3to4 only and, unlike rotateCarvingData, does not call
		// markUpdateForCarvingDataMod.
		te.carvingData = rotateCarveData3to4(te.carvingData);
		te.isCarvingCompiled = false;
	}
	public static void rotateCarvingData(TileEntityJoint te, EntityPlayer entityPlayer){
		int facing = te.getJointFacing();

		// Turns the player's field_70177_z into a quadrant 0..3 and adds 2 mod 4 to get the
		// opposite one. Example: 90 gives floor(1.5) = 1, then (1+2)%4 = 3, so playerOpposite
		// becomes 5.
		int yawDiv = ((MathHelper.func_76128_c((double) ((entityPlayer.field_70177_z * 4F) / 360F) + 0.5D) & 3)+2)%4;
		
		int playerOpposite = 3;//0 1は存在しない
		if(yawDiv==0)playerOpposite = 3;
		if(yawDiv==1)playerOpposite = 4;
		if(yawDiv==2)playerOpposite = 2;
		if(yawDiv==3)playerOpposite = 5;

		boolean flipX = false;

		// Picks one of the four rotations from the joint facing and the side opposite the player;
		// facings outside 2..5 leave the data unchanged but still mark the update.
		switch (facing) {
		case 2:// デフォルト
			switch (playerOpposite) {//0 1は存在しない
			case 2:
				te.carvingData = rotateCarveData0to2(te.carvingData);
			break;
			case 3:
				te.carvingData = rotateCarveData0to3(te.carvingData);
			break;
			case 4:
				te.carvingData = rotateCarveData0to4(te.carvingData);
			break;
			case 5:
				te.carvingData = rotateCarveData0to5(te.carvingData);
			break;
			}
		break;
		case 3://180回転YZflip
			switch (playerOpposite) {//0 1は存在しない
			case 2:
				te.carvingData = rotateCarveData0to3(te.carvingData);
			break;
			case 3:
				te.carvingData = rotateCarveData0to2(te.carvingData);
			break;
			case 4:
				te.carvingData = rotateCarveData0to5(te.carvingData);
			break;
			case 5:
				te.carvingData = rotateCarveData0to4(te.carvingData);
			break;
			}
		break;
		case 4://90-1
			switch (playerOpposite) {//0 1は存在しない
			case 2:
				te.carvingData = rotateCarveData0to5(te.carvingData);
			break;
			case 3:
				te.carvingData = rotateCarveData0to4(te.carvingData);
			break;
			case 4:
				te.carvingData = rotateCarveData0to2(te.carvingData);
			break;
			case 5:
				te.carvingData = rotateCarveData0to3(te.carvingData);
			break;
			}
		break;
		case 5:
			switch (playerOpposite) {//0 1は存在しない
			case 2:
				te.carvingData = rotateCarveData0to4(te.carvingData);
			break;
			case 3:
				te.carvingData = rotateCarveData0to5(te.carvingData);
			break;
			case 4:
				te.carvingData = rotateCarveData0to3(te.carvingData);
			break;
			case 5:
				te.carvingData = rotateCarveData0to2(te.carvingData);
			break;
			}
		break;
		}
		te.markUpdateForCarvingDataMod(entityPlayer);
		te.isCarvingCompiled = false;
	}
	/**
	 * Quarter turn around the y axis: (x,y,z) goes to (n-1-z, y, x). Example: n = 3, (0,0,0) goes
	 * to x = 2, index 2.
	 */
	public static int[] rotateCarveData3to4(int[] carvingData){
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];

		
		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					int tX = divideCountSub1-z;
					int tY = y;
					int tZ = x;
					boxIndexCopy=tX+tZ*divideCount+tY*divCountPow;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.rot3to4);
		}
		
		return copyData;
	}
	/**
	 * Quarter turn keeping x: (x,y,z) goes to (x, n-1-z, y). Example: n = 3, (0,0,0) goes to y =
	 * 2, index 18.
	 */
	public static int[] rotateCarveData0to2(int[] carvingData){
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];

		
		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					int tX = x;
					int tY = divideCountSub1-z;
					int tZ = y;
					boxIndexCopy=tX+tZ*divideCount+tY*divCountPow;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.rot0to2);
		}
		
		return copyData;
	}
	
	/**
	 * Quarter turn keeping x, in the other direction: (x,y,z) goes to (x, z, n-1-y). Example: n =
	 * 3, (0,0,0) goes to z = 2, index 6.
	 */
	public static int[] rotateCarveData0to3(int[] carvingData){
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];

		
		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					int tX = x;
					int tY = z;
					int tZ = divideCountSub1-y;
					boxIndexCopy=tX+tZ*divideCount+tY*divCountPow;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.rot0to3);
		}
		
		return copyData;
	}
	/**
	 * Quarter turn keeping z: (x,y,z) goes to (y, n-1-x, z). Example: n = 3, (0,0,0) goes to y =
	 * 2, index 18.
	 */
	public static int[] rotateCarveData0to4(int[] carvingData){
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];

		
		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					int tX = y;
					int tY = divideCountSub1-x;
					int tZ = z;
					boxIndexCopy=tX+tZ*divideCount+tY*divCountPow;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.rot0to4);
		}
		
		return copyData;
	}
	/**
	 * Quarter turn keeping z, in the other direction: (x,y,z) goes to (n-1-y, x, z). Example: n =
	 * 3, (0,0,0) goes to x = 2, index 2.
	 */
	public static int[] rotateCarveData0to5(int[] carvingData){
		int type = getCarvingType(carvingData);
		int divideCount = getCarvingDivide(carvingData);
		if(divideCount<2)return carvingData;
		
		int divCountPow = divideCount*divideCount;
		int divideCountSub1 = divideCount-1;
		
		int[] copyData = new int[carvingData.length];
		copyData[copyData.length-1] = carvingData[carvingData.length-1];

		
		int boxIndexCopy;
		for(int y=0,yCalc;y<divideCount;y++){
			yCalc = divCountPow*y;
			for(int z=0,zCalc,yPzCalc;z<divideCount;z++){
				zCalc = divideCount*z;
				yPzCalc = yCalc+zCalc;
				for(int x=0,boxIndex;x<divideCount;x++){
					boxIndex=x+yPzCalc;
					int tX = divideCountSub1-y;
					int tY = x;
					int tZ = z;
					boxIndexCopy=tX+tZ*divideCount+tY*divCountPow;
					copyByType(type,carvingData,copyData, boxIndex, boxIndexCopy);
				}
			}
		}
		if(type == CARVING_TYPE_PATRN){
			copyPatternTable(carvingData,copyData,PatternValueCopyType.rot0to5);
		}
		
		return copyData;
	}
	
	public static final void writePaletteDataToBBuf(int[][] paletteData, ByteBuf bbuf){
		// Writes one count byte, then for each slot of exactly eight ints an index byte and its
		// eight ints. Null slots and slots of other lengths are skipped in both passes, so the
		// count matches the records that follow.
		int sendCount = 0;
		for(int i=0;i<paletteData.length;i++){
			if(paletteData[i] != null && (paletteData[i].length == 8)){
				sendCount++;
			}
		}
		bbuf.writeByte(sendCount);
		for(int i=0;i<paletteData.length;i++){
			if(paletteData[i] != null && paletteData[i].length == 8){
				bbuf.writeByte((byte) i);
				for(int j=0;j<8;j++){
					bbuf.writeInt(paletteData[i][j]);
				}
			}
		}
	}
	
	public static final void readPaletteDataFromBBuf(int[][] paletteData, ByteBuf bbuf){
		// Every slot is cleared first, so slots absent from the packet end up null.
		for(int j=0;j<paletteData.length;j++){
			paletteData[j] = null;
		}
		int sendCount = bbuf.readByte();
		// Counts above 6 throw; a negative count reads no records.
		if(sendCount>6)throw new RuntimeException("Illegal Packet");
		for(int i=0;i<sendCount;i++){
			int index = bbuf.readByte();
			// readByte is signed, so index bytes above 127 arrive negative and take the skip
			// branch; skipped records still consume their eight ints so the records after them
			// stay aligned.
			if(index >= 0 && index < paletteData.length){
				paletteData[index] = new int[8];
				for(int j=0;j<8;j++){
					paletteData[index][j] = bbuf.readInt();
				}
			}else{
				for(int j=0;j<8;j++){
					bbuf.readInt();
				}
			}
		}
	}
	
	public static final void setPaletteDataToNBT(int[][] paletteData, String tagName, NBTTagCompound targetTagCompound){
		// Adds nothing when every slot is null, leaving any existing entry under tagName as it
		// was. Slots whose length is not 8 count as data here but are left out of the list.
		boolean hasData = false;
		for(int j=0;j<paletteData.length;j++){
			hasData |= paletteData[j] != null;
		}
		
		if(hasData){
			NBTTagList nbttaglist = new NBTTagList();
			for(int i=0;i<paletteData.length;i++){
				if(paletteData[i] != null && (paletteData[i].length == 8)){
					NBTTagCompound each = new NBTTagCompound();
					each.func_74774_a("index", (byte)i);
					each.func_74783_a("paletteData", paletteData[i]);
					nbttaglist.func_74742_a(each);
				}
			}
			targetTagCompound.func_74782_a(tagName, nbttaglist);
		}
	}
	
	public static final void getPaletteDataFromNBT(int[][] paletteData, String tagName, NBTTagCompound targetTagCompound){
		// Slots are cleared first; the list under tagName is read with element type 10 (compound),
		// and only entries whose index falls inside the array are kept.
		for(int j=0;j<paletteData.length;j++){
			paletteData[j] = null;
		}
		
		if(targetTagCompound.func_74764_b(tagName)){
			NBTTagList nbttaglist = targetTagCompound.func_150295_c(tagName, 10);
			int count = nbttaglist.func_74745_c();
			for(int i=0;i<count;i++){
				NBTTagCompound eachTag = nbttaglist.func_150305_b(i);
				int index = eachTag.func_74771_c("index");
				if(index >= 0 && index < paletteData.length){
					paletteData[index] = eachTag.func_74759_k("paletteData");
				}
			}
		}
	}
	
	public static final boolean doesNBTHavePaletteData(String tagName, NBTTagCompound targetTagCompound){
		// True only when tagName is present and its list has at least one entry.
		if(targetTagCompound.func_74764_b(tagName)){
			NBTTagList nbttaglist = targetTagCompound.func_150295_c(tagName, 10);
			int count = nbttaglist.func_74745_c();
			if(count>0)return true;
		}
		return false;
	}
	
	/**
	 * fixDataList needs at least srcDataList.length slots. Existing arrays in it, other than the
	 * default entries, are reused, and invalid slots receive the default entry itself.
	 */
	public static void fixPaletteByteOrder(int[][] srcDataList, int[][] fixDataList){//最初の時点で抜いてるパレットデータはnullにいれて渡してね
		// A null fixDataList only logs a warning and returns.
		if(fixDataList == null){
			LogWrapper.log(Level.WARN, "[JointBlock]UnExpected Error In:fixPaletteByteOrder:This should not be happened!");
			return;
		}
		for(int i=0;i<srcDataList.length;i++){
			if(srcDataList[i] != null && (srcDataList[i].length == 8)){
				// The identity check against the shared default entry passes null instead, so
				// boFixlPalette allocates a new array rather than writing into the shared default.
				fixDataList[i] = boFixlPalette(srcDataList[i], fixDataList[i] == TileEntityJointCore.BOFIXED_DEFAULT_PALETTE_DATA[i] ? null : fixDataList[i]);
			}else{
				fixDataList[i] = TileEntityJointCore.BOFIXED_DEFAULT_PALETTE_DATA[i];
			}
		}
	}
	
	public static int[] boFixlPalette(int[] src, int[] dst){
		// Rewrites elements 1 to 7 into dst, allocating it when null, so that read as native-order
		// bytes each int holds the source's bits 16-23, 8-15 and 0-7 followed by 0xFF. Element 0
		// is not written and source bits 24-31 are dropped. Example: 0x00112233 becomes 0xFF332211
		// on little-endian and 0x112233FF otherwise, both stored in memory as bytes 11 22 33 FF.
		if(dst==null)dst = new int[8];
		if(isByteOrderLE){
			int c;
			c=src[1]; dst[1] = (int)0xFF000000|(c&0xFF)<<16|(c&0xFF00)|(c>>16&0xFF);
			c=src[2]; dst[2] = (int)0xFF000000|(c&0xFF)<<16|(c&0xFF00)|(c>>16&0xFF);
			c=src[3]; dst[3] = (int)0xFF000000|(c&0xFF)<<16|(c&0xFF00)|(c>>16&0xFF);
			c=src[4]; dst[4] = (int)0xFF000000|(c&0xFF)<<16|(c&0xFF00)|(c>>16&0xFF);
			c=src[5]; dst[5] = (int)0xFF000000|(c&0xFF)<<16|(c&0xFF00)|(c>>16&0xFF);
			c=src[6]; dst[6] = (int)0xFF000000|(c&0xFF)<<16|(c&0xFF00)|(c>>16&0xFF);
			c=src[7]; dst[7] = (int)0xFF000000|(c&0xFF)<<16|(c&0xFF00)|(c>>16&0xFF);
		}else{
			int c;
			c=src[1]; dst[1] = (int)(c>>16&0xFF)<<24|(c>>8&0xFF)<<16|(c&0xFF)<<8|0xFF;
			c=src[2]; dst[2] = (int)(c>>16&0xFF)<<24|(c>>8&0xFF)<<16|(c&0xFF)<<8|0xFF;
			c=src[3]; dst[3] = (int)(c>>16&0xFF)<<24|(c>>8&0xFF)<<16|(c&0xFF)<<8|0xFF;
			c=src[4]; dst[4] = (int)(c>>16&0xFF)<<24|(c>>8&0xFF)<<16|(c&0xFF)<<8|0xFF;
			c=src[5]; dst[5] = (int)(c>>16&0xFF)<<24|(c>>8&0xFF)<<16|(c&0xFF)<<8|0xFF;
			c=src[6]; dst[6] = (int)(c>>16&0xFF)<<24|(c>>8&0xFF)<<16|(c&0xFF)<<8|0xFF;
			c=src[7]; dst[7] = (int)(c>>16&0xFF)<<24|(c>>8&0xFF)<<16|(c&0xFF)<<8|0xFF;
		}
		return dst;
	}
	
	/**ByteOrderScope*/
	public static int boFixedToUnFixed(int src){
		// Undoes boFixlPalette's packing, putting the 0xFF byte back into bits 24-31. Example:
		// 0xFF332211 on little-endian and 0x112233FF on big-endian both return 0xFF112233.
		if(isByteOrderLE){
			int r,g,b,a;
			r = src&0xFF;
			g = src>>8&0xFF;
			b = src>>16&0xFF;
			a = src>>24&0xFF;
			return a<<24|r<<16|g<<8|b;			
		}else{
			int a,r,g,b;
			a = src&0xFF;
			r = src>>24&0xFF;
			g = src>>16&0xFF;
			b = src>>8&0xFF;
			return a<<24|r<<16|g<<8|b;			
		}
	}
}
