/*
 * Keeps one shared NBT compound and a counter that hands out increasing int ids, both reached
 * through the static instance.
 */
package jp.mc.ancientred.jointblock.export;

import net.minecraft.nbt.NBTTagCompound;

public class MemorySavedBlueprintDataCollections {

    public static MemorySavedBlueprintDataCollections instance = new MemorySavedBlueprintDataCollections();

    public NBTTagCompound blueprintDataNBTCollection = new NBTTagCompound();

    private int sequence = 0;


    public int getUniqueSequenceId() {
        return sequence++;
    }
}
