/*
 * Builds a one-part model: the constructor sets up a single ModelRenderer, Shape1, at the caller's
 * texture offsets tOffsetX and tOffsetY, and sets its three rotation fields to zero. renderAll
 * then draws Shape1 directly with func_78785_a on each call and keeps no display list of its own.
 */
package jp.mc.ancientred.jointblock.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/**
 * Simple Joint part model
 * ModelRendererを一つだけ、setRotateAngleも出力に影響なし
 */
public class ModelSimpleBox extends ModelBase
{
    //fields
    ModelRenderer Shape1;

    public ModelSimpleBox(int tOffsetX,int tOffsetY)
    {
        field_78090_t = 64;
        field_78089_u = 64;

        Shape1 = new ModelRenderer(this, tOffsetX, tOffsetY);
        Shape1.func_78789_a(0F, 0F, 0F, 16, 16, 16);
        Shape1.func_78793_a(-8F, 8F, -8F);
        Shape1.func_78787_b(64, 64);
        Shape1.field_78809_i = true;
        setRotation(Shape1, 0F, 0F, 0F);
    }

    public void renderAll(float scale)
    {
        Shape1.func_78785_a(scale);
    }

    private void setRotation(ModelRenderer model, float x, float y, float z)
    {
        model.field_78795_f = x;
        model.field_78796_g = y;
        model.field_78808_h = z;
    }

}
