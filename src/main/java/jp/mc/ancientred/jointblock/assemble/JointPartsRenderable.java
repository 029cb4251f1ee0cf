/*
 * Draws a tree of jointed parts that belong to an EntityJointed, using a software ModelViewMatrix
 * that is shared by every part, and hit-tests the player's look ray against those parts and their
 * tuning bars. renderAllPartsWithOwnMatrix walks refLists in order. Each part pops the shared
 * matrix back to the index its parent recorded, applies a transform chosen by joint type (plain,
 * attracter, extender, scaler, slider or rotator), draws itself, then pushes and stores the new
 * index in its children. Because a child reads the index its parent wrote, refLists must list
 * every parent before its children. Tuning bars and selection state come from the static
 * StaticClientTuningStates, and the nearest ray hit is written into targetPri.
 */
package jp.mc.ancientred.jointblock.assemble;

import jp.mc.ancientred.jointblock.api.IJBModelItem;
import jp.mc.ancientred.jointblock.assemble.tuning.StaticClientTuningStates;
import jp.mc.ancientred.jointblock.assemble.tuning.TuningBarInf;
import jp.mc.ancientred.jointblock.carving.JBCarvingDataUtil;
import jp.mc.ancientred.jointblock.carving.mcube.MCubeGathered;
import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBRotationUtil;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.masterslave.MasterSlot;
import jp.mc.ancientred.jointblock.gui.OverlayRendeler;
import jp.mc.ancientred.jointblock.model.BasicJointRenderer;
import jp.mc.ancientred.jointblock.model.tuning.ModelTuningBladeExtend;
import jp.mc.ancientred.jointblock.model.tuning.ModelTuningBladeRotateX;
import jp.mc.ancientred.jointblock.model.tuning.ModelTuningBladeRotateY;
import jp.mc.ancientred.jointblock.model.tuning.ModelTuningBladeRotateZ;
import jp.mc.ancientred.jointblock.model.tuning.ModelTuningBladeShrink;
import jp.mc.ancientred.jointblock.model.tuning.ModelTuningBladeSlideX;
import jp.mc.ancientred.jointblock.model.tuning.ModelTuningBladeSlideY;
import jp.mc.ancientred.jointblock.model.tuning.ModelTuningBladeSlideZ;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;
import jp.mc.ancientred.jointblock.tileentity.render.GLCompiledListManager;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.item.Item;
import net.minecraft.launchwrapper.LogWrapper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraftforge.common.util.ForgeDirection;

import org.apache.logging.log4j.Level;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Client-side JointParts that holds lazily filled render caches (block, model, tile entity,
 * compiled carving list) and the per-type transform, drawing and ray-test logic for the part tree.
 */
public class JointPartsRenderable extends JointParts{

	//------base properties for rendering------//

	private IJBModelItem.IJBModel modelToRender;
	/**
	 * Resolved from a negative modelItemId on the first render and reused afterwards; null means
	 * it has not been looked up yet.
	 */
	private Block blockToRender;
	/**
	 * Set once the tile entity has been tried, so it is created at most once per part even when
	 * the attempt gives nothing to render.
	 */
	private boolean checkdTileEntity;//for efficientcy gain, if results do not varhy,
	                                 // tileEntity is cached at first check
	private TileEntity tileEntityToRender;
	/**
	 * Sticky flag: once any lookup fails or an exception is caught, every later render of this
	 * part draws only the error model.
	 */
	private boolean failedOnRender = false;

	//------additional properties for rendering------//

	/** carving type detected from carvingData */
	public int carvingType = 0;

	/** gathered MCube data used for carving render */
	public MCubeGathered mCubeGatheredData;

	/** flag that indicates whether this carving is compiled to GL-Compiled-list already*/
	public boolean isCarvingCompiled = false;

	/** specified number of gl compiled list, this is used when isCarvingCompiled = true*/
	public int carvingCompiledListNum = 0;

	/** padding for shrunk offset boxes */
	private static final double SHRINK_PADDING = 0.01;

	public JointPartsRenderable(int posX, int posY, int posZ) {
		super(posX, posY, posZ);
	}

	/**
	 * Leaves carvingType at its previous value (0 when new) if carving data is null or empty.
	 */
	@Override
	public void detectCarvingType() {
		if (carvingData != null && carvingData.length > 0) {
			carvingType = JBCarvingDataUtil.getCarvingType(carvingData);
		}
	}

	/**
	 * Entry point for one entity's render pass; every part in refLists is drawn against the same
	 * matrix, which is passed on from part to part.
	 */
	public static void renderAllPartsWithOwnMatrix(EntityJointed entityJointed, float scale,
			float partial, ModelViewMatrix matrix) {

		JointParts[] refLists = entityJointed.refLists;

		// Gives the first parts a base level that popBeforeIndexAndPushMatrix can return to.
		matrix.pushMatrix();//push once before rendering all parts

		int len = refLists.length;
		for(int i=0;i<len;i++){
			// Each entry must be a JointPartsRenderable, or this cast throws ClassCastException.
			JointPartsRenderable targetParts = (JointPartsRenderable)refLists[i];
			renderAllPartsWithOwnMatrix(targetParts,entityJointed,scale,partial,matrix);
		}
	}

	/** renders a single part and prepares the matrix index for its children */
	private static final void renderAllPartsWithOwnMatrix(
			JointPartsRenderable target,
			EntityJointed entityJointed,float scale,float partial,
			ModelViewMatrix matrix
			){

		// A destructed part draws nothing and flags its direct children, which then return here
		// too when the loop reaches them, so a whole subtree vanishes as long as children come
		// after their parent in refLists.
		if(target.isDestructed){
			for(int i=0;i<6;i++){
				if(target.child[i]!=null){
					target.child[i].isDestructed = true;//propagate destruction to children
				}
			}
			return;
		}

		// matrixIndex was written by the parent while it was rendered, so this restores the
		// parent's transform before this part adds its own.
		matrix.popBeforeIndexAndPushMatrix(target.matrixIndex);//try pop matrix until reach its parent member.

		// Every branch starts from the stored render offsets; only the extender and scaler
		// branches recompute them.
		float preOffsetX = target.renderOffsetX;
		float preOffsetY = target.renderOffsetY;
		float preOffsetZ = target.renderOffsetZ;

		// Only the extender branch fills these, to move children after the part's temporary scale
		// is dropped.
		float afterOffsetX = 0F;
		float afterOffsetY = 0F;
		float afterOffsetZ = 0F;

		// In every branch the Y and Z offsets go to the matrix negated, while X keeps its sign.
		if(!target.isMotionType){
			//------render this part------//
			matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);

			target.renderThisPartWithOwnMatrix(entityJointed,scale,partial,matrix);

			// The push comes after drawing, so children inherit this part's transform but nothing
			// that was tempPushed just for drawing it.
			if(target.hasChild){

				//DO NOT forget to push matrix and position before introducing child by embassy...
				matrix.pushMatrix();

				//store this parts's phase as embassy for child
				//must be done right after matrix.pushMatrix()
				for(int i=0;i<6;i++){
					// Records the index of the level pushed above, which is the level each child
					// pops back to.
					if(target.child[i]!=null){
						((JointPartsRenderable)target.child[i]).matrixIndex = matrix.index;
					}
				}
			}

		}else if(target.jointType == 15){
			//attracter
			matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);

			target.renderThisPartWithOwnMatrix(entityJointed,scale,partial,matrix);

