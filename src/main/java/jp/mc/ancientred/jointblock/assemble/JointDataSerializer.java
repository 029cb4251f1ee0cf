/*
 * Converts a tree of JointParts into a flat int array and back. serializeAll walks the parts in
 * array order and gives each a sequential id and, if it qualifies, a motion slot. For each part it
 * writes a parent-id word, a header word, two flag words, an optional five-word parameter block
 * and tagged extra records. rebuildAll reads the same layout back, recreates each part, links it
 * to its parent by id and side, and hands the id list and Y range to an IJointListsHolder. The
 * private pack and unpack helpers come in matched pairs, so any layout change on one side must be
 * mirrored on the other.
 */
package jp.mc.ancientred.jointblock.assemble;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;

import net.minecraftforge.common.util.ForgeDirection;

/**
 * JointPartsの配列をintの配列に変換・復元します。
 */
public class JointDataSerializer {
    

    /**
     * A motionTelePartsId equal to this value means "no motion slot", so real slots run from 0 to
     * 254.
     */
    public static final int MAX_UBYTE_AS_UNUSED = 0xFF;
    public static final int UBYTE_TO_BYTE_FIX = 128;
    public static final int MAX_MOTIONTEL_CNT = MAX_UBYTE_AS_UNUSED;
    private static final byte FORMAT_VER = 10;
    
    /**
     * A scratch buffer shared by every call to serializeAll. It only ever grows, by doubling, and
     * callers receive a trimmed copy of it, never the buffer itself.
     */
    private static int []dataWorkAry = new int[Short.MAX_VALUE];//動的にサイズ拡張する
    
    //拡張データの種別(intの下位16bitに格納)
    private static final int EXTRADATA_TYPE_EXINIT = 0xA;
    /**
     * These tags go in the low 16 bits of an extra record's first word. An EXTRAFLAGS record has
     * no payload; its flags travel in the same word's high 16 bits.
     */
    private static final int EXTRADATA_TYPE_CARVING = 0x14;
    private static final int EXTRADATA_TYPE_EXTRAFLAGS = 0x1E;
    private static final int EXTRADATA_TYPE_MEMOSTR = 0x28;
    
