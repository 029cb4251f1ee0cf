/*
 * Builds a seven-part joint model and draws it through two OpenGL display lists compiled on first
 * use. Shape1 to Shape3 form the body list, drawn on every renderAll call, and Shape4 to Shape7
 * form the connector list, drawn only when renderConnection is true. The constructor sets up
 * geometry without touching GL. Each instance keeps its own lists, tracked by compiledA and
 * compiledB.
 */
package jp.mc.ancientred.jointblock.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GLAllocation;

import org.lwjgl.opengl.GL11;

/**
 * Simple Joint part model
 * ModelRendererを7つだけ、setRotateAngleは出力に影響なし
 */
public class ModelSimpleJB extends ModelBase
{
    ModelRendererWithoutCompile Shape1;
    ModelRendererWithoutCompile Shape2;
    ModelRendererWithoutCompile Shape3;
    ModelRendererWithoutCompile Shape4;
    ModelRendererWithoutCompile Shape5;
    ModelRendererWithoutCompile Shape6;
    ModelRendererWithoutCompile Shape7;

    public ModelSimpleJB(int tOffsetX,int tOffsetY){

        field_78090_t = 64;
        // The 64 and 128 here must match the func_78787_b arguments given to every part below.
        field_78089_u = 128;

        //X方向ジョイントブロック
        Shape1 = new ModelRendererWithoutCompile(this, tOffsetX, tOffsetY);
        Shape1.func_78789_a(0F, 0F, 0F, 10, 16, 16);
        Shape1.func_78793_a(-5F, 8F, -8F);
        Shape1.func_78787_b(64, 128);
        Shape1.field_78809_i = true;
        setRotation(Shape1, 0F, 0F, 0F);

        //Y方向ジョイントブロック
        Shape2 = new ModelRendererWithoutCompile(this, 0, 64);
        Shape2.func_78789_a(0F, 0F, 0F, 16, 16, 10);
        Shape2.func_78793_a(-8F, 8F, -5F);
        Shape2.func_78787_b(64, 128);
        Shape2.field_78809_i = true;
        setRotation(Shape2, 0F, 0F, 0F);

        //Z方向ジョイントブロック
        Shape3 = new ModelRendererWithoutCompile(this, 0, 90);
        Shape3.func_78789_a(0F, 0F, 0F, 16, 10, 16);
        Shape3.func_78793_a(-8F, 11F, -8F);
        Shape3.func_78787_b(64, 128);
        Shape3.field_78809_i = true;
        setRotation(Shape3, 0F, 0F, 0F);

        //X- Z- コネクタブロック
        Shape4 = new ModelRendererWithoutCompile(this, 60, 0);
        // All four connectors share these func_78789_a arguments and differ only in func_78793_a,
        // whose x is -6 or 5 and z is -6 or 5, one pair per corner named above each.
        Shape4.func_78789_a(0F, 0F, 0F, 1, 4, 1);
        Shape4.func_78793_a(-6F, 21F, -6F);
        Shape4.func_78787_b(64, 128);
        Shape4.field_78809_i = true;
        setRotation(Shape4, 0F, 0F, 0F);

        //X+ Z- コネクタブロック
        Shape5 = new ModelRendererWithoutCompile(this, 60, 0);
        Shape5.func_78789_a(0F, 0F, 0F, 1, 4, 1);
        Shape5.func_78793_a(5F, 21F, -6F);
        Shape5.func_78787_b(64, 128);
        Shape5.field_78809_i = true;
        setRotation(Shape5, 0F, 0F, 0F);

        //X- Z+ コネクタブロック
        Shape6 = new ModelRendererWithoutCompile(this, 60, 0);
        Shape6.func_78789_a(0F, 0F, 0F, 1, 4, 1);
        Shape6.func_78793_a(-6F, 21F, 5F);
        Shape6.func_78787_b(64, 128);
        Shape6.field_78809_i = true;
        setRotation(Shape6, 0F, 0F, 0F);

        //X+ Z+ コネクタブロック
        Shape7 = new ModelRendererWithoutCompile(this, 60, 0);
        Shape7.func_78789_a(0F, 0F, 0F, 1, 4, 1);
        Shape7.func_78793_a(5F, 21F, 5F);
        Shape7.func_78787_b(64, 128);
        Shape7.field_78809_i = true;
        setRotation(Shape7, 0F, 0F, 0F);

    }

    private boolean compiledA = false;
    private int displayListA;
    private boolean compiledB = false;
    private int displayListB;
    public void renderAll(float scale,boolean renderConnection)
    {
        //本体の描画リスト
        if(!compiledA){
            displayListA = GLAllocation.func_74526_a(1);
            // GL_COMPILE records the three parts at this first call's scale without drawing them.
            // Later calls replay the same list, so a different scale afterwards leaves the body
            // unchanged.
            GL11.glNewList(displayListA, GL11.GL_COMPILE);
            Shape1.func_78785_a(scale);
            Shape2.func_78785_a(scale);
            Shape3.func_78785_a(scale);
            GL11.glEndList();
            compiledA=true;
        }
        // This runs on the first call too, since compiling alone drew nothing.
        GL11.glCallList(displayListA);

        //コネクタの部分の描画リスト
        if (renderConnection) {
            // List B is built on the first call with renderConnection true; calls with false
            // neither build nor replay it.
            if (!compiledB) {
                displayListB = GLAllocation.func_74526_a(1);
                GL11.glNewList(displayListB, GL11.GL_COMPILE);
                Shape4.func_78785_a(scale);
                Shape5.func_78785_a(scale);
                Shape6.func_78785_a(scale);
                Shape7.func_78785_a(scale);
                GL11.glEndList();
                compiledB = true;
            }
            GL11.glCallList(displayListB);
        }
    }

    private void setRotation(ModelRenderer model, float x, float y, float z)
    {
        model.field_78795_f = x;
        model.field_78796_g = y;
        model.field_78808_h = z;
    }

}
