/*
 * Draws a 22 by 27 tab button from the mod's GUI texture sheet and picks one of three tab
 * backgrounds from the base hover state and from whether the parent's active index equals this
 * button's paletteIndex. It then overlays an icon: either an item stack drawn through RenderItem
 * or a fixed 16 by 16 icon from the same sheet. The parent is reached only through a weak
 * reference, and drawing stops once that parent is gone. The constructor used decides the icon:
 * the stack form leaves fixedIconIdx at 0, and the index form sets the stack to null.
 */
package jp.mc.ancientred.jointblock.gui.widget;

import java.lang.ref.WeakReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * A tab button that operates other tabs.
 *
 */
public class GuiTabButton extends GuiButton {

    /**
     * Compared with ITabButtonParent.getActiveIndex() to choose the selected background; buttons
     * that share a value highlight together.
     */
    public final int paletteIndex;
    public ItemStack itemStackForIcon;
    public RenderItem itemRender;
    private int fixedIconIdx = 0;

    /**
     * Held weakly so the button does not keep its parent alive; once the parent is collected,
     * func_146112_a returns before drawing anything.
     */
    private WeakReference<ITabButtonParent> parentWeak;

    private static final ResourceLocation resource =
        new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");

    public GuiTabButton(int id, int xPos, int yPos, int width, int height,
            int pIndex,
            ITabButtonParent parent, RenderItem itemRender,
            ItemStack stackItemForIcon) {
        super(id, xPos, yPos, width, height, "");
        this.parentWeak = new WeakReference<ITabButtonParent>(parent);
        this.paletteIndex = pIndex;
        this.itemStackForIcon = stackItemForIcon;
        this.itemRender = itemRender;
    }

    public GuiTabButton(int id, int xPos, int yPos, int width, int height,
            int pIndex,
            ITabButtonParent parent, RenderItem itemRender,
            int fixedIconIdx) {
        super(id, xPos, yPos, width, height, "");
        this.parentWeak = new WeakReference<ITabButtonParent>(parent);
        this.paletteIndex = pIndex;
        this.itemStackForIcon = null;
        this.fixedIconIdx = fixedIconIdx;
        this.itemRender = itemRender;
    }

    /**
     * Draws this button to the screen.
     */
    public void func_146112_a(Minecraft minecraft, int mouseX, int mouseY) {
        if (this.field_146125_m) {
            ITabButtonParent parent  = this.parentWeak.get();
            if (parent == null) {
                return;
            }
            FontRenderer fontrenderer = minecraft.field_71466_p;
            minecraft.func_110434_K().func_110577_a(resource);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // Hover is true when the mouse lies inside the x, y, width, height rectangle passed to
            // the constructor.
            this.field_146123_n = mouseX >= this.field_146128_h &&
                    mouseY >= this.field_146129_i &&
                    mouseX < this.field_146128_h + this.field_146120_f &&
                    mouseY < this.field_146129_i + this.field_146121_g;
            int k = this.func_146114_a(this.field_146123_n);

            // A base hover state of 2 wins over selection; otherwise the active tab and the
            // inactive tabs use two other 22 by 27 regions in the same texture row at v 102.
            if (k == 2) {
                this.func_73729_b(this.field_146128_h, this.field_146129_i, 220, 102, 22, 27);
            } else if (parent.getActiveIndex() == this.paletteIndex) {
                this.func_73729_b(this.field_146128_h, this.field_146129_i, 176, 102, 22, 27);
            } else {
                this.func_73729_b(this.field_146128_h, this.field_146129_i, 198, 102, 22, 27);
            }
            this.func_146119_b(minecraft, mouseX, mouseY);
            // Without a stack, the fixed icon comes from column 240, one 16 pixel row per index
            // (fixedIconIdx 2 reads v 102), and is drawn 5 pixels in from the corner.
            if (this.itemStackForIcon == null) {
                this.func_73729_b(this.field_146128_h + 5, this.field_146129_i + 5,
                        240, 70 + this.fixedIconIdx * 16,
                        16, 16);
                return;
            }
            Minecraft mc = Minecraft.func_71410_x();
            if (mc == null) {
                return;
            }
            // The item depth is raised to 100 while the stack and its overlay are drawn, one pixel
            // lower than the fixed icon would be, and is set back to 0 afterwards. Lighting,
            // normal rescaling and color material are switched around the calls, and depth writes
            // and depth testing are left enabled.
            this.itemRender.field_77023_b = 100.0F;
            RenderHelper.func_74520_c();
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glEnable(GL12.GL_RESCALE_NORMAL);
            GL11.glEnable(GL11.GL_COLOR_MATERIAL);
            GL11.glEnable(GL11.GL_LIGHTING);
            this.itemRender.func_82406_b(fontrenderer, mc.func_110434_K(),
                    this.itemStackForIcon, this.field_146128_h + 5, this.field_146129_i + 6);
            this.itemRender.func_77021_b(fontrenderer, mc.func_110434_K(),
                    this.itemStackForIcon, this.field_146128_h + 5, this.field_146129_i + 6);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDepthMask(true);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            this.itemRender.field_77023_b = 0.0F;
        }
    }

    /**
     * Draws one icon as a width by height quad at this button's z level, starting at the bottom
     * left corner. The left and right edges take the icon's two u values, and the bottom and top
     * edges take its two v values.
     */
    public void func_94065_a(int x, int y, IIcon icon, int width, int height) {
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78374_a((double) (x + 0), (double) (y + height), (double) this.field_73735_i, (double) icon.func_94209_e(), (double) icon.func_94210_h());
        tessellator.func_78374_a((double) (x + width), (double) (y + height), (double) this.field_73735_i, (double) icon.func_94212_f(), (double) icon.func_94210_h());
        tessellator.func_78374_a((double) (x + width), (double) (y + 0), (double) this.field_73735_i, (double) icon.func_94212_f(), (double) icon.func_94206_g());
        tessellator.func_78374_a((double) (x + 0), (double) (y + 0), (double) this.field_73735_i, (double) icon.func_94209_e(), (double) icon.func_94206_g());
        tessellator.func_78381_a();
    }

    /**
     * Interface used by parents of a {@link GuiTabButton} instance.
     *
     */
    public interface ITabButtonParent {
        /** Return the index value which is compared with
         * {@link GuiTabButton#paletteIndex}.                                */
        int getActiveIndex();
    }

}
