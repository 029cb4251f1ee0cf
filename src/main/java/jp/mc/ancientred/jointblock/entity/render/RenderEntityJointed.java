/*
 * Draws assembled jointed entities through a ModelViewMatrix instead of the GL matrix stack, and
 * draws a marker for seat entities nobody is riding. func_76986_a wraps each case in a GL push and
 * pop. For an EntityJointed, doRenderWithOwnMatrix first sets three client flags on the entity:
 * player on board, selected for tuning, and tunable. It then builds the matrix from position,
 * rotation, flip and core height, with an extra slave matrix when under master control, and hands
 * it to JointPartsRenderable.renderAllPartsWithOwnMatrix. A coloured bounding box is added when
 * the config asks for it.
 */
package jp.mc.ancientred.jointblock.entity.render;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.assemble.JointPartsRenderable;
import jp.mc.ancientred.jointblock.assemble.ModelViewMatrix;
import jp.mc.ancientred.jointblock.assemble.Quaternion;
import jp.mc.ancientred.jointblock.assemble.tuning.StaticClientTuningStates;
import jp.mc.ancientred.jointblock.config.JBConfig;
import jp.mc.ancientred.jointblock.entity.EntityJointed;
import jp.mc.ancientred.jointblock.entity.EntitySeatPart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.MinecraftForgeClient;

import org.lwjgl.opengl.GL11;

@SideOnly( Side.CLIENT )
public class RenderEntityJointed extends Render
{
    private static final ResourceLocation particleTextures = new ResourceLocation("textures/particle/particles.png");

    public RenderEntityJointed()
    {
        // Sets the inherited field_76989_e to 0 for all entities this renderer draws.
        this.field_76989_e = 0.0f;
    }

