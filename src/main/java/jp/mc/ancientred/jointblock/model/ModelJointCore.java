/*
 * Builds and draws a block model made of one large core box, twelve pad boxes around it, and four
 * groups of five thin bars on the side at -6 that spread apart as the joint opens. The constructor
 * lays out every piece in its closed pose. setAdditionalRenderState reads how far a
 * TileEntityJointCore is open, blended by the partial tick, and rewrites the angles of four pads
 * and the positions of all twenty bars. renderAll then draws every piece at the given scale. The
 * pose stays in the piece fields between calls, so setAdditionalRenderState should run before
 * renderAll for each joint drawn.
 */
package jp.mc.ancientred.jointblock.model;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public class ModelJointCore extends ModelBase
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
    /**
     * The twenty Open* bars are the only pieces whose positions setAdditionalRenderState rewrites.
     * PadBoxTZN, PadBoxBZN, PadBoxV3 and PadBoxV4 are the only pieces whose angles it changes.
     */
    ModelRenderer OpenUR1;
    ModelRenderer OpenUR2;
    ModelRenderer OpenUR3;
    ModelRenderer OpenUR4;
    ModelRenderer OpenUR5;
    ModelRenderer PadBoxV1;
    ModelRenderer PadBoxV2;
    ModelRenderer PadBoxV3;
    ModelRenderer PadBoxV4;
    ModelRenderer OpenBL1;
    ModelRenderer OpenBL2;
    ModelRenderer OpenBL3;
    ModelRenderer OpenBL4;
    ModelRenderer OpenBL5;
    ModelRenderer OpenUL1;
    ModelRenderer OpenUL2;
    ModelRenderer OpenUL3;
    ModelRenderer OpenUL4;
    ModelRenderer OpenUL5;
    ModelRenderer OpenBR1;
    ModelRenderer OpenBR2;
    ModelRenderer OpenBR3;
    ModelRenderer OpenBR4;
    ModelRenderer OpenBR5;

  /**
   * Builds all 33 pieces once in the closed pose. Every value set here for a piece that
   * setAdditionalRenderState changes equals what that method writes at rate 0, so the two must be
   * edited together.
   */
  public ModelJointCore()
  {
    // The sizes 64 and 32 match the func_78787_b(64, 32) given to every piece, so all texture
    // offsets below refer to one 64 by 32 sheet.
    field_78090_t = 64;
    field_78089_u = 32;

      // Pieces with the same texture offset draw the same region: 38,26 for the four top pads,
      // 0,26 for the four bottom pads, and 52,0 for the four PadBoxV pads.
      PadBoxTXP = new ModelRenderer(this, 38, 26);
      PadBoxTXP.func_78789_a(0F, 0F, 0F, 10, 3, 3);
      PadBoxTXP.func_78793_a(5F, 8F, 5F);
      PadBoxTXP.func_78787_b(64, 32);
      PadBoxTXP.field_78809_i = true;
      // 1.570796 and 3.141593 are a quarter and a half turn in radians, so the four pads at one
      // height are one shape turned to face four directions.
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
      // Unlike the other top pads, this one starts at -3 from a point at 11 instead of 0 from 8.
      // Its pivot therefore sits at 11, and that is where it swings when setAdditionalRenderState
      // tilts it.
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
      // The core is 10 in each size at -5,11,-5. The top pads at 8 with size 3 reach 11, and the
      // bottom pads start at 21, which is 11 plus the core's 10.
      CoreBox = new ModelRenderer(this, 0, 0);
      CoreBox.func_78789_a(0F, 0F, 0F, 10, 10, 10);
      CoreBox.func_78793_a(-5F, 11F, -5F);
      CoreBox.func_78787_b(64, 32);
      CoreBox.field_78809_i = true;
      setRotation(CoreBox, 0F, 0F, 0F);
      // The five OpenUR bars step 1 apart in x from 0 to 4, all at 11 and -6. Their texture
      // offsets advance by 4 so each has its own region. At rate 0 setAdditionalRenderState
      // returns them to these numbers.
      OpenUR1 = new ModelRenderer(this, 0, 20);
      OpenUR1.func_78789_a(0F, 0F, 0F, 1, 5, 1);
      OpenUR1.func_78793_a(0F, 11F, -6F);
      OpenUR1.func_78787_b(64, 32);
      OpenUR1.field_78809_i = true;
      setRotation(OpenUR1, 0F, 0F, 0F);
      OpenUR2 = new ModelRenderer(this, 4, 20);
      OpenUR2.func_78789_a(0F, 0F, 0F, 1, 5, 1);
      OpenUR2.func_78793_a(1F, 11F, -6F);
      OpenUR2.func_78787_b(64, 32);
      OpenUR2.field_78809_i = true;
      setRotation(OpenUR2, 0F, 0F, 0F);
      OpenUR3 = new ModelRenderer(this, 8, 20);
      OpenUR3.func_78789_a(0F, 0F, 0F, 1, 5, 1);
      OpenUR3.func_78793_a(2F, 11F, -6F);
      OpenUR3.func_78787_b(64, 32);
      OpenUR3.field_78809_i = true;
      setRotation(OpenUR3, 0F, 0F, 0F);
      OpenUR4 = new ModelRenderer(this, 12, 20);
      OpenUR4.func_78789_a(0F, 0F, 0F, 1, 5, 1);
      OpenUR4.func_78793_a(3F, 11F, -6F);
      OpenUR4.func_78787_b(64, 32);
      OpenUR4.field_78809_i = true;
      setRotation(OpenUR4, 0F, 0F, 0F);
      OpenUR5 = new ModelRenderer(this, 16, 20);
      OpenUR5.func_78789_a(0F, 0F, 0F, 1, 5, 1);
      OpenUR5.func_78793_a(4F, 11F, -6F);
      OpenUR5.func_78787_b(64, 32);
      OpenUR5.field_78809_i = true;
      setRotation(OpenUR5, 0F, 0F, 0F);
      // The four PadBoxV pieces are all 3, 10, 3 at the corners ±5. Only PadBoxV3 and PadBoxV4 get
      // new angles in setAdditionalRenderState. Their starting angles of a quarter turn and minus
      // a half turn equal that method's rate 0 values.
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
      // The OpenBL bars mirror OpenUR: they start at -1,-5 from points at 21 stepping from 0 down
      // to -4, so setAdditionalRenderState moves them from that lower edge.
      OpenBL1 = new ModelRenderer(this, 20, 20);
      OpenBL1.func_78789_a(-1F, -5F, 0F, 1, 5, 1);
      OpenBL1.func_78793_a(0F, 21F, -6F);
      OpenBL1.func_78787_b(64, 32);
      OpenBL1.field_78809_i = true;
      setRotation(OpenBL1, 0F, 0F, 0F);
      OpenBL2 = new ModelRenderer(this, 24, 20);
      OpenBL2.func_78789_a(-1F, -5F, 0F, 1, 5, 1);
      OpenBL2.func_78793_a(-1F, 21F, -6F);
      OpenBL2.func_78787_b(64, 32);
      OpenBL2.field_78809_i = true;
      setRotation(OpenBL2, 0F, 0F, 0F);
      OpenBL3 = new ModelRenderer(this, 28, 20);
      OpenBL3.func_78789_a(-1F, -5F, 0F, 1, 5, 1);
      OpenBL3.func_78793_a(-2F, 21F, -6F);
      OpenBL3.func_78787_b(64, 32);
      OpenBL3.field_78809_i = true;
      setRotation(OpenBL3, 0F, 0F, 0F);
      OpenBL4 = new ModelRenderer(this, 32, 20);
      OpenBL4.func_78789_a(-1F, -5F, 0F, 1, 5, 1);
      OpenBL4.func_78793_a(-3F, 21F, -6F);
      OpenBL4.func_78787_b(64, 32);
      OpenBL4.field_78809_i = true;
      setRotation(OpenBL4, 0F, 0F, 0F);
      OpenBL5 = new ModelRenderer(this, 36, 20);
      OpenBL5.func_78789_a(-1F, -5F, 0F, 1, 5, 1);
      OpenBL5.func_78793_a(-4F, 21F, -6F);
      OpenBL5.func_78787_b(64, 32);
      OpenBL5.field_78809_i = true;
      setRotation(OpenBL5, 0F, 0F, 0F);
      // The OpenUL bars are 5, 1, 1 and stack from 16 up to 12 at x -5, with texture rows 0 to 8
      // in steps of 2.
      OpenUL1 = new ModelRenderer(this, 40, 0);
      OpenUL1.func_78789_a(0F, -1F, 0F, 5, 1, 1);
      OpenUL1.func_78793_a(-5F, 16F, -6F);
      OpenUL1.func_78787_b(64, 32);
      OpenUL1.field_78809_i = true;
      setRotation(OpenUL1, 0F, 0F, 0F);
      OpenUL2 = new ModelRenderer(this, 40, 2);
      OpenUL2.func_78789_a(0F, -1F, 0F, 5, 1, 1);
      OpenUL2.func_78793_a(-5F, 15F, -6F);
      OpenUL2.func_78787_b(64, 32);
      OpenUL2.field_78809_i = true;
      setRotation(OpenUL2, 0F, 0F, 0F);
      OpenUL3 = new ModelRenderer(this, 40, 4);
      OpenUL3.func_78789_a(0F, -1F, 0F, 5, 1, 1);
      OpenUL3.func_78793_a(-5F, 14F, -6F);
      OpenUL3.func_78787_b(64, 32);
      OpenUL3.field_78809_i = true;
      setRotation(OpenUL3, 0F, 0F, 0F);
      OpenUL4 = new ModelRenderer(this, 40, 6);
      OpenUL4.func_78789_a(0F, -1F, 0F, 5, 1, 1);
      OpenUL4.func_78793_a(-5F, 13F, -6F);
      OpenUL4.func_78787_b(64, 32);
      OpenUL4.field_78809_i = true;
      setRotation(OpenUL4, 0F, 0F, 0F);
      OpenUL5 = new ModelRenderer(this, 40, 8);
      OpenUL5.func_78789_a(0F, -1F, 0F, 5, 1, 1);
      OpenUL5.func_78793_a(-5F, 12F, -6F);
      OpenUL5.func_78787_b(64, 32);
      OpenUL5.field_78809_i = true;
      setRotation(OpenUL5, 0F, 0F, 0F);
      // The OpenBR bars start at -5 from x 5 and stack from 16 down to 20, with texture rows 10 to
      // 18.
      OpenBR1 = new ModelRenderer(this, 40, 10);
      OpenBR1.func_78789_a(-5F, 0F, 0F, 5, 1, 1);
      OpenBR1.func_78793_a(5F, 16F, -6F);
      OpenBR1.func_78787_b(64, 32);
      OpenBR1.field_78809_i = true;
      setRotation(OpenBR1, 0F, 0F, 0F);
      OpenBR2 = new ModelRenderer(this, 40, 12);
      OpenBR2.func_78789_a(-5F, 0F, 0F, 5, 1, 1);
      OpenBR2.func_78793_a(5F, 17F, -6F);
      OpenBR2.func_78787_b(64, 32);
      OpenBR2.field_78809_i = true;
      setRotation(OpenBR2, 0F, 0F, 0F);
      OpenBR3 = new ModelRenderer(this, 40, 14);
      OpenBR3.func_78789_a(-5F, 0F, 0F, 5, 1, 1);
      OpenBR3.func_78793_a(5F, 18F, -6F);
      OpenBR3.func_78787_b(64, 32);
      OpenBR3.field_78809_i = true;
      setRotation(OpenBR3, 0F, 0F, 0F);
      OpenBR4 = new ModelRenderer(this, 40, 16);
      OpenBR4.func_78789_a(-5F, 0F, 0F, 5, 1, 1);
      OpenBR4.func_78793_a(5F, 19F, -6F);
      OpenBR4.func_78787_b(64, 32);
      OpenBR4.field_78809_i = true;
      setRotation(OpenBR4, 0F, 0F, 0F);
      OpenBR5 = new ModelRenderer(this, 40, 18);
      OpenBR5.func_78789_a(-5F, 0F, 0F, 5, 1, 1);
      OpenBR5.func_78793_a(5F, 20F, -6F);
      OpenBR5.func_78787_b(64, 32);
      OpenBR5.field_78809_i = true;
      setRotation(OpenBR5, 0F, 0F, 0F);
  }

  /**
   * it render the model
   * @param scale : float
   */
    public void renderAll(float scale) {
    // Each piece is drawn on its own with the same scale. A piece added to the constructor but not
    // listed here is never drawn.
    PadBoxTXP.func_78785_a(scale);
    PadBoxTZP.func_78785_a(scale);
    PadBoxTXN.func_78785_a(scale);
    PadBoxTZN.func_78785_a(scale);
    PadBoxBXP.func_78785_a(scale);
    PadBoxBZP.func_78785_a(scale);
    PadBoxBXN.func_78785_a(scale);
    PadBoxBZN.func_78785_a(scale);
    CoreBox.func_78785_a(scale);
    OpenUR1.func_78785_a(scale);
    OpenUR2.func_78785_a(scale);
    OpenUR3.func_78785_a(scale);
    OpenUR4.func_78785_a(scale);
    OpenUR5.func_78785_a(scale);
    PadBoxV1.func_78785_a(scale);
    PadBoxV2.func_78785_a(scale);
    PadBoxV3.func_78785_a(scale);
    PadBoxV4.func_78785_a(scale);
    OpenBL1.func_78785_a(scale);
    OpenBL2.func_78785_a(scale);
    OpenBL3.func_78785_a(scale);
    OpenBL4.func_78785_a(scale);
    OpenBL5.func_78785_a(scale);
    OpenUL1.func_78785_a(scale);
    OpenUL2.func_78785_a(scale);
    OpenUL3.func_78785_a(scale);
    OpenUL4.func_78785_a(scale);
    OpenUL5.func_78785_a(scale);
    OpenBR1.func_78785_a(scale);
    OpenBR2.func_78785_a(scale);
    OpenBR3.func_78785_a(scale);
    OpenBR4.func_78785_a(scale);
    OpenBR5.func_78785_a(scale);
    }

  /**
   * sets the parts' positions and angles for the front opening state
   * @param joint : IJBJointParameterHolder
   * @param partial : float
   */
    public void setAdditionalRenderState(final IJBJointParameterHolder joint, final float partial) {
        // With no field_71451_h the method returns before changing any piece, so the pieces keep
        // the pose from the previous call.
        if (Minecraft.func_71410_x().field_71451_h == null) {
            return;
        }
        float rate;
        // A holder that is not a TileEntityJointCore is drawn fully open, with rate 1.
        if (!(joint instanceof TileEntityJointCore)) {
            rate = 1.0F;
        } else {
            final TileEntityJointCore te = (TileEntityJointCore) joint;
            Minecraft.func_71410_x().field_71451_h.func_70011_f(te.field_145851_c + 0.5, te.field_145848_d + 0.5, te.field_145849_e + 0.5);
            // The rate blends the previous and current open amounts by the partial tick. For
            // example, openFrontPrev 0.2, openFront 0.6 and partial 0.5 give 0.2 + 0.4 × 0.5 =
            // 0.4.
            rate = te.openFrontPrev + (te.openFront - te.openFrontPrev) * partial;
        }

        //OpenFrontToggle
        PadBoxTZN.field_78795_f = 90.0F * rate / 57.295776F;
        // Dividing by 57.295776 turns degrees into radians. At rate 1, PadBoxTZN tilts +90 degrees
        // (about 1.5708) and PadBoxBZN tilts -90. At rate 0 both return to the constructor's 0.
        PadBoxBZN.field_78795_f = -90.0F * rate / 57.295776F;
        // At rate 0, PadBoxV3 is at 90 degrees and PadBoxV4 at -180, which are the constructor's
        // 1.570796 and -3.141593. At rate 1 they reach 0 and -90, each turning a quarter turn.
        PadBoxV3.field_78796_g = (90.0F - 90.0F * rate) / 57.295776F;
        PadBoxV4.field_78796_g = (-180.0F + 90.0F * rate) / 57.295776F;

        // Each bar moves by its index gap times the rate, so the fifth bar never moves. At rate 1
        // the OpenUR values go from 11 to 7, 8, 9, 10 and 11, spreading the bars apart.
        OpenUR1.field_78797_d = 11.0F + -4.0F * rate;
        OpenUR2.field_78797_d = 11.0F + -3.0F * rate;
        OpenUR3.field_78797_d = 11.0F + -2.0F * rate;
        OpenUR4.field_78797_d = 11.0F + -1.0F * rate;
        OpenUR5.field_78797_d = 11.0F + -0.0F * rate;
        // The OpenBL values move the opposite way from 21: at rate 1 they become 25, 24, 23, 22
        // and 21.
        OpenBL1.field_78797_d = 21.0F + 4.0F * rate;
        OpenBL2.field_78797_d = 21.0F + 3.0F * rate;
        OpenBL3.field_78797_d = 21.0F + 2.0F * rate;
        OpenBL4.field_78797_d = 21.0F + 1.0F * rate;
        OpenBL5.field_78797_d = 21.0F + 0.0F * rate;
        // At rate 1 the OpenBR values go from 5 to 9, 8, 7, 6 and 5.
        OpenBR1.field_78800_c = 5.0F + 4.0F * rate;
        OpenBR2.field_78800_c = 5.0F + 3.0F * rate;
        OpenBR3.field_78800_c = 5.0F + 2.0F * rate;
        OpenBR4.field_78800_c = 5.0F + 1.0F * rate;
        OpenBR5.field_78800_c = 5.0F + 0.0F * rate;
        // At rate 1 the OpenUL values go from -5 to -9, -8, -7, -6 and -5, mirroring OpenBR across
        // 0.
        OpenUL1.field_78800_c = -5.0F - 4.0F * rate;
        OpenUL2.field_78800_c = -5.0F - 3.0F * rate;
        OpenUL3.field_78800_c = -5.0F - 2.0F * rate;
        OpenUL4.field_78800_c = -5.0F - 1.0F * rate;
        OpenUL5.field_78800_c = -5.0F - 0.0F * rate;
    }

  /**
   * Sets all three angle fields at once. setAdditionalRenderState later overwrites only
   * field_78795_f or field_78796_g on a few pieces, leaving the rest as set here.
   */
  private void setRotation(ModelRenderer model, float x, float y, float z) {
    model.field_78795_f = x;
    model.field_78796_g = y;
    model.field_78808_h = z;
  }
}
