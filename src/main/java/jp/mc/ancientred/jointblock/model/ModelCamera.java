/*
 * Builds a three-box camera model on a 32×32 texture and draws it at a given scale. The boxes
 * stack without gaps: Base is 6×1×6 at y 23, Shaft is 2×2×2 from y 21 to 23, and Camera is 4×4×6
 * from y 17 to 21. setModelState does nothing, so the model looks the same for every joint.
 */
package jp.mc.ancientred.jointblock.model;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelCamera extends ModelBase
{
  //fields
    ModelRenderer Base;
    ModelRenderer Shaft;
    ModelRenderer Camera;

  public ModelCamera()
  {
    field_78090_t = 32;
    field_78089_u = 32;

      Base = new ModelRenderer(this, 0, 25);
      Base.func_78789_a(0F, 0F, 0F, 6, 1, 6);
      Base.func_78793_a(-3F, 23F, -3F);
      Base.func_78787_b(32, 32);
      Base.field_78809_i = true;
      setRotation(Base, 0F, 0F, 0F);
      Shaft = new ModelRenderer(this, 0, 0);
      Shaft.func_78789_a(0F, 0F, 0F, 2, 2, 2);
      Shaft.func_78793_a(-1F, 21F, 0F);
      Shaft.func_78787_b(32, 32);
      Shaft.field_78809_i = true;
      setRotation(Shaft, 0F, 0F, 0F);
      Camera = new ModelRenderer(this, 0, 10);
      Camera.func_78789_a(0F, 0F, 0F, 4, 4, 6);
      Camera.func_78793_a(-2F, 17F, -3F);
      Camera.func_78787_b(32, 32);
      Camera.field_78809_i = true;
      setRotation(Camera, 0F, 0F, 0F);
  }

  /**
   * Draws the three parts in order at scale f5; BasicJointRenderer passes 0.0625.
   */
  public void renderAll(float f5)
  {
    Base.func_78785_a(f5);
    Shaft.func_78785_a(f5);
    Camera.func_78785_a(f5);
  }

  public void setModelState(IJBJointParameterHolder joint)
  {
  }

  /**
   * Writes x, y and z into the three rotation fields; every part here is set to zero.
   */
  private void setRotation(ModelRenderer model, float x, float y, float z)
  {
    model.field_78795_f = x;
    model.field_78796_g = y;
    model.field_78808_h = z;
  }
}
