/*
 * Renders joint blocks of this render type. In the world it puts nothing into the chunk. As an
 * item it draws the block's side-1 icon as a square seen from both sides. It is a Forge rendering
 * handler found by the id getRenderId returns, so the blocks and this class must agree on that
 * number.
 */
package jp.mc.ancientred.jointblock.block.render;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

/**
 * Render type 6744556 (seat and extender joints, a thin plate and a rod): shown in the inventory
 * flat, as their item icon. Placed blocks are drawn by TileEntityJointerRenderer only.
 */
@SideOnly(Side.CLIENT)
public class BlockJointRenderHelper2D implements ISimpleBlockRenderingHandler {

	/**
	 * This must be the value the blocks' render type method returns, and it must differ from
	 * BlockJointCore's 6744555.
	 */
	public static final int RENDER_ID = 6744556;

	/**
	 * Inventory slots draw the item icon themselves (shouldRender3DInInventory is false); this
	 * draws the same icon as a flat square for callers that ask for the block as an item anyway.
	 */
	@Override
	public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {

		// side 1 is the icon the block's item shows
		IIcon icon = block.func_149691_a(1, metadata);
		// U runs left to right and V top to bottom in the texture, so the top vertices take minV.
		double minU = icon.func_94209_e();
		double maxU = icon.func_94212_f();
		double minV = icon.func_94206_g();
		double maxV = icon.func_94210_h();

		Tessellator tessellator = Tessellator.field_78398_a;
		// Starts a batch of quads, in which every four vertices make one face, drawn when the
		// batch ends.
		tessellator.func_78382_b();

		// front, facing +Z, centred on the origin
		tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
		tessellator.func_78374_a(-0.5D, -0.5D, 0.0D, minU, maxV);
		tessellator.func_78374_a(0.5D, -0.5D, 0.0D, maxU, maxV);
		tessellator.func_78374_a(0.5D, 0.5D, 0.0D, maxU, minV);
		tessellator.func_78374_a(-0.5D, 0.5D, 0.0D, minU, minV);

		// back, facing -Z, so the icon is seen from behind too (mirrored, as through glass)
		tessellator.func_78375_b(0.0F, 0.0F, -1.0F);
		// The same four corners in reverse order, so this face winds the other way and is not
		// culled when seen from -Z.
		tessellator.func_78374_a(-0.5D, 0.5D, 0.0D, minU, minV);
		tessellator.func_78374_a(0.5D, 0.5D, 0.0D, maxU, minV);
		tessellator.func_78374_a(0.5D, -0.5D, 0.0D, maxU, maxV);
		tessellator.func_78374_a(-0.5D, -0.5D, 0.0D, minU, maxV);

		tessellator.func_78381_a();
	}

	/**
	 * Nothing is drawn into the chunk: the joint's shape depends on its tile entity, which
	 * TileEntityJointerRenderer draws.
	 */
	@Override
	public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
		// false reports that nothing was tessellated for this block.
		return false;
	}

	@Override
	public boolean shouldRender3DInInventory(int modelId) {
		return false;
	}

	@Override
	public int getRenderId() {
		return RENDER_ID;
	}
}
