/*
 * Draws each joint tile entity once per Forge render pass, inside one pushed matrix that mirrors Y
 * and Z. The joint shows one of four things, in this order: a penalty box, its carving (compiled
 * once into a display list from GLCompiledListManager), its model block or model item, or its
 * basic model. The chosen content is turned by facing and side, and an attracter adds a beam in
 * pass 1. Each draw first deletes display lists given back elsewhere, and it gives back a number
 * whose carving is gone or whose compiling was switched off. Model-block tile entities are cached
 * per world.
 */
package jp.mc.ancientred.jointblock.tileentity.render;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.TwoIntHashMap;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.model.BasicJointRenderer;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.item.Item;
import net.minecraft.launchwrapper.LogWrapper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.common.util.ForgeDirection;

import org.apache.logging.log4j.Level;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Draws a placed joint block the way JointPartsRenderable draws an assembled part: its carving,
 * model block, model item or basic joint model, turned by its facing and side. The block itself
 * draws nothing in the world (BlockJointRenderHelper2D/3D), so all of it is drawn here.
 */
@SideOnly(Side.CLIENT)
public class TileEntityJointerRenderer extends TileEntitySpecialRenderer {

	/**
	 * Tile entities of model blocks, made once per block id and metadata and shared by every
	 * joint holding that block. A stored null means the block's tile entity has no renderer.
	 * They are made for one world, and made anew when joints of another world are drawn.
	 */
	private static final TwoIntHashMap modelBlockTileEntities = new TwoIntHashMap();
	/**
	 * Compared by reference with the drawn joint's world; it starts null, so the first model-block
	 * draw clears the empty map and records the world.
	 */
	private static World modelBlockTileEntitiesWorld;

	@Override
	public void func_147500_a(TileEntity tileEntity, double posX, double posY, double posZ, float partial) {

		if(!(tileEntity instanceof TileEntityJoint) || !BasicJointRenderer.isRenderReady()){
			return;
		}

		TileEntityJoint te = (TileEntityJoint)tileEntity;

		// lists given back from other threads are deleted here, on the render thread
		GLCompiledListManager.instance().deleteFreedLists();

		// a list that will not be drawn any more goes back to the pool
		if(te.carvingCompiledListNum != 0 && (te.carvingData == null || JBConfig.disableCarvingGLCompile)){
			// isCarvingCompiled is cleared too, so a later carving is compiled into a freshly
			// taken number instead of calling the freed one.
			JBModContainer.proxy.freeCarvingCompiledListNum(te.carvingCompiledListNum);
			te.carvingCompiledListNum = 0;
			te.isCarvingCompiled = false;
		}

		// Each branch below draws only in the pass its content belongs to, so a joint is never
		// drawn twice in one frame.
		int renderPass = MinecraftForgeClient.getRenderPass();

		if(renderPass == 1){
			// 半透明ブロック問題対応 (left on, as RenderEntityJointed does)
			OpenGlHelper.func_148821_a(770, 771, 1, 0);
			GL11.glEnable(GL11.GL_BLEND);
		}

		GL11.glPushMatrix();
		// The finally block pairs this push with the pop, so an exception in any drawer still
		// restores the matrix and switches GL_RESCALE_NORMAL off.
		try{

			GL11.glEnable(GL12.GL_RESCALE_NORMAL);

			if(renderPass == 0 && JBConfig.showJBFrame > 0){
				// Drawn before the mirrored frame is set up, because renderJointFrame translates
				// by posX, posY, posZ itself in plain world axes.
				renderJointFrame(te, posX, posY, posZ);
			}

			// The same frame a part gets from its entity matrix: Y and Z are reversed and the
			// block centre sits at (0, 1, 0).
			GL11.glTranslatef((float)posX + 0.5F, (float)posY + 1.5F, (float)posZ + 0.5F);
			// Example: the local point (0, 1, 0) becomes (0, -1, 0) after the scale, then lands at
			// posY + 1.5 - 1 = posY + 0.5, the block centre.
			GL11.glScalef(1F, -1F, -1F);

			int facing = te.getJointFacing();

			// The penalty box takes precedence over any carving or model the joint holds.
			if(te.disassemblePenaltyTick > 0){

				// marks a joint that cannot be assembled again yet; the box fills the cell
				if(renderPass == 0){
					BasicJointRenderer.renderPenaltyModel();
				}

			}else if(te.carvingData != null){

				// carvings are drawn in pass 0 only
				if(renderPass == 0){
					renderCarving(te, facing);
				}

			}else{

				int modelItemId = te.getModelItemID();

				// Example: a stored -5 draws block id 5; 0 means the joint has no model and gets
				// the basic one.
				if(modelItemId < 0){
					//normal blocks are stored as negative value.
					renderModelBlock(te, -modelItemId, facing, renderPass, partial);

				}else if(modelItemId > 0){
					renderModelItem(te, modelItemId, facing, renderPass, partial);

				}else if(renderPass == 0){
					//basic models are rendered in pass 0 only
					GL11.glPushMatrix();
					{
						// Moving to the block centre before rotating, then back, makes the side
						// and facing rotations pivot on the block centre instead of the frame
						// origin.
						GL11.glTranslatef(0F, 1F, 0F);

						if(JBCommonUtil.doSideRotateOnRender(te.jointType)){

							BasicJointRenderer.addAdditonalSideRotatoin(te.connectSide);
						}
						BasicJointRenderer.addAdditonalFacingRotatoin(facing);
						BasicJointRenderer.setAdditonalRenderState(te, partial);

						GL11.glTranslatef(-0F, -1F, -0F);

						//-------render jointType standard models with connectors-----//
						BasicJointRenderer.renderBasicModel(te.jointType, true);
					}
					GL11.glPopMatrix();
				}
			}

			//render attracter beam in the translucent pass, out to where a slave is held
			if(renderPass == 1 && te instanceof TileEntityJointAttracter){
				renderAttracterBeam((TileEntityJointAttracter)te, facing);
			}

		}catch(Exception ex){

			LogWrapper.log(Level.DEBUG, "[JointBlock]Failed at TileEntityJoint render:");
			LogWrapper.log(Level.DEBUG, ex, "");
			// a draw left open by the exception must not break later draws
			Tessellator.field_78398_a.field_78415_z = false;

		}finally{

			GL11.glDisable(GL12.GL_RESCALE_NORMAL);
			GL11.glPopMatrix();
		}
	}

