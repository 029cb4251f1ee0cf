/*
 * Client-side holder for one carving ray-trace hit: box, side, block coordinates and an optional
 * sub-bound set, whose args number getSubBoundsArg returns, or -1 if unset.
 */
package jp.mc.ancientred.jointblock.carving;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.carving.pattern.PatternArgsBBSet;

import net.minecraft.util.AxisAlignedBB;

@SideOnly(Side.CLIENT)
public class CarvingRayTraceResult {
	public AxisAlignedBB aabb = AxisAlignedBB.func_72330_a( 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
	public int boxIndex;
	public int hitSide;

	public int commonHitValue;

	public int x;
	public int y;
	public int z;
	public boolean rayTraceSubBounds;
	public PatternArgsBBSet aabbSubBound;

	public int getSubBoundsArg() {
		if(aabbSubBound==null) {
			return -1;
		}
		return aabbSubBound.argsNum;
	}
}