    /**
     * Parents must come before their children in refLists. A part's parentId is written at the top
     * of its own iteration, but it is set only when its parent's iteration reaches the child loop
     * at the bottom. A root part must already carry parentId -1, which rebuildAll treats as the
     * root.
     */
    public static final int[] serializeAll(JointParts[] refLists, int partsNum){
        
        int index=0;
        boolean retry=false;
        
        // A whole pass is rerun from index 0 whenever the buffer overflows. Ids, motion slots and
        // child parentIds are recomputed identically each time, so a retried pass produces the
        // same words.
        do{
        try{
            index=0;
            int data[] = dataWorkAry;
        
        int partsIdCnt = 0;
        int motionPartsIdCnt = 0;
        int rlen = refLists.length;
        for(int i=0; i<rlen; i++ ){
            JointParts target = refLists[i];
                // Ids follow array position, so the id written for a parent equals its index in
                // rebuildAll's referenceAry.
                target.id = (short)partsIdCnt++;
                target.isMotionType = JBCommonUtil.jointTypeHasMotion(target.jointType);
                // Motion slots are handed out in order, but only to the first 255 qualifying
                // parts; any after that get the "none" value. rebuildAll reassigns slots by
                // walking the same parts in the same order.
                if (JBCommonUtil.jointNeedsMotionId(target.jointType, target.motionItemId, target.motionMeta, target.bindNum)
                    && motionPartsIdCnt < MAX_MOTIONTEL_CNT){
                    target.motionTelePartsId = motionPartsIdCnt++;
                }else{
                    target.motionTelePartsId = MAX_MOTIONTEL_CNT;
                }
                // 親ID
                data[index++] = (int)(target.parentId);
                // 拡張データ数 / Side / X座標 / Y座標 / Z座標
                final int extraDataCntsSaveIndex = index;
                // The header packs side, x, y and z as unsigned bytes, and bits 28-31 are filled
                // in later with the extra-record count. For example, side 2 at (-3, 1, 0) packs to
                // 0x02FD0100, and with one extra record it becomes 0x12FD0100. Coordinates must
                // lie between -128 and 127 and the side between 0 and 15.
                data[index++] = (int)(( target.connectSide << 24 ) | ((0xFF&target.xCoord) << 16) | ((0xFF&target.yCoord) << 8) | (0xFF&target.zCoord));
                // AbandonedFlag / JointType / modelMeta / modelItemId
                data[index++] = (int)(( (target.isDestructed? 1:0) << 31 ) | ((0x7f & target.jointType) << 24) | ( (0xFF&target.modelMeta) << 16) | (0xFFFF&target.modelItemId));
                // requestDestruct / cancelParentRotate / guiPage / rotatePoint / renderSide / facing / motionItemId
                data[index++] = (int)(( (target.requestDestruct? 1:0) << 31 ) | ( (target.cancelParentRotate? 1:0) << 30 ) | (target.guiPage << 28) 
                    | (target.rotatePoint << 24) | (target.renderSide << 20) 
                    | (target.facing << 16) | (0xFFFF&target.motionItemId));
                
                //パラメータが必要なジョイント種別か、モーションIDが0以外のとき
                if(jointNeedsParam(target.jointType) || target.motionItemId != 0){
                    // extendRate / motionMeta / bindNum  :
                    data[index++] = (int)( ( target.extendRate << 16 ) | ( (0xFF&target.motionMeta) << 8 ) | (0xFF&target.bindNum) );
                    // params[0]X / params[1]Y / params[2]Z :
                    data[index++] = pushThreeValuesIntoInt(target.params[0], target.params[1], target.params[2]);
                    // params[3]X / params[4]Y / params[5]Z :
                    data[index++] = pushThreeValuesIntoInt(target.params[3], target.params[4], target.params[5]);
                    // initValues[0][0] / initValues[0][1] / initValues[0][2] / initValues[0][3] :
                    data[index++] = pushFourValuesIntoInt(target.initValues[0][0], target.initValues[0][1], target.initValues[0][2] , target.initValues[0][3]);
                    // rotateAngleX / rotateAngleY / rotateAngleZ / paramModifyDirFlg
                    data[index++] = pushThreeValuesIntoIntWithExBitFlagA(target.rotateAngleX, target.rotateAngleY, target.rotateAngleZ, target.paramModifyDirFlg);
                }
                
                // Extra records follow the fixed words and the optional parameter block. The
                // parameter block is written only when jointNeedsParam holds or motionItemId is
                // nonzero, and rebuildAll tests exactly the same condition. The record count must
                // stay within 4 bits.
                int extraDataCnts = 0;

                // Layer 0 of initValues already sits in the parameter block, so this record
                // carries only the total layer count and the layers from 1 up.
                if(target.initValues.length > 1){//2枚以上データを持っていたらレイヤの対応種類と枚数を設定
                    data[index++] = EXTRADATA_TYPE_EXINIT;
                    index = setExInitLayers(data, index, target);
                    extraDataCnts++;
                }
                
                // The carving record is written only while carving is enabled in the config, but
                // rebuildAll reads it back whatever the config says.
                if(target.carvingData != null && JBConfig.enableCarving){
                    data[index++] = EXTRADATA_TYPE_CARVING;
                    index = setExCarvingData(data, index, target);
                    extraDataCnts++;
                }
                
                if(target.extraJointStateFlags != 0){
                    //フラグがあるときのみ追加
                    data[index++] = (int)(EXTRADATA_TYPE_EXTRAFLAGS | (0xFFFF0000 & target.extraJointStateFlags));
                    extraDataCnts++;
                }
                
                if(target.memoStrHolder != null){
                    //メモ文字列が存在すれば
                    data[index++] = EXTRADATA_TYPE_MEMOSTR;
                    index = setExMemoStr(data,index,target);
                    extraDataCnts++;
                }
                
                //後から拡張データ数を書き込む
                data[extraDataCntsSaveIndex] |= (extraDataCnts << 28);
                
                // 子の親IDに自IDを設定
                for(int k=0; k < 6; k++){
                    // Stamping the children's parentId here is what makes a child's own iteration,
                    // which comes later, write the correct parent id.
                    if(target.child[k] != null){
                        target.child[k].parentId = target.id;
                    }
                }
            }
            // Clearing the flag ends the loop. Without this line, a pass that had failed once
            // would repeat forever.
            retry = false;
        }catch(IndexOutOfBoundsException iobex){
                // The catch also covers ArrayIndexOutOfBoundsException from data[index++].
                // Doubling 32767 gives 65534 ints, then 131068, and so on.
                retry = true;
                dataWorkAry = new int[dataWorkAry.length * 2];
            }
        }while(retry);
        
        // index is the word count of the last, successful pass, so the copy holds exactly the
        // serialized words.
        int res[] = Arrays.copyOf(dataWorkAry, index);

        return res;
    }
    
    
    /**
     * Reads records until data ends, so data must hold only serializeAll output. partsCount must
     * be at least the number of records, or the write into referenceAry overflows. Returns a
     * synthetic holder at (0,0,0) whose child[0] is the root, or null if no record has parent id
     * -1.
     */
    public static final JointParts rebuildAll(int[] data, int partsCount, IJointListsHolder refHolder){

        JointParts bottomLevelParts = null;
        JointParts[] referenceAry = new JointParts[partsCount];
        // Indexed by motion slot and filled in the same order serializeAll assigned slots.
        JointParts[] motionReferenceAry = new JointParts[MAX_MOTIONTEL_CNT];
        int partsIdCnt = 0;
        int motionTelePartsCount = 0;
        int parenIdWork, extraDataCntWork, cSideWork, pSideWork;
        int yAxisMax=0,yAxisMin=0;
        JointParts workJoint = null;
        short[] sWork = new short[4];//転記ワーク
        int work;
        
        int index=0;
        int rlen = data.length;
        
        while(index < rlen){
    
        
        // A value of -1 marks the root; any other value is the id of a part read earlier.
        parenIdWork = data[index++];//ID用にintに

        work = data[index++];
        // The extra-record count set in the header's top 4 bits after the other records were
        // written.
        extraDataCntWork = (0xF0000000 & work) >> 28;//拡張データ数
        cSideWork = (0x0F000000 & work) >> 24;//親側から子側の向き
        // connectSide is the child's side as seen from the parent, so its opposite is the parent's
        // child[] slot that holds this part.
        pSideWork = ForgeDirection.OPPOSITES[cSideWork];//子側から親側の向き
        //再び符号付き扱いに
        int relX = (byte)((0x00FF0000 & work) >>16);
        // The (byte) casts restore the sign of each stored coordinate byte, so 0xFD reads back as
        // -3.
        int relY = (byte)((0x0000FF00 & work) >>8);
        int relZ = (byte)(0x000000FF & work);
        //側面ベースのJointPartsを生成
        workJoint = JBModContainer.proxy.creteSideBasedJointParts(relX, relY, relZ);
        workJoint.connectSide = (byte)cSideWork;

                    // 自IDを付与
                    workJoint.id = (short)partsIdCnt++;
                    // Ids are reassigned in record order, which matches serializeAll's ids because
                    // both follow the same sequence.
                    referenceAry[workJoint.id] = workJoint;

        
        
                work = data[index++];
            workJoint.isDestructed = (0x80000000 & work) != 0;
                workJoint.jointType = (byte)( (0x7F000000 & work) >> 24);
                workJoint.modelMeta = (byte)( (0x00FF0000 & work) >> 16);
                workJoint.modelItemId = (short)(0x0000FFFF & work);
        
        
                work = data[index++];
            workJoint.requestDestruct = (0x80000000 & work) !=0 ;
                workJoint.cancelParentRotate = (0x40000000 & work) !=0;
            // guiPage occupies 2 bits; rotatePoint, renderSide and facing occupy 4 bits each. The
            // writer shifts them without masking, so values must already lie in 0-3 and 0-15
            // respectively.
            workJoint.guiPage = (byte)((0x30000000 & work)>>28);
            workJoint.rotatePoint= (byte)((0x0F000000 & work)>>24);
                workJoint.renderSide= (byte)((0x00F00000 & work)>>20);
                workJoint.facing= (byte)((0x000F0000 & work)>>16);
                workJoint.motionItemId= (short)(0x0000FFFF & work);
                workJoint.isMotionType = JBCommonUtil.jointTypeHasMotion(workJoint.jointType);
                // The default is "no slot"; a real slot is given only inside the parameter block
                // below.
                workJoint.motionTelePartsId = MAX_MOTIONTEL_CNT;
        

            if(jointNeedsParam(workJoint.jointType) || workJoint.motionItemId != 0){

            
                    work = data[index++];
                    // The arithmetic shift followed by the short cast keeps the sign, so
                    // extendRate round-trips over the full 16-bit range. The current, previous and
                    // new copies start out equal.
                    workJoint.extendRateNew = workJoint.prevExtendRate = workJoint.extendRate= (short)((0xFFFF0000 & work) >> 16);
                    workJoint.motionMeta = (byte)((0x0000FF00 & work) >>8);
                    workJoint.bindNum = (short)(0x000000FF & work);
                    

                        // Slots are counted in record order and capped at 255, mirroring
                        // serializeAll, so the same parts receive the same slot numbers.
                        if(JBCommonUtil.jointNeedsMotionId(workJoint.jointType, workJoint.motionItemId, workJoint.motionMeta, workJoint.bindNum) && motionTelePartsCount < MAX_MOTIONTEL_CNT){
                            workJoint.motionTelePartsId = motionTelePartsCount++;
                            motionReferenceAry[workJoint.motionTelePartsId] = workJoint;
                        }
            

                    work = data[index++];
                    sWork = getThreeValuesFromInt(sWork,work);
                    workJoint.params[0]= sWork[0];
                    workJoint.params[1]= sWork[1];
                    workJoint.params[2]= sWork[2];
            

                    work = data[index++];
                    sWork = getThreeValuesFromInt(sWork,work);
                    workJoint.params[3]= sWork[0];
                    workJoint.params[4]= sWork[1];
                    workJoint.params[5]= sWork[2];
            

                    work = data[index++];
                    sWork = getFourValuesFromInt(sWork,work);
                    workJoint.initValues[0][0] = sWork[0];
                    workJoint.initValues[0][1] = sWork[1];
                    workJoint.initValues[0][2] = sWork[2];
                    workJoint.initValues[0][3] = sWork[3];
            
                    
                    
                    work = data[index++];
                    sWork = getThreeValuesFromInt(sWork,work);
                    // Setting the new, previous and current angles to the same value leaves
                    // nothing to interpolate until the angles change.
                    workJoint.rotateAngleXNew = workJoint.prevRotateAngleX = workJoint.rotateAngleX = sWork[0];
                    workJoint.rotateAngleYNew = workJoint.prevRotateAngleY = workJoint.rotateAngleY = sWork[1];
                    workJoint.rotateAngleZNew = workJoint.prevRotateAngleZ = workJoint.rotateAngleZ = sWork[2];

                    // Flag A is bit 30 of the same word that holds the three angles.
                    workJoint.paramModifyDirFlg = getExBitFlagAFromInt(work);
            }
            
            
            //拡張データ数だけバイナリデータを解析して反映(0のときは飛ばす)
            while(extraDataCntWork > 0){
        
        // The first word of each extra record is its tag. Payload words, if any, are consumed by
        // the matching build method, which returns the index just past them.
        work = data[index++];


                //拡張データタイプにあわせてバイナリを読み込み
                if((work & 0x0000FFFF) == EXTRADATA_TYPE_EXINIT){
                    index = buildExInitLayers(data, sWork, index, workJoint);
                }
                if((work & 0x0000FFFF) == EXTRADATA_TYPE_CARVING){
                    index = buildExCarvingData(data, index, workJoint);
                    workJoint.detectCarvingType();
                }
                if((work & 0x0000FFFF) == EXTRADATA_TYPE_EXTRAFLAGS){
                    // The flags are the tag word's own high 16 bits; there is no payload word to
                    // read.
                    workJoint.extraJointStateFlags = work & 0xFFFF0000;
                    }
                if((work & 0x0000FFFF) == EXTRADATA_TYPE_MEMOSTR){
                    index = buildExMemoStr(data, index, workJoint);
                    }
            extraDataCntWork--;
        }
        
        
        
            // Only the root is hung on a fresh holder part at (0,0,0). If several records carry
            // -1, the last one read becomes bottomLevelParts.
            if(parenIdWork == -1){
                bottomLevelParts = JBModContainer.proxy.creteSideBasedJointParts(0, 0, 0);
                bottomLevelParts.child[0] = workJoint;
                bottomLevelParts.hasChild = true;
                
                    workJoint.parentWeakRef = new WeakReference<JointParts>(bottomLevelParts);
                    workJoint.depth = 0;
            } else if(0<= parenIdWork && parenIdWork < partsCount && (0 <= pSideWork && pSideWork < 6)){
                JointParts parent = referenceAry[parenIdWork];//親オブジェクトを取り出す
                parent.child[pSideWork] = workJoint;//親の子に自分を設定
                parent.hasChild = true;
                
                    workJoint.parentWeakRef = new WeakReference<JointParts>(parent);
                    workJoint.depth = parent.depth + 1;
                    // Render offsets are the child's coordinates minus the parent's. For example,
                    // a child at y 4 under a parent at y 3 gets renderOffsetY 1.
                    workJoint.renderOffsetX = workJoint.xCoord - parent.xCoord;
                    workJoint.renderOffsetY = workJoint.yCoord - parent.yCoord;
                    workJoint.renderOffsetZ = workJoint.zCoord - parent.zCoord;
                    // The Y range starts at 0 and widens over every non-root part, so it always
                    // includes 0.
                    if(yAxisMin > workJoint.yCoord) yAxisMin = workJoint.yCoord;
                    if(yAxisMax < workJoint.yCoord) yAxisMax = workJoint.yCoord;
            }
        }

        // Hands over the arrays that are now fully populated.
        refHolder.setReferenceLists(referenceAry,motionReferenceAry);
        refHolder.setMinMaxY(yAxisMin,yAxisMax);
        return bottomLevelParts;
    }
    
    
    /**
     * Writes the layer count and then one packed word per layer from layer 1 on, returning the
     * index after the last word. Two layers take two words: the count 2, then layer 1.
     */
    private static int setExInitLayers(int[] data, int index, JointParts target){
        //バリエーション数を最初に登録
        data[index] = target.initValues.length;
        index++;
        //1番目は普通に管理されるので2番目から追加
        for(int j=1;j<target.initValues.length;j++){
            data[index++] = pushFourValuesIntoInt(target.initValues[j][0],target.initValues[j][1],target.initValues[j][2],target.initValues[j][3]);
        }
        return index;
    }
    