			//pass this attracter's rotation to its master slot
			short slotNum = target.initValues[0][1];
			// Rotation is handed to the master slot only while that slot's enable flag on the
			// entity is set; the part itself is drawn in either case.
			if(entityJointed.getMasterSlotEnableStateFlag(slotNum)){
				MasterSlot masterSlot = MasterSlot.getFromEntity(entityJointed, slotNum);
				if(masterSlot != null){

					// The temporary yaw is undone at tempPopMatrix, so this part's children do not
					// inherit it.
					matrix.tempPushMatrix();

					int sideOppositeIdx = ForgeDirection.OPPOSITES[target.connectSide];
					ForgeDirection sideOpposite = ForgeDirection.VALID_DIRECTIONS[sideOppositeIdx];

					float rotAngleY;
					// Yaw source: connectSide 0 indexes entityYawEachSide by facing, 1 indexes
					// entityYawEachSideNagateZ by facing, and any other side indexes
					// entityYawEachSide by the opposite side.
					if(target.connectSide == 0){
						rotAngleY = JBRotationUtil.entityYawEachSide[target.facing];
					}else if(target.connectSide == 1){
						rotAngleY = JBRotationUtil.entityYawEachSideNagateZ[target.facing];
					}else{
						rotAngleY = JBRotationUtil.entityYawEachSide[sideOppositeIdx];
					}

					// The table holds degrees; dividing by 57.2957... converts to radians, so 90
					// becomes about 1.5708.
					matrix.rotate(rotAngleY/57.295779513082320876F,0F,1F,0F);

					// Both setters get the matrix with the extra yaw applied, before tempPopMatrix
					// removes it.
					matrix.setRotationToMasterAttatcher(masterSlot);
					matrix.setBaseRotationToMasterAttatcher(masterSlot);
					matrix.tempPopMatrix();
				}
			}
			if(target.hasChild){

				//DO NOT forget to push matrix and position before introducing child by embassy...
				matrix.pushMatrix();

				//store this parts's phase as embassy for child
				//must be done right after matrix.pushMatrix()
				for(int i=0;i<6;i++){
					if(target.child[i]!=null){
						((JointPartsRenderable)target.child[i]).matrixIndex = matrix.index;
					}
				}
			}

		}else{

			if(target.jointType == 10){
				//extender

				int extendAxis = JBRotationUtil.getExtenderAxis(target.connectSide);
				// extendRate is kept in percent: 150 gives a value of 1.5 once divided by 100 and
				// passed through func_76135_e.
				float extendRateCommon = MathHelper.func_76135_e(target.extendRate/100F);
				float extendRateCommonPrev = MathHelper.func_76135_e(target.prevExtendRate/100F);
				// Blends the previous and current rate by partial tick: prev 1.0, now 1.5, partial
				// 0.5 gives 1.25.
				float extendRatePartial = extendRateCommonPrev + (extendRateCommon-extendRateCommonPrev)*partial;

				//init to same as no scale
				float extendRateX = 1F;
				float extendRateY = 1F;
				float extendRateZ = 1F;

				// getExtenderAxis picks one axis, so only that axis is scaled and the other two
				// stay at 1.
				if(extendAxis == 0){
					extendRateX = extendRatePartial;
				}
				if(extendAxis == 1){
					extendRateY = extendRatePartial;
				}
				if(extendAxis == 2){
					extendRateZ = extendRatePartial;
				}

				// add additional offset for center rendering(so rotation for shrink-render keeps centered!!)

				float fix;
				// Splits the offset so that after pre plus after the children sit at offset times
				// rate: offset -1 with rate 0.5 gives fix 0.25, pre -0.75, after 0.25, and a net
				// -0.5; a zero offset is left unchanged.
				if(target.renderOffsetX == 0){
					//don't change

				}else if(target.renderOffsetX<0){
					//(-, 0, +) target
					fix = (1.0F - extendRateX)/2F;
					preOffsetX = target.renderOffsetX + fix;
					afterOffsetX = fix;
				}else if(target.renderOffsetX>0){
					fix = (1.0F - extendRateX)/2F;
					preOffsetX = target.renderOffsetX - fix;
					afterOffsetX = -fix;
				}

				// fix is (rateY-1)/2 and the shift adds up to rateY-1. For rateY 0.5 that is fix
				// -0.25 and shift -0.5.
				fix = (1.0F*extendRateY-1.0F)/2F; //fix floating over(below)
				float renderOffsetYShift = (0.5F*extendRateY-0.5F) + fix;//shrink for base up
				preOffsetY += renderOffsetYShift;

				// With rateY 0.5, offset -1 gives pre -1.25 and after 0.75, a net -0.5 for
				// children, while offset 1 gives pre 0.25 and after 0.25, a net 0.5.
				if(target.renderOffsetY == 0){
					//don't change

				}else if(target.renderOffsetY<0){
					//(-, 0, +) target
					preOffsetY = target.renderOffsetY + renderOffsetYShift - fix;
					afterOffsetY = -renderOffsetYShift - fix;
				}else if(target.renderOffsetY>0){
					preOffsetY = target.renderOffsetY + renderOffsetYShift + fix;
					afterOffsetY = -renderOffsetYShift + fix;
				}

				if(target.renderOffsetZ == 0){
					//don't change

				}else if(target.renderOffsetZ<0){
					//(-, 0, +) target
					fix = (1.0F - extendRateZ)/2F;
					preOffsetZ = target.renderOffsetZ + fix;
					afterOffsetZ = fix;
				}else if(target.renderOffsetZ>0){
					fix = (1.0F - extendRateZ)/2F;
					preOffsetZ = target.renderOffsetZ - fix;
					afterOffsetZ = -fix;
				}

				// Tuning bars are drawn only for the selected joint and only in pass 0, using the
				// offsets computed above.
				if( StaticClientTuningStates.targetSelected.isSetectionEnabled &&
					StaticClientTuningStates.targetSelected.rayTracedHitJoint == target ){

					if(matrix.renderPass == 0){//render once
						target.renderExtenderScalerTuningStates(matrix,extendRatePartial,preOffsetX,preOffsetY,preOffsetZ);
					}
				}

				matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);

				//scale only for rendering this part, children use the unscaled matrix
				if(extendRatePartial > 0.001F){
					// The scale is temporary, so the part is drawn shrunk or stretched but
					// children only get the translations. At a rate of 0.001 or below the part is
					// not drawn at all, yet its children are still placed.
					matrix.tempPushMatrix();
					matrix.scale(extendRateX, extendRateY, extendRateZ);

					target.renderThisPartWithOwnMatrix(entityJointed,scale,partial,matrix);

					matrix.tempPopMatrix();
				}

				// Moves the origin to where the scaled part now ends, which is where children
				// attach.
				matrix.translate(afterOffsetX, -afterOffsetY, -afterOffsetZ);//apply render offset

				if(target.hasChild){

					//DO NOT forget to push matrix and position before introducing child by embassy...
					matrix.pushMatrix();

					//store this parts's phase as embassy for child
					//must be done right after matrix.pushMatrix()
					for(int i=0;i<6;i++){
						if(target.child[i]!=null){
							((JointPartsRenderable)target.child[i]).matrixIndex = matrix.index;
						}
					}
				}


			}else if(target.jointType == 12){
				//scaler

				float extendRateX = 1F;
				float extendRateY = 1F;
				float extendRateZ = 1F;

				// Init value 1 selects the scaled axes: 0 scales all three, 1 only X, 2 only Y, 3
				// only Z; any other value scales nothing.
				int extendAxis = target.getInitValue(1);
				float extendRateCommon = MathHelper.func_76135_e(target.extendRate/100F);
				float extendRateCommonPrev = MathHelper.func_76135_e(target.prevExtendRate/100F);
				float extendRatePartial = extendRateCommonPrev + (extendRateCommon-extendRateCommonPrev)*partial;

				// Keeps the scale nonzero, because child scalers and the tuning bars later divide
				// by matrix.getScaleX/Y/Z.
				if(extendRatePartial<0.001F){
					extendRatePartial = 0.001F;
				}

				if(extendAxis==0){
					extendRateX = extendRatePartial;
					extendRateY = extendRatePartial;
					extendRateZ = extendRatePartial;
				}
				if(extendAxis==1){
					extendRateX = extendRatePartial;
				}
				if(extendAxis==2){
					extendRateY = extendRatePartial;
				}
				if(extendAxis==3){
					extendRateZ = extendRatePartial;
				}

				//important, divide by parent's scaling rate
				extendRateX *= 1F/matrix.getScaleX();
				extendRateY *= 1F/matrix.getScaleY();
				extendRateZ *= 1F/matrix.getScaleZ();

				// add additional offset for center rendering(so rotation for shrink-render keeps centered!!)

				float fix;
				// Centring works like the extender's pre offsets, but with no after offsets,
				// because the scale stays on the matrix for the children.
				if(target.renderOffsetX == 0){
				}else if(target.renderOffsetX<0){
					//(-, 0, +) target
					fix = (1.0F - extendRateX)/2F;
					preOffsetX = target.renderOffsetX + fix;
				}else if(target.renderOffsetX>0){
					fix = (1.0F - extendRateX)/2F;
					preOffsetX = target.renderOffsetX - fix;
				}

				fix = (1.0F*extendRateY-1.0F)/2F; //fix floating over(below)
				float renderOffsetYShift = (0.5F*extendRateY-0.5F) + fix;//shrink for base up
				preOffsetY += renderOffsetYShift;

				if(target.renderOffsetY == 0){
					//don't change

				}else if(target.renderOffsetY<0){
					//(-, 0, +) target
					preOffsetY = target.renderOffsetY + renderOffsetYShift - fix;
				}else if(target.renderOffsetY>0){
					preOffsetY = target.renderOffsetY + renderOffsetYShift + fix;
				}

				if(target.renderOffsetZ == 0){
				}else if(target.renderOffsetZ<0){
					//(-, 0, +) target
					fix = (1.0F - extendRateZ)/2F;
					preOffsetZ = target.renderOffsetZ + fix;
				}else if(target.renderOffsetZ>0){
					fix = (1.0F - extendRateZ)/2F;
					preOffsetZ = target.renderOffsetZ - fix;
				}

				matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);
				// Unlike the extender, the scale is not temp-pushed, so every descendant inherits
				// it.
				matrix.scale(extendRateX, extendRateY, extendRateZ);

				// Here the bars are drawn after the scale is applied, so the bar code cancels it
				// with 1/getScale.
				if( StaticClientTuningStates.targetSelected.isSetectionEnabled &&
					StaticClientTuningStates.targetSelected.rayTracedHitJoint == target ){

					if(matrix.renderPass == 0){//render once
						target.renderExtenderScalerTuningStates(matrix,extendRatePartial,preOffsetX,preOffsetY,preOffsetZ);
					}
				}

				target.renderThisPartWithOwnMatrix(entityJointed,scale,partial,matrix);


				if(target.hasChild){
					//DO NOT forget to push matrix and position before introducing child by embassy...
					matrix.pushMatrix();

					//store this parts's phase as embassy for child
					//must be done right after matrix.pushMatrix()
					for(int i=0;i<6;i++){
						if(target.child[i]!=null){
							((JointPartsRenderable)target.child[i]).matrixIndex = matrix.index;
						}
					}
				}
			}else if(target.jointType == 14){
				//slider

				float slideX = 0.0F;
				float slideY = 0.0F;
				float slideZ = 0.0F;

				//slide values are stored in 1/64 block units
				slideX = (target.prevRotateAngleX + (target.rotateAngleX-target.prevRotateAngleX)*partial)/64F;
				slideY = (target.prevRotateAngleY + (target.rotateAngleY-target.prevRotateAngleY)*partial)/64F;
				slideZ = (target.prevRotateAngleZ + (target.rotateAngleZ-target.prevRotateAngleZ)*partial)/64F;

				//render offset as mover's slide
				matrix.translate(preOffsetX + slideX, -preOffsetY - slideY, -preOffsetZ - slideZ);

				// The slide is added to the render offset with the same sign rules, before the
				// bars and the part are drawn.
				if( StaticClientTuningStates.targetSelected.isSetectionEnabled &&
					StaticClientTuningStates.targetSelected.rayTracedHitJoint == target ){

					if(matrix.renderPass == 0){//render once
						target.renderSliderTuningStates(matrix);
					}
				}

				target.renderThisPartWithOwnMatrix(entityJointed,scale,partial,matrix);

				if(target.hasChild){
					//DO NOT forget to push matrix and position before introducing child by embassy...
					matrix.pushMatrix();

					//store this parts's phase as embassy for child
					//must be done right after matrix.pushMatrix()
					for(int i=0;i<6;i++){
						if(target.child[i]!=null){
							((JointPartsRenderable)target.child[i]).matrixIndex = matrix.index;
						}
					}
				}

			}else{
				// Rotation angles are interpolated in degrees and converted to radians only when
				// passed to matrix.rotate.
				float rotAngleX = target.prevRotateAngleX + (target.rotateAngleX - target.prevRotateAngleX) * partial;
				float rotAngleY = target.prevRotateAngleY + (target.rotateAngleY - target.prevRotateAngleY) * partial;
				float rotAngleZ = target.prevRotateAngleZ + (target.rotateAngleZ - target.prevRotateAngleZ) * partial;

				//must be translate here, before any rotation
				matrix.translate(preOffsetX, -preOffsetY, -preOffsetZ);

				float xShift = 0.0F;
				float yShift = 0.0F;
				float zShift = 0.0F;
				// A rotatePoint of 15 keeps the pivot unshifted; any other value moves it by half
				// of that side_matrix row, with Y and Z negated.
				if(target.rotatePoint != 15){
					xShift = JBRotationUtil.side_matrix[target.rotatePoint][0] * 0.5F;
					yShift = -JBRotationUtil.side_matrix[target.rotatePoint][1] * 0.5F;
					zShift = -JBRotationUtil.side_matrix[target.rotatePoint][2] * 0.5F;
				}

				//rotoate parts

				if( StaticClientTuningStates.targetSelected.isSetectionEnabled &&
					StaticClientTuningStates.targetSelected.rayTracedHitJoint == target ){

					if(matrix.renderPass == 0){//render once
						target.renderRotationTuningStates(matrix,rotAngleX,rotAngleY,rotAngleZ);
					}
				}
				// Rotation happens about the point one unit up plus the pivot shift, and the
				// matching negative translate further down moves back.
				matrix.translate(0.0F + xShift, 1.0F + yShift, 0.0F + zShift);// rotate around
				// cancelParentRotate drops rotation inherited from ancestors before this part's
				// own angles are applied.
				if(target.cancelParentRotate){
					matrix.resetRotate();
				}
				// Angles are applied Z, then Y, then X, and zero angles are skipped; the tuning
				// bar code repeats this order.
				if (rotAngleZ != 0.0F) {
					matrix.rotate(rotAngleZ/57.295779513082320876F,0F,0F,1F);
				}

				if (rotAngleY != 0.0F) {
					matrix.rotate(rotAngleY/57.295779513082320876F,0F,1F,0F);
				}

				if (rotAngleX != 0.0F) {
					matrix.rotate(rotAngleX/57.295779513082320876F,1F,0F,0F);
				}

				// rotate end, move back from rotation point
				matrix.translate(-(0.0F + xShift), -(1.0F + yShift), -(0.0F + zShift));

				// The part is drawn after the rotation, and children pushed below inherit it.
				target.renderThisPartWithOwnMatrix(entityJointed,scale,partial,matrix);

				if(target.hasChild){
					//DO NOT forget to push matrix and position before introducing child by embassy...
					matrix.pushMatrix();

					//store this parts's phase as embassy for child
					//must be done right after matrix.pushMatrix()
					for(int i=0;i<6;i++){
						if(target.child[i]!=null){
							((JointPartsRenderable)target.child[i]).matrixIndex = matrix.index;
						}
					}
				}
			}
		}
	}

	/**
	 * Draws one part under the matrix's current transform, picking carving data, a block (negative
	 * modelItemId), a model item (positive id) or a basic joint model (id 0), and then any
	 * attracter beam. Lookups are cached in fields, and any failure switches this part to the
	 * error model for good.
	 */
	public void renderThisPartWithOwnMatrix(EntityJointed entityJointed,float scale,float partial,
			ModelViewMatrix matrix){

		Tessellator tes = Tessellator.field_78398_a;

		if(!failedOnRender){

			boolean isWireframe = false;

			try{

				// Both normal flags are turned off in the finally block, even when the method
				// returns early.
				GL11.glEnable(GL12.GL_RESCALE_NORMAL);
				GL11.glEnable(GL11.GL_NORMALIZE);

				// Wireframe is used when the tuning item is held, a selection exists, and "this is
				// selected" differs from reverseSelectedWireframe; with the reverse flag set,
				// every part except the selected one turns wireframe.
				if(StaticClientTuningStates.isClientPlayerHoldingTuneItem &&
						StaticClientTuningStates.targetSelected.isSetectionEnabled &&
						(StaticClientTuningStates.targetSelected.rayTracedHitJoint == this) ==
						!entityJointed.reverseSelectedWireframe
						){

					//wireframe when this is selected

					isWireframe = true;
					GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);

				}else if(extraJointStateFlags != 0){
					//flags fall down here

					if(isExtraFlagsTransparentAlways()){
						//always transparent, no need of rendering.
						return;

					}else if(isExtraFlagsTransparentOnBoard()){
						// A return here still goes through finally, which restores the normal
						// flags.
						if(entityJointed.isClientPlayerOnBoard){
							//invisible while client player is on board
							return;
						}

					}else if(isExtraFlagsWireframeOnBoard()){
						if(entityJointed.isClientPlayerOnBoard){

							//wireframe while client player is on board
							isWireframe = true;
							GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
						}
					}
				}

				// Carved parts draw only in pass 0, and before the block, model and basic
				// branches.
				if(carvingData != null){

					if(0 != matrix.renderPass){
						return;//cancel render.
					}

					int[] paletteData = null;
					// The entity's palette list is used when it exists and its entry is non-null;
					// otherwise the default palette at the same index is used.
					int paletteIndex = JBCarvingDataUtil.getPaletteIndex(carvingData);

					if(entityJointed.boFixedPaletteDataList != null){
						//set palette data from entity data
						paletteData = entityJointed.boFixedPaletteDataList[paletteIndex];
					}

					if(paletteData == null){
						//set default data
						paletteData = TileEntityJointCore.BOFIXED_DEFAULT_PALETTE_DATA[paletteIndex];
					}

					GL11.glPushMatrix();
					{
						// The same GL setup as the block branch, but without the side rotation and
						// with the carving origin moved to the cell corner.
						GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
						GL11.glTranslatef(0F, 1F, 0F);
						GL11.glScalef(1F, -1F, -1F);//x and y, z are both reversed now
						BasicJointRenderer.addAdditonalFacingRotatoin(facing, false);
						GL11.glTranslatef(-0F, -1F, -0F);

						GL11.glTranslatef(-0.5F, 0.5F, -0.5F);

						// With compiling turned off, the carving is drawn directly every frame.
						if(JBConfig.disableCarvingGLCompile){

							BasicJointRenderer.renderJointCarvedModelByType(this,paletteData);

						}else if(!isCarvingCompiled){

							// A list number is asked for only once; 0 means none has been given
							// out.
							if(carvingCompiledListNum == 0){
								carvingCompiledListNum = GLCompiledListManager.instance().getUnusedListNum();
							}

							if(carvingCompiledListNum != 0){

								// GL_COMPILE only records the list, so it is called right after to
								// draw this frame; later frames take the glCallList branch below.
								GL11.glNewList(carvingCompiledListNum, GL11.GL_COMPILE);
								BasicJointRenderer.renderJointCarvedModelByType(this,paletteData);
								GL11.glEndList();

								isCarvingCompiled = true;
								GL11.glCallList(carvingCompiledListNum);

							}else{//failed to get unused num

								//render anyway
								BasicJointRenderer.renderJointCarvedModelByType(this,paletteData);
							}

						}else{//already compiled

							GL11.glCallList(carvingCompiledListNum);
						}


					}
					GL11.glPopMatrix();


				}else if(this.modelItemId < 0){
					//normal blocks are stored as negative value.

					if(blockToRender == null){

						// Block ids are stored negated, so modelItemId -5 looks up block 5.
						blockToRender = Block.func_149729_e(-modelItemId);

						if(blockToRender == null){
							//failed to get block
							failedOnRender = true;
							return;
						}
					}

					// The block is drawn only in the pass that its func_149701_w value names.
					if(blockToRender.func_149701_w() != matrix.renderPass){
						return;//cancel render.
					}

					GL11.glPushMatrix();
					{
						GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
						GL11.glTranslatef(0F, 1F, 0F);
						GL11.glScalef(1F, -1F, -1F);//x and y, z are both reversed now

						if(JBCommonUtil.doSideRotateOnRender(jointType)){

							BasicJointRenderer.addAdditonalSideRotatoin(renderSide, true);
						}
						BasicJointRenderer.addAdditonalFacingRotatoin(facing, false);

						GL11.glTranslatef(-0F, -1F, -0F);
						GL11.glTranslatef(-0.5F, 0.5F, -0.5F);

						BasicJointRenderer.renderNormalBlock(blockToRender,modelMeta);

						//render TileEntity
						if(matrix.renderPass == 0 && blockToRender instanceof ITileEntityProvider){
							// Only a tile entity that is non-null and passes the dispatcher's
							// func_147545_a check is kept. The attempt is made once, in pass 0,
							// and the result is reused with the current partial tick.
							if(!checkdTileEntity){
								checkdTileEntity = true;
								TileEntity te = ((ITileEntityProvider)blockToRender).func_149915_a(entityJointed.field_70170_p,modelMeta);
								if(te != null && TileEntityRendererDispatcher.field_147556_a.func_147545_a(te)){
									tileEntityToRender = te;
								}
							}

							if(tileEntityToRender != null){
								// 0, 0, 0 is already rotated coordinate
								TileEntityRendererDispatcher.field_147556_a.func_147549_a(tileEntityToRender
										,0.0D,0.0D,0.0D,partial);
							}
						}

					}
					GL11.glPopMatrix();


				}else if(this.modelItemId > 0){

					// A missing item, an item that is not an IJBModelItem, or a null model all
					// mark the part as failed for good.
					if(modelToRender == null){
						Item item = Item.func_150899_d(this.modelItemId);

						if(item == null || !(item instanceof IJBModelItem)){
							//failed to get item or it's not IJBModel wrapper
							failedOnRender = true;
							return;
						}

						modelToRender = ((IJBModelItem)item).getIJBModel(modelMeta);

						if(modelToRender == null){
							//failed to get model
							failedOnRender = true;
							return;
						}
					}

					// The model decides for itself which render passes it appears in.
					if(!modelToRender.shouldRenderInPass(modelMeta,matrix.renderPass)){
						return;//cancel render.
					}

					GL11.glPushMatrix();
					{
						GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
						GL11.glTranslatef(0F, 1F, 0F);

						if(JBCommonUtil.doSideRotateOnRender(jointType)){

							BasicJointRenderer.addAdditonalSideRotatoin(renderSide);
						}
						BasicJointRenderer.addAdditonalFacingRotatoin(facing);

						modelToRender.setRenderState(this, modelMeta, scale, partial, entityJointed,matrix.renderPass);

						GL11.glTranslatef(-0F, -1F, -0F);

						BasicJointRenderer.renderIJBModel(modelToRender,this.jointType,modelMeta,matrix.renderPass);
					}
					GL11.glPopMatrix();

				}else{

					//basic models are rendered in pass 0 only
					if(matrix.renderPass == 0) {
						// Basic joint models appear only in pass 0, with the side rotation from
						// connectSide, not renderSide.
						GL11.glPushMatrix();
						{
							GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
							GL11.glTranslatef(0F, 1F, 0F);

							if(JBCommonUtil.doSideRotateOnRender(jointType)){

								BasicJointRenderer.addAdditonalSideRotatoin(connectSide);
							}
							BasicJointRenderer.addAdditonalFacingRotatoin(facing);
							BasicJointRenderer.setAdditonalRenderState(entityJointed,this,partial);

							GL11.glTranslatef(-0F, -1F, -0F);

							//-------render jointType standard models-----//
							BasicJointRenderer.renderBasicModel(jointType,false);
						}
						GL11.glPopMatrix();
					}
				}

				//render attracter beam in the translucent pass
				if(matrix.renderPass == 1 && jointType == 15
						&& extendRate > 0 && !this.isExtraFlagsTypeSpecCommonA()){

					// Attracter beam, drawn in pass 1 while extendRate is positive and the
					// TypeSpecCommonA extra flag is clear, with texture and culling off and a
					// translucent blue colour.
					GL11.glPushMatrix();
					{
						GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
						GL11.glTranslatef(0F, 1F, 0F);
						if(JBCommonUtil.doSideRotateOnRender(jointType)){

							BasicJointRenderer.addAdditonalSideRotatoin(connectSide);
						}
						BasicJointRenderer.addAdditonalFacingRotatoin(facing);

						GL11.glTranslatef(-0F, -1F, -0F);

						GL11.glDisable(GL11.GL_TEXTURE_2D);
						GL11.glDisable(GL11.GL_CULL_FACE);

						//Blue Translucent
						GL11.glColor4f(0.2F, 0.2F, 1.0F, 0.3F);

						BasicJointRenderer.renderBeam(this.getAttracterSlaveOffsetDiv());

						// Restores the default colour and the GL states so the parts drawn next
						// are not tinted.
						GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
						GL11.glEnable(GL11.GL_TEXTURE_2D);
						GL11.glEnable(GL11.GL_CULL_FACE);
					}
					GL11.glPopMatrix();
				}

			}catch(Exception ex){

				// Any exception during drawing is logged at DEBUG and makes this part draw only
				// the error model from then on; the shared Tessellator's field_78415_z is cleared
				// as well.
				LogWrapper.log(Level.DEBUG, "[JointBlock]Failed at JointParts render:");
				LogWrapper.log(Level.DEBUG, ex, "");
				failedOnRender = true;
				Tessellator.field_78398_a.field_78415_z = false;
			}finally{

				GL11.glDisable(GL11.GL_NORMALIZE);
				GL11.glDisable(GL12.GL_RESCALE_NORMAL);

				// Polygon mode is reset only if this call switched it to lines.
				if(isWireframe){
					GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
				}
			}

		}else{// failedOnRender


			// The error model gets just the matrix, with none of the facing or side rotations.
			GL11.glPushMatrix();
			{

				GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
				BasicJointRenderer.renderErrorModel();
			}
			GL11.glPopMatrix();

		}

		// The selection box is still drawn for parts that have failed, as long as the tuning item
		// is held.
		if(StaticClientTuningStates.isClientPlayerHoldingTuneItem){
			renderAdditionalTuningStates(matrix);
		}
	}



	//render tuning bars for extender and scaler.
	private void renderExtenderScalerTuningStates(ModelViewMatrix matrix,float scaleRate
			,float preOffsetX,float preOffsetY,float preOffsetZ){

		// Draws the extender or scaler bars for the selected part: bar 0 carries the extend blade
		// and bar 1 the shrink blade. The GL steps here must match
		// tracePlayerLookRayScalerExtenderScaler so that what is drawn and what is hit line up.
		TuningBarInf[] tuningBarInfs = TuningBarInf.getTuningBarInfsByJointType(jointType);

		if(tuningBarInfs != null){

			GL11.glEnable(GL12.GL_RESCALE_NORMAL);

			GL11.glPushMatrix();
			{
				GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());

				for(int i=0;i<tuningBarInfs.length;i++){
					TuningBarInf inf = tuningBarInfs[i];
					GL11.glPushMatrix();

					if(jointType == 10){
						// For the extender, bar 0 follows the scaled offset (renderOffset times
						// rate) and bar 1 stays at the unscaled offset.
						if(i == 0){
							GL11.glTranslatef(this.renderOffsetX * scaleRate,
									-this.renderOffsetY * scaleRate,
									-this.renderOffsetZ * scaleRate);
						}else{
							GL11.glTranslatef(this.renderOffsetX,
									-this.renderOffsetY,
									-this.renderOffsetZ);
						}
					}

					// A side rotation by connectSide is applied between the one-unit translates,
					// so the bars line up with the attach side.
					GL11.glTranslatef(0.0F, 1.0F, 0.0F);
					BasicJointRenderer.addAdditonalSideRotatoin(connectSide);
					if(jointType == 12){
						// Bar 0 removes the accumulated scale, so it is drawn at normal size at
						// the base surface.
						if(i == 0){
							//should scale and translate to resume attach point
							//to default base surface's position. so use matrix getter
							GL11.glTranslatef(-0F/2F, -1F/2F, -0F/2F);
							GL11.glScalef(1F/matrix.getScaleX(), 1F/matrix.getScaleY(), 1F/matrix.getScaleZ());
							GL11.glTranslatef(-0F/2F, -1F/2F, -0F/2F);
						}else{
							//should scale and translate to resume attach point
							//to growing surface's position. so use matrix getter.
							//(NOTE: 1.5 = 1 + 1 * 0.5)
							GL11.glTranslatef(0F, -1.5F/matrix.getScaleY(), 0F);
							// Bar 1 also removes the scale, but is placed at the growing surface;
							// with getScaleY 2 it first moves down 1.5/2 = 0.75, and after the
							// unscale it moves up by 2.
							GL11.glTranslatef(-0F/2F, -1F/2F, -0F/2F);
							GL11.glScalef(1F/matrix.getScaleX(), 1F/matrix.getScaleY(), 1F/matrix.getScaleZ());
							GL11.glTranslatef(0F, matrix.getScaleY(), 0F);
						}
					}else{
						GL11.glTranslatef(-0F, -1F, -0F);
					}

					renderTuningBarWithOffset(inf);

					//render simple blades
					if(i == 0){
						ModelTuningBladeExtend.instance.renderAll(0,0.0625F,0);
					}
					if(i == 1){
						ModelTuningBladeShrink.instance.renderAll(0,0.0625F,0);
					}

					// Resets the colour that renderSimpleOffset may have left tinted.
					GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					GL11.glPopMatrix();
				}
			}
			GL11.glPopMatrix();
			GL11.glDisable(GL12.GL_RESCALE_NORMAL);//cleaning
		}
	}

	/**
	 * Repeats the bar transforms of renderExtenderScalerTuningStates on the matrix instead of GL
	 * and ray-tests each bar; it does nothing unless this part is the selected joint.
	 */
	@Override
	protected void tracePlayerLookRayScalerExtenderScaler(EntityJointed entityJointed, ModelViewMatrix matrix
			, float scaleRate, float preOffsetX, float preOffsetY, float preOffsetZ) {

		if(!StaticClientTuningStates.targetSelected.isSetectionEnabled ||
				StaticClientTuningStates.targetSelected.rayTracedHitJoint != this){
			return;
		}

		TuningBarInf[] tuningBarInfs = TuningBarInf.getTuningBarInfsByJointType(jointType);

		if(tuningBarInfs != null){
			for(int i=0;i<tuningBarInfs.length;i++){
				TuningBarInf inf = tuningBarInfs[i];
				matrix.tempPushMatrix();

				if(jointType == 10){
					if(i == 0){
						matrix.translate(this.renderOffsetX * scaleRate,
								-this.renderOffsetY * scaleRate,
								-this.renderOffsetZ * scaleRate);
					}else{
						matrix.translate(this.renderOffsetX,
								-this.renderOffsetY,
								-this.renderOffsetZ);
					}
				}

				matrix.translate(0.0F, 1.0F, 0.0F);
				BasicJointRenderer.addAdditonalSideRotatoinOwnMatrix(connectSide,matrix);
				if(jointType == 12){
					if(i == 0){
						//should scale and translate to resume attach point
						//to default base surface's position. so use matrix getter
						matrix.translate(-0F/2F, -1F/2F, -0F/2F);
						// The arguments are read before scale runs, so the inverse uses the scale
						// as it was before this call.
						matrix.scale(1F/matrix.getScaleX(), 1F/matrix.getScaleY(), 1F/matrix.getScaleZ());//this needs to get scale at present time
						matrix.translate(-0F/2F, -1F/2F, -0F/2F);
					}else{
						//should scale and translate to resume attach point
						//to growing surface's position. so use matrix getter.
						//(NOTE: 1.5 = 1 + 1 * 0.5)
						float scy = matrix.getScaleY();
						// scy is read once up front, because matrix.scale changes what getScaleY
						// returns; the GL version can call the getter again since GL calls leave
						// the matrix alone.
						matrix.translate(0F, -1.5F/scy, 0F);
						matrix.translate(-0F/2F, -1F/2F, -0F/2F);
						matrix.scale(1F/matrix.getScaleX(), 1F/scy, 1F/matrix.getScaleZ());//this needs to get scale at present time
						matrix.translate(0F, scy, 0F);
					}
				}else{
					matrix.translate(-0F, -1F, -0F);
				}

				// The ray is tested while the bar's temporary transform is on, and tempPopMatrix
				// undoes it before the next bar.
				checkRayHit(entityJointed,matrix,inf);
				matrix.tempPopMatrix();
			}
		}
	}

	//render tuning bars for rotator.
	private void renderRotationTuningStates(ModelViewMatrix matrix,float rotAngleX,float rotAngleY,float rotAngleZ){

		// Draws six rotator bars, one pair per axis: bars 0 and 1 turn by Z, Y and X, bars 2 and 3
		// by Z and Y, bars 4 and 5 by Z only, and the odd bars carry the blades.
		TuningBarInf[] tuningBarInfs = TuningBarInf.getTuningBarInfsByJointType(jointType);

		if(tuningBarInfs != null){

			GL11.glEnable(GL12.GL_RESCALE_NORMAL);

			GL11.glPushMatrix();
			{
				GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
				GL11.glTranslatef(0.0F, 1.0F, 0.0F);
				for(int i=0;i<tuningBarInfs.length;i++){
					TuningBarInf inf = tuningBarInfs[i];
					GL11.glPushMatrix();

					if( (i == 0) || (i == 1) ){
						if (rotAngleZ != 0.0F) {
							// glRotatef takes degrees, so the raw angles are passed here, while
							// the matrix version divides by 57.2957... for radians.
							GL11.glRotatef(rotAngleZ, 0.0F, 0.0F, 1.0F);
						}
						if (rotAngleY != 0.0F) {
							GL11.glRotatef(rotAngleY, 0.0F, 1.0F, 0.0F);
						}
						if (rotAngleX != 0.0F) {
							GL11.glRotatef(rotAngleX, 1.0F, 0.0F, 0.0F);
						}
					}
					if( (i == 2) || (i == 3) ){
						if (rotAngleZ != 0.0F) {
							GL11.glRotatef(rotAngleZ, 0.0F, 0.0F, 1.0F);
						}
						if (rotAngleY != 0.0F) {
							GL11.glRotatef(rotAngleY, 0.0F, 1.0F, 0.0F);
						}
					}
					if( (i == 4) || (i == 5) ){
						if (rotAngleZ != 0.0F) {
							GL11.glRotatef(rotAngleZ, 0.0F, 0.0F, 1.0F);
						}
					}

					GL11.glTranslatef(-0.0F, -1.0F, -0.0F);

					renderTuningBarWithOffset(inf);

					//render simple blades
					if(i == 1){
						ModelTuningBladeRotateX.instance.renderAll(0,0.0625F,0);
					}
					if(i == 3){
						ModelTuningBladeRotateY.instance.renderAll(0,0.0625F,0);
					}
					if(i == 5){
						ModelTuningBladeRotateZ.instance.renderAll(0,0.0625F,0);
					}

					GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					GL11.glPopMatrix();
				}
			}
			GL11.glPopMatrix();
			GL11.glDisable(GL12.GL_RESCALE_NORMAL);//cleaning
		}
	}

	/**
	 * Matrix-side copy of the rotator bar transforms, used to ray-test each bar; it runs only for
	 * the selected joint.
	 */
	@Override
	protected void tracePlayerLookRayRotator(EntityJointed entityJointed, ModelViewMatrix matrix,
			float rotAngleX, float rotAngleY, float rotAngleZ) {

		if(!StaticClientTuningStates.targetSelected.isSetectionEnabled ||
				StaticClientTuningStates.targetSelected.rayTracedHitJoint != this){
			return;
		}

		TuningBarInf[] tuningBarInfs = TuningBarInf.getTuningBarInfsByJointType(jointType);

		if(tuningBarInfs != null){

			for(int i=0;i<tuningBarInfs.length;i++){
				TuningBarInf inf = tuningBarInfs[i];
				matrix.tempPushMatrix();

				matrix.translate(0.0F, 1.0F, 0.0F);
				// The branches for bars 0-5 have to match renderRotationTuningStates exactly, or
				// the drawn bars and their hit boxes fall apart.
				if( (i == 0) || (i == 1) ){
					if (rotAngleZ != 0.0F) {
						matrix.rotate(rotAngleZ/57.295779513082320876F,0F,0F,1F);
					}
					if (rotAngleY != 0.0F) {
						matrix.rotate(rotAngleY/57.295779513082320876F,0F,1F,0F);
					}
					if (rotAngleX != 0.0F) {
						matrix.rotate(rotAngleX/57.295779513082320876F,1F,0F,0F);
					}
				}
				if( (i == 2) || (i == 3) ){
					if (rotAngleZ != 0.0F) {
						matrix.rotate(rotAngleZ/57.295779513082320876F,0F,0F,1F);
					}
					if (rotAngleY != 0.0F) {
						matrix.rotate(rotAngleY/57.295779513082320876F,0F,1F,0F);
					}
				}
				if( (i == 4) || (i == 5) ){
					if (rotAngleZ != 0.0F) {
						matrix.rotate(rotAngleZ/57.295779513082320876F,0F,0F,1F);
					}
				}
				matrix.translate(-0.0F, -1.0F, -0.0F);
				checkRayHit(entityJointed,matrix,inf);
				matrix.tempPopMatrix();
			}
		}
	}


	//render tuning bars for slider.
	private void renderSliderTuningStates(ModelViewMatrix matrix){

		// Slider bars are drawn at the part's current transform with no extra rotation or scale;
		// the odd bars carry the X, Y and Z blades.
		TuningBarInf[] tuningBarInfs = TuningBarInf.getTuningBarInfsByJointType(jointType);

		if(tuningBarInfs != null){

			GL11.glEnable(GL12.GL_RESCALE_NORMAL);

			GL11.glPushMatrix();
			{
				GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
				for(int i=0;i<tuningBarInfs.length;i++){
					TuningBarInf inf = tuningBarInfs[i];
					GL11.glPushMatrix();

					renderTuningBarWithOffset(inf);

					//render simple blades
					if(i == 1){
						ModelTuningBladeSlideX.instance.renderAll(0,0.0625F,0);
					}
					if(i == 3){
						ModelTuningBladeSlideY.instance.renderAll(0,0.0625F,0);
					}
					if(i == 5){
						ModelTuningBladeSlideZ.instance.renderAll(0,0.0625F,0);
					}

					GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					GL11.glPopMatrix();
				}
			}
			GL11.glPopMatrix();
			GL11.glDisable(GL12.GL_RESCALE_NORMAL);//cleaning
		}
	}

	@Override
	protected void tracePlayerLookRaySlider(EntityJointed entityJointed, ModelViewMatrix matrix) {

		// Runs only for the selected joint; each bar is tested at the current transform.
		if(!StaticClientTuningStates.targetSelected.isSetectionEnabled ||
				StaticClientTuningStates.targetSelected.rayTracedHitJoint != this){
			return;
		}

		TuningBarInf[] tuningBarInfs = TuningBarInf.getTuningBarInfsByJointType(jointType);

		if(tuningBarInfs != null){

			for(int i=0;i<tuningBarInfs.length;i++){
				TuningBarInf inf = tuningBarInfs[i];
				matrix.tempPushMatrix();
				checkRayHit(entityJointed,matrix,inf);
				matrix.tempPopMatrix();
			}
		}
	}

	/** renders the selection box of the hit or selected part */
	private void renderAdditionalTuningStates(ModelViewMatrix matrix){

		// Outlines the part when it is the hovered target or the selected joint; selectBoxBB is
		// read from the matrix.
		if(StaticClientTuningStates.target.rayTracedHitJoint == this
				|| ( StaticClientTuningStates.targetSelected.isSetectionEnabled
						&& StaticClientTuningStates.targetSelected.rayTracedHitJoint == this ) ){

			GL11.glPushMatrix();
			{
				GL11.glMultMatrix(matrix.getMatrixTransferredFBuf());
				GL11.glDisable(GL11.GL_TEXTURE_2D);
				GL11.glDisable(GL11.GL_LIGHTING);
				GL11.glDisable(GL11.GL_CULL_FACE);
				// Texture, lighting and culling are turned off only for the outline and turned
				// back on right after.
				RenderGlobal.func_147590_a(matrix.selectBoxBB, 0);
				GL11.glEnable(GL11.GL_TEXTURE_2D);
				GL11.glEnable(GL11.GL_LIGHTING);
				GL11.glEnable(GL11.GL_CULL_FACE);
			}
			GL11.glPopMatrix();
		}
	}

	/**
	 * Looks for a new target: runs only while the tuning item is held and nothing is selected yet,
	 * testing the ray against this part's unit box.
	 */
	@Override
	protected void tracePlayerLookRayCommon(EntityJointed entityJointed, ModelViewMatrix matrix) {

		//if client is holding tuning item and no target is selected,
		//check target selection.
		if(!StaticClientTuningStates.isClientPlayerHoldingTuneItem ||
				StaticClientTuningStates.targetSelected.isSetectionEnabled){
			return;
		}

		// If no inverse can be made, the part is skipped for this ray.
		if(matrix.createInvert()){

			//convert ray into this part's local coordinates
			matrix.rayBecStCnv.field_72450_a = matrix.rayBecSt.field_72450_a;
			matrix.rayBecStCnv.field_72448_b = matrix.rayBecSt.field_72448_b;
			matrix.rayBecStCnv.field_72449_c = matrix.rayBecSt.field_72449_c;

			matrix.rayBecEdCnv.field_72450_a = matrix.rayBecEd.field_72450_a;
			matrix.rayBecEdCnv.field_72448_b = matrix.rayBecEd.field_72448_b;
			matrix.rayBecEdCnv.field_72449_c = matrix.rayBecEd.field_72449_c;

			// The copies are moved into the part's local space so the box test uses fixed
			// coordinates, while rayBecSt stays as it was for the distance check.
			matrix.transformWithInv(matrix.rayBecStCnv);
			matrix.transformWithInv(matrix.rayBecEdCnv);

			//check the part's own block box
			if(JBCommonUtil.calculateFixedBoxIntercept(
					-0.5D, 0.5D, 0.500D+0.0D, 0.500D+1.0D, -0.5D, +0.5D
					, matrix.rayBecStCnv, matrix.rayBecEdCnv, matrix)){

				// Hit points from every part and bar are brought back out of local space and
				// compared by squared distance from the ray start, so the nearest one stays in
				// targetPri.
				matrix.transform(ModelViewMatrix.rayHitVecWork);
				double distSq = matrix.rayBecSt.func_72436_e(ModelViewMatrix.rayHitVecWork);

				if(distSq < StaticClientTuningStates.targetPri.rayTracedHitDistSq){

					StaticClientTuningStates.targetPri.rayTracedHitDistSq = distSq;
					StaticClientTuningStates.targetPri.isAdditionalBarHit = false;
					StaticClientTuningStates.targetPri.rayTracedHitJoint = this;
					StaticClientTuningStates.targetPri.rayTracedHitEntity = entityJointed;
					StaticClientTuningStates.targetPri.rayTracedHitSide = matrix.rayHitSide;
					// The absolute hit position adds the base entity position to the converted hit
					// point.
					StaticClientTuningStates.targetPri.rayTracedHitVecAbs.field_72450_a
					= ModelViewMatrix.rayHitVecWork.field_72450_a + matrix.baseEntityPosX;
					StaticClientTuningStates.targetPri.rayTracedHitVecAbs.field_72448_b
					= ModelViewMatrix.rayHitVecWork.field_72448_b + matrix.baseEntityPosY;
					StaticClientTuningStates.targetPri.rayTracedHitVecAbs.field_72449_c
					= ModelViewMatrix.rayHitVecWork.field_72449_c + matrix.baseEntityPosZ;
				}
			}
		}
	}

	/** static for debug or other use. showing current position. */
	public static void renderSimpleOffset(double minX, double maxX, double minY, double maxY, double minZ, double maxZ,boolean hit){

		// Draws an axis-aligned box as six quads with normals, untextured; a hit box is tinted
		// green, and lighting, texture and colour are restored at the end.
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_TEXTURE_2D);

		Tessellator tessellator = Tessellator.field_78398_a;

		if(hit){
			GL11.glColor4f(0.2F, 1.0F, 0.5F, 1.0F);
		}else{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}

		// Starts a quad batch, which func_78381_a at the end submits.
		tessellator.func_78382_b();

		tessellator.func_78375_b(0F, 0F, -1F);
		tessellator.func_78377_a(minX, maxY, minZ);
		tessellator.func_78377_a(maxX, maxY, minZ);
		tessellator.func_78377_a(maxX, minY, minZ);
		tessellator.func_78377_a(minX, minY, minZ);

		tessellator.func_78375_b(0F, 0F, 1F);
		tessellator.func_78377_a(minX, minY, maxZ);
		tessellator.func_78377_a(maxX, minY, maxZ);
		tessellator.func_78377_a(maxX, maxY, maxZ);
		tessellator.func_78377_a(minX, maxY, maxZ);

		tessellator.func_78375_b(0F, -1F, 0F);
		tessellator.func_78377_a(minX, minY, minZ);
		tessellator.func_78377_a(maxX, minY, minZ);
		tessellator.func_78377_a(maxX, minY, maxZ);
		tessellator.func_78377_a(minX, minY, maxZ);

		tessellator.func_78375_b(0F, 1F, 0F);
		tessellator.func_78377_a(minX, maxY, maxZ);
		tessellator.func_78377_a(maxX, maxY, maxZ);
		tessellator.func_78377_a(maxX, maxY, minZ);
		tessellator.func_78377_a(minX, maxY, minZ);

		tessellator.func_78375_b(-1F, 0F, 0F);
		tessellator.func_78377_a(minX, minY, maxZ);
		tessellator.func_78377_a(minX, maxY, maxZ);
		tessellator.func_78377_a(minX, maxY, minZ);
		tessellator.func_78377_a(minX, minY, minZ);

		tessellator.func_78375_b(1F, 0F, 0F);
		tessellator.func_78377_a(maxX, minY, minZ);
		tessellator.func_78377_a(maxX, maxY, minZ);
		tessellator.func_78377_a(maxX, maxY, maxZ);
		tessellator.func_78377_a(maxX, minY, maxZ);

		tessellator.func_78373_b(0D, 0D, 0D);
		tessellator.func_78381_a();

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_LIGHTING);
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	}

	/** static for debug or other use. showing current position
	 *  with white texture. */
	public static void renderSimpleOffsetWithTexture(double minX, double maxX, double minY, double maxY, double minZ, double maxZ,boolean hit){

		// Same box as renderSimpleOffset but with white texture coordinates and no normals; it
		// binds whiteRes instead of turning texturing off.
		GL11.glDisable(GL11.GL_LIGHTING);

		RenderManager.field_78727_a.field_78724_e.func_110577_a(BasicJointRenderer.whiteRes);

		Tessellator tessellator = Tessellator.field_78398_a;

		if(hit){
			GL11.glColor4f(0.2F, 1.0F, 0.5F, 1.0F);
		}else{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}

		tessellator.func_78382_b();

		double uMin = 0D;
		double uMax = 1D;
		double vMin = 0D;
		double vMax = 1D;

		tessellator.func_78374_a(minX, minY, maxZ, uMin, vMax);
		tessellator.func_78374_a(minX, minY, minZ, uMin, vMin);
		tessellator.func_78374_a(maxX, minY, minZ, uMax, vMin);
		tessellator.func_78374_a(maxX, minY, maxZ, uMax, vMax);

		tessellator.func_78374_a(maxX, maxY, maxZ, uMax, vMax);
		tessellator.func_78374_a(maxX, maxY, minZ, uMax, vMin);
		tessellator.func_78374_a(minX, maxY, minZ, uMin, vMin);
		tessellator.func_78374_a(minX, maxY, maxZ, uMin, vMax);

		tessellator.func_78374_a(minX, maxY, minZ, uMax, vMin);
		tessellator.func_78374_a(maxX, maxY, minZ, uMin, vMin);
		tessellator.func_78374_a(maxX, minY, minZ, uMin, vMax);
		tessellator.func_78374_a(minX, minY, minZ, uMax, vMax);

		tessellator.func_78374_a(minX, maxY, maxZ, uMin, vMin);
		tessellator.func_78374_a(minX, minY, maxZ, uMin, vMax);
		tessellator.func_78374_a(maxX, minY, maxZ, uMax, vMax);
		tessellator.func_78374_a(maxX, maxY, maxZ, uMax, vMin);

		tessellator.func_78374_a(minX, maxY, maxZ, uMax, vMin);
		tessellator.func_78374_a(minX, maxY, minZ, uMin, vMin);
		tessellator.func_78374_a(minX, minY, minZ, uMin, vMax);
		tessellator.func_78374_a(minX, minY, maxZ, uMax, vMax);

		tessellator.func_78374_a(maxX, minY, maxZ, uMin, vMax);
		tessellator.func_78374_a(maxX, minY, minZ, uMax, vMax);
		tessellator.func_78374_a(maxX, maxY, minZ, uMax, vMin);
		tessellator.func_78374_a(maxX, maxY, maxZ, uMin, vMin);

		tessellator.func_78373_b(0D, 0D, 0D);
		tessellator.func_78381_a();


		GL11.glEnable(GL11.GL_LIGHTING);
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	}


	//renders each repeated box of a tuning bar
	private void renderTuningBarWithOffset(TuningBarInf inf) {

		// A bar is repeatCount boxes, box j being shifted by offset times j: with offset[0] 0.25,
		// box 2 sits 0.5 along X.
		for(int j=0;j<inf.repeatCount;j++){

			double offsetX = inf.offset[0]*j;
			double offsetY = inf.offset[1]*j;
			double offsetZ = inf.offset[2]*j;

			//highlight the box currently hit by the look ray
			boolean isHit = StaticClientTuningStates.target.isAdditionalBarHit &&
					StaticClientTuningStates.target.rayTracedHitJoint == this &&
					StaticClientTuningStates.target.additionalBarNum == inf.barSideNum &&
					StaticClientTuningStates.target.additionalBarOffset == j
					;

			// Each drawn box is inset by 0.01 on every side, while checkRayHit tests the full-size
			// box.
			if(!JBConfig.hasShaderModInstalled){

				// isHit needs the hovered target to be a bar hit on this part with the same bar
				// number and repeat index.
				renderSimpleOffset(
						inf.minX + offsetX + 0.01D,
						inf.maxX + offsetX - 0.01D,
						inf.minY + offsetY + 0.01D,
						inf.maxY + offsetY - 0.01D,
						inf.minZ + offsetZ + 0.01D,
						inf.maxZ + offsetZ - 0.01D, isHit);

			}else{

				//textured variant when a shader mod is installed
				renderSimpleOffsetWithTexture(
						inf.minX + offsetX + 0.01D,
						inf.maxX + offsetX - 0.01D,
						inf.minY + offsetY + 0.01D,
						inf.maxY + offsetY - 0.01D,
						inf.minZ + offsetZ + 0.01D,
						inf.maxZ + offsetZ - 0.01D, isHit);
			}
		}
	}

	/**
	 * Ray-tests each repeated box of one bar in the current local space, with no inset. A hit
	 * closer than the best so far replaces targetPri, including which bar and repeat index were
	 * hit.
	 */
	private void checkRayHit(EntityJointed entityJointed, ModelViewMatrix matrix, TuningBarInf inf) {

		if(matrix.createInvert()){

			//convert ray into the current local coordinates
			matrix.rayBecStCnv.field_72450_a = matrix.rayBecSt.field_72450_a;
			matrix.rayBecStCnv.field_72448_b = matrix.rayBecSt.field_72448_b;
			matrix.rayBecStCnv.field_72449_c = matrix.rayBecSt.field_72449_c;

			matrix.rayBecEdCnv.field_72450_a = matrix.rayBecEd.field_72450_a;
			matrix.rayBecEdCnv.field_72448_b = matrix.rayBecEd.field_72448_b;
			matrix.rayBecEdCnv.field_72449_c = matrix.rayBecEd.field_72449_c;

			// Only the copies are transformed, so rayBecSt stays as it was for the distance
			// comparison below.
			matrix.transformWithInv(matrix.rayBecStCnv);
			matrix.transformWithInv(matrix.rayBecEdCnv);

			for(int j=0;j<inf.repeatCount;j++){

				double offsetX = inf.offset[0]*j;
				double offsetY = inf.offset[1]*j;
				double offsetZ = inf.offset[2]*j;

				if(JBCommonUtil.calculateFixedBoxIntercept(
						inf.minX + offsetX, inf.maxX + offsetX, inf.minY + offsetY
						, inf.maxY + offsetY, inf.minZ + offsetZ, inf.maxZ + offsetZ
						, matrix.rayBecStCnv, matrix.rayBecEdCnv, matrix)){

					matrix.transform(ModelViewMatrix.rayHitVecWork);
					double distSq = matrix.rayBecSt.func_72436_e(ModelViewMatrix.rayHitVecWork);

					//keep only the nearest hit
					if(distSq < StaticClientTuningStates.targetPri.rayTracedHitDistSq){
						StaticClientTuningStates.targetPri.rayTracedHitDistSq = distSq;
						StaticClientTuningStates.targetPri.isAdditionalBarHit = true;
						StaticClientTuningStates.targetPri.rayTracedHitJoint = this;
						StaticClientTuningStates.targetPri.rayTracedHitEntity = entityJointed;
						StaticClientTuningStates.targetPri.rayTracedHitSide = matrix.rayHitSide;
						// Bar number and repeat index let renderTuningBarWithOffset highlight
						// exactly the box that was hit.
						StaticClientTuningStates.targetPri.additionalBarNum = inf.barSideNum;
						StaticClientTuningStates.targetPri.additionalBarOffset = j;
						StaticClientTuningStates.targetPri.rayTracedHitVecAbs.field_72450_a
						= ModelViewMatrix.rayHitVecWork.field_72450_a + matrix.baseEntityPosX;
						StaticClientTuningStates.targetPri.rayTracedHitVecAbs.field_72448_b
						= ModelViewMatrix.rayHitVecWork.field_72448_b + matrix.baseEntityPosY;
						StaticClientTuningStates.targetPri.rayTracedHitVecAbs.field_72449_c
						= ModelViewMatrix.rayHitVecWork.field_72449_c + matrix.baseEntityPosZ;

					}
				}
			}
		}
	}

	/**
	 * On garbage collection, any GL list number this part took is handed back to
	 * GLCompiledListManager and the compiled state is cleared.
	 */
	@Override
	protected void finalize() throws Throwable {

		super.finalize();

		if(this.carvingCompiledListNum != 0){

			//release the compiled-list number
			GLCompiledListManager.instance().freeListNum(this.carvingCompiledListNum);
			this.isCarvingCompiled = false;
			this.carvingCompiledListNum = 0;
		}
	}

	/**
	 * Adds overlay lines for this part: a type line for joint types 0, 2, 4, 8, 10, 12, 14 and 15
	 * with type-specific init values (other types get none), then any memo, then debug lines when
	 * enabled.
	 */
	public void addOverlayIndicator(){

		switch(jointType){
		case 0:
			OverlayRendeler.addIndicate("Type:","Core");
			break;

		case 2:
			OverlayRendeler.addIndicate("Type:","Seat");
			break;

		case 4:
			OverlayRendeler.addIndicate("Type:","Normal");
			break;

		case 8:
			OverlayRendeler.addIndicate("Type:","Rotator");
			OverlayRendeler.addIndicate("RotX:",String.valueOf(this.getInitValue(0)));
			OverlayRendeler.addIndicate("RotY:",String.valueOf(this.getInitValue(1)));
			OverlayRendeler.addIndicate("RotZ:",String.valueOf(this.getInitValue(2)));
			OverlayRendeler.addIndicate("Mode:",String.valueOf(initValsLayer));
			break;

		case 10:
			OverlayRendeler.addIndicate("Type:","Extender");
			OverlayRendeler.addIndicate("Rate:",String.valueOf(this.getInitValue(0)));
			OverlayRendeler.addIndicate("Mode:",String.valueOf(initValsLayer));
			break;

		case 12:
			OverlayRendeler.addIndicate("Type:","Scaler");
			OverlayRendeler.addIndicate("Rate:",String.valueOf(this.getInitValue(0)));
			OverlayRendeler.addIndicate("Mode:",String.valueOf(initValsLayer));
			break;

		case 14:
			OverlayRendeler.addIndicate("Type:","Slider");
			OverlayRendeler.addIndicate("MovX:",String.valueOf(this.getInitValue(0)));
			OverlayRendeler.addIndicate("MovY:",String.valueOf(this.getInitValue(1)));
			OverlayRendeler.addIndicate("MovZ:",String.valueOf(this.getInitValue(2)));
			OverlayRendeler.addIndicate("Mode:",String.valueOf(initValsLayer));
			break;

		case 15:
			OverlayRendeler.addIndicate("Type:","Attracter");
			break;

		}

		if(memoStrHolder != null){
			OverlayRendeler.addIndicate("Memo:",memoStrHolder.memoStr);
		}

		if(JBConfig.enableDebugIndicates){
			// Lyr is initValues.length minus one, and Mot is true unless motionTelePartsId is 255.
			OverlayRendeler.addIndicate("Lyr:",String.valueOf(initValues.length - 1));
			OverlayRendeler.addIndicate("Act:",String.valueOf(hasAction));
			OverlayRendeler.addIndicate("Mot:",String.valueOf(motionTelePartsId != 255));
		}
	}

}