	/**
	 * Carving, compiled into a GL list on first draw and called from it while
	 * te.isCarvingCompiled holds (whoever changes the carving clears it).
	 */
	private static void renderCarving(TileEntityJoint te, int facing) {

		int[] paletteData = null;
		int paletteIndex = JBCarvingDataUtil.getPaletteIndex(te.carvingData);

		// a core holds its own palette; other joints and unset entries use the default one
		if(te.boFixedPaletteDataList != null){
			// An entry may be null, and so falls through to the default palette below.
			paletteData = te.boFixedPaletteDataList[paletteIndex];
		}
		if(paletteData == null){
			paletteData = TileEntityJointCore.BOFIXED_DEFAULT_PALETTE_DATA[paletteIndex];
		}

		GL11.glPushMatrix();
		{
			GL11.glTranslatef(0F, 1F, 0F);
			// This second mirror undoes the frame's mirror, so the carving is laid out in plain
			// world axes.
			GL11.glScalef(1F, -1F, -1F);//x and y, z are both reversed now
			BasicJointRenderer.addAdditonalFacingRotatoin(facing, false);
			GL11.glTranslatef(-0F, -1F, -0F);

			// Traced without rotation, carving point (0, 0, 0) lands at world (posX, posY, posZ)
			// and (1, 1, 1) at the opposite corner, so the carving uses plain block coordinates.
			GL11.glTranslatef(-0.5F, 0.5F, -0.5F);

			if(JBConfig.disableCarvingGLCompile){

				BasicJointRenderer.renderTeCarvedModelByType(te, paletteData);

			}else if(!te.isCarvingCompiled){

				// a number held from before is compiled again
				if(te.carvingCompiledListNum == 0){
					// getUnusedListNum returns 0 when compiling is unavailable, which sends the
					// draw to the uncompiled path below.
					te.carvingCompiledListNum = GLCompiledListManager.instance().getUnusedListNum();
				}

				if(te.carvingCompiledListNum != 0){

					// GL_COMPILE only records the drawing, so glCallList below is still needed to
					// show the carving in this frame.
					GL11.glNewList(te.carvingCompiledListNum, GL11.GL_COMPILE);
					BasicJointRenderer.renderTeCarvedModelByType(te, paletteData);
					GL11.glEndList();

					// The flag stays set until something outside this renderer clears it, so every
					// later frame only calls the list.
					te.isCarvingCompiled = true;
					GL11.glCallList(te.carvingCompiledListNum);

				}else{//failed to get unused num

					//render anyway
					BasicJointRenderer.renderTeCarvedModelByType(te, paletteData);
				}

			}else{//already compiled

				GL11.glCallList(te.carvingCompiledListNum);
			}
		}
		GL11.glPopMatrix();
	}

