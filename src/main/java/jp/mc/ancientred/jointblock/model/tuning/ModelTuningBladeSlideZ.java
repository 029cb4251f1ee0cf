/*
 * Draws the sliderz.obj model with axis_z.png, the texture ModelTuningBladeRotateZ also binds. The
 * static instance reads the obj at class load, and renderAll then compiles it into a display list
 * once and replays it later. Joint state, entity, ticks and modelMeta are ignored, and only pass 0
 * renders.
 */
package jp.mc.ancientred.jointblock.model.tuning;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.api.IJBModelItem;

import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.obj.WavefrontObject;

import org.lwjgl.opengl.GL11;

public class ModelTuningBladeSlideZ implements IJBModelItem.IJBModel{

	private static final ResourceLocation objRes = new ResourceLocation("jointblock:model/sliderz.obj");
	private static final ResourceLocation res = new ResourceLocation("jointblock:textures/entity/axis_z.png");
	public static ModelTuningBladeSlideZ instance = new ModelTuningBladeSlideZ();

	WavefrontObject customModel;

	public ModelTuningBladeSlideZ(){
		customModel = new WavefrontObject(objRes);
	}

	@Override
	public void setRenderState(IJBJointParameterHolder joint, int modelMeta, float scale, float ticks, EntityLivingBase entity, int pass) {

	}

	private boolean compiled;
	private int displayList;
	@Override
	public void renderAll(int modelMeta, float scale, int pass) {
		RenderManager.field_78727_a.field_78724_e.func_110577_a(res);
		// Moves the current matrix along Y by 24 times scale, 1.5 at a scale of 0.0625, and
		// nothing here undoes the shift.
		GL11.glTranslatef(0, scale * 24, 0);

		if(!compiled){
			displayList = GLAllocation.func_74526_a(1);
			GL11.glNewList(displayList, 4864);
			customModel.renderAll();
			GL11.glEndList();

			compiled = true;
		}else{
			GL11.glCallList(displayList);
		}
	}

	/**
	 * modelMeta plays no part; the answer depends on pass alone.
	 */
	@Override
	public boolean shouldRenderInPass(int modelMeta, int pass) {
		return pass == 0;
	}

}
