/*
 * Decides which blocks may serve as a model. registerAllowedModelBlocks fills the shared static
 * allowedBlockMap from the configured names, and isAllowedModelBlock checks blocks against it.
 * Blocks outside the net.minecraft package pass only after the map is filled, unless the config
 * allows any block.
 */
package jp.mc.ancientred.jointblock.block;

import cpw.mods.fml.common.registry.FMLControlledNamespacedRegistry;
import cpw.mods.fml.common.registry.GameData;

import java.util.HashMap;
import java.util.Set;

import jp.mc.ancientred.jointblock.config.JBConfig;

import net.minecraft.block.Block;

public class ModelBlockRegister {

	private static final String MINECRAFT_PACK_PREFIX = "net.minecraft";

	//4096 block
	static public int BLOCK_ID_MAX = 4095;
	static public boolean[] ALLOWED_BLOCKLIST = new boolean[BLOCK_ID_MAX];

	//Using HashMap so the same Block is not registered twice.
	public final static HashMap<Block, Block> allowedBlockMap = new HashMap<Block, Block>();

	/**
	 * Each non-empty entry is an exact registry name or "namespace:*". Entries only add to the
	 * map, so repeated calls keep earlier blocks. A null config array leaves the map unchanged.
	 */
	public static void registerAllowedModelBlocks() {
		FMLControlledNamespacedRegistry<Block> registeredBlockList = GameData.getBlockRegistry();

		String[] allowedBlocks = JBConfig.allowedModelBlocks;
		if(allowedBlocks == null) {
			return;
		}
		for(int len = allowedBlocks.length, i=0; i<len; i++) {
			String namespacedBlockName = allowedBlocks[i];
			//Skip empty entries
			if(namespacedBlockName == null || namespacedBlockName.length()==0) {
				continue;
			}
			//All blocks that the namespacedBlockName is match.

			if (namespacedBlockName.endsWith(":*")) {
				//Keep the ':' so only this exact namespace matches
				String namespace = namespacedBlockName.substring(0, namespacedBlockName.length() - 1);
				// For "mymod:*" the prefix is "mymod:", so "mymod:stone" matches but
				// "mymodx:stone" does not.
				Set set = registeredBlockList.func_148742_b();
				for (Object obj : set) {
					// Only String names are compared; other entries are skipped.
					if(obj == null || !(obj instanceof String)) {
						continue;
					}
					String searchName = (String)obj;
					if(!searchName.startsWith(namespace)) {
						continue;
					}
					Block block = (Block)(registeredBlockList.func_82594_a(searchName));
					allowedBlockMap.put(block, block);
				}
			} else {
				Block block = (Block)(registeredBlockList.func_82594_a(namespacedBlockName));
				allowedBlockMap.put(block, block);
			}
		}
	}

	/**
	 * Joint blocks are rejected first, even when any block is allowed. Vanilla classes are then
	 * matched by package prefix, and only the rest need the map.
	 */
	public static boolean isAllowedModelBlock(Block block) {
		//exclude JointBlock Self
		if(block instanceof BlockJointBase) {
			return false;
		}
		//anyblock
		if(JBConfig.allowAnyBlockForModel) {
			return true;
		}
		//default block
		if(block.getClass().getName().startsWith(MINECRAFT_PACK_PREFIX)) {
			return true;
		}

		return allowedBlockMap.containsKey(block);
	}
}
