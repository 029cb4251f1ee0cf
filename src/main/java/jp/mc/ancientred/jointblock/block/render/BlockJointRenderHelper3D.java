/*
 * Supplies the inventory model for the joint blocks through FML's simple block rendering hook,
 * while their placed form draws nothing into the chunk. renderInventoryBlock builds a unit cube by
 * hand from the block's six side icons in one tessellator batch, shifting it by half a block so it
 * sits centred. renderWorldBlock returns false, so placed joints show only what their tile entity
 * renderer draws. getRenderId ties all of this to RENDER_ID.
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

import org.lwjgl.opengl.GL11;

/**
 * Render type 6744555 (normal, rotator, scaler, slider, attracter joints): shown in the inventory
 * as a full cube with the block's icon on each side. Placed blocks are drawn by
 * TileEntityJointerRenderer only.
 */
@SideOnly(Side.CLIENT)
public class BlockJointRenderHelper3D implements ISimpleBlockRenderingHandler {

	/**
	 * Blocks whose render type returns this number are routed to this handler, for both the
	 * inventory and the world passes.
	 */
	public static final int RENDER_ID = 6744555;

	/**
	 * Emits four vertices per face, each face with its own normal and the matching side icon, then
	 * draws them all at once and undoes the centring translate.
	 */
	@Override
	public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {

		// Drawn as a full cube whatever bounds the shared block instance was last given.
		IIcon iconD = block.func_149691_a(0, metadata);
		IIcon iconU = block.func_149691_a(1, metadata);
		IIcon iconN = block.func_149691_a(2, metadata);
		IIcon iconS = block.func_149691_a(3, metadata);
		IIcon iconW = block.func_149691_a(4, metadata);
		IIcon iconE = block.func_149691_a(5, metadata);

		// One shared tessellator, so the whole cube has to be started and drawn within this
		// method.
		Tessellator tessellator = Tessellator.field_78398_a;

		// the cube spans 0 to 1, centred on the origin the item renderer set
		GL11.glTranslatef(-0.5F, -0.5F, -0.5F);
		// All six faces go into this single quad batch and are sent by the one draw call further
		// down.
		tessellator.func_78382_b();

		// down (side 0)
		tessellator.func_78375_b(0.0F, -1.0F, 0.0F);
		// U runs min to max along x and V along z: the corner at z=1 takes maxV and the one at z=0
		// takes minV, so the icon lies flat on the bottom.
		tessellator.func_78374_a(0.0D, 0.0D, 1.0D, iconD.func_94209_e(), iconD.func_94210_h());
		tessellator.func_78374_a(0.0D, 0.0D, 0.0D, iconD.func_94209_e(), iconD.func_94206_g());
		tessellator.func_78374_a(1.0D, 0.0D, 0.0D, iconD.func_94212_f(), iconD.func_94206_g());
		tessellator.func_78374_a(1.0D, 0.0D, 1.0D, iconD.func_94212_f(), iconD.func_94210_h());

		// up (side 1)
		tessellator.func_78375_b(0.0F, 1.0F, 0.0F);
		// Same UV layout as the bottom face, with the corner order reversed so the quad faces up.
		tessellator.func_78374_a(0.0D, 1.0D, 0.0D, iconU.func_94209_e(), iconU.func_94206_g());
		tessellator.func_78374_a(0.0D, 1.0D, 1.0D, iconU.func_94209_e(), iconU.func_94210_h());
		tessellator.func_78374_a(1.0D, 1.0D, 1.0D, iconU.func_94212_f(), iconU.func_94210_h());
		tessellator.func_78374_a(1.0D, 1.0D, 0.0D, iconU.func_94212_f(), iconU.func_94206_g());

		// north (side 2), seen from -Z: x runs right to left
		tessellator.func_78375_b(0.0F, 0.0F, -1.0F);
		tessellator.func_78374_a(1.0D, 1.0D, 0.0D, iconN.func_94209_e(), iconN.func_94206_g());
		tessellator.func_78374_a(1.0D, 0.0D, 0.0D, iconN.func_94209_e(), iconN.func_94210_h());
		tessellator.func_78374_a(0.0D, 0.0D, 0.0D, iconN.func_94212_f(), iconN.func_94210_h());
		tessellator.func_78374_a(0.0D, 1.0D, 0.0D, iconN.func_94212_f(), iconN.func_94206_g());

		// south (side 3), seen from +Z
		tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
		tessellator.func_78374_a(0.0D, 1.0D, 1.0D, iconS.func_94209_e(), iconS.func_94206_g());
		tessellator.func_78374_a(0.0D, 0.0D, 1.0D, iconS.func_94209_e(), iconS.func_94210_h());
		tessellator.func_78374_a(1.0D, 0.0D, 1.0D, iconS.func_94212_f(), iconS.func_94210_h());
		tessellator.func_78374_a(1.0D, 1.0D, 1.0D, iconS.func_94212_f(), iconS.func_94206_g());

		// west (side 4), seen from -X
		tessellator.func_78375_b(-1.0F, 0.0F, 0.0F);
		tessellator.func_78374_a(0.0D, 1.0D, 0.0D, iconW.func_94209_e(), iconW.func_94206_g());
		tessellator.func_78374_a(0.0D, 0.0D, 0.0D, iconW.func_94209_e(), iconW.func_94210_h());
		tessellator.func_78374_a(0.0D, 0.0D, 1.0D, iconW.func_94212_f(), iconW.func_94210_h());
		tessellator.func_78374_a(0.0D, 1.0D, 1.0D, iconW.func_94212_f(), iconW.func_94206_g());

		// east (side 5), seen from +X: z runs right to left
		tessellator.func_78375_b(1.0F, 0.0F, 0.0F);
		tessellator.func_78374_a(1.0D, 1.0D, 1.0D, iconE.func_94209_e(), iconE.func_94206_g());
		tessellator.func_78374_a(1.0D, 0.0D, 1.0D, iconE.func_94209_e(), iconE.func_94210_h());
		tessellator.func_78374_a(1.0D, 0.0D, 0.0D, iconE.func_94212_f(), iconE.func_94210_h());
		tessellator.func_78374_a(1.0D, 1.0D, 0.0D, iconE.func_94212_f(), iconE.func_94206_g());

		// Must come before the translate back, since the vertices are only sent here, under the
		// shifted matrix.
		tessellator.func_78381_a();
		// Restores the caller's matrix; without it every later inventory item would be drawn half
		// a block off.
		GL11.glTranslatef(0.5F, 0.5F, 0.5F);
	}

	/**
	 * Nothing is drawn into the chunk: the joint's shape depends on its tile entity, which
	 * TileEntityJointerRenderer draws.
	 */
	@Override
	public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
		// False tells the chunk renderer that nothing was added for this block.
		return false;
	}

	@Override
	public boolean shouldRender3DInInventory(int modelId) {
		// True makes the item renderer call renderInventoryBlock with its 3D block setup rather
		// than a flat icon.
		return true;
	}

	@Override
	public int getRenderId() {
		// Must equal the render type the joint blocks report, or this handler is never picked.
		return RENDER_ID;
	}
}