    /**
     * Keeps layer 0 as read from the parameter block and fills layers 1 to count-1 from the
     * following words. sWork is reused as scratch for each word.
     */
    private static int buildExInitLayers(int[] data, short[] sWork, int index, JointParts jointParts){
        int initValuesLayerNum;
        initValuesLayerNum = data[index];
        short[] saved = jointParts.initValues[0];//0番目はinitValuesが保持
        jointParts.initValues = new short[initValuesLayerNum][];
        jointParts.initValues[0] = saved;
        index++;
        for(int j=1;j<initValuesLayerNum;j++){
            sWork = getFourValuesFromInt(sWork,data[index]);
            jointParts.initValues[j] = new short[4];
            jointParts.initValues[j][0] = sWork[0];
            jointParts.initValues[j][1] = sWork[1];
            jointParts.initValues[j][2] = sWork[2];
            jointParts.initValues[j][3] = sWork[3];
            index++;
        }
        return index;
    }
    
    /**
     * Writes the length and then the raw ints, returning the index after them. With length 3 at
     * index 10, data[10] = 3, the ints go to 11-13, and 14 is returned.
     */
    private static int setExCarvingData(int[] data, int index, JointParts jointParts){
        int[] carvingData = jointParts.carvingData;
        data[index] = carvingData.length;//データ長を最初に登録
        // index jumps past the length word and the payload first; the copy then targets index
        // minus length, which is the first payload slot.
        index += 1 + carvingData.length;
        System.arraycopy(carvingData, 0, data, index - carvingData.length, carvingData.length);
        return index;
    }
    