	/**
     * Renders the entity.
     */
    public void doRenderWithOwnMatrix(EntityJointed entityJointed, double renderPosX, double renderPosY, double renderPosZ, float radian, float tickPartial)
    {
    	// Entities with no parts, or whose parts are not JointPartsRenderable, draw nothing, and
    	// none of the flags below are updated for them.
    	if(entityJointed.jointParts == null ||
    	   !(entityJointed.jointParts instanceof JointPartsRenderable))
    	{
    		return;
    	}

    	/*
    	 * Detect my player is riding own jointed entity or not.
    	 */
    	entityJointed.isClientPlayerOnBoard = false;
        Minecraft minecraft = Minecraft.func_71410_x();
        // The flag is reset to false first and is only recomputed when settings field_74320_O is 0
        // and a client player exists.
        if(minecraft.field_71474_y.field_74320_O == 0)
        {
        	EntityPlayer entityplayer = Minecraft.func_71410_x().field_71439_g;
        	if(entityplayer != null)
        	{
	        	entityJointed.isClientPlayerOnBoard = entityJointed.isRidingThisEntity(entityplayer);
        	}
        }

        ///////////////////////////////////////////////////////////////////////////
    	// Detect target is this entity, so render with debug frame - Common with Tuning GUI
        entityJointed.reverseSelectedWireframe = false;
        if(StaticClientTuningStates.targetSelected.isSetectionEnabled && StaticClientTuningStates.targetSelected.rayTracedHitEntity == entityJointed)
        {
        	entityJointed.reverseSelectedWireframe = true;
        }
        ///////////////////////////////////////////////////////////////////////////
        
        ///////////////////////////////////////////////////////////////////////////
        // 新しいモデルビュー行列を準備
        ModelViewMatrix mvm = ModelViewMatrix.tHreadMvMatrix.get();
        // The pass is read once and kept for the blend check below. The reset runs before any
        // transform, so the matrix starts fresh for each entity.
        int renderPass = mvm.renderPass = MinecraftForgeClient.getRenderPass();
        mvm.reset();
        
        ///////////////////////////////////////////////////////////////////////////
        // 半透明ブロック問題対応
        if (renderPass == 1)
        {
                  OpenGlHelper.func_148821_a(770, 771, 1, 0);
                  GL11.glEnable(GL11.GL_BLEND);
        }
        
        ///////////////////////////////////////////////////////////////////////////
        // モデルマトリックスの準備開始

        mvm.translate((float)renderPosX, (float)renderPosY, (float)renderPosZ);
        
        // ExFly対応機はクォータニオン回転、それ以外はヨー回転
        if(entityJointed.exFlyAttr != null && entityJointed.unitAbility.isExFlyable())
        {
        	// コアの回転を補間
        	Quaternion.slerp(tickPartial, entityJointed.exFlyAttr.prevCoreRotQuats, entityJointed.exFlyAttr.coreRotQuats, entityJointed.exFlyAttr.workCoreRotQuats);
        	// The interpolated quaternion replaces any rotation outright. The yaw branch instead
        	// rotates by an angle.
        	mvm.setRotation(entityJointed.exFlyAttr.workCoreRotQuats);
        }
        else
        {
        	float yaw = entityJointed.field_70126_B + (entityJointed.field_70177_z - entityJointed.field_70126_B) * tickPartial;
        	// Dividing by 57.295776 (degrees per radian) gives radians, negated. A yaw of 90
        	// becomes about -1.571 about Y.
        	mvm.rotate(-yaw / 57.295776F, 0.0f, 1.0f, 0.0f);
        }
        
        // 上下を反転
        mvm.scale(1.0f, -1.0f, -1.0f);
        
        // 親の制御下の場合 - 追加行列を設定
        if (!entityJointed.disassemble && entityJointed.isUnderMasterControl())
        {
        	float coreHeight = entityJointed.prevCoreHight + (entityJointed.coreHeight - entityJointed.prevCoreHight) * tickPartial;
        	mvm.translate(0.0f, -1.5f - coreHeight, 0.0F);
        	// The base is saved after the core-height offset but before the slave attacher adds
        	// its matrix, so that addition is not part of the base.
        	mvm.saveBaseRotation();

        	entityJointed.slaveAttatcher.setAdditionalMatrix(entityJointed, mvm);
        }
        // 非親の場合
        else
        {
        	float coreHeight = entityJointed.prevCoreHight + (entityJointed.coreHeight - entityJointed.prevCoreHight) * tickPartial;
        	mvm.translate(0.0f, -1.5f - coreHeight, 0.0F);
        	mvm.saveBaseRotation();
        }

        entityJointed.isTunbleEntityOnClient = JBModContainer.proxy.isEntityJointedAllowdTuning(entityJointed);

        // パーツ描画本体
        JointPartsRenderable.renderAllPartsWithOwnMatrix(entityJointed, 0.0625F, tickPartial, mvm);

	    // 自身のバウンディングボックスを表示
	    if (JBConfig.showJBBounds > 0 && !entityJointed.disassemble && MinecraftForgeClient.getRenderPass() == 0 )
	    {
	    	// Only drawn in render pass 0, so the box is not drawn again in the translucent pass.
	    	renderDebugBoundingBox(entityJointed, renderPosX, renderPosY, renderPosZ, radian, tickPartial);
	    }
    }
    
