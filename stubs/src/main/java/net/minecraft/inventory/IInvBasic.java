// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.inventory;

public interface IInvBasic {
	void func_76316_a(InventoryBasic inventory);
}