    /**
     * Reads a length word and then that many ints into a new array, returning the index after
     * them.
     */
    private static int buildExCarvingData(int[] data, int index, JointParts jointParts){
        int carvingDataLength = data[index];
        index++;
        int[] carvingData = new int[carvingDataLength];
        System.arraycopy(data,index,carvingData ,0 ,carvingDataLength);
        jointParts.carvingData = carvingData;
        return index+=carvingData.length;
    }

    
    /**
     * Writes the byte length, then packs the bytes four to an int, least significant byte first.
     * Bytes 12 34 56 78 9A give 5, 0x78563412 and 0x0000009A. The & 0xFF stops a negative byte
     * such as 9A from sign-extending over its neighbours.
     */
    private static int setExMemoStr(int[] data, int index, JointParts jointParts){
        int targetIdx = 0;
        final byte[] memoStrByteAry = jointParts.memoStrHolder.memoStrByteAry;
        data[index] = memoStrByteAry.length;//バイト長を最初に登録
        index++;
        int mod;
        
        for(int j=0;j<memoStrByteAry.length;j++){
            mod = j & 3;//4で割った余り(int内のバイト位置)
            if(mod == 0){
                targetIdx = index++;
                data[targetIdx] = 0;
            }
            data[targetIdx] |= (memoStrByteAry[j] & 0xFF) << (mod*8);
        }
        return index;
    }
    
