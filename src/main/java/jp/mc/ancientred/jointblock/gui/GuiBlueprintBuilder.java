/*
 * Client-side container screen for the blueprint builder block: it reads the blueprint data held
 * by the item in the container's first slot, shows that data's recorded part counts, and lets the
 * player ask for a build. On setup it places a build button and three alignment check boxes that
 * act as a radio group, and preselects one of them by testing whether the blocks directly below
 * and above the tile entity are air. On each update the build button is enabled only while slot 0
 * holds blueprint data not flagged "jb:outdate". Clicking build sends a GUI action packet that
 * carries the button id and the id of the selected alignment box.
 */
package jp.mc.ancientred.jointblock.gui;

import cpw.mods.fml.client.config.GuiCheckBox;

import jp.mc.ancientred.jointblock.gui.widget.GuiCheckBoxNoShadow;
import jp.mc.ancientred.jointblock.item.ItemJBBlueprint;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityBlueprintBuilder;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class GuiBlueprintBuilder extends GuiContainer {

    private static final ResourceLocation resource = new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");

    /**
     * These ids travel in the packet built by the click handler: 2 is the action id, and one of 10
     * to 12 is sent as the chosen alignment.
     */
    public static final int ButtonBuildFromBlueprintID = 2;
    public static final int CheckBoxAlignAsBottomID = 10;
    public static final int CheckBoxAlignAsOriginalID = 11;
    public static final int CheckBoxAlignAsTopID = 12;


    private GuiButton ButtonBuildFromBlueprint;
    private GuiCheckBox CheckBoxAlignAsBottom;
    private GuiCheckBox CheckBoxAlignAsOriginal;
    private GuiCheckBox CheckBoxAlignAsTop;

    TileEntityBlueprintBuilder te;
    private EntityPlayer player;

    public GuiBlueprintBuilder(EntityPlayer player, TileEntityBlueprintBuilder tileEntity) {
        super(new ContainerBlueprintBuilder(player, tileEntity));
        this.te = tileEntity;
        this.player = player;
        // 222 is the height that every method below uses with field_146999_f to centre the panel
        // on screen.
        this.field_146291_p = false;
        this.field_147000_g = 222;
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // The panel is centred on the screen; for example, on a screen 320 tall, yTop = (320 -
        // 222) / 2 = 49, and every other coordinate is an offset from these two values.
        int xLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int yTop = (this.field_146295_m - this.field_147000_g) / 2;

        int buttonHeight = 20;
        this.field_146292_n.add(this.ButtonBuildFromBlueprint = new GuiButton(ButtonBuildFromBlueprintID, xLeft + 68, yTop + 20, 99, buttonHeight, StatCollector.func_74838_a("jointGui.info.dobuild")));

        // The check boxes are stacked 14 pixels apart, at relative y 97, 111 and 125.
        int checkBoxTop = 10 + 87;
        this.field_146292_n.add(this.CheckBoxAlignAsBottom = new GuiCheckBoxNoShadow(CheckBoxAlignAsBottomID, xLeft + 9, yTop + checkBoxTop, StatCollector.func_74838_a("jointGui.info.alignasbottom"), false));
        checkBoxTop += 14;
        this.field_146292_n.add(this.CheckBoxAlignAsOriginal = new GuiCheckBoxNoShadow(CheckBoxAlignAsOriginalID, xLeft + 9, yTop + checkBoxTop, StatCollector.func_74838_a("jointGui.info.alignasoriginal"), false));
        checkBoxTop += 14;
        this.field_146292_n.add(this.CheckBoxAlignAsTop = new GuiCheckBoxNoShadow(CheckBoxAlignAsTopID, xLeft + 9, yTop + checkBoxTop, StatCollector.func_74838_a("jointGui.info.alignastop"), false));

        this.CheckBoxAlignAsBottom.packedFGColour = 0;
        this.CheckBoxAlignAsOriginal.packedFGColour = 0;
        this.CheckBoxAlignAsTop.packedFGColour = 0;

        World world = te.func_145831_w();
        // Only the blocks directly below and directly above the tile entity's position are tested
        // for air.
        boolean isBelowAir = world.func_147437_c(te.field_145851_c, te.field_145848_d - 1, te.field_145849_e);
        boolean isAboveAir = world.func_147437_c(te.field_145851_c, te.field_145848_d + 1, te.field_145849_e);
        // A non-air block below takes priority; the top box is preselected only when the block
        // below is air and the block above is not, and the original box is preselected when both
        // are air.
        if (!isBelowAir) {
            //下が空気でない
            CheckBoxAlignAsBottom.setIsChecked(true);
        } else if (!isAboveAir) {
            //上が空気でない
            CheckBoxAlignAsTop.setIsChecked(true);
        } else {
            //通常
            CheckBoxAlignAsOriginal.setIsChecked(true);
        }

    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();

        int xLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int yTop = (this.field_146295_m - this.field_147000_g) / 2;
        NBTTagCompound dataTag = getBlueprintDataFromSlotZero();

        // The enabled flag is recomputed every update, so the button follows the slot contents; it
        // is disabled when slot 0 is empty, holds no blueprint data, or holds data marked
        // outdated.
        if (dataTag != null && !dataTag.func_74767_n("jb:outdate")) {
            ButtonBuildFromBlueprint.field_146124_l = true;
        } else {
            ButtonBuildFromBlueprint.field_146124_l = false;
        }


    }

    @Override
    public void func_146979_b(int mouseX, int mouseY) {
        super.func_146979_b(mouseX, mouseY);
        this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.bpbuilder"), 8, 6, 0x404040);


        //  ブループリント情報
        NBTTagCompound dataTag = getBlueprintDataFromSlotZero();
        if (dataTag != null) {
            // Outdated data shows only a notice and no counts.
            if (dataTag.func_74767_n("jb:outdate")) {
                int rowA = 48;
                int newleftA = 14;
                this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.bpoutdated"), newleftA, rowA, 0xeeeeee);
            } else {

                // A key missing from the compound reads as 0, so absent counts display as zero.
                final int coreNum = dataTag.func_74762_e("cnm");
                final int seatNum = dataTag.func_74762_e("snm");
                final int normalNum = dataTag.func_74762_e("nnm");
                final int rotatorNum = dataTag.func_74762_e("rnm");
                final int extenderNum = dataTag.func_74762_e("enm");
                final int scalerNum = dataTag.func_74762_e("scl");
                final int sliderNum = dataTag.func_74762_e("sld");
                final int attracterNum = dataTag.func_74762_e("atr");
                final int totalNum = dataTag.func_74762_e("tnm");

                final int rowA, rowB, rowC, rowD;
                // The labels are laid out in rows at y 48, 60, 71 and 82 and in columns at x 14,
                // 53, 92 and 131.
                rowA = 48;
                rowB = rowA + 12;
                rowC = rowB + 11;
                rowD = rowC + 11;


                final int newleftA, newleftB, newleftC, newleftD;
                newleftA = 14;
                newleftB = newleftA + 39;
                newleftC = newleftB + 39;
                newleftD = newleftC + 39;

                if (dataTag.func_74764_b("name")) {
                    // The stored name is itself passed through translation before it is drawn.
                    this.field_146289_q.func_78276_b(StatCollector.func_74838_a(dataTag.func_74779_i("name")), newleftA, rowA, 0xeeeeee);
                }
                this.field_146289_q.func_78276_b("CO:" + coreNum, newleftA, rowB, 0xeeeeee);
                this.field_146289_q.func_78276_b("SE:" + seatNum, newleftB, rowB, 0xeeeeee);
                this.field_146289_q.func_78276_b("NM:" + normalNum, newleftC, rowB, 0xeeeeee);
                this.field_146289_q.func_78276_b("RO:" + rotatorNum, newleftD, rowB, 0xeeeeee);

                this.field_146289_q.func_78276_b("EX:" + extenderNum, newleftA, rowC, 0xeeeeee);
                this.field_146289_q.func_78276_b("SC:" + scalerNum, newleftB, rowC, 0xeeeeee);
                this.field_146289_q.func_78276_b("SL:" + sliderNum, newleftC, rowC, 0xeeeeee);
                this.field_146289_q.func_78276_b("AT:" + attracterNum, newleftD, rowC, 0xeeeeee);


                String all = "ALL:" + totalNum;
                int width = this.field_146289_q.func_78256_a(all);
                // The total is right-aligned so that it ends at x 155; for example, a string 30
                // pixels wide starts at x 125.
                this.field_146289_q.func_78276_b(all, 155 - width, rowD, 0xeeeeee);


            }

        } else {
            int leftA = 18;
            int leftB = 95;
            int rowA = 49;
            int rowB = rowA + 15;
            int rowC = rowB + 15;
            // This prompt appears whenever slot 0 holds no readable blueprint data.
            this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.setblueprint"), leftA, rowA, 0xeeeeee);
        }


    }

    /**
     * Splits the input on commas, translates each piece, and concatenates the results with no
     * separator, so "a,b" becomes translate(a) followed by translate(b); a null input yields an
     * empty string.
     */
    private static final String translateCommaSeparated(final String bindName) {
        if (bindName != null) {
            StringBuilder builder = new StringBuilder();
            final String[] parts = bindName.split(",");
            for (String part : parts) {
                builder.append(StatCollector.func_74838_a(part));
            }
            return builder.toString();
        }
        return "";
    }


    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // The colour is reset to opaque white so the texture is drawn untinted.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_146297_k.func_110434_K().func_110577_a(resource);

        int xLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int yTop = (this.field_146295_m - this.field_147000_g) / 2;

        this.func_73729_b(xLeft, yTop, 0, 0, this.field_146999_f, this.field_147000_g);
        // Draws a 20x20 region taken from the texture at u 176 over the panel, next to the build
        // button.
        this.func_73729_b(xLeft + 148, yTop + 21, 176, 0, 20, 20);

        int border = 94;
        // Draws a 1-pixel rule at y 93, then fills y 94 to 176 with opaque grey, painting over the
        // panel texture in that band.
        this.func_73729_b(xLeft + 7, yTop + (border - 1), 7, 175, 162, 1);//上下罫線
        this.func_73734_a(xLeft + 7, yTop + border, xLeft + 169, yTop + 176, 0xFFC6C6C6);//ベタ塗り


        //          スロット描画
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);


        int slotStart = 139;
        // Three 18-pixel slot strips are drawn at relative y 139, 157 and 175, each copied from
        // the same texture row at v 197.
        this.func_73729_b(xLeft + 7, yTop + slotStart + 0, 7, 197, 168, 18);
        this.func_73729_b(xLeft + 7, yTop + slotStart + 18, 7, 197, 168, 18);
        this.func_73729_b(xLeft + 7, yTop + slotStart + 36, 7, 197, 168, 18);


    }


    /**
     * Every click first goes through toggleRadioCheck, so the alignment boxes are made exclusive
     * before the build button is examined.
     */
    @Override
    protected void func_146284_a(GuiButton button) {

        //  ラジオボタンの切り替え
        toggleRadioCheck(button);


        if (button == this.ButtonBuildFromBlueprint && player != null) {
            //  チェックボタンの状態を取得、パケットに渡して処理
            int checkedId = CheckBoxAlignAsBottom.field_146127_k;
            // The bottom id is the default, and the checks that follow overwrite it in order, so
            // if several boxes were somehow checked, top would win over original and original over
            // bottom.
            if (CheckBoxAlignAsBottom.isChecked()) {
                checkedId = CheckBoxAlignAsBottom.field_146127_k;
            }
            if (CheckBoxAlignAsOriginal.isChecked()) {
                checkedId = CheckBoxAlignAsOriginal.field_146127_k;
            }
            if (CheckBoxAlignAsTop.isChecked()) {
                checkedId = CheckBoxAlignAsTop.field_146127_k;
            }


            NetHandlerPlayClient netHandler = this.field_146297_k.func_147114_u();
            // The packet carries the build button's id, the chosen alignment id, 0, and null;
            // nothing is changed locally, so the build itself happens wherever that packet is
            // handled.
            netHandler.func_147297_a(JBPacketSender.createGUIActPacket(button.field_146127_k, checkedId, 0, null));
        }


    }

    /**
     * When the clicked box is now checked, the other two are cleared; when it is now unchecked, it
     * is checked again, so clicking the selected box cannot leave the group with nothing selected.
     */
    private void toggleRadioCheck(GuiButton button) {
        if (button == CheckBoxAlignAsBottom) {
            if (CheckBoxAlignAsBottom.isChecked()) {
                CheckBoxAlignAsOriginal.setIsChecked(false);
                CheckBoxAlignAsTop.setIsChecked(false);
            } else {
                CheckBoxAlignAsBottom.setIsChecked(true);
            }
        }
        if (button == CheckBoxAlignAsOriginal) {
            if (CheckBoxAlignAsOriginal.isChecked()) {
                CheckBoxAlignAsBottom.setIsChecked(false);
                CheckBoxAlignAsTop.setIsChecked(false);
            } else {
                CheckBoxAlignAsOriginal.setIsChecked(true);
            }
        }
        if (button == CheckBoxAlignAsTop) {
            if (CheckBoxAlignAsTop.isChecked()) {
                CheckBoxAlignAsBottom.setIsChecked(false);
                CheckBoxAlignAsOriginal.setIsChecked(false);
            } else {
                CheckBoxAlignAsTop.setIsChecked(true);
            }
        }

    }

    /**
     * Returns the nested "jb:blueprint" compound only when slot 0 holds an ItemJBBlueprint whose
     * tag contains that key, and null in every other case; both callers treat null as meaning no
     * blueprint.
     */
    private NBTTagCompound getBlueprintDataFromSlotZero() {
        Slot slotZero = this.field_147002_h.func_75139_a(0);
        ItemStack stack = slotZero.func_75211_c();
        if (stack != null && stack.func_77973_b() instanceof ItemJBBlueprint && stack.func_77942_o()) {
            NBTTagCompound tag = stack.func_77978_p();
            if (tag != null && tag.func_74764_b("jb:blueprint")) {
                return tag.func_74775_l("jb:blueprint");
            }
        }
        return null;
    }

}
