/*
 * Checks and rewrites blueprint NBT data, and builds the ID tables that let a blueprint move
 * between games whose numeric item and block IDs differ. buildStraightIdTable unpacks the parts
 * under "ser" and records, for each nonzero ID they use, the registry name that ID has in the
 * running game, storing those pairs under "sttbl". validateAndFixAssembleDataTag reads that table,
 * or a hand-parsed Java-serialized Hashtable under "idtbl". When asked to, it maps each name back
 * to a local ID. It then checks the per-type part counts and writes a rebuilt "ser". Both table
 * readers share readUTFSafe, which caps string lengths before reading a string.
 */
package jp.mc.ancientred.jointblock.export;

import cpw.mods.fml.common.registry.FMLControlledNamespacedRegistry;
import cpw.mods.fml.common.registry.GameData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import jp.mc.ancientred.jointblock.assemble.JointDataSerializer;
import jp.mc.ancientred.jointblock.assemble.JointListsHolderImpl;
import jp.mc.ancientred.jointblock.assemble.JointParts;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;

public class AssembleNBTDataUtil
{
    private static final String INVALID_DATA = "invalid data";

    /**
     * dataTag(Blueprintのデータ)の内容のチェックと、軽い修正作業を行う。
     * @param dataTag Blueprintアイテムが持つカスタムデータ
     * @param checkAtClient trueならIDテーブルを使ってID番号を現在の環境のものに置き換える
     * @return dataTagの不整合をチェックした結果
     */
    public static boolean validateAndFixAssembleDataTag(NBTTagCompound dataTag, boolean checkAtClient)
    {
        // An empty "ser" array or a zero "tnm" count rejects the tag before anything is removed
        // from it.
        int[] serialized = dataTag.func_74759_k("ser");
        int partsCount = dataTag.func_74762_e("tnm");
        // キー "ser" と "tnm" に値が設定されていることを確認
        if ((serialized.length == 0) || (partsCount == 0)) return false;

        FMLControlledNamespacedRegistry<Item> registeredItemsList = GameData.getItemRegistry();
        FMLControlledNamespacedRegistry<Block> registeredBlockList = GameData.getBlockRegistry();
        // idTable stays null when checkAtClient is false; every later read of it sits inside a
        // checkAtClient branch.
        Hashtable<Short, String> idTable = null;
        // If both tables are present, "sttbl" is used and "idtbl" is ignored.
        if (checkAtClient)
        {
            // 名前空間付きIDテーブルを読み込む
            if (dataTag.func_74764_b("sttbl"))
            {
                // シンプルテーブルから復元
                byte[] bytes = dataTag.func_74770_j("sttbl");
                idTable = new Hashtable<Short, String>();
                readToMapFromStraightTable(idTable, bytes);
            }
            else if (dataTag.func_74764_b("idtbl"))
            {
                // 複雑なテーブルから復元
                byte[] bytes = dataTag.func_74770_j("idtbl");
                idTable = new Hashtable<Short, String>();
                readInMapFromSerialized(idTable, bytes);
            }
            else
            {
                // With no table, lookups find no name, so any nonzero ID rejects the blueprint.
                idTable = new Hashtable<Short, String>();
            }
        }
        // IDテーブルはここでごっそり削除しておく
        if (dataTag.func_74764_b("idtbl")) dataTag.func_82580_o("idtbl");
        // Removal runs whether or not checkAtClient is set, and before any check below, so a tag
        // that is then rejected has still lost both tables.
        if (dataTag.func_74764_b("sttbl")) dataTag.func_82580_o("sttbl");
        // シリアライズされたデータをJointBlockの中身に放り込む
        JointListsHolderImpl listHolder = new JointListsHolderImpl();
        // rebuildAll fills listHolder.refLists from the packed ints; a null slot in that array
        // rejects the tag in the loop below.
        JointDataSerializer.rebuildAll(serialized, partsCount, listHolder);
        // One counter per accepted jointType; each is compared below with its stored count, and
        // their sum with partsCount.
        int coreCnt = 0;
        int seatCnt = 0;
        int normalCnt = 0;
        int rotatorCnt = 0;
        int extenderCnt = 0;
        int scalerCnt = 0;
        int sliderCnt = 0;
        int attracterCnt = 0;

        JointParts[] refList = listHolder.refLists;
        for (JointParts parts : refList)
        {
            if (parts == null) return false;
            // Only the eight jointType values listed are accepted; any other value rejects the tag
            // at once.
            switch (parts.jointType)
            {
                case 0:
                    // A second core fails immediately, but having no core at all is caught only by
                    // the "cnm" comparison below, which passes if "cnm" is also zero.
                    coreCnt++;
                    // BluePrint中のCoreが1つではないのならエラー
                    if (coreCnt >= 2) return false;
                    break;
                case 2:
                    seatCnt++;
                    break;
                case 8:
                    rotatorCnt++;
                    break;
                case 4:
                    normalCnt++;
                    break;
                case 10:
                    extenderCnt++;
                    break;
                case 12:
                    scalerCnt++;
                    break;
                case 14:
                    sliderCnt++;
                    break;
                case 15:
                    attracterCnt++;
                    break;
                default:
                    return false;
            }
            // A positive modelItemId is an item ID and a negative one is a negated block ID, and
            // the table is keyed by the signed value; for example, table key -12 naming a block
            // whose local ID is 40 yields modelItemId -40.
            if (checkAtClient)
            {
                // Jointを構成するID番号を取り出して...
                if (parts.modelItemId > 0)
                {
                    String namespaced = idTable.get(parts.modelItemId);
                    // A nonzero ID with no table entry rejects the whole blueprint, while a name
                    // the local registry does not know (getId returning -1) only clears the ID to
                    // 0.
                    if (namespaced == null) return false;
                    short fixedId = (short) registeredItemsList.getId(namespaced);
                    if (fixedId == -1)
                    {
                        // 見つからないItemIDだった場合空気で置き換え
                        parts.modelItemId = 0;
                    }
                    else
                    {
                        parts.modelItemId = fixedId;
                    }
                }
                else if (parts.modelItemId < 0)
                {
                    String namespaced = idTable.get(parts.modelItemId);
                    if (namespaced == null) return false;
                    short fixedId = (short) registeredBlockList.getId(namespaced);
                    if (fixedId == -1)
                    {
                        // 見つからないItemIDだった場合空気で置き換え
                        parts.modelItemId = 0;
                    }
                    else
                    {
                        // The local block ID is negated again so that the sign still marks a
                        // block.
                        parts.modelItemId = (short) -fixedId;
                    }
                }
                // Jointを構成するID番号を取り出して...
                if (parts.motionItemId != 0)
                {
                    // Unlike the model ID, any nonzero motionItemId, negative ones included, is
                    // looked up in the item registry.
                    String namespaced = idTable.get(parts.motionItemId);
                    if (namespaced == null) return false;
                    short fixedId = (short) registeredItemsList.getId(namespaced);
                    if (fixedId == -1)
                    {
                        // 見つからないItemIDだった場合空気で置き換え
                        parts.motionItemId = 0;
                    }
                    else
                    {
                        parts.motionItemId = fixedId;
                    }
                }
            }
        }

        // 各Jointの個数が一致しているかチェック
        if (dataTag.func_74762_e("cnm") != coreCnt) return false;
        if (dataTag.func_74762_e("snm") != seatCnt) return false;
        if (dataTag.func_74762_e("nnm") != normalCnt) return false;
        if (dataTag.func_74762_e("rnm") != rotatorCnt) return false;
        if (dataTag.func_74762_e("enm") != extenderCnt) return false;
        if (dataTag.func_74762_e("scl") != scalerCnt) return false;
        if (dataTag.func_74762_e("sld") != sliderCnt) return false;
        if (dataTag.func_74762_e("atr") != attracterCnt) return false;
        // タグ tnm に格納されている個数と一致しているか？
        if ((coreCnt + seatCnt + normalCnt + rotatorCnt + extenderCnt + scalerCnt + sliderCnt + attracterCnt) != partsCount) return false;

        // 一致しているので、修正したIDで再シリアライズ
        serialized = JointDataSerializer.serializeAll(refList, partsCount);
        // "ser" is replaced only after every check has passed, so a rejected tag keeps its
        // original packed data.
        dataTag.func_74783_a("ser", serialized);

        return true;
    }