    /**
     * Reads the byte count, then unpacks one byte per step. A new word starts every fourth byte,
     * so n bytes use ceil(n/4) words.
     */
    private static int buildExMemoStr(int[] data, int index, JointParts jointParts){
        int memoStrIntAryLength = data[index];
        final byte[] memoStrByteAry = new byte[memoStrIntAryLength];
        int targetIdx = 0;
        index++;
        int mod;
        for(int j=0;j<memoStrIntAryLength;j++){
            mod = j & 3;//4で割った余り(int内のバイト位置)
            if(mod == 0){
                targetIdx = index++;
            }
            memoStrByteAry[j] = (byte)(((data[targetIdx] >> (mod*8)) & 0xFF));
        }
        // If the bytes cannot be turned into a string, the part is left with no memo rather than
        // failing the whole rebuild.
        try{
            jointParts.memoStrHolder = new MemoStringHolder(memoStrByteAry);
        }catch(Exception ex){//UnsupportedEncodingExceptionが発生しうる
            jointParts.memoStrHolder = null;
        }
        return index;
    }
    
    
    
    
    /**
     * Joint-type codes that carry the parameter block. Both serializeAll and rebuildAll test it,
     * so a change here alters the layout of every stored part of these types.
     */
    private static boolean jointNeedsParam(int com)
    {
        return com == 0 || com == 2 || com == 8 || com == 10 || com == 12 || com == 14 || com == 15;
    }
    
    
    
