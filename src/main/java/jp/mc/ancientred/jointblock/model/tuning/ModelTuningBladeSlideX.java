/*
 * Draws the sliderx.obj model with axis_x.png, the texture ModelTuningBladeRotateX also uses. The
 * constructor reads the obj through WavefrontObject and sets up no GL state. renderAll creates the
 * display list lazily and replays it afterwards. setRenderState is empty and only pass 0 is drawn,
 * so the joint, entity, ticks and modelMeta do not alter the output.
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

public class ModelTuningBladeSlideX implements IJBModelItem.IJBModel{

	private static final ResourceLocation objRes = new ResourceLocation("jointblock:model/sliderx.obj");
	private static final ResourceLocation res = new ResourceLocation("jointblock:textures/entity/axis_x.png");
	public static ModelTuningBladeSlideX instance = new ModelTuningBladeSlideX();

	WavefrontObject customModel;

	public ModelTuningBladeSlideX(){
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
		// This is applied on every call before the list and not undone here; 24 times a scale of
		// 0.0625 moves 1.5 along Y.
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

	@Override
	public boolean shouldRenderInPass(int modelMeta, int pass) {
		return pass == 0;
	}

}
