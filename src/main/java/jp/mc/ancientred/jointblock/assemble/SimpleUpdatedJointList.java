/*
 * Packs per-part synchronization updates for a jointed entity into a growable byte buffer, and
 * unpacks such bytes on the receiving side into the entity's parts. Writers call ensureList to
 * make room, then append an entry at index; clear rewinds index so the same buffer can be reused.
 * Every entry begins with a header byte holding the part's motion id minus 128, while the header
 * 127 (id 255) introduces a four-byte extra command instead. updateReceivedAmount walks a received
 * array entry by entry, picks the decoder by the part's jointType or by the command byte, and
 * advances by the byte count that decoder returns.
 */
package jp.mc.ancientred.jointblock.assemble;

import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.entity.EntityJointed;

public class SimpleUpdatedJointList
{
    /**
     * Tracks the current capacity; ensureList doubles it and reallocates list, so size and
     * list.length stay equal.
     */
    public int size = 300;
    public byte[] list = new byte[size];
    /**
     * Number of bytes written so far and the position of the next write; only the bytes below it
     * are meaningful.
     */
    public int index = 0;

    /**
     * Only rewinds the write position; the buffer keeps its grown capacity, and stale bytes past
     * index are overwritten by later writes.
     */
    public void clear()
    {
        index = 0;
        return;
    }

    /**
     * Command bytes that follow the 127 header; on any other value the decoder ignores the rest of
     * the array.
     */
    private static final byte EXTRA_MESSAGE_DESTRUCT = 4;
    private static final byte EXTRA_MESSAGE_CLIENTACTION = 6;
    
    /** エンティティ同期でアップデートするコアの回転クォータニオン */
    public void addAsCorelSynchronizeUpdate(EntityJointed ej)
    {
        // Without flight attributes there is no core quaternion to send, so nothing is written.
        if(ej.exFlyAttr  == null){ return; }
        JointParts elemCore = ej.jointParts.child[0];
        if(elemCore == null){ return; }

        // Ids of 255 and above cannot be encoded, because id 255 becomes the 127 header reserved
        // for extra commands; e.g. id 0 is sent as -128 and id 254 as 126.
        if(elemCore.motionTelePartsId >= 255){ return; }
        
        // 17 bytes: the header plus four floats, each as raw IEEE 754 bits split from int2Byte3
        // down to int2Byte0; revertCoreSyncStateFromData rebuilds them with back2Int in the same
        // order.
        ensureList(17);
        list[index++] = (byte)(elemCore.motionTelePartsId - 128);
        Quaternion q = ej.exFlyAttr.coreRotQuats;
        int quatX = Float.floatToRawIntBits(q.x);
        list[index++] = JBCommonUtil.int2Byte3(quatX);list[index++] = JBCommonUtil.int2Byte2(quatX);
        list[index++] = JBCommonUtil.int2Byte1(quatX);list[index++] = JBCommonUtil.int2Byte0(quatX);
        int quatY = Float.floatToRawIntBits(q.y);
        list[index++] = JBCommonUtil.int2Byte3(quatY);list[index++] = JBCommonUtil.int2Byte2(quatY);
        list[index++] = JBCommonUtil.int2Byte1(quatY);list[index++] = JBCommonUtil.int2Byte0(quatY);
        int quatZ = Float.floatToRawIntBits(q.z);
        list[index++] = JBCommonUtil.int2Byte3(quatZ);list[index++] = JBCommonUtil.int2Byte2(quatZ);
        list[index++] = JBCommonUtil.int2Byte1(quatZ);list[index++] = JBCommonUtil.int2Byte0(quatZ);
        int quatW = Float.floatToRawIntBits(q.w);
        list[index++] = JBCommonUtil.int2Byte3(quatW);list[index++] = JBCommonUtil.int2Byte2(quatW);
        list[index++] = JBCommonUtil.int2Byte1(quatW);list[index++] = JBCommonUtil.int2Byte0(quatW);
    }
    /**
     * Decodes the 17-byte core entry at index (data[index] is the header) into updatedCoreRotQuats
     * rather than the live quaternion, and raises syncUpdateCoreRotation to signal that a new
     * value is waiting. It returns 17 even when exFlyAttr is null, so the caller still skips the
     * whole entry and stays aligned.
     */
    public static final int revertCoreSyncStateFromData(EntityJointed ej, byte[] data, int index)
    {
        if(ej.exFlyAttr  == null){ return 17; }
        // The quaternion and its flag are written under the exFlyAttr lock, so a reader holding
        // the same lock sees all four components together with the flag.
        synchronized(ej.exFlyAttr)
        {
            Quaternion q = ej.exFlyAttr.updatedCoreRotQuats;
            q.x = Float.intBitsToFloat(JBCommonUtil.back2Int(
                data[index+1], data[index+2], data[index+3], data[index+4]));
            q.y = Float.intBitsToFloat(JBCommonUtil.back2Int(
                data[index+5], data[index+6], data[index+7], data[index+8]));
            q.z = Float.intBitsToFloat(JBCommonUtil.back2Int(
                data[index+9], data[index+10], data[index+11], data[index+12]));
            q.w = Float.intBitsToFloat(JBCommonUtil.back2Int(
                data[index+13], data[index+14], data[index+15], data[index+16]));
            ej.syncUpdateCoreRotation = true;
        }
        return 17;
    }

