/*
 * Turns a Base64 export string into a sealed blueprint item. A one-byte format header comes first,
 * and the rest is read as NBT and checked and remapped by AssembleNBTDataUtil. The tag is then
 * cached under key and wrapped in an ItemStack; any failure yields null.
 */
package jp.mc.ancientred.jointblock.export;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBBlueprintFactory;
import jp.mc.ancientred.jointblock.common.JBBase64Util;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;

/**
 * JBのBlueprintアイテムを生成するための実装
 */
public class JBBlueprintFactory implements IJBBlueprintFactory
{

    /* (非 Javadoc)
     * @see jp.mc.ancientred.jointblock.api.IJBBlueprintFactory#createBlueprintItemFromBase64(java.lang.String, java.lang.String)
     */
    @Override
    public ItemStack createBlueprintItemFromBase64(String base64, String key)
    {
        try
        {
            byte[] byteAry = JBBase64Util.base64StringToByteArray(base64);
            if (byteAry == null) return null;
            // すべてのエクスポートデータの最初の1バイトはヘッダとして扱う.
            byte format = byteAry[0];
            // Only format 0x05 is accepted; an empty array throws at byteAry[0] and ends as null
            // through the catch below.
            if (format != 0x05) return null;
            byte[] importDataAry = new byte[byteAry.length - 1];
            System.arraycopy(byteAry, 1, importDataAry, 0, importDataAry.length);
            NBTTagCompound dataTag = CompressedStreamTools.func_152457_a(importDataAry, new NBTSizeTracker(1024 * 1024 * 2));

            // With checkAtClient true, IDs are remapped through the embedded table, which is then
            // stripped; a rejected tag gives null.
            if (!AssembleNBTDataUtil.validateAndFixAssembleDataTag(dataTag, true)) return null;
            // この時点で一部のワークデータをdataTagから削り落とす
            dataTag.func_82580_o("wsav");
            dataTag.func_82580_o("msav");

            String unitName = ItemJBBlueprint.getNameFromCoreAddtionalInfo(dataTag);
            if (unitName != null && unitName.length() > 0)
            {
                // Blueprintに名前をつける
                dataTag.func_74778_a("name", unitName);
            }
            // 一時的にメモリーに登録
            ItemJBBlueprint.saveImportedBpDataToMemroyHeap(key, dataTag);

            // ブループリントアイテムの生成
            NBTTagCompound tagMain = new NBTTagCompound();
            // The stack has damage value 2, with the data tag nested under "jb:blueprint" beside a
            // "jb:seal" flag.
            ItemStack ret = new ItemStack(JBModContainer.BluePrintItem, 1, 2);
            tagMain.func_74782_a("jb:blueprint", dataTag);
            tagMain.func_74757_a("jb:seal", true);
            ret.func_77982_d(tagMain);
            return ret;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
}
