/*
 * Draws the thrown ball as a flat textured square that always faces the camera. func_76986_a
 * filters for EntityDisassembleBall and hands it to doRender, which picks the item icon for the
 * ball's type, binds the items atlas through func_110775_a and builds one camera-facing quad from
 * the view vectors in ActiveRenderInfo. Every matrix and GL change is undone before it returns.
 */
package jp.mc.ancientred.jointblock.entity.render;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.entity.EntityDisassembleBall;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.Entity;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Draws a thrown EntityDisassembleBall as its item's icon, a half-block square turned to the
 * camera: the disassemble ball or the mount ball, by the ball's type.
 */
@SideOnly( Side.CLIENT )
public class RenderEntityDisassembleBall extends Render
{
    /**
     * Works in the entity's position relative to the camera, so the translate places the square at
     * the ball.
     */
    public void doRender(EntityDisassembleBall entityBall, double renderPosX, double renderPosY, double renderPosZ, float radian, float tickPartial)
    {
        // The item's icons follow BallType's order: damage 0 disassemble, 1 mount.
        IIcon icon = JBModContainer.DisassembleBallItem.func_77617_a(entityBall.type.ordinal());
        // Returns before any GL state is touched, so nothing has to be restored on this path.
        if(icon == null)
        {
            return;
        }

        // The push here and the pop at the end keep the translate and scale from leaking into
        // later entities.
        GL11.glPushMatrix();
        GL11.glTranslatef((float)renderPosX, (float)renderPosY, (float)renderPosZ);
        // Normals are rescaled because the scale below would otherwise shrink them and change
        // lighting.
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        // With halfSize 0.5 the square is 1 by 1 before scaling, so it ends up half a block wide.
        GL11.glScalef(0.5F, 0.5F, 0.5F);

        field_76990_c.field_78724_e.func_110577_a(this.func_110775_a(entityBall));

        // The corners come from the ActiveRenderInfo values, so the square faces the camera.
        final float rotationX = ActiveRenderInfo.field_74588_d;
        final float rotationZ = ActiveRenderInfo.field_74586_f;
        final float rotationYZ = ActiveRenderInfo.field_74587_g;
        final float rotationXY = ActiveRenderInfo.field_74596_h;
        final float rotationXZ = ActiveRenderInfo.field_74589_e;

        final double minU = icon.func_94209_e();
        final double maxU = icon.func_94212_f();
        final double minV = icon.func_94206_g();
        final double maxV = icon.func_94210_h();
        // half the side of the square, before the 0.5 scale
        final float halfSize = 0.5F;

        // The quad gets one upward normal for lighting, whatever its orientation.
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78375_b(0.0F, 1.0F, 0.0F);
        // Corner = centre minus right times halfSize minus up times halfSize; the others flip
        // those signs. U runs from max to min across the quad so the icon is not mirrored.
        tessellator.func_78374_a((double)(- rotationX * halfSize - rotationYZ * halfSize), (double)(- rotationXZ * halfSize), (double)(- rotationZ * halfSize - rotationXY * halfSize), maxU, maxV);
        tessellator.func_78374_a((double)(- rotationX * halfSize + rotationYZ * halfSize), (double)(+ rotationXZ * halfSize), (double)(- rotationZ * halfSize + rotationXY * halfSize), maxU, minV);
        tessellator.func_78374_a((double)(+ rotationX * halfSize + rotationYZ * halfSize), (double)(+ rotationXZ * halfSize), (double)(+ rotationZ * halfSize + rotationXY * halfSize), minU, minV);
        tessellator.func_78374_a((double)(+ rotationX * halfSize - rotationYZ * halfSize), (double)(- rotationXZ * halfSize), (double)(+ rotationZ * halfSize - rotationXY * halfSize), minU, maxV);
        tessellator.func_78381_a();

        // Undo in reverse order of setup.
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        GL11.glPopMatrix();
    }

    /**
     * Item icons live on the items texture atlas.
     */
    @Override
    protected ResourceLocation func_110775_a(Entity entity)
    {
        // The ball icons are item icons, so this atlas must be bound and not the blocks one.
        return TextureMap.field_110576_c;
    }

    @Override
    public void func_76986_a(Entity entity, double renderPosX, double renderPosY, double renderPosZ, float radian, float tickPartial)
    {
        // Any other entity handed to this renderer is skipped and draws nothing.
        if(entity instanceof EntityDisassembleBall)
        {
            doRender((EntityDisassembleBall)entity, renderPosX, renderPosY, renderPosZ, radian, tickPartial);
        }
    }
}
