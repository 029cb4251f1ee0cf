/*
 * Draws inventory item icons with a small overlay on top, chosen by the kind given at
 * construction. The overlay is a pattern number, a position letter, a half-size icon borrowed from
 * another item, or a blueprint status mark. Number overlays are read from the stack's NBT and
 * checked against a range, falling back to a default when outside it. All drawing sits between one
 * matrix push and pop, so no transform leaks into later rendering.
 */
package jp.mc.ancientred.jointblock.item.render;

import jp.mc.ancientred.jointblock.JBModContainer;
import jp.mc.ancientred.jointblock.item.ItemJBIFFTag;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

/**
 * ItemRendererハンドラクラス.
 * 文字で上書きしたアイコンを表示する.
 */
public class RenderItemOverwriteChar implements IItemRenderer
{
	/**
	 * Each index equals the number it shows, so a stored value can index the table directly. Paint
	 * guns use 1 to 7 and chisels use 1 to 16.
	 */
	private static final String[] PATTERNNUM_STR = { "0","1","2","3","4","5","6","7","8","9",
		"10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
		"20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
		"30", "31", "32"};
	/**
	 * Indexed by the stored position number; index 0 is treated as nothing to draw.
	 */
	private static final String[] MSB_NUM_STR = { "C","B","BB","F", "FF"};
	private static final String Turn = "T";
	private static final String Copy = "C";

	public enum OverwriteCharType{
		paintGun,
		chisel,
		pChanger,	//ペインチェンジャー
		blueprint,
		msb
	}

    /**
     * 上書き表示の種類
     */
    private OverwriteCharType type = OverwriteCharType.blueprint;

    /**
     * コンストラクタ
     * @param argType
     */
    public RenderItemOverwriteChar(OverwriteCharType argType)
    {
        type = argType;
    }

    /**
     * Only inventory rendering is taken over; every other render type keeps its default drawing.
     */
    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        return type == ItemRenderType.INVENTORY;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        return false;
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object ... data) {

    	GL11.glPushMatrix();
    	GL11.glColorMask(true, true, true, true);
    	GL11.glEnable(GL11.GL_TEXTURE_2D);
    	GL11.glEnable(GL11.GL_ALPHA_TEST);
    	OpenGlHelper.func_148821_a(770, 771, 1, 0);	//通常の透明アルファ描画

        IIcon icon = item.func_77954_c();

        //Icon描画
        RenderItem.getInstance().func_94149_a(0, 0, icon, 16, 16);

        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;

        // The field, not the render type parameter of the same name, picks the overlay.
        if(this.type == OverwriteCharType.paintGun){
	        int patternNum = 1;
	        if(item.func_77942_o()){
	        	patternNum = item.func_77978_p().func_74771_c("jb:pnum");
	        	// An absent or out-of-range number falls back to 1, so a paint gun always shows a
	        	// number. Text is right-aligned: a width of 6 starts at x = 16 - 6 = 10.
	        	if(patternNum < 1 || patternNum > 7){
	        		patternNum = 1;
	        	}
	        }

	        String pStr = PATTERNNUM_STR[patternNum];
	        int w = fontRenderer.func_78256_a(pStr);
	        fontRenderer.func_78276_b(pStr, 16-w, 2, 0xFF000000);
        }
        else if(this.type == OverwriteCharType.chisel){
	        int patternNum = 0;
	        if(item.func_77942_o()){
	        	patternNum = item.func_77978_p().func_74771_c("jb:pnum");
	        	// Chisels show nothing unless the number is 1 to 16.
	        	if(patternNum < 1 || patternNum > 16){
	        		patternNum = 0;
	        	}
	        }

	        if(patternNum != 0){
		        String pStr = PATTERNNUM_STR[patternNum];
		        int w = fontRenderer.func_78256_a(pStr);
		        fontRenderer.func_78276_b(pStr, 16-w, 2, 0xFF000000);
	        }
        }
        else if(this.type == OverwriteCharType.msb){
        	if(ItemJBIFFTag.isStackMSB(item)){
		        int patternNum = 0;
		        if(item.func_77942_o()){
		        	patternNum = item.func_77978_p().func_74771_c("jb:posnum");
		        	// Example: posnum 2 shows BB in yellow at the top right, while 0 or an
		        	// out-of-range value shows nothing.
		        	if(patternNum < 0 || patternNum >= MSB_NUM_STR.length){
		        		patternNum = 0;
		        	}
		        }

		        if(patternNum != 0){
			        String pStr = MSB_NUM_STR[patternNum];
			        int w = fontRenderer.func_78256_a(pStr);
			        fontRenderer.func_78276_b(pStr, 16-w, 0, 0xFFFFFF00);
		        }
        	}

        }
        else if(this.type == OverwriteCharType.pChanger){
	        int patternNum = 0;
	        if(item.func_77942_o()){
	        	patternNum = item.func_77978_p().func_74771_c("jb:pnum");
	        	if(patternNum < 1 || patternNum > 3){
	        		patternNum = 0;
	        	}
	        }

	        if(patternNum != 0){
	        	IIcon subIcon = null;
	        	if(patternNum == 1){
	        		subIcon = JBModContainer.AssemblyTunerItem.func_77617_a(0);	//AssemblyTunerの最初の画像
	        	}
	        	else if(patternNum == 2){
	        		subIcon = JBModContainer.TurnWrenchItem.func_77617_a(1);	//TurnWrenchの2つ目の画像
	        	}
	        	else if(patternNum == 3){
	        		subIcon = JBModContainer.CopyToolItem.func_77617_a(1);		//CopyToolの2つ目の画像
	        	}

	        	if(subIcon != null){
			        GL11.glPushMatrix();
			        // Halving the scale maps the draw at (16, 0) of size 16 to screen (8, 0) of
			        // size 8, the top-right quarter. The inner push and pop keep this scale from
			        // touching the rest of the drawing.
			        GL11.glScalef(0.5F, 0.5F, 1F);
			        //サブ画像描画
			        RenderItem.getInstance().func_94149_a(16, 0, subIcon, 16, 16);
			        GL11.glPopMatrix();
	        	}
	        }

        }
        else if(this.type == OverwriteCharType.blueprint){
        	if(item.func_77942_o()){
        		NBTTagCompound tagBase = item.func_77978_p();

        		NBTTagCompound dataTag = tagBase.func_74775_l("jb:blueprint");
        		// A blueprint flagged outdated shows a red XXX centred near x = 7. That mark takes
        		// precedence, so the seal mark appears only when the blueprint is not flagged
        		// outdated.
        		if(dataTag != null && dataTag.func_74767_n("jb:outdate")){
                	int w = fontRenderer.func_78256_a("XXX");
        	        fontRenderer.func_78261_a("XXX", 7-(w/2), 2, 0xFFFF2222);
        		}
        		else if(tagBase.func_74767_n("jb:seal")){
        			fontRenderer.func_78261_a("S", 1, 0, 0xFFFF2222);
        		}
        	}
        }

    	GL11.glPopMatrix();
    }
}
