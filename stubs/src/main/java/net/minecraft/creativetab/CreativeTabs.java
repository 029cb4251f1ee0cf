// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;

public abstract class CreativeTabs {
	private static final List<CreativeTabs> tabs = new ArrayList<CreativeTabs>();

	private final int field_78033_n;
	private final String field_78034_o;

	public CreativeTabs(int index, String label) {
		this.field_78033_n = index;
		this.field_78034_o = label;
		// Appended; the index places nothing here, unlike Minecraft.
		tabs.add(this);
	}

	public static int getNextID() {
		return tabs.size();
	}

	public abstract Item func_78016_d();
}
