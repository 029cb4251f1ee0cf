// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
	public List field_75151_b = new ArrayList();

	/**
	 * Only fills the slot list; the game's version also appends a null to a second list of tracked
	 * stacks.
	 */
	protected Slot func_75146_a(Slot slot) {
		slot.field_75222_d = this.field_75151_b.size();
		this.field_75151_b.add(slot);
		return slot;
	}

	public Slot func_75139_a(int index) {
		return (Slot) this.field_75151_b.get(index);
	}

	public abstract boolean func_75145_c(EntityPlayer player);

	public ItemStack func_82846_b(EntityPlayer player, int index) {
		return null;
	}

	/**
	 * Empty here; the game's version drops the stack the player holds on the cursor.
	 */
	public void func_75134_a(EntityPlayer player) {
	}

	protected boolean func_75135_a(ItemStack stack, int start, int end, boolean backwards) {
		boolean merged = false;
		if (stack.func_77976_d() > 1) {
			int i = backwards ? end - 1 : start;
			while (stack.field_77994_a > 0 && (backwards ? i >= start : i < end)) {
				Slot slot = (Slot) this.field_75151_b.get(i);
				ItemStack target = slot.func_75211_c();
				if (target != null && target.func_77973_b() == stack.func_77973_b()
						&& target.func_77960_j() == stack.func_77960_j()
						&& ItemStack.func_77970_a(stack, target)) {
					int total = target.field_77994_a + stack.field_77994_a;
					if (total <= stack.func_77976_d()) {
						stack.field_77994_a = 0;
						target.field_77994_a = total;
						slot.func_75218_e();
						merged = true;
					} else if (target.field_77994_a < stack.func_77976_d()) {
						stack.field_77994_a -= stack.func_77976_d() - target.field_77994_a;
						target.field_77994_a = stack.func_77976_d();
						slot.func_75218_e();
						merged = true;
					}
				}
				i += backwards ? -1 : 1;
			}
		}
		if (stack.field_77994_a > 0) {
			int i = backwards ? end - 1 : start;
			while (backwards ? i >= start : i < end) {
				Slot slot = (Slot) this.field_75151_b.get(i);
				if (slot.func_75211_c() == null) {
					slot.func_75215_d(stack.func_77946_l());
					stack.field_77994_a = 0;
					merged = true;
					break;
				}
				i += backwards ? -1 : 1;
			}
		}
		return merged;
	}
}
