/*
 * Draws the shrink.obj model with axis_es.png, the same texture ModelTuningBladeExtend binds.
 * renderAll binds it and translates along Y by 24 times scale. It builds a display list from the
 * obj on its first call and replays the list on later ones. Nothing from the joint, entity, ticks
 * or modelMeta reaches the drawing, and only pass 0 renders.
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

public class ModelTuningBladeShrink implements IJBModelItem.IJBModel {

	private static final ResourceLocation objRes = new ResourceLocation("jointblock:model/shrink.obj");
	private static final ResourceLocation res = new ResourceLocation("jointblock:textures/entity/axis_es.png");
	public static ModelTuningBladeShrink instance = new ModelTuningBladeShrink();
	WavefrontObject customModel;

	public ModelTuningBladeShrink(){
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
		GL11.glTranslatef(0, scale * 24, 0);

		// compiled starts false, so the first call takes this branch and records the obj; from the
		// second call on, the else branch replays the list.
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
