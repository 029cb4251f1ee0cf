/*
 * Shows a client-side screen for one joint tile entity that offers four mirror-direction buttons
 * and a two-step delete, then sends the chosen button id with the tile's coordinates to the
 * server. func_73866_w_ builds the buttons, and every update tick shows or hides them according to
 * pageMode. The delete-confirm button toggles pageMode between the normal and delete pages. Any
 * other button sends a packet only while the joint tile still exists in the player's world, then
 * closes the screen. Drawing stacks a textured panel, the inherited button rendering and a centred
 * description that also follows pageMode.
 */
package jp.mc.ancientred.jointblock.gui;

import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.gui.widget.GuiButtonRed;
import jp.mc.ancientred.jointblock.gui.widget.GuiScreenClosable;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class GuiJointMirror extends GuiScreenClosable {

	/**
	 * Texture sheet sampled twice by drawGuiContainerBackgroundLayer, once for the panel body and
	 * once for its bottom edge strip.
	 */
	private static final ResourceLocation resource = new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");

	protected int xSize = 176;
	protected int ySize = 166;
	/**
	 * Set only in func_73866_w_ and read by func_73863_a to translate the foreground text into
	 * panel-relative coordinates.
	 */
	protected int guiLeft;
	protected int guiTop;

	/**
	 * Each button id is also the action code sent to the server, so changing a value changes what
	 * the server receives; id 50 is additionally compared as a literal in func_146284_a.
	 */
	public static final int ButtonMirrorRightToLeftID = 20;
	public static final int ButtonMirrorLeftToRightID = 10;
	public static final int ButtonMirrorDownToUpID = 30;
	public static final int ButtonMirrorUpToDownID = 40;
	public static final int ButtonMirrorDeleteConfID = 50;
	public static final int ButtonMirrorDeleteExecID = 60;

    private GuiButton ButtonMirrorRightToLeft;
    private GuiButton ButtonMirrorLeftToRight;
    private GuiButton ButtonMirrorDownToUp;
    private GuiButton ButtonMirrorUpToDown;
    private GuiButton ButtonMirrorDeleteConf;
    private GuiButton ButtonMirrorDeleteExec;

	private EntityPlayer player;
	TileEntityJoint te;

    /**
     * MODE_NORMAL shows the four mirror buttons and MODE_DELETE shows only the execute-delete
     * button; only the confirm button changes it, and func_73876_c applies it on the next tick.
     */
    private int pageMode = 0;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_DELETE = 1;
    /**
     * Both captions are cached at init so the update tick can swap the confirm button's label
     * without translating again.
     */
    private String confButtonMesDel;
    private String confButtonMesBak;

    public GuiJointMirror(EntityPlayer player, TileEntityJoint te) {
        this.te = te;
    	this.player = player;
    	this.field_146291_p = false;
    	// Replaces the default of 166 before func_73866_w_ runs, so centring uses a height of 222;
    	// for example, a screen 480 high gives guiTop (480 - 222) / 2 = 129.
    	this.ySize = 222;
    }

    public boolean func_73868_f() {
		return false;
	}

	@Override
	public void func_73866_w_() {

		int xLeft = this.guiLeft = (this.field_146294_l - xSize)/2;
		int yTop = this.guiTop = (this.field_146295_m - ySize)/2;

        int buttonHeight = 20;
        // Fits two buttons side by side inside 7-pixel margins with a 2-pixel gap: (176 - 7 - 7 -
        // 2) / 2 = 80 wide, so the second button starts 82 further right, at xLeft + 89.
        int buttonWidth = (xSize - 7 - 7 - 2) / 2;
        int buttonShiftH = buttonWidth + 2;

        this.field_146292_n.add(this.ButtonMirrorLeftToRight = new GuiButtonRed(ButtonMirrorLeftToRightID,
        		xLeft + 7, yTop + 100, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.mirrorleft2right")));
        this.field_146292_n.add(this.ButtonMirrorRightToLeft = new GuiButtonRed(ButtonMirrorRightToLeftID,
                ButtonMirrorLeftToRight.field_146128_h + buttonShiftH, yTop + 100, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.mirrorright2left")));
        // The vertical pair sits at xLeft + 48, 22 above and 22 below the horizontal row at yTop +
        // 100, which puts them at yTop + 78 and yTop + 122 with 2 pixels between 20-high rows.
        this.field_146292_n.add(this.ButtonMirrorDownToUp = new GuiButtonRed(ButtonMirrorDownToUpID,
        		xLeft + 48, ButtonMirrorRightToLeft.field_146129_i - 22, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.mirrordown2up")));
        this.field_146292_n.add(this.ButtonMirrorUpToDown = new GuiButtonRed(ButtonMirrorUpToDownID,
        		xLeft + 48, ButtonMirrorRightToLeft.field_146129_i + 22, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.mirrorup2down")));
        this.confButtonMesDel = StatCollector.func_74838_a("jointGui.info.delete");
        this.confButtonMesBak = StatCollector.func_74838_a("jointGui.info.goback");
        this.field_146292_n.add(this.ButtonMirrorDeleteConf = new GuiButtonRed(ButtonMirrorDeleteConfID,
        		xLeft + 7, yTop + 130, 40, buttonHeight, confButtonMesDel));
        // The execute button reuses the upper row, yTop + 78, and spans the full 162-pixel inner
        // width; it starts hidden and switched off, so only the normal page is live before the
        // first tick.
        this.field_146292_n.add(this.ButtonMirrorDeleteExec = new GuiButtonRed(ButtonMirrorDeleteExecID,
        		xLeft + 7, ButtonMirrorDownToUp.field_146129_i, xSize - 7 - 7, buttonHeight, StatCollector.func_74838_a("jointGui.info.deleteexec")));
        this.ButtonMirrorDeleteExec.field_146124_l = false;
        this.ButtonMirrorDeleteExec.field_146125_m = false;
	}

	@Override
	public void func_73876_c() {
		super.func_73876_c();

		int xLeft = (this.field_146294_l - xSize)/2;
		int yTop = (this.field_146295_m - ySize)/2;

		if (!isScreenTargetStillValid(player)) {
			player.func_71053_j(); // これはサーバー側で呼ばない
		}

        // Both flags are set on every button on every tick, so the delete page puts the execute
        // button over the upper row while all four mirror buttons are switched off.
        if (pageMode == MODE_DELETE) {
            this.ButtonMirrorDeleteExec.field_146124_l = true;
            this.ButtonMirrorDeleteExec.field_146125_m = true;
            this.ButtonMirrorDeleteConf.field_146126_j = this.confButtonMesBak;
            this.ButtonMirrorLeftToRight.field_146124_l = false;
            this.ButtonMirrorLeftToRight.field_146125_m = false;
            this.ButtonMirrorRightToLeft.field_146124_l = false;
            this.ButtonMirrorRightToLeft.field_146125_m = false;
            this.ButtonMirrorDownToUp.field_146124_l = false;
            this.ButtonMirrorDownToUp.field_146125_m = false;
            this.ButtonMirrorUpToDown.field_146124_l = false;
            this.ButtonMirrorUpToDown.field_146125_m = false;
        } else {
            this.ButtonMirrorDeleteExec.field_146124_l = false;
            this.ButtonMirrorDeleteExec.field_146125_m = false;
            this.ButtonMirrorDeleteConf.field_146126_j = this.confButtonMesDel;
            this.ButtonMirrorLeftToRight.field_146124_l = true;
            this.ButtonMirrorLeftToRight.field_146125_m = true;
            this.ButtonMirrorRightToLeft.field_146124_l = true;
            this.ButtonMirrorRightToLeft.field_146125_m = true;
            this.ButtonMirrorDownToUp.field_146124_l = true;
            this.ButtonMirrorDownToUp.field_146125_m = true;
            this.ButtonMirrorUpToDown.field_146124_l = true;
            this.ButtonMirrorUpToDown.field_146125_m = true;
		}

	}

	/**
	 * Returns false for a null player; otherwise returns true only while BlockJointBase still
	 * finds a joint tile at te's stored coordinates in the player's world, so a removed block
	 * closes the screen on the next tick.
	 */
	private boolean isScreenTargetStillValid(EntityPlayer playerRef) {
		return playerRef == null ? false : BlockJointBase.getTileEntityJointerBase(playerRef.field_70170_p, te.field_145851_c, te.field_145848_d, te.field_145849_e) != null;
	}

	protected void func_146284_a(GuiButton button) {

        // 削除確認ボタンは通常/削除モードを切り替えるだけ
        if (button.field_146127_k == 50) {
            if (this.pageMode == MODE_NORMAL) {
                this.pageMode = MODE_DELETE;
                return;
            } else if (this.pageMode == MODE_DELETE) {
                this.pageMode = MODE_NORMAL;
                return;
            }
        }

        // Every other button, including execute-delete, sends its id with te's x, y and z; if the
        // tile is gone nothing is sent, but the screen still closes.
        if (this.player != null && this.isScreenTargetStillValid(this.player)) {
			NetHandlerPlayClient nethandlerplayclient = this.field_146297_k.func_147114_u();
			nethandlerplayclient.func_147297_a(JBPacketSender.createMirrorGUIActPacket(button.field_146127_k, te.field_145851_c, te.field_145848_d, te.field_145849_e));
		}

		player.func_71053_j();
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		// 背景描画 (これがないと背景が透過する)
		this.func_146276_q_();

		int left = this.guiLeft;
		int top = this.guiTop;

		// draw textured quad
		this.drawGuiContainerBackgroundLayer(partialTicks, mouseX, mouseY);

		// Normal rescaling, lighting and depth testing are switched off so the inherited button
		// drawing is flat and on top; the end of the method switches lighting and depth testing
		// back on.
		GL11.glDisable(GL12.GL_RESCALE_NORMAL);
		RenderHelper.func_74518_a(); // 画面描画設定
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_DEPTH_TEST);

		// ボタン類描画
		super.func_73863_a(mouseX, mouseY, partialTicks);

		RenderHelper.func_74520_c();
		GL11.glPushMatrix();
		// Translating by guiLeft and guiTop lets the foreground layer draw at panel-relative
		// positions such as (88, 60).
		GL11.glTranslatef(left, top, 0.0F);
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		GL11.glEnable(GL12.GL_RESCALE_NORMAL);

        short lightmapX = 240;
        short lightmapY = 240;
        // Sets both lightmap coordinates to 240 before the foreground text is drawn; the division
        // by 1.0F only converts the short to a float.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, (float)lightmapX / 1.0F, (float)lightmapY / 1.0F);

        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		GL11.glDisable(GL11.GL_LIGHTING);
		this.drawGuiContainerForegroundLayer(mouseX, mouseY);
        GL11.glPopMatrix();

        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        RenderHelper.func_74519_b();
	}

	public void drawGuiContainerForegroundLayer(int mouseX, int mouseY) {
		String descStr;
		if (pageMode == MODE_DELETE) { // 削除用説明文
			descStr = StatCollector.func_74838_a("jointGui.info.deleteconf");
		} else {
			descStr = StatCollector.func_74838_a("jointGui.info.mirrortool.desc");
		}
		// Passing half the panel width (88) centres the text on the panel, 60 pixels below its
		// top.
		this.func_73732_a(field_146289_q, descStr, xSize / 2, 60, 0xFF0000FF);
	}


	/**
	 * 背景描画
	 */
	protected void drawGuiContainerBackgroundLayer(float partialTicks, int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.field_146297_k.func_110434_K().func_110577_a(resource);
		// Recomputes the same centred origin as guiLeft and guiTop instead of reading those
		// fields.
		int left = (this.field_146294_l - xSize)/2;
		int top = (this.field_146295_m - ySize)/2;
		// Texture rows 0 to 99 are drawn at top + 50, then a 7-row strip from row 215 closes the
		// panel at top + 150, so the panel spans top + 50 to top + 157.
		this.func_73729_b(left, top + 50, 0, 0, xSize, 100);
		this.func_73729_b(left, top + 150, 0, 215, xSize, 7);
		// The gray inner area is 162 by 90 pixels, from (left + 7, top + 60) to (left + 169, top +
		// 150), and sits behind the text and buttons.
		this.func_73734_a(left + 7, top + 60, left + 7 + 162, top + 150, 0xFFC6C6C6); // gray

	}

	/**
	 * センタリングの文字列描画(Utils)
	 */
	public void func_73732_a(FontRenderer fr, String str, int x, int y, int color) {
		// Shifts x left by half of what func_78256_a returns for str, so the given x becomes the
		// midpoint; for example, a string 40 wide drawn at x 88 starts at 68.
		fr.func_78276_b(str, x - fr.func_78256_a(str) / 2, y, color);
	}

}