    //4つの値を1つのintにプッシュ
    private static final int pushFourValuesIntoInt(short valueA, short valueB, short valueC, short valueD)
    {
        // The fourth value takes bits 30-31, above the three-value flags in bits 24-29, so it must
        // lie between 0 and 3.
        return pushThreeValuesIntoInt(valueA, valueB , valueC) | (valueD << 30);
    }
    
    //1つのintから4つの値を取り出し
    private static final short[] getFourValuesFromInt(short[] ret, int value)
    {
        // The unsigned shift yields 0-3. getThreeValuesFromInt ignores bits 30-31 because it tests
        // only the low six flag bits.
        ret[3] = (short)(value >>> 30);//符号無しシフト
        return getThreeValuesFromInt(ret,value);
    }
    
    //3つの値を1つのintにプッシュ
    private static final int pushThreeValuesIntoInt(short valueA, short valueB, short valueC)
    {
            // Each value is kept as a low byte of magnitude, plus a ninth magnitude bit and a sign
            // bit in the flag byte, so only -511 to 511 round-trips. For example, (-300, 5, 256)
            // gives flags 0x20|0x4|0x1 = 0x25 and packs to 0x252C0500.
            int workFlgs = 0;
            
            //絶対値にする(9bit目と符号はフラグで保持)
            int absValA = valueA < 0 ? -valueA:valueA;
            int absValB = valueB < 0 ? -valueB:valueB;
            int absValC = valueC < 0 ? -valueC:valueC;
            
            workFlgs |= (valueA < 0 ? 0x20:0);
            workFlgs |= (valueB < 0 ? 0x10:0);
            workFlgs |= (valueC < 0 ? 0x08:0);
            workFlgs |= (absValA & 0x100) != 0 ? 0x4:0;
            workFlgs |= (absValB & 0x100) != 0 ? 0x2:0;
            workFlgs |= (absValC & 0x100) != 0 ? 0x1:0;
            return (int)( (workFlgs << 24) | ((0xFF&absValA) << 16) | ((0xFF&absValB) << 8) | (0xFF&absValC));
    }
    
