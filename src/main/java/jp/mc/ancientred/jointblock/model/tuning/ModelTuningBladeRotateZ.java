/*
 * Draws the rotz.obj model with axis_z.png, a texture ModelTuningBladeSlideZ binds too. The obj is
 * parsed by WavefrontObject when the static instance is created. renderAll later compiles it once
 * into a display list and replays that list on following calls. setRenderState does nothing and
 * shouldRenderInPass accepts pass 0 alone.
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

public class ModelTuningBladeRotateZ implements IJBModelItem.IJBModel{

	private static final ResourceLocation objRes = new ResourceLocation("jointblock:model/rotz.obj");
	private static final ResourceLocation res = new ResourceLocation("jointblock:textures/entity/axis_z.png");
	public static ModelTuningBladeRotateZ instance = new ModelTuningBladeRotateZ();

	WavefrontObject customModel;

	public ModelTuningBladeRotateZ(){
		customModel = new WavefrontObject(objRes);
	}

	@Override
	public void setRenderState(IJBJointParameterHolder joint, int modelMeta, float scale, float ticks, EntityLivingBase entity, int pass) {

	}

	private boolean compiled;
	private int displayList;
	@Override
	public void renderAll(int modelMeta, float scale, int pass) {
		// The texture is bound on every call, outside the list, so it is set before either
		// recording or replay.
		RenderManager.field_78727_a.field_78724_e.func_110577_a(res);

		// This offset of 24 times scale along Y, for instance 1.5 at scale 0.0625, is left in
		// place afterwards.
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