	/**
	 * Model block in the pass the block reports, with its own tile entity's renderer in pass 0.
	 */
	private static void renderModelBlock(TileEntityJoint te, int blockId, int facing, int renderPass, float partial) {

		Block blockToRender = Block.func_149729_e(blockId);

		if(blockToRender == null){
			//failed to get block
			if(renderPass == 0){
				BasicJointRenderer.renderErrorModel();
			}
			return;
		}

		if(blockToRender.func_149701_w() != renderPass){
			return;//cancel render.
		}

		int modelMeta = te.getModelItemDamage();

		GL11.glPushMatrix();
		{
			GL11.glTranslatef(0F, 1F, 0F);
			GL11.glScalef(1F, -1F, -1F);//x and y, z are both reversed now

			if(JBCommonUtil.doSideRotateOnRender(te.jointType)){

				BasicJointRenderer.addAdditonalSideRotatoin(te.renderSide, true);
			}
			BasicJointRenderer.addAdditonalFacingRotatoin(facing, false);

			GL11.glTranslatef(-0F, -1F, -0F);
			// As in renderCarving, this leaves the block drawn from the cell corner in plain world
			// axes, so a model block fills the joint's cell.
			GL11.glTranslatef(-0.5F, 0.5F, -0.5F);

			BasicJointRenderer.renderNormalBlock(blockToRender, modelMeta);

			//render TileEntity
			if(renderPass == 0 && blockToRender instanceof ITileEntityProvider){

				World world = te.func_145831_w();
				// Cached tile entities were made for one world, so the whole map is dropped when a
				// joint of another world is drawn.
				if(modelBlockTileEntitiesWorld != world){
					modelBlockTileEntities.clearMap();
					modelBlockTileEntitiesWorld = world;
				}

				TileEntity tileEntityToRender;
				if(modelBlockTileEntities.containsItem(blockId, modelMeta)){
					tileEntityToRender = (TileEntity)modelBlockTileEntities.lookup(blockId, modelMeta);
				}else{
					tileEntityToRender = ((ITileEntityProvider)blockToRender).func_149915_a(world, modelMeta);
					// A tile entity the dispatcher will not draw is stored as null, so
					// containsItem stops it being created again on every frame.
					if(tileEntityToRender != null && !TileEntityRendererDispatcher.field_147556_a.func_147545_a(tileEntityToRender)){
						tileEntityToRender = null;
					}
					modelBlockTileEntities.addKey(blockId, modelMeta, tileEntityToRender);
				}

				if(tileEntityToRender != null){
					// 0, 0, 0 is already rotated coordinate
					TileEntityRendererDispatcher.field_147556_a.func_147549_a(tileEntityToRender
							,0.0D,0.0D,0.0D,partial);
				}
			}
		}
		GL11.glPopMatrix();
	}

	/**
	 * IJBModel of the model item, in the passes the model asks for. A placed joint has no entity,
	 * so the model gets null for it.
	 */
	private static void renderModelItem(TileEntityJoint te, int modelItemId, int facing, int renderPass, float partial) {

		Item item = Item.func_150899_d(modelItemId);
		IJBModelItem.IJBModel modelToRender = null;
		int modelMeta = te.getModelItemDamage();

		if(item != null && item instanceof IJBModelItem){
			// The model is chosen by the item's damage value, so one item can give a different
			// model for each metadata.
			modelToRender = ((IJBModelItem)item).getIJBModel(modelMeta);
		}

		if(modelToRender == null){
			//failed to get item, it's not IJBModel wrapper, or no model
			if(renderPass == 0){
				BasicJointRenderer.renderErrorModel();
			}
			return;
		}

		if(!modelToRender.shouldRenderInPass(modelMeta, renderPass)){
			return;//cancel render.
		}

		GL11.glPushMatrix();
		{
			GL11.glTranslatef(0F, 1F, 0F);

			if(JBCommonUtil.doSideRotateOnRender(te.jointType)){

				BasicJointRenderer.addAdditonalSideRotatoin(te.renderSide);
			}
			BasicJointRenderer.addAdditonalFacingRotatoin(facing);

			// The render state is set after the rotations and before the move back, matching the
			// basic-model branch.
			modelToRender.setRenderState(te, modelMeta, 0.0625F, partial, null, renderPass);

			GL11.glTranslatef(-0F, -1F, -0F);

			BasicJointRenderer.renderIJBModel(modelToRender, te.jointType, modelMeta, renderPass);
		}
		GL11.glPopMatrix();
	}

