/*
 * Builds a rotator model from MainBox, eight pad parts in two rows of four, and a top and a bottom
 * ledge. renderAll draws all eleven parts on each call at the scale given. Unlike the extender,
 * there is no display list and no per-frame state, so every call renders every part again
 * directly. Each part is configured once in the constructor and is never changed afterwards.
 */
package jp.mc.ancientred.jointblock.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelJointRotator extends ModelBase
{
  //fields
  ModelRenderer MainBox;
  ModelRenderer PadBoxTXP;
  ModelRenderer PadBoxTZP;
  ModelRenderer PadBoxTXN;
  ModelRenderer PadBoxTZN;
  ModelRenderer PadBoxBXP;
  ModelRenderer PadBoxBZP;
  ModelRenderer PadBoxBXN;
  ModelRenderer PadBoxBZN;
  ModelRenderer LedgeTop;
  ModelRenderer LedgeBot;
  
  public ModelJointRotator()
  {
    // 64 by 32 matches the func_78787_b values each part receives, so keep the pair the same
    // everywhere.
    field_78090_t = 64;
    field_78089_u = 32;
    
    // MainBox and both ledges share texture origin 0, 0, while the T row uses 38, 26 and the B row
    // uses 0, 26.
    MainBox = new ModelRenderer(this, 0, 0);
    MainBox.func_78789_a(0F, 0F, 0F, 16, 10, 16);
    MainBox.func_78793_a(-8F, 11F, -8F);
    MainBox.func_78787_b(64, 32);
    MainBox.field_78809_i = true;
    setRotation(MainBox, 0F, 0F, 0F);
    PadBoxTXP = new ModelRenderer(this, 38, 26);
    PadBoxTXP.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    PadBoxTXP.func_78793_a(5F, 8F, 5F);
    PadBoxTXP.func_78787_b(64, 32);
    PadBoxTXP.field_78809_i = true;
    setRotation(PadBoxTXP, 0F, 1.570796F, 0F);
    PadBoxTZP = new ModelRenderer(this, 38, 26);
    PadBoxTZP.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    PadBoxTZP.func_78793_a(-5F, 8F, 5F);
    PadBoxTZP.func_78787_b(64, 32);
    PadBoxTZP.field_78809_i = true;
    setRotation(PadBoxTZP, 0F, 0F, 0F);
    PadBoxTXN = new ModelRenderer(this, 38, 26);
    PadBoxTXN.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    PadBoxTXN.func_78793_a(-5F, 8F, -5F);
    PadBoxTXN.func_78787_b(64, 32);
    PadBoxTXN.field_78809_i = true;
    setRotation(PadBoxTXN, 0F, -1.570796F, 0F);
    PadBoxTZN = new ModelRenderer(this, 38, 26);
    PadBoxTZN.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    // Unlike the same part in ModelJointNormal, PadBoxTZN here uses 8 with a box starting at 0,
    // the same as the rest of its row.
    PadBoxTZN.func_78793_a(5F, 8F, -5F);
    PadBoxTZN.func_78787_b(64, 32);
    PadBoxTZN.field_78809_i = true;
    setRotation(PadBoxTZN, 0F, 3.141593F, 0F);
    PadBoxBXP = new ModelRenderer(this, 0, 26);
    PadBoxBXP.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    PadBoxBXP.func_78793_a(5F, 21F, 5F);
    PadBoxBXP.func_78787_b(64, 32);
    PadBoxBXP.field_78809_i = true;
    setRotation(PadBoxBXP, 0F, 1.570796F, 0F);
    PadBoxBZP = new ModelRenderer(this, 0, 26);
    PadBoxBZP.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    PadBoxBZP.func_78793_a(-5F, 21F, 5F);
    PadBoxBZP.func_78787_b(64, 32);
    PadBoxBZP.field_78809_i = true;
    setRotation(PadBoxBZP, 0F, 0F, 0F);
    PadBoxBXN = new ModelRenderer(this, 0, 26);
    PadBoxBXN.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    PadBoxBXN.func_78793_a(-5F, 21F, -5F);
    PadBoxBXN.func_78787_b(64, 32);
    PadBoxBXN.field_78809_i = true;
    setRotation(PadBoxBXN, 0F, -1.570796F, 0F);
    PadBoxBZN = new ModelRenderer(this, 0, 26);
    PadBoxBZN.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    PadBoxBZN.func_78793_a(5F, 21F, -5F);
    PadBoxBZN.func_78787_b(64, 32);
    PadBoxBZN.field_78809_i = true;
    setRotation(PadBoxBZN, 0F, 3.141593F, 0F);
    // The two ledges share x and z (-2, -2) and differ only in 8 versus 21, the same values the T
    // and B pad rows use.
    LedgeTop = new ModelRenderer(this, 0, 0);
    LedgeTop.func_78789_a(0F, 0F, 0F, 4, 3, 4);
    LedgeTop.func_78793_a(-2F, 8F, -2F);
    LedgeTop.func_78787_b(64, 32);
    LedgeTop.field_78809_i = true;
    setRotation(LedgeTop, 0F, 0F, 0F);
    LedgeBot = new ModelRenderer(this, 0, 0);
    LedgeBot.func_78789_a(0F, 0F, 0F, 4, 3, 4);
    LedgeBot.func_78793_a(-2F, 21F, -2F);
    LedgeBot.func_78787_b(64, 32);
    LedgeBot.field_78809_i = true;
    setRotation(LedgeBot, 0F, 0F, 0F);
  }

  /**
   * The parts are drawn in declaration order, and none of them is null-checked because the
   * constructor always creates all eleven.
   */
  public void renderAll(float scale) {
    MainBox.func_78785_a(scale);
    PadBoxTXP.func_78785_a(scale);
    PadBoxTZP.func_78785_a(scale);
    PadBoxTXN.func_78785_a(scale);
    PadBoxTZN.func_78785_a(scale);
    PadBoxBXP.func_78785_a(scale);
    PadBoxBZP.func_78785_a(scale);
    PadBoxBXN.func_78785_a(scale);
    PadBoxBZN.func_78785_a(scale);
    LedgeTop.func_78785_a(scale);
    LedgeBot.func_78785_a(scale);
  }
 
  /**
   * Same helper as in ModelJointNormal: it copies the three values into field_78795_f,
   * field_78796_g and field_78808_h of the given part.
   */
  private void setRotation(ModelRenderer model, float x, float y, float z)
  {
    model.field_78795_f = x;
    model.field_78796_g = y;
    model.field_78808_h = z;
  }
  
}