    private void renderDebugBoundingBox(EntityJointed entityJointed, double renderPosX, double renderPosY, double renderPosZ, float radian, float partialRenderTicks)
    {
    	Minecraft mc = Minecraft.func_71410_x();
    	if(mc != null && mc.field_71439_g != null)
    	{
	    	// Colour priority: blue when the client player rides it, else green when friendly to
	    	// that player, else red.
	    	int color = 0xFF0000;//red - 敵
	    	if(entityJointed.isRidingThisEntity(mc.field_71439_g))
	    	{
	    		color = 0x0000FF;//blue - 自分
	    	}
	    	else if(entityJointed.isFriendlyEntity(mc.field_71439_g))
	    	{
	    		color = 0x00FF00;//green - 友軍
	    	}
	    	GL11.glDisable(GL11.GL_TEXTURE_2D);
	        GL11.glDisable(GL11.GL_LIGHTING);
	        GL11.glDisable(GL11.GL_CULL_FACE);
			float entityXY = entityJointed.field_70130_N / 2.0F;
	        // The box is centred on the render position, half of field_70130_N to each side, and
	        // rises by field_70131_O. For example, 3 gives ±1.5 blocks.
	        AxisAlignedBB axisalignedbb = AxisAlignedBB.func_72330_a(renderPosX - (double)entityXY, renderPosY, renderPosZ - (double)entityXY, renderPosX + (double)entityXY, renderPosY + (double)entityJointed.field_70131_O, renderPosZ + (double)entityXY);
	        RenderGlobal.func_147590_a(axisalignedbb, color);
	        GL11.glEnable(GL11.GL_TEXTURE_2D);
	        GL11.glEnable(GL11.GL_LIGHTING);
	        GL11.glEnable(GL11.GL_CULL_FACE);
    	}
    }

    
    public void renderSeatParticle(double posX, double posY, double posZ, float partial)
    {
    	final Tessellator themTessellator = Tessellator.field_78398_a;
    	
        // The view-oriented axes from ActiveRenderInfo make the quad face the camera.
        final float rotationX = ActiveRenderInfo.field_74588_d;
        final float rotationZ = ActiveRenderInfo.field_74586_f;
        final float rotationYZ = ActiveRenderInfo.field_74587_g;
        final float rotationXY = ActiveRenderInfo.field_74596_h;
        final float rotationXZ = ActiveRenderInfo.field_74589_e;
        
        // Picks one cell about 0.0624 wide at U 0.125, V 0.3125 of the particle sheet. Scale 0.15
        // gives a quad about 0.3 blocks across, lifted 0.5 above the seat.
        final float texUMin = 0.125F;
        final float texUMax = texUMin + 0.0624375F;
        final float texVMin = 0.3125F;
        final float texVMax = texVMin + 0.0624375F;
        final float particleScale = 0.15F;
        
        final float fX = (float)posX;
        final float fZ = (float)posZ;
        final float fY = (float)(posY + 0.5D);
        
	    RenderManager.field_78727_a.field_78724_e.func_110577_a(particleTextures);
        RenderHelper.func_74518_a();
        themTessellator.func_78382_b();

        // White at half alpha, with all four vertices in one batch.
        themTessellator.func_78369_a(1.0F, 1.0F, 1.0F, 0.5F); 
        themTessellator.func_78374_a((double)(fX - rotationX * particleScale - rotationYZ * particleScale), (double)(fY - rotationXZ * particleScale), (double)(fZ - rotationZ * particleScale - rotationXY * particleScale), (double)texUMax, (double)texVMax);
        themTessellator.func_78374_a((double)(fX - rotationX * particleScale + rotationYZ * particleScale), (double)(fY + rotationXZ * particleScale), (double)(fZ - rotationZ * particleScale + rotationXY * particleScale), (double)texUMax, (double)texVMin);
        themTessellator.func_78374_a((double)(fX + rotationX * particleScale + rotationYZ * particleScale), (double)(fY + rotationXZ * particleScale), (double)(fZ + rotationZ * particleScale + rotationXY * particleScale), (double)texUMin, (double)texVMin);
        themTessellator.func_78374_a((double)(fX + rotationX * particleScale - rotationYZ * particleScale), (double)(fY - rotationXZ * particleScale), (double)(fZ + rotationZ * particleScale - rotationXY * particleScale), (double)texUMin, (double)texVMax);
        themTessellator.func_78381_a();
        RenderHelper.func_74519_b();
    }

	@Override
	protected ResourceLocation func_110775_a(Entity entity) {
		// No texture is reported here; the seat marker binds the particle sheet itself.
		return null;
	}
	
    @Override
    public void func_76986_a(Entity entity, double renderPosX, double renderPosY, double renderPosZ, float radian, float tickPartial)
    {
    	if(entity instanceof EntityJointed)
    	{
    		GL11.glPushMatrix();
    		doRenderWithOwnMatrix((EntityJointed)entity, renderPosX, renderPosY, renderPosZ, radian, tickPartial);
    		GL11.glPopMatrix();
    	}
    	// Independent of the first check. A seat is marked only when field_70153_n is null, its
    	// position has been updated and it has no entityCamera.
    	if(entity instanceof EntitySeatPart && entity.field_70153_n == null &&
    	   ((EntitySeatPart)entity).isPositionUpdated && ((EntitySeatPart)entity).entityCamera == null )
    	{
    	   	GL11.glPushMatrix();
        	renderSeatParticle(renderPosX,renderPosY,renderPosZ,tickPartial);
    		GL11.glPopMatrix();
    	}
    }
}