    /** エンティティ同期でアップデートする現在の伸縮量・角度 */
    public void addAsFullSynchronizeUpdate(JointParts elem)
    {
        if(elem.motionTelePartsId >= 255){ return; }
        // Joint types 10, 12 and 15 send their extend amount as a 3-byte entry; types 8 and 14
        // send three rotation angles as a 5-byte entry; any other type writes nothing.
        if(elem.jointType == 10
            || elem.jointType == 12
            || elem.jointType == 15)
        {
            ensureList(3);
            list[index++] = (byte)(elem.motionTelePartsId - 128);
            // Low byte first, then the next byte up; only the low 16 bits of extendRate are sent.
            list[index++] = (byte)(0xFF & elem.extendRate);
            list[index++] = (byte)(elem.extendRate >> 8);
        }
        else if(elem.jointType == 8
            || elem.jointType == 14)
        {
            ensureList(5);
            list[index++] = (byte)(elem.motionTelePartsId-128);
            // Flag byte: 0x80/0x40/0x20 are the X/Y/Z signs, 0x10/0x08/0x04 carry bit 8 of each
            // magnitude, and 0x02 is paramModifyDirFlg. E.g. rotateAngleX -300: magnitude 300 =
            // 0x12C, so the flags get 0x80|0x10 and the X byte is 0x2C. Magnitudes up to 511
            // survive; any higher bits are dropped.
            byte flgs = 0;
            int absRotX = elem.rotateAngleX < 0 ? -elem.rotateAngleX : elem.rotateAngleX;
            int absRotY = elem.rotateAngleY < 0 ? -elem.rotateAngleY : elem.rotateAngleY;
            int absRotZ = elem.rotateAngleZ < 0 ? -elem.rotateAngleZ : elem.rotateAngleZ;
            flgs |= (elem.rotateAngleX < 0) ? 0x80 : 0;
            flgs |= (elem.rotateAngleY < 0) ? 0x40 : 0;
            flgs |= (elem.rotateAngleZ < 0) ? 0x20 : 0;
            flgs |= ((absRotX & 0x100) != 0) ? 0x10 : 0;
            flgs |= ((absRotY & 0x100) != 0) ? 0x08 : 0;
            flgs |= ((absRotZ & 0x100) != 0) ? 0x04 : 0;
            flgs |= elem.paramModifyDirFlg ? 0x02 : 0;
            list[index++] = flgs;
            list[index++] = (byte)(0xFF & absRotX);
            list[index++] = (byte)(0xFF & absRotY);
            list[index++] = (byte)(0xFF & absRotZ);
        }
    }
    public static final int revertFullExtendSyncStateFromData(JointParts elem, byte[] data, int index)
    {
        // Reassembles the low and high bytes into 16 bits, and the short cast restores the sign;
        // e.g. bytes 0xFE,0xFF give 0xFFFE = -2. The result goes to extendRateNew, not extendRate.
        elem.extendRateNew = (short)(((short)(0xFF & data[index+1])) | ( (((short)data[index+2]) << 8) & 0xFF00));
        return 3;
    }
    public static final int revertFullRotateSyncStateFromData(JointParts elem, byte[] data, int index)
    {
        byte flgs = data[index+1];
        int additionalXBit = (flgs & 0x10) != 0 ? 0x100 : 0;
        int additionalYBit = (flgs & 0x08) != 0 ? 0x100 : 0;
        int additionalZBit = (flgs & 0x04) != 0 ? 0x100 : 0;
        // Bit 8 from the flags joins the low byte; e.g. flags 0x90 and byte 0x2C give 0x12C = 300,
        // which the 0x80 sign bit then negates to -300.
        int absedRotX = (int) (additionalXBit | (0xFF & (int) data[index + 2]));
        int absedRotY = (int) (additionalYBit | (0xFF & (int) data[index + 3]));
        int absedRotZ = (int) (additionalZBit | (0xFF & (int) data[index + 4]));
        if((flgs & 0x80) != 0){ elem.rotateAngleXNew = (short)-absedRotX;
        }else{                  elem.rotateAngleXNew = (short)absedRotX; }
        if((flgs & 0x40) != 0){ elem.rotateAngleYNew = (short)-absedRotY;
        }else{                  elem.rotateAngleYNew = (short)absedRotY; }
        if((flgs & 0x20) != 0){ elem.rotateAngleZNew = (short)-absedRotZ;
        }else{                  elem.rotateAngleZNew = (short)absedRotZ; }

        return 5;
    }
    
