/*
 * Builds a joint model from eight PadBox T and B parts, four PadBoxV parts and an optional
 * CoreBox, and draws them all on each renderAll at the scale it receives. The constructor flag
 * decides whether CoreBox is created, and renderAll skips it when it is null. setRotation is the
 * shared helper that each part goes through after its box and position are set, and it stores the
 * three rotation values on that part.
 */
package jp.mc.ancientred.jointblock.model;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/** 接続板とジョイントコアの簡単なレンダリングを行います。 */
public class ModelJointNormal extends ModelBase
{
  //fields
  ModelRenderer PadBoxTXP;
  ModelRenderer PadBoxTZP;
  ModelRenderer PadBoxTXN;
  ModelRenderer PadBoxTZN;
  ModelRenderer PadBoxBXP;
  ModelRenderer PadBoxBZP;
  ModelRenderer PadBoxBXN;
  ModelRenderer PadBoxBZN;
  ModelRenderer CoreBox;
  ModelRenderer PadBoxV1;
  ModelRenderer PadBoxV2;
  ModelRenderer PadBoxV3;
  ModelRenderer PadBoxV4;
  
  public ModelJointNormal(boolean withCoreBox)
  {
    // These 64 and 32 are repeated in every part's func_78787_b call, so change them together.
    field_78090_t = 64;
    field_78089_u = 32;
    
    PadBoxTXP = new ModelRenderer(this, 38, 26);
    PadBoxTXP.func_78789_a(0F, 0F, 0F, 10, 3, 3);
    PadBoxTXP.func_78793_a(5F, 8F, 5F);
    PadBoxTXP.func_78787_b(64, 32);
    PadBoxTXP.field_78809_i = true;
    // The four parts in each row sit at the corners (±5, ±5) and take rotation values 0, 1.570796,
    // -1.570796 and 3.141593, which are 0, π/2, -π/2 and π.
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
    // PadBoxTZN is set up differently from the rest of its row: its box starts at -3 and its
    // second position value is 11. The sum 11 + (-3) = 8 equals the 8 the other T parts use.
    PadBoxTZN.func_78789_a(0F, -3F, 0F, 10, 3, 3);
    PadBoxTZN.func_78793_a(5F, 11F, -5F);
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
    
    // Without withCoreBox the CoreBox field stays null, and renderAll depends on that to skip it.
    if (withCoreBox)
    {
      CoreBox = new ModelRenderer(this, 0, 0);
      CoreBox.func_78789_a(0F, 0F, 0F, 10, 10, 10);
      CoreBox.func_78793_a(-5F, 11F, -5F);
      CoreBox.func_78787_b(64, 32);
      CoreBox.field_78809_i = true;
      setRotation(CoreBox, 0F, 0F, 0F);
    }
    
    // The four V parts use the same (±5, ±5) corners and start at 11, the value CoreBox also uses.
    PadBoxV1 = new ModelRenderer(this, 52, 0);
    PadBoxV1.func_78789_a(0F, 0F, 0F, 3, 10, 3);
    PadBoxV1.func_78793_a(5F, 11F, 5F);
    PadBoxV1.func_78787_b(64, 32);
    PadBoxV1.field_78809_i = true;
    setRotation(PadBoxV1, 0F, 0F, 0F);
    PadBoxV2 = new ModelRenderer(this, 52, 0);
    PadBoxV2.func_78789_a(0F, 0F, 0F, 3, 10, 3);
    PadBoxV2.func_78793_a(-5F, 11F, 5F);
    PadBoxV2.func_78787_b(64, 32);
    PadBoxV2.field_78809_i = true;
    setRotation(PadBoxV2, 0F, -1.570796F, 0F);
    PadBoxV3 = new ModelRenderer(this, 52, 0);
    PadBoxV3.func_78789_a(0F, 0F, 0F, 3, 10, 3);
    PadBoxV3.func_78793_a(5F, 11F, -5F);
    PadBoxV3.func_78787_b(64, 32);
    PadBoxV3.field_78809_i = true;
    setRotation(PadBoxV3, 0F, 1.570796F, 0F);
    PadBoxV4 = new ModelRenderer(this, 52, 0);
    PadBoxV4.func_78789_a(0F, 0F, 0F, 3, 10, 3);
    PadBoxV4.func_78793_a(-5F, 11F, -5F);
    PadBoxV4.func_78787_b(64, 32);
    PadBoxV4.field_78809_i = true;
    setRotation(PadBoxV4, 0F, -3.141593F, 0F);
  }
  
  public void renderAll(float scale) {
    PadBoxTXP.func_78785_a(scale);
    PadBoxTZP.func_78785_a(scale);
    PadBoxTXN.func_78785_a(scale);
    PadBoxTZN.func_78785_a(scale);
    PadBoxBXP.func_78785_a(scale);
    PadBoxBZP.func_78785_a(scale);
    PadBoxBXN.func_78785_a(scale);
    PadBoxBZN.func_78785_a(scale);
    // CoreBox is the only guarded part, because every other field is assigned in the constructor
    // regardless of the flag.
    if ( CoreBox != null ) CoreBox.func_78785_a(scale);
    PadBoxV1.func_78785_a(scale);
    PadBoxV2.func_78785_a(scale);
    PadBoxV3.func_78785_a(scale);
    PadBoxV4.func_78785_a(scale);
  }
  
  public void setAdditionalRenderState(IJBJointParameterHolder joint, float partial) {
  }
  
  /**
   * Copies x, y and z straight into field_78795_f, field_78796_g and field_78808_h of the given
   * part, and keeps no state of its own.
   */
  private void setRotation(ModelRenderer model, float x, float y, float z)
  {
    model.field_78795_f = x;
    model.field_78796_g = y;
    model.field_78808_h = z;
  }
  
}