	/**
	 * Beam of an attracter that can take a slave now, reaching its slave offset.
	 */
	private static void renderAttracterBeam(TileEntityJointAttracter te, int facing) {

		// The beam shows only while this attracter can take a slave: enabled as master, not
		// temporarily disabled and without the extra flag.
		if(!te.isEnabledAsMaster() || te.temporaryDisabledTick > 0 || te.isExtraFlagsTypeSpecCommonA()){
			return;
		}

		GL11.glPushMatrix();
		{
			GL11.glTranslatef(0F, 1F, 0F);
			if(JBCommonUtil.doSideRotateOnRender(te.jointType)){

				BasicJointRenderer.addAdditonalSideRotatoin(te.connectSide);
			}
			BasicJointRenderer.addAdditonalFacingRotatoin(facing);

			GL11.glTranslatef(-0F, -1F, -0F);

			GL11.glDisable(GL11.GL_TEXTURE_2D);
			// The beam is drawn untextured with both faces visible; the states and a white colour
			// are restored after it, so later draws are not tinted.
			GL11.glDisable(GL11.GL_CULL_FACE);

			//Blue Translucent
			GL11.glColor4f(0.2F, 0.2F, 1.0F, 0.3F);

			BasicJointRenderer.renderBeam(te.getSlaveOffset() / TileEntityJointAttracter.SLAVE_OFFSET_DIV_D);

			GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glEnable(GL11.GL_CULL_FACE);
		}
		GL11.glPopMatrix();
	}

	/**
	 * 内部枠: outline of the block cell and a mark on the connect side, seen through carvings and
	 * models while JBConfig.showJBFrame counts down.
	 */
	private static void renderJointFrame(TileEntityJoint te, double posX, double posY, double posZ) {

		GL11.glPushMatrix();
		// Plain world axes: the box from 0 to 1 below covers exactly this block's cell.
		GL11.glTranslatef((float)posX, (float)posY, (float)posZ);

		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glLineWidth(2.0F);

		// grown a little so the lines do not sit on the block faces
		double expand = 0.002D;
		RenderGlobal.func_147590_a(AxisAlignedBB.func_72330_a(-expand, -expand, -expand,
				1D + expand, 1D + expand, 1D + expand), 0xFFFFFF);

		// a half-size square on the face this joint connects through
		int side = te.connectSide;
		// Sides outside 0 to 5 get only the cell outline, with no mark.
		if(side >= 0 && side < 6){
			ForgeDirection dir = ForgeDirection.VALID_DIRECTIONS[side];
			double cX = 0.5D + 0.5D * dir.offsetX;
			double cY = 0.5D + 0.5D * dir.offsetY;
			double cZ = 0.5D + 0.5D * dir.offsetZ;
			double hX = dir.offsetX == 0 ? 0.25D : expand;
			double hY = dir.offsetY == 0 ? 0.25D : expand;
			// Example: side 1 (up, offset 0, 1, 0) gives centre (0.5, 1, 0.5) and half sizes 0.25,
			// 0.002, 0.25, a square half the cell wide lying on the top face.
			double hZ = dir.offsetZ == 0 ? 0.25D : expand;
			RenderGlobal.func_147590_a(AxisAlignedBB.func_72330_a(cX - hX, cY - hY, cZ - hZ,
					cX + hX, cY + hY, cZ + hZ), 0xFF0000);
		}

		// These are switched back on without checking whether they were on before the frame was
		// drawn.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		GL11.glPopMatrix();
	}
}