    public void ensureList(int dataSize)
    {
        // Grows by doubling until index + dataSize is strictly below the length, so one spare byte
        // always remains; e.g. size 300, index 290, dataSize 17 gives 307, so the buffer becomes
        // 600 bytes with the old contents copied.
        while(index >= list.length || index + dataSize >= list.length)
        {
            size *= 2;
            byte[] newList = new byte[size];
            System.arraycopy(list, 0, newList, 0, list.length);
            list = newList;
        }
    }

    /** 受信データを解析して各パーツへ反映する。
     * 各エントリーの先頭はIDを-128したbyteで、255(=127)のときはその後に特殊コマンドが続く。 */
    public static void updateReceivedAmount(EntityJointed entity, byte[] data)
    {
        for(int i=0; i<data.length; )
        {
            // Undoes the -128 shift, giving 0..255; 255 (byte 127) marks an extra command.
            int refMotId = (int)data[i] + 128;
            if(refMotId < 255)
            {
                // For an unknown or missing part the length of its entry cannot be known, so
                // parsing stops for the rest of the array.
                if(refMotId >= entity.motionRefLists.length){ return; }
                JointParts partsToUpdate = entity.motionRefLists[refMotId];
                if(partsToUpdate == null){ return; }
                JointParts.ensureMotionHanlder(partsToUpdate);
                if(partsToUpdate.jointType == 10
                  || partsToUpdate.jointType == 12
                  || partsToUpdate.jointType == 15)
                {
                    // Each branch checks that the whole entry fits in data before decoding, and
                    // stops on a truncated tail.
                    if(i + 3 > data.length){ return; }
                    i += revertFullExtendSyncStateFromData(partsToUpdate, data, i);
                }
                else if(partsToUpdate.jointType == 8
                  || partsToUpdate.jointType == 14)
                {
                    if(i + 5 > data.length){ return; }
                    i += revertFullRotateSyncStateFromData(partsToUpdate, data, i);
                }
                else if(partsToUpdate.jointType == 0)
                {
                    // A part of jointType 0 is the core; its data goes to the entity's flight
                    // attributes rather than to the part.
                    if(i + 17 > data.length){ return; }
                    i += revertCoreSyncStateFromData(entity, data, i);
                }
                else { break; }
                // Marks the part as updated and clamps the newly decoded values.
                partsToUpdate.hasReceivedClient = true;
                partsToUpdate.fixValuesInValidRange();
            }
            else if(refMotId == 255)
            {
                // Extra commands are 4 bytes: header 127, the command, then a 16-bit part id, high
                // byte first.
                if(i + 4 > data.length){ return; }
                switch(data[i+1])
                {
                case EXTRA_MESSAGE_DESTRUCT:
                    i += processExtraDestructSyncMessage(entity, data, i);
                    break;
                case EXTRA_MESSAGE_CLIENTACTION:
                    i += processExtraClientActionSyncMessage(entity, data, i);
                    break;
                default: return; }
            }
        }
    }
    
    public void addAsExtraDestructSyncMessage(JointParts elem)
    {
        ensureList(4);
        list[index++] = 127;
        list[index++] = EXTRA_MESSAGE_DESTRUCT;
        list[index++] = (byte)((elem.id>>8) & 0xFF);
        list[index++] = (byte)(elem.id & 0xFF);
    }
    private static int processExtraDestructSyncMessage(EntityJointed entity, byte[] data, int index){
        // Rebuilds the 16-bit id from its high and low bytes; the short cast makes ids of 0x8000
        // and above negative, and those are ignored, as are ids beyond refLists. The lookup uses
        // refLists, not motionRefLists, and always consumes 4 bytes.
        int refId = (short)(((short)data[index+2] << 8 & 0xFF00) | (0xFF & (short)data[index+3]));
        if(refId < 0 || refId >= entity.refLists.length){ return 4; }
        JointParts elem = entity.refLists[refId];
        if(elem != null){
            // Only sets requestDestruct; nothing is destroyed here.
            elem.requestDestruct = true; }
        return 4; }
    public void addAsExtraClientActionSyncMessage(JointParts elem)
    {
        ensureList(4);
        // Same layout as the destruct message, differing only in the command byte.
        list[index++] = 127;
        list[index++] = EXTRA_MESSAGE_CLIENTACTION;
        list[index++] = (byte)((elem.id>>8) & 0xFF);
        list[index++] = (byte)(elem.id & 0xFF);
    }
    private static int processExtraClientActionSyncMessage(EntityJointed entity, byte[] data, int index){
        int refId = (short)(((short)data[index+2] << 8 & 0xFF00) | (0xFF & (short)data[index+3]));
        if(refId < 0 || refId >= entity.refLists.length){ return 4; }
        JointParts elem = entity.refLists[refId];
        if(elem != null){
            // Only sets doAction; the action is not run here.
            elem.doAction = true; }
        return 4; }
}
