/*
 * Draws projectile and effect entities with immediate-mode GL and the shared Tessellator, choosing
 * a shape by entity type. func_76986_a routes an EntityBullet to doRender and, when renderOn is
 * set, an EntityTempWorker to doRenderBlade or doRenderFlame by its workerType. Every path unpacks
 * the entity's extraFieldValue as an ARGB colour, except the textured rocket, missile and mortar
 * bullets, which take their look from one shared sheet. The bullet path places itself with the
 * given render position. The blade and flame paths ignore it and subtract the interpolated camera
 * position from their world-space path points.
 */
package jp.mc.ancientred.jointblock.entity.render;

import jp.mc.ancientred.jointblock.entity.EntityBullet;
import jp.mc.ancientred.jointblock.entity.EntityTempWorker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class RenderEntityBullet extends Render
{
    /**
     * One sheet holds the rocket, missile and mortar images in separate UV regions. func_110775_a
     * also returns it.
     */
    private static final ResourceLocation rocketTextures = new ResourceLocation("jointblock:textures/entity/rocket.png");

    public void doRender(EntityBullet entityBullet, double renderPosX, double renderPosY, double renderPosZ, float radian, float tickPartial)
    {
        // Rescale-normal stays on while the glScalef calls below change the model size. It is
        // turned off again after the final pop.
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        GL11.glPushMatrix();
        GL11.glTranslatef((float)renderPosX, (float)renderPosY, (float)renderPosZ);
        // The angle is blended between its previous and current field by tickPartial. For example,
        // 10 and 20 with tickPartial 0.5 give 15, which is then offset by -90 degrees and applied
        // about Y. The next line blends the second angle pair and tilts about Z.
        GL11.glRotatef(entityBullet.field_70126_B + (entityBullet.field_70177_z - entityBullet.field_70126_B) * tickPartial - 90.0F, 0.0F, 1.0F, 0.0F);
        GL11.glRotatef(entityBullet.field_70127_C + (entityBullet.field_70125_A - entityBullet.field_70127_C) * tickPartial, 0.0F, 0.0F, 1.0F);

        // The three solid projectile types share the textured branch. Every other bulletType falls
        // through to the coloured laser quads.
        if(entityBullet.bulletType == EntityBullet.BulletType.rokect ||
           entityBullet.bulletType == EntityBullet.BulletType.missile ||
           entityBullet.bulletType == EntityBullet.BulletType.mortar)
        {
        	field_76990_c.field_78724_e.func_110577_a(this.rocketTextures);
            Tessellator tessellator = Tessellator.field_78398_a;
        	double length, width;
        	float u1,u2,v1,v2;
	        if (entityBullet.bulletType == EntityBullet.BulletType.missile)
	        {
	        	// Quads span 2*length by 2*width model units before scaling. For the missile, 6 x
	        	// 1.6 at scale 0.12 gives about 0.72 by 0.19 blocks, using the left half of the V
	        	// band 0.5 to 0.8125.
	        	length = 3.0D; width = 0.8D;
	        	u1 = 0.0f; u2 = 0.5f; v1 = 0.5f; v2 = 0.8125f;
	        	GL11.glScalef(0.12f, 0.12f, 0.12f);
	        }
	        else if (entityBullet.bulletType == EntityBullet.BulletType.mortar)
	        {
	        	length = 3.0D; width = 0.8D;
	        	// The mortar uses the right half of the same band. X and Y are scaled by 0.24 and
	        	// Z by 0.12, so the spun quads trace an elliptical cross-section about 1.44 blocks
	        	// long.
	        	u1 = 0.5f; u2 = 1.0f; v1 = 0.5f; v2 = 0.8125f;
	        	GL11.glScalef(0.24f, 0.24f, 0.12f);
	        }
	        else
	        {
	        	// The rocket is the largest: 16 x 4 units at scale 0.12 gives about 1.92 by 0.48
	        	// blocks, using the top strip of the sheet (V 0 to 0.3125).
	        	length = 8.0D; width = 2.0D;
	        	u1 = 0.0f; u2 = 1.0f; v1 = 0.0f; v2 = 0.3125f;
	        	GL11.glScalef(0.12f, 0.12f, 0.12f);
	        }
            // The 45 degree X rotations are never undone inside the loop, so they accumulate.
            // Eight steps turn each quad one eighth further and close a full 360, which gives a
            // star-shaped cross-section.
            for(int i = 0; i < 8; i++)
            {
                GL11.glRotatef(45F, 1.0F, 0.0F, 0.0F);
                GL11.glNormal3f(0.0F, 0.0F, 1.0F);
                tessellator.func_78382_b();
                tessellator.func_78374_a(-length, -width, 0.0D, u1, v1);
                tessellator.func_78374_a(length, -width, 0.0D, u2, v1);
                tessellator.func_78374_a(length, width, 0.0D, u2, v2);
                tessellator.func_78374_a(-length, width, 0.0D, u1, v2);
                tessellator.func_78381_a();
            }
        }
        else
        {
            // The laser is untextured flat colour. Blending with GL_ONE as the destination factor
            // adds the colour on top of what is already drawn.
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);

	        float laserScale = 0.05625F;
	        // This 45 degree turn offsets the four-sided cross-section drawn below. After the
	        // 0.05625 scale, the -4 shift moves the beam about 0.225 blocks back along X.
	        GL11.glRotatef(45F, 1.0F, 0.0F, 0.0F);
	        GL11.glScalef(laserScale, laserScale, laserScale);
	        GL11.glTranslatef(-4.0F, 0.0F, 0.0F);

	        // Halving both sizes makes each quad span the full lazerLength by lazerWidth around
	        // the origin. For example, a lazerLength of 20 gives -10..10, which is about 1.125
	        // blocks after scaling.
	        double length = (double)entityBullet.lazerLength /2;
	        double width = (double)entityBullet.lazerWidth / 2;
	        Tessellator tessellator = Tessellator.field_78398_a;
	        // The int is split into bytes as A,R,G,B. For example, 0x80FF0000 gives alpha 128/255
	        // (about 0.5), red 1 and green and blue 0. The mask keeps a negative int from spilling
	        // sign bits into the alpha value.
	        int ccc = entityBullet.extraFieldValue;
	        float cA = ((ccc >> 24) & 255) / 255F;
	        float cR = ((ccc >> 16) & 255) / 255F;
	        float cG = ((ccc >> 8) & 255) / 255F;
	        float cB = (ccc & 255) / 255F;
	        // Four quads, each a further 90 degrees about X, form a square tube around the beam
	        // axis.
	        for(int i = 0; i < 4; i++)
	        {
	            GL11.glRotatef(90F, 1.0F, 0.0F, 0.0F);
	            GL11.glNormal3f(0.0F, 0.0F, 1.0F);
	            tessellator.func_78371_b(7);
	            tessellator.func_78369_a(cR, cG, cB, cA);
	            tessellator.func_78380_c(983280);
	            tessellator.func_78377_a(-length, -width, 0.0D);
	            tessellator.func_78377_a(length, -width, 0.0D);
	            tessellator.func_78377_a(length, width, 0.0D);
	            tessellator.func_78377_a(-length, width, 0.0D);
	            tessellator.func_78381_a();
	        }
	
	        // Restores the blend and texture state changed at the start of this branch, before the
	        // matrix pop shared by both branches.
	        GL11.glDisable(GL11.GL_BLEND);
	        GL11.glEnable(GL11.GL_TEXTURE_2D);
        }
        GL11.glPopMatrix();
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity)
    {
        // The same texture is reported for every entity, although only the bullet branch binds it
        // while drawing.
        return this.rocketTextures;
    }

    @Override
    public void func_76986_a(Entity entity, double renderPosX, double renderPosY, double renderPosZ, float radian, float tickPartial)
    {
        // The two checks are exclusive. An EntityTempWorker with renderOn false, or with a
        // workerType other than blade or flamer, draws nothing.
        if(entity instanceof EntityBullet)
        	doRender((EntityBullet)entity, renderPosX, renderPosY, renderPosZ, radian, tickPartial);
        else if(entity instanceof EntityTempWorker && ((EntityTempWorker)entity).renderOn )
        {
        	if(((EntityTempWorker)entity).workerType == EntityTempWorker.WorkerType.blade)
        		doRenderBlade((EntityTempWorker)entity, renderPosX, renderPosY, renderPosZ, radian, tickPartial);
        	else if(((EntityTempWorker)entity).workerType == EntityTempWorker.WorkerType.flamer)
        		doRenderFlame((EntityTempWorker)entity, renderPosX, renderPosY, renderPosZ, radian, tickPartial);
        }
    }

	/**
	 * Empty override, so this renderer does nothing when this method is called.
	 */
	@Override
	public void func_76979_b(Entity entity, double renderPosX,
			double renderPosY, double renderPosZ, float radian,
			float tickPartial) {
	}
	
	/**
	 * Joins the top and bottom path points pairwise into a ribbon of quads. Points are world
	 * coordinates, so the render position arguments go unused.
	 */
	public void doRenderBlade(EntityTempWorker entityWorker, double renderPosX, double renderPosY, double renderPosZ, float radian, float tickPartial)
	{
		Vec3[] swordPointVec = entityWorker.pathVecsTop;
		Vec3[] edgePointVec = entityWorker.pathVecsBot;
		
        // Either path array being null skips drawing. The code below also reads index 0 of both
        // arrays and indexes the top array by the bottom array's length.
        if(edgePointVec == null || swordPointVec == null) return;

        final EntityLivingBase theRenderViewEntity = Minecraft.func_71410_x().field_71451_h;
        // Camera position blended by tickPartial, e.g. previous x 10 and current x 11 at 0.25 give
        // 10.25. Subtracting it puts the path points in the frame the GL matrix expects at this
        // stage.
        final double doubleX = theRenderViewEntity.field_70142_S + ((theRenderViewEntity.field_70165_t - theRenderViewEntity.field_70142_S) * (double)tickPartial);
        final double doubleY = theRenderViewEntity.field_70137_T + ((theRenderViewEntity.field_70163_u - theRenderViewEntity.field_70137_T) * (double)tickPartial);
        final double doubleZ = theRenderViewEntity.field_70136_U + ((theRenderViewEntity.field_70161_v - theRenderViewEntity.field_70136_U) * (double)tickPartial);

        RenderHelper.func_74518_a();
        GL11.glDisable(GL11.GL_TEXTURE_2D);

        // Constant true, so lighting and face culling are always switched off here and back on at
        // the end. With culling off the ribbon shows from both sides.
        final boolean disableLightingForTweaking = true;
        if(disableLightingForTweaking) GL11.glDisable(GL11.GL_LIGHTING);
        if(disableLightingForTweaking) GL11.glDisable(GL11.GL_CULL_FACE);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78371_b(7);
        int ccc = entityWorker.extraFieldValue;
        float cA = ((ccc >> 24) & 255) / 255F;
        float cR = ((ccc >> 16) & 255) / 255F;
        float cG = ((ccc >> 8) & 255) / 255F;
        float cB = (ccc & 255) / 255F;
        // A single colour is set once, before any vertex, so the whole ribbon shares it.
        tessellator.func_78369_a(cR, cG, cB, cA);
        
        //始点を補正
        float prevSX = (float)(swordPointVec[0].field_72450_a - doubleX);
        float prevSY = (float)(swordPointVec[0].field_72448_b - doubleY);
        float prevSZ = (float)(swordPointVec[0].field_72449_c - doubleZ);
        float prevEX = (float)(edgePointVec[0].field_72450_a - doubleX);
        float prevEY = (float)(edgePointVec[0].field_72448_b - doubleY);
        float prevEZ = (float)(edgePointVec[0].field_72449_c - doubleZ);

        // Each step makes one quad from the current pair and the previous pair, then carries the
        // current pair forward. Indices run from 1 to length-2, so 5 points give 3 quads; a bottom
        // array of 2 or fewer points gives none.
        for(int i=1; i < edgePointVec.length-1;i++)
        {
        	final Vec3 sVec = swordPointVec[i];
        	final Vec3 eVec = edgePointVec[i];
            final float sX = (float)(sVec.field_72450_a - doubleX);
            final float sY = (float)(sVec.field_72448_b - doubleY);
            final float sZ = (float)(sVec.field_72449_c - doubleZ);
            
            final float eX = (float)(eVec.field_72450_a - doubleX);
            final float eY = (float)(eVec.field_72448_b - doubleY);
            final float eZ = (float)(eVec.field_72449_c - doubleZ);
            
            tessellator.func_78377_a(sX, sY, sZ);
            tessellator.func_78377_a(eX, eY, eZ);
            tessellator.func_78377_a(prevEX, prevEY, prevEZ);
            tessellator.func_78377_a(prevSX, prevSY, prevSZ);
            
            //終点を次スタートにセット
            prevSX = sX; prevSY = sY; prevSZ = sZ;
            prevEX = eX; prevEY = eY; prevEZ = eZ;
        }
        // All quads go out in one batch, started before the loop and drawn here, followed by
        // restoring the state switched off above.
        tessellator.func_78381_a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        if(disableLightingForTweaking) GL11.glEnable(GL11.GL_LIGHTING);
        if(disableLightingForTweaking) GL11.glEnable(GL11.GL_CULL_FACE);
        RenderHelper.func_74519_b();
	}
	
	
	/**
	 * Draws a cluster of crossed textured quads at each top path point, growing with the point's
	 * index. The bottom path is not used.
	 */
	public void doRenderFlame(EntityTempWorker entityWorker, double renderPosX, double renderPosY, double renderPosZ, float radian, float tickPartial)
	{
		Vec3[] centerPointVec = entityWorker.pathVecsTop;
		
		if(centerPointVec == null) return;
		
	      final EntityLivingBase theRenderViewEntity = Minecraft.func_71410_x().field_71451_h;
	      final double doubleX = theRenderViewEntity.field_70142_S + ((theRenderViewEntity.field_70165_t - theRenderViewEntity.field_70142_S) * (double)tickPartial);
	      final double doubleY = theRenderViewEntity.field_70137_T + ((theRenderViewEntity.field_70163_u - theRenderViewEntity.field_70137_T) * (double)tickPartial);
	      final double doubleZ = theRenderViewEntity.field_70136_U + ((theRenderViewEntity.field_70161_v - theRenderViewEntity.field_70136_U) * (double)tickPartial);
	        
	        // The icon UV bounds read below are only meaningful with this texture bound.
	        Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);
        RenderHelper.func_74518_a();
        final boolean disableLightingForTweaking = true;
        if(disableLightingForTweaking) GL11.glDisable(GL11.GL_LIGHTING);
        if(disableLightingForTweaking) GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);

          Tessellator tessellator = Tessellator.field_78398_a;
          int ccc = entityWorker.extraFieldValue;
          float cA = ((ccc >> 24) & 255) / 255F;
          float cR = ((ccc >> 16) & 255) / 255F;
          float cG = ((ccc >> 8) & 255) / 255F;
          float cB = (ccc & 255) / 255F;
	
	        for(int c=0; c < centerPointVec.length;c++)
	        {
	        	final Vec3 cVec = centerPointVec[c];
	          final float coreX = (float)(cVec.field_72450_a - doubleX);
	          final float coreY = (float)(cVec.field_72448_b - doubleY);
	          final float coreZ = (float)(cVec.field_72449_c - doubleZ);
	          // Size grows linearly along the path: point 0 draws at 1.0 and point 5 at 1.8.
	          final float coreScale = 1f + (0.16f * (float)c);
	          // Four quads per point, one flat and three turned 90 degrees about Y, X and Z. The
	          // push and pop around each quad keep those turns from accumulating, unlike the
	          // bullet loops.
	          for(int p=0; p < 4;p++)
	          {
	              GL11.glPushMatrix();
		          GL11.glTranslatef(coreX, coreY, coreZ);
		          GL11.glScalef(coreScale, coreScale, coreScale);

	              // p & 1 alternates between icon 0 and icon 1, so quads 0 and 2 share one image
	              // and 1 and 3 the other.
	              IIcon blockIcon = Blocks.field_150480_ab.func_149840_c(p & 1);
	              float minU = blockIcon.func_94209_e();
	              float maxU = blockIcon.func_94212_f();
	              float minV = blockIcon.func_94206_g();
	              float maxV = blockIcon.func_94210_h();
	              float quadSize = 1.0F;
	              // The quad spans x -0.5..0.5 and y -0.25..0.75 before scaling, so it is centred
	              // sideways and sits mostly above the point. Its lower edge uses maxV so the
	              // image is not upside down.
	              float offsetX = 0.5F;
	              float offsetY = 0.25F;

            	  if (p == 1)
	              {
	            	  GL11.glRotatef(90f, 0f, 1f, 0f);
	              }
            	  if (p == 2)
	              {
	            	  GL11.glRotatef(90f, 1f, 0f, 0f);
	              }
            	  if (p == 3)
	              {
	            	  GL11.glRotatef(90f, 0f, 0f, 1f);
	              }
	
	              tessellator.func_78382_b();
	              // Colour is set after each batch start, so every quad carries the unpacked ARGB
	              // tint.
	              tessellator.func_78369_a(cR, cG, cB, cA);
                  Tessellator.field_78398_a.func_78375_b(0.0F, 1.0F, 0.0F);
	              tessellator.func_78374_a((double)(0.0F - offsetX), (double)(0.0F - offsetY), 0.0D, (double)minU, (double)maxV);
	              tessellator.func_78374_a((double)(quadSize - offsetX), (double)(0.0F - offsetY), 0.0D, (double)maxU, (double)maxV);
	              tessellator.func_78374_a((double)(quadSize - offsetX), (double)(1.0F - offsetY), 0.0D, (double)maxU, (double)minV);
	              tessellator.func_78374_a((double)(0.0F - offsetX), (double)(1.0F - offsetY), 0.0D, (double)minU, (double)minV);
	              tessellator.func_78381_a();

	              GL11.glPopMatrix();
	          }
        }
        // Undoes the state set before the loop. Texturing was never disabled here, so it is not
        // re-enabled.
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        if(disableLightingForTweaking) GL11.glEnable(GL11.GL_LIGHTING);
        if(disableLightingForTweaking) GL11.glEnable(GL11.GL_CULL_FACE);
        RenderHelper.func_74519_b();
	}
}
