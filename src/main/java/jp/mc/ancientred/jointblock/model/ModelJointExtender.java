/*
 * Draws the extender from eight parts. Seven fixed parts are recorded once into an OpenGL display
 * list and replayed on later renders. MoveBox stays outside the list, so its per-frame state can
 * change. setModelState uses the joint's electricAnimation counter and the partial tick to set
 * MoveBox's field_78807_k flag and its field_82908_p offset, so it has to run before renderAll for
 * the frame it should affect.
 */
package jp.mc.ancientred.jointblock.model;

import jp.mc.ancientred.jointblock.api.IJBJointParameterHolder;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GLAllocation;

import org.lwjgl.opengl.GL11;

public class ModelJointExtender extends ModelBase
{
  ModelRendererWithoutCompile StickA;
  ModelRendererWithoutCompile Center;
  ModelRendererWithoutCompile StickB;
  ModelRendererWithoutCompile StickC;
  ModelRendererWithoutCompile StickD;
  ModelRendererWithoutCompile BottomBox;
  ModelRendererWithoutCompile TopBox;
  ModelRenderer MoveBox;

  /**
   * compiledA and displayListA are set together on the first renderAll and are never reset, so
   * each model instance builds its list only once.
   */
  private boolean compiledA = false;
  private int displayListA;
  
  
  public ModelJointExtender()
  {
    field_78090_t = 32;
    field_78089_u = 16;
    
    StickA = new ModelRendererWithoutCompile(this, 0, 0);
    StickA.func_78789_a(0F, 0F, 0F, 1, 12, 1);
    StickA.func_78793_a(-2F, 10F, 1F);
    StickA.func_78787_b(32, 16);
    StickA.field_78809_i = true;
    Center = new ModelRendererWithoutCompile(this, 20, 0);
    Center.func_78789_a(0F, 0F, 0F, 1, 14, 1);
    Center.func_78793_a(-0.5F, 9F, -0.5F);
    Center.func_78787_b(32, 16);
    Center.field_78809_i = true;
    StickB = new ModelRendererWithoutCompile(this, 0, 0);
    StickB.func_78789_a(0F, 0F, 0F, 1, 12, 1);
    StickB.func_78793_a(-2F, 10F, -2F);
    StickB.func_78787_b(32, 16);
    StickB.field_78809_i = true;
    StickC = new ModelRendererWithoutCompile(this, 0, 0);
    StickC.func_78789_a(0F, 0F, 0F, 1, 12, 1);
    StickC.func_78793_a(1F, 10F, 1F);
    StickC.func_78787_b(32, 16);
    StickC.field_78809_i = true;
    StickD = new ModelRendererWithoutCompile(this, 0, 0);
    StickD.func_78789_a(0F, 0F, 0F, 1, 12, 1);
    StickD.func_78793_a(1F, 10F, -2F);
    StickD.func_78787_b(32, 16);
    StickD.field_78809_i = true;
    BottomBox = new ModelRendererWithoutCompile(this, 4, 6);
    BottomBox.func_78789_a(0F, 0F, 0F, 4, 2, 4);
    BottomBox.func_78793_a(-2F, 22F, -2F);
    BottomBox.func_78787_b(32, 16);
    BottomBox.field_78809_i = true;
    TopBox = new ModelRendererWithoutCompile(this, 4, 0);
    TopBox.func_78789_a(0F, 0F, 0F, 4, 2, 4);
    TopBox.func_78793_a(-2F, 8F, -2F);
    TopBox.func_78787_b(32, 16);
    TopBox.field_78809_i = true;
    MoveBox = new ModelRendererWithoutCompile(this, 4, 12);
    MoveBox.func_78789_a(0F, 0F, 0F, 3, 1, 3);
    MoveBox.func_78793_a(-1.5F, 21F, -1.5F);
    MoveBox.func_78787_b(32, 16);
    MoveBox.field_78809_i = true;

  }
  
  /** レンダー情報をディスプレイリストにコンパイルし、それを参照描画することで多少の高速化を行う。 */
  public void renderAll(float scale) {
    // The scale passed on the first call is baked into the list. Later calls replay those seven
    // parts at that first scale, whatever value they pass.
    if (!compiledA) {

      displayListA = GLAllocation.func_74526_a(1);
      GL11.glNewList(displayListA, GL11.GL_COMPILE);
      
      StickA.func_78785_a(scale);
      Center.func_78785_a(scale);
      StickB.func_78785_a(scale);
      StickC.func_78785_a(scale);
      StickD.func_78785_a(scale);
      BottomBox.func_78785_a(scale);
      TopBox.func_78785_a(scale);

      GL11.glEndList();
      compiledA = true;
    }
    GL11.glCallList(displayListA);
    
    // MoveBox is drawn outside the list, so the values set by setModelState take effect on every
    // call.
    MoveBox.func_78785_a(scale);
  }


  public void setModelState(IJBJointParameterHolder joint, float partial)
  {
    // Any holder that is not a TileEntityJoint, null included, gets the flag set to true and keeps
    // its previous offset.
    if ( !(joint instanceof TileEntityJoint) )
    {
      MoveBox.field_78807_k = true;
      return;
    }
    TileEntityJoint te = (TileEntityJoint)joint;

    // The counter repeats every 90 values. Only remainders of 30 or less get past the check: 95
    // gives 5, while 45 sets the flag and returns. A negative counter gives a negative remainder
    // in Java, which also passes.
    int mod = te.electricAnimation % 90;

    if ( mod > 30 )
    {
      MoveBox.field_78807_k = true;
      return;
    }
    MoveBox.field_78807_k = false;

    // The offset falls as mod and partial rise. Mod 5 with partial 0.5 gives -0.75 * 4.5 / 30 =
    // -0.1125, mod 30 with partial 1 gives -0.75, and mod 0 with partial 0 gives +0.025.
    MoveBox.field_82908_p = -0.75F * ( mod - 1F + partial * 1F ) / 30F;
  }
  
}
