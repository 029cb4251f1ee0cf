// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.enchantment;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class EnchantmentHelper {
	public static int func_77517_e(EntityLivingBase entity) {
		ItemStack stack = entity.func_70694_bm();
		if (stack == null || stack.func_77978_p() == null) {
			return 0;
		}
		NBTTagList list = stack.func_77978_p().func_150295_c("ench", 10);
		for (int i = 0; i < list.func_74745_c(); ++i) {
			NBTTagCompound tag = list.func_150305_b(i);
			if (tag.func_74765_d("id") == 35) {
				return tag.func_74765_d("lvl");
			}
		}
		return 0;
	}
}