    //1つのintから3つの値を取り出し
    private static final short[] getThreeValuesFromInt(short[] ret, int value)
    {
        // Rebuilds each magnitude from its byte and ninth-bit flag, then applies the sign flag.
        // Flags 0x25 with low byte 0x2C give 0x12C, that is 300, negated to -300.
        final byte flgs = (byte)(value >> 24 & 0xFF);
        
        final int additionalValABit = (flgs & 0x4) != 0 ? 0x100 : 0;
        final int additionalValBBit = (flgs & 0x2) != 0 ? 0x100 : 0;
        final int additionalValCBit = (flgs & 0x1) != 0 ? 0x100 : 0;
        
        final int absedValA = (value >> 16 & 0xFF) | additionalValABit;
        final int absedValB = (value >> 8 & 0xFF) | additionalValBBit;
        final int absedValC = (value & 0xFF) | additionalValCBit;
        
        if((flgs & 0x20) != 0){
            ret[0] = (short)-( absedValA );
        }else{
            ret[0] = (short)( absedValA );
        }
        if((flgs & 0x10) != 0){
            ret[1] = (short)-( absedValB );
        }else{
            ret[1] = (short)( absedValB );
        }
        if((flgs & 0x8) != 0){
            ret[2] = (short)-( absedValC );
        }else{
            ret[2] = (short)( absedValC );
        }
        
        return ret;
    }
    
    //3つの値と拡張フラグAを1つのintにプッシュ
    private static final int pushThreeValuesIntoIntWithExBitFlagA(short valueA, short valueB, short valueC, boolean flag)
    {
            // The same packing as pushThreeValuesIntoInt, with the extra flag at bit 30 (0x40 in
            // the flag byte). That makes it incompatible with pushFourValuesIntoInt in the same
            // word.
            int workFlgs = 0;
            
            //絶対値にする(9bit目と符号はフラグで保持)
            int absValA = valueA < 0 ? -valueA:valueA;
            int absValB = valueB < 0 ? -valueB:valueB;
            int absValC = valueC < 0 ? -valueC:valueC;
            
            workFlgs |= (flag  ? 0x40:0);
            workFlgs |= (valueA < 0 ? 0x20:0);
            workFlgs |= (valueB < 0 ? 0x10:0);
            workFlgs |= (valueC < 0 ? 0x08:0);
            workFlgs |= (absValA & 0x100) != 0 ? 0x4:0;
            workFlgs |= (absValB & 0x100) != 0 ? 0x2:0;
            workFlgs |= (absValC & 0x100) != 0 ? 0x1:0;
            return (int)( (workFlgs << 24) | ((0xFF&absValA) << 16) | ((0xFF&absValB) << 8) | (0xFF&absValC));
    }
    
    //拡張フラグAのみの判定
    private static final boolean getExBitFlagAFromInt(int value)
    {
        // Tests only bit 30 and ignores the packed angles.
        return  (value & 0x40000000) != 0;
    }
    
    
    
}
