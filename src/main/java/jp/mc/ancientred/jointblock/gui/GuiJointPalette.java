/*
 * Provides a client-side screen for editing six palette pages of eight packed RGB colours each,
 * taken from a joint core tile entity. The constructor copies the tile's pages into a working
 * array, and every edit goes only to that copy. Seven colour buttons choose the active slot. The
 * RGB text fields and the colour chooser write that slot through setColorToActive or the key
 * handler. Save sends only the pages that differ from the defaults and then closes the screen.
 * Static fields keep the page and slot between openings of the same block.
 */
package jp.mc.ancientred.jointblock.gui;

import java.util.Arrays;

import jp.mc.ancientred.jointblock.block.BlockJointBase;
import jp.mc.ancientred.jointblock.common.JBUnicodeUtil;
import jp.mc.ancientred.jointblock.gui.widget.GuiButtonRed;
import jp.mc.ancientred.jointblock.gui.widget.GuiColorButton;
import jp.mc.ancientred.jointblock.gui.widget.GuiColorChooser;
import jp.mc.ancientred.jointblock.gui.widget.GuiColorHueChooser;
import jp.mc.ancientred.jointblock.gui.widget.GuiScreenClosable;
import jp.mc.ancientred.jointblock.item.ItemJBCopyTool;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class GuiJointPalette extends GuiScreenClosable {

	private final static ResourceLocation resource = new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");

	/**
	 * Panel width in pixels; the layout maths in func_73866_w_ and the foreground text positions
	 * depend on it.
	 */
	protected int xSize = 176;
	/**
	 * The constructor replaces this with 222 before any layout runs.
	 */
	protected int ySize = 166;
	protected int guiLeft;
	protected int guiTop;


	public static final int ButtonNumPrevID = 1;
	public static final int ButtonNumNextID = 2;

	public static final int ButtonSavePaletteID = 3;
	public static final int ButtonResetPaletteID = 4;
	public static final int ButtonCopyFromPaletteID = 5;

	public static final int ColorChooserID 		= 10;

	public static final int ColorHueChooserID 	= 12;

	public static final int ButtonColor_1_ID	= 20;
	public static final int ButtonColor_2_ID	= 21;
	public static final int ButtonColor_3_ID	= 22;
	public static final int ButtonColor_4_ID	= 23;
	public static final int ButtonColor_5_ID	= 24;
	public static final int ButtonColor_6_ID	= 25;
	public static final int ButtonColor_B_ID	= 26;




	private GuiButton ButtonNumPrev;
	private GuiButton ButtonNumNext;

	private GuiButton ButtonSavePalette;
	private GuiButton ButtonResetPalette;
	private GuiButton ButtonCopyFromPalette;

	private GuiColorChooser ColorChooser;

	private GuiColorHueChooser ColorHueChooser;

	private GuiTextField textFieldRed;
	private GuiTextField textFieldGreen;
	private GuiTextField textFieldBlue;

	private GuiColorButton ButtonColor1;
	private GuiColorButton ButtonColor2;
	private GuiColorButton ButtonColor3;
	private GuiColorButton ButtonColor4;
	private GuiColorButton ButtonColor5;
	private GuiColorButton ButtonColor6;
	private GuiColorButton ButtonColorB;

	private EntityPlayer player;
	TileEntityJointCore te;

	/**
	 * Working copy of the palette: index is the page (0 to 5), and each page holds eight ints of
	 * the form 0xRRGGBB. Button slots 1 to 7 are the editable ones.
	 */
	private int[][] tempPaletteDataList = new int[6][];

	/**
	 * Static so that they outlive a single screen instance; func_146281_b writes them and the
	 * constructor reads them.
	 */
	private static int lastEdditPage = 0;
	private static int lastActiveIndex = 0;

	/**
	 * Start at Integer.MAX_VALUE, so until a screen has closed, the coordinate check in the
	 * constructor falls through to the defaults.
	 */
	private static int lastAccessX = Integer.MAX_VALUE;
	private static int lastAccessY = Integer.MAX_VALUE;
	private static int lastAccessZ = Integer.MAX_VALUE;


	/**
	 * Current page, kept in 0..5 by the constructor and the Prev/Next wrap.
	 */
	public int edditingPage = 0;
	/**
	 * Palette slot being edited, 1..7, where 7 is the Base button; it indexes into the current
	 * page's eight-int array.
	 */
	public int activeIndex = 0;


	public GuiJointPalette(EntityPlayer entityPlayer,TileEntityJointCore teCore){
		te = teCore;
		player = entityPlayer;
		// The working copy must be filled before anything reads getCurrentPagePaletteData().
		field_146291_p = false;
		this.ySize=222;
		// Reopening the same block restores the last page and slot; any other block starts on page
		// 0 with the Base slot (7) active.
		resetPalettte(teCore);

		if(teCore.field_145851_c == lastAccessX && teCore.field_145848_d == lastAccessY && teCore.field_145849_e == lastAccessZ){
			edditingPage = lastEdditPage;
			activeIndex = lastActiveIndex;
		}else{
			edditingPage = 0;
			activeIndex = 7;
		}

		// The restored values are clamped as well, so that the array indexing later in the class
		// stays in bounds.
		if(edditingPage < 0 || edditingPage >= 6){
			edditingPage = 0;
		}
		if(activeIndex < 1 || activeIndex >= 8){
			activeIndex = 7;
		}
	}


	@Override
	public void func_146281_b() {
		// Runs when the screen closes and records where editing stopped, so the constructor can
		// resume there for the same block coordinates.
		lastEdditPage = edditingPage;
		lastActiveIndex = activeIndex;
		lastAccessX = te.field_145851_c;
		lastAccessY = te.field_145848_d;
		lastAccessZ = te.field_145849_e;
	}


	@Override
	public boolean func_73868_f(){
		return false;
	}

	/** Initialises or re-initialises the gui with respect to the size of the minecraft window.*/
    @SuppressWarnings("unchecked")
	public void func_73866_w_(){

		// guiLeft and guiTop are cached here because func_73863_a uses them to translate the
		// foreground layer.
		int xLeft = guiLeft = (this.field_146294_l - this.xSize) / 2;
		int yTop = guiTop = (this.field_146295_m - this.ySize) / 2;


		int buttonHeight = 20;
		field_146292_n.add(ButtonNumPrev = new GuiButton(ButtonNumPrevID,xLeft+7, yTop+30 , 26, buttonHeight, StatCollector.func_74838_a("jointGui.info.bindprev")));
		field_146292_n.add(ButtonNumNext = new GuiButton(ButtonNumNextID,xLeft+xSize-26-7,yTop+30, 26, buttonHeight, StatCollector.func_74838_a("jointGui.info.bindnext")));

		// With xSize 176, the width is (176-16)/2 = 80, and the Save button sits 82 pixels right
		// of Reset, which leaves a 2-pixel gap.
		int buttonWidth = (xSize -7 -7 -2)/2;
		int buttonShiftH = buttonWidth+2;
		field_146292_n.add(ButtonCopyFromPalette = new GuiButton(ButtonCopyFromPaletteID,xLeft+7, yTop+172 , xSize-14, buttonHeight, StatCollector.func_74838_a("jointGui.info.copyfromitem")));
		field_146292_n.add(ButtonResetPalette = new GuiButton(ButtonResetPaletteID,xLeft+7, yTop+196 , buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.resetallpalette")));
		field_146292_n.add(ButtonSavePalette = new GuiButtonRed(ButtonSavePaletteID,ButtonResetPalette.field_146128_h+buttonShiftH, yTop+196 , buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.savepalette")));

		int cbtnWidth = 20;
		int cbtnHeight = 30;
		// c is the left edge of a button centred in the panel: xLeft+88-10 = xLeft+78. Row one is
		// placed at c-30, c and c+30. Row two uses sideA=15 and sideB=45, giving c-45, c-15, c+15
		// and c+45, which puts four buttons symmetrically about the centre.
		int c = xLeft + (xSize/2) - (cbtnWidth/2);
		int padding = 10;
		int side = cbtnWidth+padding;
		int sideA = (cbtnWidth+padding)/2;
		int sideB = sideA+cbtnWidth+padding;
		int rowTop = yTop+32;
		field_146292_n.add(ButtonColor1 = new GuiColorButton(ButtonColor_1_ID, c - side, rowTop, cbtnWidth, cbtnHeight, "1", 1, this));
		field_146292_n.add(ButtonColor2 = new GuiColorButton(ButtonColor_2_ID, c, rowTop, cbtnWidth, cbtnHeight, "2", 2, this));
		field_146292_n.add(ButtonColor3 = new GuiColorButton(ButtonColor_3_ID, c + side, rowTop, cbtnWidth, cbtnHeight, "3", 3, this));

		rowTop += 35;
		field_146292_n.add(ButtonColor4 = new GuiColorButton(ButtonColor_4_ID, c - sideB, rowTop, cbtnWidth, cbtnHeight, "4", 4, this));
		field_146292_n.add(ButtonColor5 = new GuiColorButton(ButtonColor_5_ID, c - sideA, rowTop, cbtnWidth, cbtnHeight, "5", 5, this));
		field_146292_n.add(ButtonColor6 = new GuiColorButton(ButtonColor_6_ID, c + sideA, rowTop, cbtnWidth, cbtnHeight, "6", 6, this));
		// The last constructor argument is the palette slot (1..7) that setActiveColorButton later
		// copies into activeIndex.
		field_146292_n.add(ButtonColorB = new GuiColorButton(ButtonColor_B_ID, c + sideB, rowTop, cbtnWidth, cbtnHeight, "Base", 7, this));


		int colorZoneTop = 100;
		int textLeft = 30;
		this.textFieldRed = new GuiTextField(this.field_146289_q, xLeft+textLeft, yTop + colorZoneTop, 40, 18);
		// Each field is placed 3 pixels below the previous one's bottom edge.
		this.textFieldGreen = new GuiTextField(this.field_146289_q, xLeft+textLeft, this.textFieldRed.field_146210_g+textFieldRed.field_146219_i +3,40, 18);
		this.textFieldBlue = new GuiTextField(this.field_146289_q, xLeft+textLeft, this.textFieldGreen.field_146210_g+textFieldGreen.field_146219_i +3,40, 18);
        this.textFieldRed.func_146193_g(-1);
        this.textFieldRed.func_146204_h(-1);
        this.textFieldRed.func_146185_a(true);
        // The length limit of 3 fits the largest valid value, 255.
        this.textFieldRed.func_146203_f(3);

        this.textFieldGreen.func_146193_g(-1);
        this.textFieldGreen.func_146204_h(-1);
        this.textFieldGreen.func_146185_a(true);
        this.textFieldGreen.func_146203_f(3);

        this.textFieldBlue.func_146193_g(-1);
        this.textFieldBlue.func_146204_h(-1);
        this.textFieldBlue.func_146185_a(true);
        this.textFieldBlue.func_146203_f(3);

		field_146292_n.add(ColorChooser = new GuiColorChooser(ColorChooserID,xLeft+80,yTop+ colorZoneTop, this));
		field_146292_n.add(ColorHueChooser = new GuiColorHueChooser(ColorHueChooserID, ColorChooser.field_146128_h+ColorChooser.field_146120_f+2,ColorChooser.field_146129_i));

		// The chooser is given the three fields and the hue slider is given the chooser, linking
		// both widgets to the same RGB text.
		this.ColorChooser.setTargetTextField(this.textFieldRed, this.textFieldGreen, this.textFieldBlue);
		this.ColorHueChooser.setTargetColoerChooser(this.ColorChooser);


		// Fills the fields from the slot that the constructor restored or defaulted.
		setActiveButtonColorToTextfield();
		return;
	}



	/**
	 * Called back by a colour button with its own slot number; the fields then show that slot's
	 * stored colour.
	 */
	public void setActiveColorButton(GuiColorButton guiColorButton){
		this.activeIndex = guiColorButton.paletteIndex;
		setActiveButtonColorToTextfield();
	}

	public int[] getCurrentPagePaletteData(){
		return tempPaletteDataList[edditingPage];
	}


	/**
	 * Unpacks 0xRRGGBB: for example, 0x12AB34 gives r=18, g=171, b=52, written as decimal text.
	 */
	private void setActiveButtonColorToTextfield(){
		int color = getCurrentPagePaletteData()[this.activeIndex];
		int r, g, b;
		r = (color >> 16) & 0xff;
		g = (color >> 8)  & 0xff;
		b = (color)       & 0xff;

		this.textFieldRed.func_146180_a(String.format("%1$d", r));
		this.textFieldGreen.func_146180_a(String.format("%1$d", g));
		this.textFieldBlue.func_146180_a(String.format("%1$d", b));
	}


	/**
	 * Copies each tile page that has exactly eight entries. Null or wrongly sized pages fall back
	 * to the default page of the same index. Either way the working array owns its own copies, so
	 * edits do not touch the tile until Save.
	 */
	private void resetPalettte(TileEntityJointCore teCore){
		for(int i=0; i< teCore.paletteDataList.length; i++){
			if(teCore.paletteDataList[i] != null && teCore.paletteDataList[i].length == 8){
				tempPaletteDataList[i] = Arrays.copyOf(teCore.paletteDataList[i], 8);
			}else{
				tempPaletteDataList[i] = Arrays.copyOf(TileEntityJointCore.DEFAULT_PALLETE_DATA[i], 8);
			}
		}
	}



	@Override
    public void func_73876_c(){
		super.func_73876_c();

		/** このGUIの描画開始位置左上のX座標*/
		int xLeft = (this.field_146294_l - this.xSize) / 2;
		/** このGUIの描画開始位置左上のY座標*/
		int yTop = (this.field_146295_m - this.ySize) / 2;

		// Closes the screen once the block at the stored coordinates no longer yields a joint tile
		// entity.
		if(isScreenTargetStillValid(player) == false){
			player.func_71053_j();
		}


		// Disabled by default each tick and re-enabled only while the held item is a palette tool
		// that carries palette data.
		ButtonCopyFromPalette.field_146124_l = false;
		if(player != null){
			ItemStack itemInHand = player.func_71045_bC();
			if(ItemJBCopyTool.isPaletteTool(itemInHand)){
				if(ItemJBCopyTool.doesStackHavePaletteData(itemInHand)){
					ButtonCopyFromPalette.field_146124_l = true;
				}
			}
		}
	}


	private boolean isScreenTargetStillValid(EntityPlayer playerRef){
		if(playerRef == null ||  BlockJointBase.getTileEntityJointerBase(playerRef.field_70170_p, te.field_145851_c, te.field_145848_d, te.field_145849_e) == null){
			return false;
		}
		return true;
	}





	/**
	 * 押されたボタンに反応して何かする。
	 */
	protected void func_146284_a(GuiButton button){
		if(button == ButtonSavePalette){
			if(isScreenTargetStillValid(player)){
				// Pages equal to the defaults are left null in the packet, so only customised
				// pages are sent.
				int[][] sendData = new int[6][];
				for(int i=0; i< tempPaletteDataList.length; i++){
					if(Arrays.equals(tempPaletteDataList[i], TileEntityJointCore.DEFAULT_PALLETE_DATA[i]) == false){
						sendData[i] = Arrays.copyOf(tempPaletteDataList[i], 8);
					}
				}
				NetHandlerPlayClient nethandlerplayclient = field_146297_k.func_147114_u();
				nethandlerplayclient.func_147297_a(JBPacketSender.createPaletteGUIActPacket(button.field_146127_k, te.field_145851_c, te.field_145848_d, te.field_145849_e, sendData));
			}
			// Closes the screen even when the target check fails and nothing is sent.
			player.func_71053_j();
		}else if(button == ButtonNumPrev){
			edditingPage--;
			// Wraps around, so Prev from page 0 goes to page 5 and Next from page 5 goes to page
			// 0.
			if(edditingPage< 0){ edditingPage = 6-1; }
			setActiveButtonColorToTextfield();
		}else if(button == ButtonNumNext){
			edditingPage++;
			if(edditingPage >= 6){ edditingPage = 0; }
			setActiveButtonColorToTextfield();
		}else if(button == ButtonResetPalette){
			// Discards all unsaved edits on every page by reloading from the tile entity.
			resetPalettte(te);
			setActiveButtonColorToTextfield();
		}else if(button == ButtonCopyFromPalette){
			if(player != null){
				ItemStack itemInHand = player.func_71045_bC();
				if(ItemJBCopyTool.isPaletteTool(itemInHand)){
					int[][] pDatafromItem = ItemJBCopyTool.getPaletteData(itemInHand);
					if(pDatafromItem != null){
						for(int i=0; i< pDatafromItem.length; i++){
							// Each page from the item must have exactly eight entries; otherwise
							// that page reverts to its default.
							if(pDatafromItem[i] != null && pDatafromItem[i].length == 8){
								tempPaletteDataList[i] = Arrays.copyOf(pDatafromItem[i], 8);
							}else{
								tempPaletteDataList[i] = Arrays.copyOf(TileEntityJointCore.DEFAULT_PALLETE_DATA[i], 8);
							}
						}
						setActiveButtonColorToTextfield();
					}
				}
			}
		}
	}



	/**
	 * Draws the screen and all the components in it.
	 */
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks){
		this.func_146276_q_();

		int left = this.guiLeft;
		int top = this.guiTop;

		// Drawn in screen coordinates before the buttons; the foreground layer below is drawn
		// after translating to the panel origin.
		this.drawGuiContainerBackgroundLayer(partialTicks, mouseX, mouseY);

		GL11.glDisable(32826);
		RenderHelper.func_74518_a();
		GL11.glDisable(2896);
		GL11.glDisable(2929);

		super.func_73863_a(mouseX, mouseY, partialTicks);

		RenderHelper.func_74520_c();
		GL11.glPushMatrix();
		GL11.glTranslatef((float) left, (float) top, 0.0F);
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		GL11.glEnable(32826);
		short lightmapX = 240;
		short lightmapY = 240;
		// Sets the lightmap coordinates to 240, 240 before the foreground is drawn.
		OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, (float) lightmapX / 1.0F, (float) lightmapY / 1.0F);
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		GL11.glDisable(2896);

		this.drawGuiContainerForegroundLayer(mouseX,mouseY);

		GL11.glPopMatrix();
		GL11.glEnable(2896);
		GL11.glEnable(2929);

		// The text fields are drawn after the matrix pop, because their positions already include
		// xLeft and yTop.
		this.textFieldRed.func_146194_f();
		this.textFieldGreen.func_146194_f();
		this.textFieldBlue.func_146194_f();

		RenderHelper.func_74519_b();
	}



	/**
	 * Draw the foreground layer for the GuiContainer (everything in front of the items)
	 */
	public void drawGuiContainerForegroundLayer(int mouseX, int mouseY){
		//フォントの色
		int fontColor = 0x404040;

		int yOffset;

		yOffset = 6;

		this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.editpalette"), 8, yOffset, fontColor);

		// Page numbers are shown one-based, so edditingPage 0 displays as 1.
		String pageStr = StatCollector.func_74838_a("jointGui.info.palette")+(this.edditingPage+1);

		int pageStrWidth = this.field_146289_q.func_78256_a(pageStr);
		this.field_146289_q.func_78276_b(pageStr, this.xSize-9-pageStrWidth, yOffset, 0xff5555ff);

		this.field_146289_q.func_78276_b("R", 20, 102, fontColor);
		this.field_146289_q.func_78276_b("G", 20, 123, fontColor);
		this.field_146289_q.func_78276_b("B", 20, 145, fontColor);
	}


	/**
	 * Draw the background layer for the GuiContainer (everything behind the items)
	 */
	protected void drawGuiContainerBackgroundLayer(float partialTicks, int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        this.field_146297_k.func_110434_K().func_110577_a(this.resource);
		int left = (this.field_146294_l - this.xSize) / 2;
		int top = (this.field_146295_m - this.ySize) / 2;

		this.func_73729_b(left, top, 0, 0, this.xSize, this.ySize);


		// Fills the panel interior from (7,10) to (169,218) with flat grey over the texture.
		this.func_73734_a(left+7, top+10, left+169	,top+218	, 0xffc6c6c6);

	}

    /**
     * Centres the string horizontally on x by subtracting half its rendered width.
     */
    public void func_73732_a(FontRenderer fr, String str, int x, int y, int color){
        fr.func_78276_b(str, x - fr.func_78256_a(str) / 2, y, color);
    }





	/**
	 * Called when the mouse is clicked.
	 */
	@Override
	protected void func_73864_a(int mouseX, int mouseY, int eventButton){
		super.func_73864_a(mouseX, mouseY, eventButton);
        // Set only when a field loses focus while empty and is reset to "0"; the colour is then
        // rewritten from all three fields.
        boolean hasChanged = false;

        hasChanged |= this.fixNumStringOnFocusChange(this.textFieldRed, mouseX, mouseY, eventButton);
        hasChanged |= this.fixNumStringOnFocusChange(this.textFieldGreen, mouseX, mouseY, eventButton);
        hasChanged |= this.fixNumStringOnFocusChange(this.textFieldBlue, mouseX, mouseY, eventButton);

        if(hasChanged){
        	this.setColorToActive();
        }
	}

	/**
	 * Passes the click to the field and compares its focus before and after. When focus is lost
	 * with blank text, the field becomes "0" and true is returned. When focus is lost with text
	 * present, the cursor is repositioned. When focus is gained with text present, the cursor and
	 * selection are set using the text length. All other cases return false.
	 */
	protected boolean fixNumStringOnFocusChange(GuiTextField checkTargetField,int mouseX, int mouseY, int mouseButton){
		boolean wasTextFocused = checkTargetField.func_146206_l();
		checkTargetField.func_146192_a(mouseX, mouseY, mouseButton);

		if(wasTextFocused && checkTargetField.func_146206_l() == false){
			//フォーカス切り替わったとき
			String colorStr = checkTargetField.func_146179_b();
			if(isEmptyOrNull(colorStr)){
				checkTargetField.func_146180_a("0");
				return true;
			}else{
				checkTargetField.func_146202_e();
			}
		}else if(wasTextFocused == false && checkTargetField.func_146206_l()){
			String colorStr = checkTargetField.func_146179_b();
			if(isEmptyOrNull(colorStr) == false){
				checkTargetField.func_146196_d();
				checkTargetField.func_146199_i(colorStr.length());
			}
		}
		return false;
	}


	/**
	 * Fired when a key is typed. This is the equivalent of KeyListener.keyTyped(KeyEvent e).
	 */
	@Override
	protected void func_73869_a(char typedChar, int keyCode){

        // The old texts are kept so that an edit which makes a field invalid can be rolled back.
        String oldRed = this.textFieldRed.func_146179_b();
        String oldGreen = this.textFieldGreen.func_146179_b();
        String oldBlue = this.textFieldBlue.func_146179_b();

        // Only when no field consumes the key does the key reach the base screen.
        if(!this.textFieldRed.func_146201_a(typedChar, keyCode) && !this.textFieldGreen.func_146201_a(typedChar, keyCode) && !this.textFieldBlue.func_146201_a(typedChar, keyCode)){
        	//ESCA以外ではここにこないはず。
        	super.func_73869_a(typedChar, keyCode);
        }

        int r,g,b,color;

        // For example, if the field holds "25" and "6" is typed, "256" fails the 0..255 check and
        // the field reverts to "25". Clearing a field stores 0 but leaves it blank.
        r = fixToValidNumString(this.textFieldRed,oldRed)&0xff;
        g = fixToValidNumString(this.textFieldGreen,oldGreen)&0xff;
        b = fixToValidNumString(this.textFieldBlue,oldBlue)&0xff;

        color = (r << 16)|(g << 8 )|b;

        // Every key event rewrites the active slot, even when the key changed no field.
        this.getCurrentPagePaletteData()[this.activeIndex] = color;
	}


	/**
	 * With null as the old value, any invalid field is cleared and counts as 0 instead of being
	 * rolled back.
	 */
	public void setColorToActive(){
       int r,g,b,color;

       r = fixToValidNumString(this.textFieldRed,null)&0xff;
       g = fixToValidNumString(this.textFieldGreen,null)&0xff;
       b = fixToValidNumString(this.textFieldBlue,null)&0xff;

       color = (r << 16)|(g << 8 )|b;

       this.getCurrentPagePaletteData()[this.activeIndex] = color;
	}



	/**
	 * Returns the field's number and corrects its text. Blank text yields "" and 0. Invalid text
	 * reverts to oldStr when that is valid; otherwise it is cleared and yields 0.
	 */
	private int fixToValidNumString(GuiTextField textField, String oldStr){
		String str = textField.func_146179_b();
		if(this.isEmptyOrNull(str)){
			textField.func_146180_a("");
			return 0;
		}else if(isValidColorNumber(str) == false){
			if(this.isEmptyOrNull(oldStr) == false && isValidColorNumber(oldStr) == true){
				textField.func_146180_a(oldStr);
				str = oldStr;
			}else{
				textField.func_146180_a("");
				return 0;
			}
		}

		try{
			int num = Integer.parseInt(str);
			return num;
		}catch(NumberFormatException nex){
			//バグ発生している
			textField.func_146180_a("");
			return 0;
		}
	}

	/**
	 * Whitespace-only text also counts as empty.
	 */
	private boolean isEmptyOrNull(String str){
		if(str == null){
			return true;
		}else if(str.trim().length() == 0){
			return true;
		}
		return false;
	}

	/**
	 * Every character must pass JBUnicodeUtil.isNumChar and the parsed value must lie within
	 * 0..255. A zero-padded value such as "007" is accepted as 7.
	 */
	private boolean isValidColorNumber(String str){
		try{
			for(int i=0;i<str.length();i++){
				if(JBUnicodeUtil.isNumChar(str.charAt(i)) == false){
					return false;
				}
			}
			int num = Integer.parseInt(str);
			if(0 <=num && num <= 255){
				return true;
			}
		}catch(NumberFormatException nex){
			return false;
		}
		return false;
	}



    /**
     * Handles keyboard input; number characters are passed on even when no key is held down.
     */
    public void func_146282_l(){
        // Besides key presses, an event whose character is numeric is forwarded even without a
        // pressed-key state.
        if (Keyboard.getEventKeyState() || JBUnicodeUtil.isNumChar(Keyboard.getEventCharacter())){
            this.func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }

        this.field_146297_k.func_152348_aa();
    }



}