    /**
     * Javaシリアライズされたテーブルから、名前空間付きアイテム／ブロックIDの読み出しを行う.
     * @param map
     * @param data
     */
    private static void readInMapFromSerialized(Hashtable<Short, String> map, byte[] data)
    {
        // Reads the bytes of a Java-serialized Hashtable<Short, String> directly rather than
        // through ObjectInputStream, so only the exact layout checked below is accepted. Any
        // header mismatch returns with the map untouched, while an exception in the entry loop is
        // only printed and leaves the entries read so far in the map.
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream din;
        din = new DataInputStream(bin);
        din = null;
        try
        {
            din = new DataInputStream(bin);
            // 最初にマジックナンバーの判定が必要
            if (din.readUnsignedByte() != 0xAC) return;
            if (din.readUnsignedByte() != 0xED) return;
            // ここまできたということは、たぶんこの先はJavaオブジェクトのはず
            if (din.readByte() != 0x00) return;// STREAM_VERSIONの上位バイト
            din.readByte(); // STREAM_VERSIONの下位バイトなので読み捨て
            if (din.readByte() != 0x73) return;// TC_OBJECT判定ポイント
            if (din.readByte() != 0x72) return; // java.io.ObjectStreamClassのTC_CLASSDESC判定
            String strCheck = readUTFSafe(din);
            if (!"java.util.Hashtable".equals(strCheck)) return;
            // Hashtable/ObjectStreamClassのserialVersionUID
            if (din.readLong() != 1421746759512286392L) return;
            // classDescFlagsは読み捨て
            din.readByte();
            // Hashtableのフィールド数は2で決め打ち
            if (din.readShort() != 2) return;
            if (din.readByte() != (byte) 'F') return;// FLOATのタイプチェック
            strCheck = readUTFSafe(din);
            if (!"loadFactor".equals(strCheck)) return;// "loadFactor"チェック
            if (din.readByte() != (byte) 'I') return;// INTのタイプチェック
            strCheck = readUTFSafe(din);
            if (!"threshold".equals(strCheck)) return;// "threshold"チェック
            if (din.readByte() != (byte) 'x') return;// TC_ENDBLOCKDATAのチェック
            if (din.readByte() != (byte) 'p') return;// スーパークラスなし(TC_NULL)のチェック
            // The loadFactor and threshold values follow the class descriptor and are not needed
            // to rebuild the map.
            din.readFloat();
            din.readInt();
            // JavaSerializationの領域突入
            if (din.readByte() != (byte) 'w') return; // TypeCode_BlockData
            din.readByte();//BlockLengths(1byte)
            // Hashtable's own data is one block-data record holding capacity and entry count; its
            // one-byte length is not checked.
            din.readInt();// テーブル容量は読み捨て
            int entryCounts = din.readInt();
            // ここから先はキーと値が交互に並んでいる
            short key = 0;
            strCheck = "";
            // Keys and values are separate objects, so 3 entries means 6 reads alternating key and
            // value; a negative count skips the loop.
            for (int i = 0; i < (entryCounts * 2); i++)
            {
                int tagCode = din.readByte();
                // 's' is TC_OBJECT, here a boxed Short key, and 't' is TC_STRING, a value; the
                // last key read is paired with the next string, so a key followed directly by
                // another key is overwritten.
                if (tagCode == (byte) 's')
                {
                    key = readObjShort(din);
                }
                else if (tagCode == (byte) 't')
                {
                    // UTF String
                    strCheck = readUTFSafe(din);
                    // readUTFSafe already caps the encoded length at 200 bytes; this second cap
                    // counts characters.
                    if (strCheck.length() > 150) throw new Exception("that is heck large String. something is wrong!");
                    if ((key != 0) && (!"".equals(strCheck)))
                    {
                        // キー0と空文字列は登録しない
                        map.put(key, strCheck);
                    }
                }
                else
                {
                    throw new Exception("invalid object serialization");
                }
            }
            // A missing closing marker only returns; entries already put stay in the map.
            if (din.readByte() != (byte) 'x') return;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                // 使い終わったら閉じる
                if (din != null) din.close();
            }
            catch (Exception ex)
            {
            }
        }
        return;
    }

    /**
     * シリアライズされたjava.lang.Shortの値を読み出す
     *
     * @param input
     * @return
     */
    private static short readObjShort(DataInputStream input) throws Exception
    {
        // The byte after TC_OBJECT tells whether the Short class descriptor is written in full
        // (TC_CLASSDESC, the first key in a stream) or referred to by handle (TC_REFERENCE, later
        // keys).
        byte second = input.readByte();
        if (second == 0x72)
        {
            // java.lang.Shortのクラス記述を検証しながら読み捨てる
            if (!"java.lang.Short".equals(readUTFSafe(input))) throw new Exception(INVALID_DATA);// ObjectStreamClass
            if (7515723908773894738L != input.readLong()) throw new Exception(INVALID_DATA);// ObjectStreamClass
            input.readByte();// classDescFlagsは読み捨て
            if (1 != input.readShort()) throw new Exception(INVALID_DATA);// フィールドはvalueの1つだけ
            if (83 != input.readByte()) throw new Exception(INVALID_DATA);// shortの型コード "S"
            if (!"value".equals(readUTFSafe(input))) throw new Exception(INVALID_DATA);
            // TC_ENDBLOCKDATA(0x78)
            if (0x78 != input.readByte()) throw new Exception(INVALID_DATA);
            // スーパークラスjava.lang.Numberのクラス記述
            if (0x72 != input.readByte()) throw new Exception(INVALID_DATA);
            if (!"java.lang.Number".equals(readUTFSafe(input))) throw new Exception(INVALID_DATA);
            if (-8742448824652078965L != input.readLong()) throw new Exception(INVALID_DATA);// ObjectStreamClass;
            input.readByte();// classDescFlagsは読み捨て
            if (0 != input.readShort()) throw new Exception(INVALID_DATA);// フィールドは0本
            if (0x78 != input.readByte()) throw new Exception(INVALID_DATA);// TC_ENDBLOCKDATA
            if (0x70 != input.readByte()) throw new Exception(INVALID_DATA);// TC_NULL
        }
        else if (second == 0x71)
        {
            // TC_REFERENCE: 参照先のハンドル(4バイト)は読み捨てる
            input.readInt();
        }
        // In either case the key's value is the two-byte field that follows; a byte other than
        // 0x72 or 0x71 goes straight to this read.
        return input.readShort();
    }

    /**
     * テーブルにまだIDが含まれていない場合, 渡されたItem/Blockインスタンスの名前空間付き名前を検索して追加する.
     * @param registeredIdsList
     * @param idTable
     * @param id
     * @param target
     */
    private static void addIfNotInTable(FMLControlledNamespacedRegistry registeredIdsList, Hashtable<Short, String> idTable, int id, Object target)
    {
        // Only a non-null name from the given registry is stored, keyed by the ID cast to short to
        // match the Short keys read back during validation.
        if (idTable.get(id) == null)
        {
            String namespaced = registeredIdsList.func_148750_c(target);
            if (namespaced != null)
            {
                idTable.put((short) id, namespaced);
            }
        }
    }

    /**
     * シンプルIDマッピングテーブルを, マップへ復元.
     * @param map
     * @param bytes
     */
    public static void readToMapFromStraightTable(Hashtable<Short, String> map, byte[] bytes)
    {
        // Null input leaves the map unchanged.
        if (bytes == null) return;
        ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
        DataInputStream din = null;
        try
        {
            din = new DataInputStream(bin);
            // The layout is a 4-byte count followed by that many pairs of a 2-byte ID and a
            // writeUTF name, as written by buildStraightIdTable; a count above 0x800 (2048) or
            // below 1 reads nothing, and a read error keeps the pairs read so far.
            int count = din.readInt();
            if (count > 0x800) return;
            for (int i = 0; i < count; i++)
            {
                map.put(din.readShort(), readUTFSafe(din));
            }
        }
        catch (Exception ex)
        {
            // もうテーブル読むの諦めます
        }
    }

    /**
     * IDと名前空間付き名前を並べたシンプルIDマッピングテーブルを作成し, dataTagに格納する.
     * @param dataTag
     * @return
     */
    public static boolean buildStraightIdTable(NBTTagCompound dataTag)
    {
        // This is the same guard as in validateAndFixAssembleDataTag; when it fails, nothing is
        // written to the tag.
        int[] serialized = dataTag.func_74759_k("ser");
        int partsCount = dataTag.func_74762_e("tnm");
        // キー "ser" と "tnm" に値が設定されていることを確認
        if ((serialized.length == 0) || (partsCount == 0)) return false;

        FMLControlledNamespacedRegistry<Item> registeredItemsList = GameData.getItemRegistry();
        FMLControlledNamespacedRegistry<Block> registeredBlockList = GameData.getBlockRegistry();
        Hashtable<Short, String> idTable = new Hashtable<Short, String>();

        // シリアライズされた内容を展開し、使われているIDだけを集める
        JointListsHolderImpl listHolder = new JointListsHolderImpl();
        JointDataSerializer.rebuildAll(serialized, partsCount, listHolder);
        JointParts[] refList = listHolder.refLists;
        // Only IDs the parts actually use are recorded; a null part returns false before "sttbl"
        // is written.
        for (JointParts parts : refList)
        {
            if (parts == null) return false;
            // Jointを構成するID番号を取り出して...
            int modelItemId = parts.getModelItemId();
            // Keys keep the sign of the stored ID: model ID 5 is looked up as item 5 under key 5,
            // and model ID -12 as block 12 under key -12, matching how validation looks them up.
            if (modelItemId > 0)
            {
                addIfNotInTable(registeredItemsList, idTable, modelItemId, Item.func_150899_d(modelItemId));
            }
            else if (modelItemId < 0)
            {
                addIfNotInTable(registeredBlockList, idTable, modelItemId, Block.func_149729_e(-modelItemId));
            }
            int motoinItemId = parts.getMotionItemId();
            // As in validation, a nonzero motion ID is always treated as an item ID.
            if (motoinItemId != 0)
            {
                addIfNotInTable(registeredItemsList, idTable, motoinItemId, Item.func_150899_d(motoinItemId));
            }
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(bout);
        try
        {
            // Entries are written in the Hashtable's iteration order; the reader does not depend
            // on order.
            Set<Map.Entry<Short, String>> eset = idTable.entrySet();
            dout.writeInt(eset.size());
            for (Map.Entry<Short, String> each : eset)
            {
                dout.writeShort(each.getKey());
                dout.writeUTF(each.getValue());
            }
        }
        catch (IOException ioex)
        {
            return false;
        }
        // Only the table is added; "ser" is left as it was.
        dataTag.func_74773_a("sttbl", bout.toByteArray());
        return true;
    }

    /**
     * Peeks at the two-byte length prefix that readUTF uses by marking and resetting the stream,
     * and refuses more than 200 encoded bytes before readUTF reads them. A mark readlimit of 0 is
     * enough because every caller reads from a ByteArrayInputStream, whose mark ignores the limit.
     */
    private static final String readUTFSafe(DataInputStream input) throws Exception
    {
        input.mark(0);
        int utflen = input.readUnsignedShort();
        if (utflen > 200)
        {
            throw new Exception("That is heck large String. something is wrong!");
        }
        else
        {
            input.reset();
            return input.readUTF();
        }
    }
}
