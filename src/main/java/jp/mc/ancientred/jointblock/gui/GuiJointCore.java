/*
 * Client-side screen for a joint core tile entity that shows its assemble settings and unit test
 * results, and sends the player's choices to the server as packets. Each tick, func_73876_c copies
 * state from the shared TileEntityJointCore (assembleFlags, unitName, guiPage, the result list)
 * into the controls and shows or hides them by page. Page 0 holds the settings controls and the
 * unit-name text field; any other page shows a scrollable list of UnitTestResult rows driven by a
 * vertical slider. Button presses go through func_146284_a, which packs the checkbox states into a
 * flag int and sends a GUI action packet. Keyboard and mouse events are routed to the text field
 * first, and an edited name is sent when the field loses focus.
 */
package jp.mc.ancientred.jointblock.gui;

import cpw.mods.fml.client.config.GuiCheckBox;

import java.util.List;

import jp.mc.ancientred.jointblock.assemble.AssembleFlagsUtil;
import jp.mc.ancientred.jointblock.common.JBBase64Util;
import jp.mc.ancientred.jointblock.common.JBUnicodeUtil;
import jp.mc.ancientred.jointblock.gui.widget.GuiButtonRed;
import jp.mc.ancientred.jointblock.gui.widget.GuiCheckBoxNoShadow;
import jp.mc.ancientred.jointblock.gui.widget.GuiTabSetJoint;
import jp.mc.ancientred.jointblock.gui.widget.GuiTextFieldJP;
import jp.mc.ancientred.jointblock.gui.widget.GuiVerticalSlider;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;
import jp.mc.ancientred.jointblock.unit.AbstractUnitBase;
import jp.mc.ancientred.jointblock.unit.UnitTestResult;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class GuiJointCore extends GuiContainer
{
	/**
	 * Rows visible at once in the result list; it sets the slider range, while both drawing loops
	 * in func_146979_b use a literal 4 that must be changed with it.
	 */
	private static final int MAXRESULTROWCOUNT = 4;
    /** ID for the texture file. */
    private static final ResourceLocation resource = new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");

    //ctrl key
    public static final int ButtonBindNumPrevID = 2;
    /**
     * These IDs match the literal IDs given to the controls in func_73866_w_, and are sent to the
     * server as the button field of the action packet.
     */
    public static final int ButtonBindNumNextID = 4;
    public static final int ButtonDoAssembleID = 6;
    public static final int ButtonUnitSearchID = 8;
    public static final int CheckBoxDeplyUnitPartsID = 10;
    public static final int CheckBoxNoMoveID = 12;
    public static final int CheckBoxAutoBoardID = 14;
    public static final int CheckBoxSlaveModeID = 16;
	public static final int ButtonSlaveSlotIncID = 20;
	public static final int ButtonSlaveSlotDecID = 21;
    /**
     * func_146284_a returns early for this ID, so moving the slider never sends a packet.
     */
    public static final int SliderTestResultID = 99;
    
    private static final int ROW_HIGHT = 25;

    private GuiTabSetJoint tabSetJoint;
    private GuiButton ButtonBindNumPrev;
    private GuiButton ButtonBindNumNext;
    private GuiButton ButtonDoAssemble;
    private GuiButton ButtonUnitSearch;
    private GuiCheckBox CheckBoxDeployUnitParts;
    private GuiCheckBox CheckBoxNoMove;

    private GuiCheckBox CheckBoxAutoBoard;
    private GuiCheckBox CheckBoxSlaveMode;
    private GuiTextFieldJP TextFieldUnitName;
    private GuiVerticalSlider SliderTestResult;

    private GuiButton ButtonSlaveSlotInc;
    private GuiButton ButtonSlaveSlotDec;

    private EntityPlayer player;
    /**
     * Read on every tick and frame; all displayed state comes from here rather than from the
     * controls.
     */
    TileEntityJointCore te;

    /**
     * Last te.unitName copied into the text field; it starts empty, so a non-empty name is copied
     * in again on the first tick the field is unfocused.
     */
    private String savedUnitName = "";
    /**
     * Set once the assemble button is pressed and never cleared in this class, so from then on
     * losing focus no longer sends name changes.
     */
    private boolean isAssembleButtonSended;

    public GuiJointCore(EntityPlayer player, TileEntityJointCore te)
    {
        super(new ContainerJointCore(player, te));
        this.te = te;
        this.player = player;
        this.field_146291_p = false;
        // field_147000_g is read by every centring calculation and by the result row origin (222 -
        // 151 = 71), so changing it moves all of them.
        this.field_147000_g = 222;	//allocate real gui height
    }

    @Override
    public void func_146281_b()
    {
        super.func_146281_b();
    }

    /**
     * Adds the buttons (and other controls) to the screen in question.
     */
    @Override
    public void func_73866_w_()
    {
        super.func_73866_w_();
        // Centres the panel: half the difference between field_146294_l and field_146999_f, and
        // likewise vertically.
        int xLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int yTop = (this.field_146295_m - this.field_147000_g) / 2;
        
        int buttonWidth = 96;
        int buttonHeight = 20;

        // The tab set is built before the other controls and given the same control list, so it
        // adds its own entries alongside them.
        this.tabSetJoint = new GuiTabSetJoint(this.field_146292_n,xLeft - 22, yTop, GuiTabSetJoint.TabSetType.core, 0, field_146296_j, false);

        buttonWidth = field_146999_f - 14;
        buttonHeight = 20;
        // The assemble button spans the panel less 7 pixels of margin on each side.
        this.field_146292_n.add(this.ButtonDoAssemble = new GuiButtonRed(6, xLeft + 7, yTop + 176, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.assemble")));

        buttonWidth = 26;
        buttonHeight = 20;
        int buttonShiftH = buttonWidth + 2;
        //pager [<] [>]
        this.field_146292_n.add(this.ButtonBindNumPrev = new GuiButton(2, xLeft + 112, yTop + 43, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.bindprev")));
        // Placed from Prev's field_146128_h, so Next sits 28 pixels to its right (26 wide plus a
        // 2-pixel gap).
        this.field_146292_n.add(this.ButtonBindNumNext = new GuiButton(4, ButtonBindNumPrev.field_146128_h + buttonShiftH, yTop + 43, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.bindnext")));
        //slider[V]
        this.field_146292_n.add(this.SliderTestResult = new GuiVerticalSlider(99, xLeft + 158, yTop + 70, 10, 104, 0.0D, 0.0D, 0.0D));

        buttonWidth = 96;
        buttonHeight = 20;
        this.field_146292_n.add(this.ButtonUnitSearch = new GuiButton(8, xLeft + 9, yTop + 47, buttonWidth, buttonHeight,StatCollector.func_74838_a("jointGui.info.requirement")));

        this.field_146292_n.add(this.CheckBoxDeployUnitParts = new GuiCheckBox(10, xLeft + 9, yTop + 72, StatCollector.func_74838_a("jointGui.info.autodeploy"), false));
        this.TextFieldUnitName = new GuiTextFieldJP(this.field_146289_q, xLeft + 8, yTop + 107, 160, 18);
        this.TextFieldUnitName.setTextColor(-1);
        this.TextFieldUnitName.setDisabledTextColour(-1);
        this.TextFieldUnitName.setEnableBackgroundDrawing(true);
        // At most 15 characters can be entered, which bounds the name sent in packets.
        this.TextFieldUnitName.setMaxStringLength(15);
        if (te.unitName != null && te.unitName.length() >= 0)
            this.TextFieldUnitName.setText(te.unitName);
        else
            this.TextFieldUnitName.setText("");

        // The three flag checkboxes start from te.assembleFlags; the deploy checkbox always starts
        // unchecked.
        this.field_146292_n.add(this.CheckBoxAutoBoard = new GuiCheckBoxNoShadow(14, xLeft + 9, yTop + 130, StatCollector.func_74838_a("jointGui.info.unitautoboard"), AssembleFlagsUtil.boardImmidiate(te.assembleFlags)));
        this.field_146292_n.add(this.CheckBoxSlaveMode = new GuiCheckBoxNoShadow(16, xLeft + 9, yTop + 145, StatCollector.func_74838_a("jointGui.info.slavemode"), AssembleFlagsUtil.isSlaveMode(te.assembleFlags)));
        this.field_146292_n.add(this.CheckBoxNoMove = new GuiCheckBoxNoShadow(12, xLeft + 9, yTop + 160, StatCollector.func_74838_a("jointGui.info.unitnomove"), AssembleFlagsUtil.noMove(te.assembleFlags)));

        this.CheckBoxNoMove.packedFGColour = 0;
        this.CheckBoxAutoBoard.packedFGColour = 0;

        //<buttonSlaveSlot>
        this.field_146292_n.add(this.ButtonSlaveSlotInc = new GuiButton(20, xLeft + 149, yTop + 150 - buttonHeight, 20, buttonHeight, "+"));
        this.field_146292_n.add(this.ButtonSlaveSlotDec = new GuiButton(21, xLeft + 149, yTop + 150 + 1, 20, buttonHeight, "-"));

    }

    private ItemStack doesPlayerHaveMirrorItem(EntityPlayer player2) {
		return null;
	}

	/**
     * Called from the main game loop to update the screen.
     */
    @Override
    public void func_73876_c()
    {
    	super.func_73876_c();
    	int xLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int yTop = (this.field_146295_m - this.field_147000_g) / 2;
        
        this.ButtonBindNumPrev.field_146124_l = true;
        this.ButtonBindNumNext.field_146124_l = true;
        this.ButtonDoAssemble.field_146124_l = true;   

        // Rewritten every tick from te.assembleFlags, so a click changes the box only until the
        // next tick; the packet sent on the click carries the local state and the display then
        // follows what the tile entity reports. The deploy checkbox is not resynced here.
        CheckBoxNoMove.setIsChecked(AssembleFlagsUtil.noMove(te.assembleFlags));
        CheckBoxSlaveMode.setIsChecked(AssembleFlagsUtil.isSlaveMode(te.assembleFlags));
        CheckBoxAutoBoard.setIsChecked(AssembleFlagsUtil.boardImmidiate(te.assembleFlags));

        // Page 0 shows the settings controls; any other page value hides them and shows the result
        // slider instead.
        if (te.guiPage == 0) {
        	this.ButtonUnitSearch.field_146126_j = StatCollector.func_74838_a("jointGui.info.requirement");
            this.CheckBoxDeployUnitParts.field_146125_m = true;
            this.SliderTestResult.field_146125_m = false;
            this.TextFieldUnitName.setEnabled(true);
        	this.TextFieldUnitName.setVisible(true);
        	this.TextFieldUnitName.setTextColor(-1);
        	this.TextFieldUnitName.setDisabledTextColour(-1);
            this.CheckBoxAutoBoard.field_146125_m = true;
            this.CheckBoxSlaveMode.field_146125_m = true;
            this.ButtonSlaveSlotDec.field_146125_m = CheckBoxSlaveMode.isChecked();
            this.ButtonSlaveSlotInc.field_146125_m = CheckBoxSlaveMode.isChecked();
            this.CheckBoxNoMove.field_146125_m = true;

            this.SliderTestResult.maxValue = 0;
            this.SliderTestResult.minValue = 0;

            // textbox recive check
            if (!TextFieldUnitName.isFocused() && !savedUnitName.equals(te.unitName)) {
            	TextFieldUnitName.setText(te.unitName);
            	savedUnitName = te.unitName;
            }
        } else {
            this.ButtonUnitSearch.field_146126_j = StatCollector.func_74838_a("jointGui.info.closeresult");
            this.CheckBoxDeployUnitParts.field_146125_m = false;
            this.SliderTestResult.field_146125_m = true;
            this.TextFieldUnitName.setEnabled(false);
        	this.TextFieldUnitName.setVisible(false);
            this.CheckBoxAutoBoard.field_146125_m = false;
            this.CheckBoxSlaveMode.field_146125_m = false;
            this.ButtonSlaveSlotDec.field_146125_m = false;
            this.ButtonSlaveSlotInc.field_146125_m = false;
            this.CheckBoxNoMove.field_146125_m = false;
            if (te.unitCheckResult != null && te.unitCheckResult.length != 0 && te.unitTestResultList != null){
            	int maxRowIndex = te.unitTestResultList.size() - 1;
            	// The slider's top value is the first row of the last full page: with 6 results, 5
            	// - 3 = 2, showing rows 2 to 5; with 3 results the value is clamped to 0.
            	maxRowIndex -= (MAXRESULTROWCOUNT - 1);
            	if (maxRowIndex < 0)
            		maxRowIndex = 0;
            	this.SliderTestResult.maxValue = maxRowIndex;
            	this.SliderTestResult.minValue = 0;
            } else {
            	this.SliderTestResult.maxValue = 0;
            	this.SliderTestResult.minValue = 0;
            }
            
        }
    }

    /**
     * Draw the foreground layer for the GuiContainer (everything in front of the items). Args : mouseX, mouseY
     */
    @Override
    public void func_146979_b(int mouseX, int mouseY)
    {
    	super.func_146979_b(mouseX, mouseY);
        //Draw gui title
        this.field_146289_q.func_78276_b(StatCollector.func_74838_a(te.getTypeName()), 8, 6, 4210752);
        //"ASSEMBLE SETTING"
    	this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.setmodel"), 29, 26, 4210752);

        // The slave slot label is right-aligned 30 pixels from the panel edge, leaving room for
        // the +/- buttons; slot 0 adds a second line below it.
        if (this.CheckBoxSlaveMode.field_146125_m && this.CheckBoxSlaveMode.isChecked())
        {
            String slotNumStr = StatCollector.func_74838_a("jointGui.info.slaveslot") + "[" + te.slaveSlotNum + "]";
            int slotNumStrWidth = this.field_146289_q.func_78256_a(slotNumStr);
            this.field_146289_q.func_78276_b(slotNumStr, field_146999_f - 30 - slotNumStrWidth, 147, 0);
            if (te.slaveSlotNum == 0) {
                slotNumStr = StatCollector.func_74838_a("jointGui.info.slotforplayer");
                slotNumStrWidth = this.field_146289_q.func_78256_a(slotNumStr);
                this.field_146289_q.func_78276_b(slotNumStr, field_146999_f - 30 - slotNumStrWidth, 155, 0);                
            }
        }
        
        //IFF Tag View
        if (te.iffTagId != 0) {
            // The 64-bit tag is shown as text from JBBase64Util.longToBasd64, right-aligned 9
            // pixels from the edge; a zero tag draws nothing.
            String iffTagStr = StatCollector.func_74838_a("jointGui.info.iff") + ":" + JBBase64Util.longToBasd64(te.iffTagId);
            int iffStrWidth = this.field_146289_q.func_78256_a(iffTagStr);
            this.field_146289_q.func_78276_b(iffTagStr, field_146999_f - 9 - iffStrWidth, 6, 0xff5555ff);
        }

        // Looks up the unit type by te.unitId; when none is found, a fixed "no unit type" key is
        // shown instead.
        AbstractUnitBase unit = AbstractUnitBase.getUnitBaseById(te.unitId);
        if (unit != null) {
        	this.field_146289_q.func_78276_b(StatCollector.func_74838_a(unit.getUnitTypeName()), 70, 26, 0x3333ee);
        } else {
        	this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jbunit.nounittype"), 70, 26, 0x3333ee);
        }

        if (te.guiPage == 0) {
        	this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.unitnametitle"), 8, 95, 4210752);
        	// msbTag view
            if (te.msbTagId != 0) {
                String msbTagStr = StatCollector.func_74838_a("jointGui.info.msb") + ":" + JBBase64Util.longToBasd64(te.msbTagId);
                int iffStrWidth = this.field_146289_q.func_78256_a(msbTagStr);
                this.field_146289_q.func_78276_b(msbTagStr, field_146999_f - 9 - iffStrWidth, 95, 0xff5555ff);
            }
        	
        } else if (te.unitCheckResult != null && te.unitCheckResult.length != 0 && te.unitTestResultList != null){
        	List<UnitTestResult> list = te.unitTestResultList;
        	int maxRowIndex = te.unitTestResultList.size() - 1;
        	maxRowIndex -= (MAXRESULTROWCOUNT - 1);
        	if (maxRowIndex < 0)
        		maxRowIndex = 0;

        	// The slider value is clamped to [0, maxRowIndex] because the list may have shrunk
        	// since the slider's range was last set.
        	int strIndex = this.SliderTestResult.getValueInt();
        	
        	if (strIndex > maxRowIndex) {
        		strIndex = maxRowIndex;
        	}
        	if (strIndex < 0 ) {
        		strIndex = 0;
        	}
        	
        	// Saved so the icon pass below starts from the same row as the text pass.
        	int strIndexSaved = strIndex;
            UnitTestResult ry;	//result y string
            int color;
            int rowY = field_147000_g - 151;
            int rowCount = 0;
            // Draws at most four rows from strIndex; row 0 is drawn further left (x 10) because it
            // has no icon, while later rows are indented to x 26 to leave room for one.
            while (strIndex < list.size()) {
            	//if next row will out of display pos
            	if (rowCount >= 4)
            		break;
            	ry = list.get(strIndex);
            	// Passing results are drawn in light grey, failing ones in red.
            	if (ry.result) {
                	color = 0xeeeeee;
            	} else {
                	color = 0xee2222;
            	}
            	if (strIndex == 0) {
                	this.field_146289_q.func_78276_b(ry.displayString, 10, rowY, color);
                	this.field_146289_q.func_78276_b(ry.displayValuesString, 20 + 1, rowY + 12, color);            		
            	} else {
                	this.field_146289_q.func_78276_b(ry.displayString, 25 + 1, rowY, color);
                	this.field_146289_q.func_78276_b(ry.displayValuesString, 30 + 1, rowY + 12, color);
            	}
            	
            	rowY += ROW_HIGHT;
            	strIndex++;
            	rowCount++;
            }

			//draw icon
			strIndex = strIndexSaved;
            rowY = field_147000_g - 151;
            rowCount = 0;
        	// Icons are drawn in a second pass after binding TextureMap.field_110576_c, so the
        	// texture is bound once rather than switched between text and icons on every row.
        	GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        	this.field_146297_k.func_110434_K().func_110577_a(TextureMap.field_110576_c);
        	// iconSteve and iconCreep come from metadata 3 and 4 of Items.field_151144_bL; the
        	// first marks a passing row and the second a failing one.
        	IIcon iconSteve = Items.field_151144_bL.func_77617_a(3) ;
        	IIcon iconCreep = Items.field_151144_bL.func_77617_a(4) ;
        	rowY = field_147000_g - 151;
        	rowCount = 0;

            while (strIndex < list.size()) {
            	//if next row will out of display pos
            	if (rowCount >= 4)
            		break;

            	// Row 0 is skipped, but rowY and rowCount still advance so the icons line up with
            	// the text rows.
            	if (strIndex == 0) {
            		// the first row has no icon
            		;
            	} else {
                	ry = list.get(strIndex);
                	if (ry.result) {
                		this.func_94065_a(10, rowY, iconSteve, 16, 16);
                	} else {
                		this.func_94065_a(10, rowY, iconCreep, 16, 16);
                	}
            	}
            	rowY += ROW_HIGHT;
            	strIndex++;
            	rowCount++;
            }
        }
    }

    /**
     * Args : renderPartialTicks, mouseX, mouseY
     */
    protected void func_146976_a(float partialTickTime, int mouseX, int mouseY)
    {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_146297_k.func_110434_K().func_110577_a(resource);
        int xLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int yTop = (this.field_146295_m - this.field_147000_g) / 2;
        // Draws the whole panel background from the top-left of the texture, using field_146999_f
        // by field_147000_g.
        this.func_73729_b(xLeft, yTop, 0, 0, this.field_146999_f, this.field_147000_g);

        this.func_73729_b(xLeft + 148, yTop + 21, 176, 0, 20, 20);
        // Two extra pieces from texture column 176 frame the area at the top right and the area
        // behind the pager buttons.
        this.func_73729_b(xLeft+106, yTop+41, 176, 20, 63, 28);

        if (te.guiPage == 0) {
	        int border = 90;
	        // On page 0 a 1-pixel line and a solid fill cover y 90 to 176, the area behind the
	        // name field and flag checkboxes.
	        this.func_73729_b(xLeft + 7, yTop + border - 1, 7, 175, 162, 1);
	        this.func_73734_a(xLeft + 7, yTop + border, xLeft + 7 + 162, yTop + 176, 0xFFC6C6C6);
        }
    }

	protected void func_146284_a(GuiButton button)
    {
    	//slider is not handled as a button action
    	if (button.field_146127_k == 99)
    		return;

    	if (player != null)
    	{
    		
            // Flag bits: 1 deploy parts, 2 no move, 4 auto board, 8 slave mode; every button press
            // sends them.
            int flags = 0;
            flags |= this.CheckBoxDeployUnitParts.isChecked() ? 1 : 0;
            flags |= this.CheckBoxNoMove.isChecked() ? 2 : 0;
            flags |= this.CheckBoxAutoBoard.isChecked() ? 4 : 0;
            flags |= this.CheckBoxSlaveMode.isChecked() ? 8 : 0;
            String unitName = null;
            // Only the assemble press sends the typed name; every other press sends null.
            if (button.field_146127_k == ButtonDoAssembleID) {
                unitName = this.TextFieldUnitName.getText();
                isAssembleButtonSended = true;
            } else if (button.field_146127_k == ButtonUnitSearchID) {
            	// The flags were computed above, so this search press still sends the deploy bit
            	// as it was; only later presses see it cleared.
            	this.CheckBoxDeployUnitParts.setIsChecked(false);
            }
            
        	NetHandlerPlayClient nethandlerplayclient = this.field_146297_k.func_147114_u();
        	// The second argument is always 0 here; the server gets the button ID, the flags and
        	// the optional name.
        	nethandlerplayclient.func_147297_a(JBPacketSender.createGUIActPacket(button.field_146127_k, 0, flags, unitName));
       }
    }
    
    ////////////////////////////////
    //event

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton)
    {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Focus is read before the field handles the click, so the change from focused to
        // unfocused can be detected.
        boolean isTextFocused = this.TextFieldUnitName.isFocused();
    	this.TextFieldUnitName.mouseClicked(mouseX, mouseY, mouseButton);
    	if (isTextFocused && !this.TextFieldUnitName.isFocused()) {
    		//unit name changed
    		String name = this.TextFieldUnitName.getText();
    		// No packet is sent when the name is unchanged or after assemble was pressed, since
    		// the assemble packet already carried the name.
    		if (name.equals(te.unitName) || isAssembleButtonSended)
    			return;

    		JBPacketSender.sendJointGuiStringChanged(name, true);    	
    	}
     }

    @Override
    public void func_73863_a(int mx, int my, float renderPartialTicks) {
    	super.func_73863_a(mx, my, renderPartialTicks);
    	
    	// The text field is not in the control list, so it is drawn here after super and only on
    	// page 0, between the two RenderHelper calls.
    	if (te.guiPage == 0) {
            RenderHelper.func_74518_a();
            this.TextFieldUnitName.drawTextBox();
            RenderHelper.func_74519_b();
    	}
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode)
    {
    	// The text field gets the key first; only keys it does not consume reach super, which
    	// keeps typed keys from also acting as screen shortcuts.
    	if (!this.TextFieldUnitName.textboxKeyTyped(typedChar, keyCode)) {
    		super.func_73869_a(typedChar, keyCode);
    	}
    }

    public void func_146282_l()
    {
        // Forwards the event when a key is down, or when JBUnicodeUtil.isJPChar accepts the
        // character even if the key state is not down, so those characters still reach the text
        // field.
        if (Keyboard.getEventKeyState() || JBUnicodeUtil.isJPChar(Keyboard.getEventCharacter()))
        {
            this.func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
        this.field_146297_k.func_152348_aa();
    }
    
}
