/*
 * Client screen for a joint block's extra settings: it builds check boxes seeded from the tile
 * entity's current flags, a memo field of up to five characters, and one type-specific section
 * chosen by whether the block is a core, an attracter or a seat (jointType 2), tested in that
 * order. A button click first applies its check box group's exclusive-choice rule, then packs the
 * resulting state into one int and sends it with the button id through a packet from
 * JBPacketSender. The memo goes out separately, only when the field loses focus with changed text.
 * The screen reads te but never assigns to it; every change leaves as a packet.
 */
package jp.mc.ancientred.jointblock.gui;

import cpw.mods.fml.client.config.GuiCheckBox;

import jp.mc.ancientred.jointblock.common.JBCommonUtil;
import jp.mc.ancientred.jointblock.common.JBUnicodeUtil;
import jp.mc.ancientred.jointblock.gui.widget.GuiCheckBoxNoShadow;
import jp.mc.ancientred.jointblock.gui.widget.GuiTabSetJoint;
import jp.mc.ancientred.jointblock.gui.widget.GuiTextFieldJP;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointAttracter;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJointCore;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * ジョイントブロック特殊設定用GUI
 */
public class GuiJointBlockExtra extends GuiContainer {

	private static final ResourceLocation resource = new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");
	
	//チェックボックス種別
	public static final int CheckBoxTransparentAlwaysID = 10;
	/**
	 * With the id above, these ids select their case in func_146284_a and are also sent as the
	 * packet's action code, so changing one changes what is sent; the x2 to x5 ids are
	 * consecutive, 24 to 27.
	 */
	public static final int CheckBoxTransparentOnBoardID = 12;
	public static final int CheckBoxWireframeOnBoardID = 14;
	public static final int CheckBoxCoreForceTPSID = 20;
	public static final int CheckBoxCoreMakeTPSFarID = 22;
	public static final int CheckBoxCoreTPSFarLV_x2_ID = 24;
	public static final int CheckBoxCoreTPSFarLV_x3_ID = 25;
	public static final int CheckBoxCoreTPSFarLV_x4_ID = 26;
	public static final int CheckBoxCoreTPSFarLV_x5_ID = 27;
	public static final int CheckBoxTypeSpecCommonAID = 41;
	public static final int CheckBoxTypeSpecCommonBID = 42;
	
	//タブセット
	private GuiTabSetJoint tabSetJoint;
	
	//チェックボックス(共通)
	private GuiCheckBox CheckBoxTransparentAlways;
	private GuiCheckBox CheckBoxTransparentOnBoard;
	private GuiCheckBox CheckBoxWireframeOnBoard;
	/**
	 * Passed to toggleRelatedCheckbox without the always-one rule: checking one box clears the
	 * other two, but all three may end up unchecked.
	 */
	private GuiCheckBox[] relatedListCommon;
	
	//チェックボックス(コアのみ出現)
	private GuiCheckBox[] checkBoxTpsFarLVNumsList;
	/**
	 * Core-only boxes stay null for other block types; each use below is guarded by
	 * isCoreSetting().
	 */
	private GuiCheckBox CheckBoxCoreForceTPS;
	private GuiCheckBox CheckBoxCoreMakeTPSFar;
	private GuiCheckBox CheckBoxCoreTPSFarLV_x2;
	private GuiCheckBox CheckBoxCoreTPSFarLV_x3;
	private GuiCheckBox CheckBoxCoreTPSFarLV_x4;
	private GuiCheckBox CheckBoxCoreTPSFarLV_x5;
	
	//チェックボックス(特殊)
	private GuiCheckBox CheckBoxTypeSpecCommonA;
	/**
	 * A is created for attracters and seats with different labels, B only for seats.
	 */
	private GuiCheckBox CheckBoxTypeSpecCommonB;
	
	//テキストボックス
	private GuiTextFieldJP TextFieldMemoStr;
	
	@SuppressWarnings("unused")
	TileEntityJoint te;
	
	private EntityPlayer player;
	
	private JBGuiSettingsImpl guiEntrySettings;
	
	/**
	 * The height is set here, before func_73866_w_ centres the panel using field_147000_g.
	 */
	public GuiJointBlockExtra(EntityPlayer entityPlayer,TileEntityJoint jointBase) {
		super(new ContainerJointBlockExtra(entityPlayer,jointBase));
		te = jointBase;
		player = entityPlayer;
		field_146291_p = false;
		//GUIサイズを変えておく
		field_147000_g = 222;
		guiEntrySettings = new JBGuiSettingsImpl();
	}
	
	//特殊設定ブロックの種別判定用
	private boolean isCoreSetting(){
		return (this.te instanceof TileEntityJointCore);
	}
	private boolean isAttracterSetting(){
		return (this.te instanceof TileEntityJointAttracter);
	}	
	/**
	 * A seat is recognised by jointType alone, so a core or attracter with jointType 2 still takes
	 * its own branch, because those are tested first everywhere.
	 */
	private boolean isSeatSetting(){
		return (this.te.jointType == 2);
	}		
	
	@Override
	public void func_146281_b(){
		super.func_146281_b();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void func_73866_w_()	{
		super.func_73866_w_();
		// Left and top offsets that centre the panel; for example a width of 400 and a
		// field_146999_f of 176 give i = (400 - 176) / 2 = 112.
		int i = (this.field_146294_l - this.field_146999_f) / 2;
		int j = (this.field_146295_m - this.field_147000_g) / 2;
		int buttonHeight = 20;
		
		//タブボタン
		tabSetJoint = new GuiTabSetJoint(this.field_146292_n, i - 22, j, (te instanceof TileEntityJointCore) ? GuiTabSetJoint.TabSetType.core : GuiTabSetJoint.TabSetType.normal, 1,field_146296_j,false);
		
		int buttonWidth = field_146999_f - 14;
		int buttonShiftH = (buttonWidth + 2);

		// Common boxes sit 15 pixels in from the panel's left edge, stacked 15 pixels apart at y
		// 40, 55 and 70.
		int checkBoxLeft = 15;
		//チェックボックス(共通)
		this.field_146292_n.add(this.CheckBoxTransparentAlways = new GuiCheckBoxNoShadow(CheckBoxTransparentAlwaysID, i + checkBoxLeft, j + 40, StatCollector.func_74838_a("jointGui.info.transparentalways"), this.te.isExtraFlagsTransparentAlways()));
		this.field_146292_n.add(this.CheckBoxTransparentOnBoard = new GuiCheckBoxNoShadow(CheckBoxTransparentOnBoardID, i + checkBoxLeft, j + 55, StatCollector.func_74838_a("jointGui.info.transparentonboard"), this.te.isExtraFlagsTransparentOnBoard()));
		this.field_146292_n.add(this.CheckBoxWireframeOnBoard = new GuiCheckBoxNoShadow(CheckBoxWireframeOnBoardID, i + checkBoxLeft, j + 70, StatCollector.func_74838_a("jointGui.info.wireframeonboard"), this.te.isExtraFlagsWireframeOnBoard()));
		this.CheckBoxTransparentAlways.packedFGColour = 0x000000;
		this.CheckBoxWireframeOnBoard.packedFGColour = 0x000000;

		
		this.relatedListCommon = new GuiCheckBox[]{
				CheckBoxTransparentAlways,
				CheckBoxTransparentOnBoard,
				CheckBoxWireframeOnBoard,
		};	
		
		//テキストボックス
		this.TextFieldMemoStr = new GuiTextFieldJP(this.field_146289_q, i + 105, j + 85, 60, 18);
		// The text colour -1 is all bits set, i.e. opaque white, for both the enabled and disabled
		// states.
		this.TextFieldMemoStr.setTextColor(-1);
		this.TextFieldMemoStr.setDisabledTextColour(-1);
		this.TextFieldMemoStr.setEnableBackgroundDrawing(true);
        this.TextFieldMemoStr.setMaxStringLength(5);
        // Shows te.memoStr unless JBCommonUtil.isStringEmpty reports it empty, in which case the
        // field starts blank.
        if(!JBCommonUtil.isStringEmpty(te.memoStr)){
        	this.TextFieldMemoStr.setText(te.memoStr);
        }else{
            this.TextFieldMemoStr.setText("");
        }
		
		//特殊設定境界上部
		int othersYtop = j + 110 + 15;
		
		// The type section starts 15 pixels below y 110, where func_146979_b draws the section
		// header.
		if(this.isCoreSetting()){
			TileEntityJointCore teCore = (TileEntityJointCore)te;
			//チェックボックス(コア)
			this.field_146292_n.add(this.CheckBoxCoreForceTPS = new GuiCheckBoxNoShadow(CheckBoxCoreForceTPSID, i + checkBoxLeft, othersYtop, StatCollector.func_74838_a("jointGui.info.forcetpv"), teCore.isForceThirdPersonViewWhenBoard()));
			this.field_146292_n.add(this.CheckBoxCoreMakeTPSFar = new GuiCheckBoxNoShadow(CheckBoxCoreMakeTPSFarID, i + checkBoxLeft, othersYtop + 15, StatCollector.func_74838_a("jointGui.info.maketpvfar"), teCore.isChangeThirdPersonViewDirtanceFar()));
			
			// Four level boxes on one row 30 pixels below the section top, at x offsets 50, 80,
			// 110 and 140 from the panel's left edge.
			int yPos = othersYtop + 30;
			int leftBase = i + 50;
			int span = 30;
			// Stored level 0 to 3 maps to x2 to x5, so at most one of the four starts checked; any
			// other level leaves all four unchecked.
			this.field_146292_n.add(this.CheckBoxCoreTPSFarLV_x2 = new GuiCheckBoxNoShadow(CheckBoxCoreTPSFarLV_x2_ID, leftBase + span * 0, yPos, "x2", (teCore.getThirdPersonViewFarLevel() == 0)));
			this.field_146292_n.add(this.CheckBoxCoreTPSFarLV_x3 = new GuiCheckBoxNoShadow(CheckBoxCoreTPSFarLV_x3_ID, leftBase + span * 1, yPos, "x3", (teCore.getThirdPersonViewFarLevel() == 1)));
			this.field_146292_n.add(this.CheckBoxCoreTPSFarLV_x4 = new GuiCheckBoxNoShadow(CheckBoxCoreTPSFarLV_x4_ID, leftBase + span * 2, yPos, "x4", (teCore.getThirdPersonViewFarLevel() == 2)));
			this.field_146292_n.add(this.CheckBoxCoreTPSFarLV_x5 = new GuiCheckBoxNoShadow(CheckBoxCoreTPSFarLV_x5_ID, leftBase + span * 3, yPos, "x5", (teCore.getThirdPersonViewFarLevel() == 3)));
			this.CheckBoxCoreForceTPS.packedFGColour = 0x000000;
			this.CheckBoxCoreMakeTPSFar.packedFGColour = 0x000000;
			this.checkBoxTpsFarLVNumsList = new GuiCheckBox[]{
				this.CheckBoxCoreTPSFarLV_x2,
				this.CheckBoxCoreTPSFarLV_x3,
				this.CheckBoxCoreTPSFarLV_x4,
				this.CheckBoxCoreTPSFarLV_x5,
			};
			// Run once here so the level boxes start in the right enabled state before the first
			// tick.
			this.toggleTpsFarLVEnalbed();

			
		}else if(this.isAttracterSetting()){
			//チェックボックス(特殊)
			this.field_146292_n.add(this.CheckBoxTypeSpecCommonA = new GuiCheckBoxNoShadow(CheckBoxTypeSpecCommonAID, i + checkBoxLeft, othersYtop, StatCollector.func_74838_a("jointGui.info.hideforcefield"), te.isExtraFlagsTypeSpecCommonA()));
		}else if(this.isSeatSetting()){
			// The same id CheckBoxTypeSpecCommonAID is used here as for the attracter, with a
			// different label.
			this.field_146292_n.add(this.CheckBoxTypeSpecCommonA = new GuiCheckBoxNoShadow(CheckBoxTypeSpecCommonAID, i + checkBoxLeft, othersYtop, StatCollector.func_74838_a("jointGui.info.hideplayer"), te.isExtraFlagsTypeSpecCommonA()));
			this.field_146292_n.add(this.CheckBoxTypeSpecCommonB = new GuiCheckBoxNoShadow(CheckBoxTypeSpecCommonBID, i + checkBoxLeft, othersYtop + 15, StatCollector.func_74838_a("jointGui.info.autodetectcam"), te.isExtraFlagsTypeSpecCommonB()));
		}
	}
	
	//1秒間に20回くらい飛んでくる
	@Override
	public void func_73876_c(){
		super.func_73876_c();
		int i = (this.field_146294_l - this.field_146999_f) / 2;
		int j = (this.field_146295_m - this.field_147000_g) / 2;
		// Repeated every tick, so unchecking CheckBoxCoreMakeTPSFar takes effect on the level row
		// within one tick.
		this.toggleTpsFarLVEnalbed();
	}
	
	/**
	 * Copies whether CheckBoxCoreMakeTPSFar is checked into field_146124_l of each of the four
	 * level boxes; does nothing for non-core blocks.
	 */
	private void toggleTpsFarLVEnalbed(){
		if(this.isCoreSetting()){
			//CheckBoxCoreMakeTPSFarが解除されたら、3人称カメラ距離ボタンは押せないようにする
			boolean isParentChecked = this.CheckBoxCoreMakeTPSFar.isChecked();
			for (int i = 0; i < checkBoxTpsFarLVNumsList.length; ++i){
				checkBoxTpsFarLVNumsList[i].field_146124_l = isParentChecked;
			}
		}
	}
	
	@Override
	public void func_146979_b(int param1, int param2){
		super.func_146979_b(param1, param2);

		//タイトル
		this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.extrasetting.title"), 8, 6, 4210752);	
		
		//共通設定
		this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.extrasetting.common"), 8, 25, 0x000000);
		//メモ書き枠(ローカライズにより位置調整要)
		String memoTitle = StatCollector.func_74838_a("jointGui.info.memostr");
		// Right-aligns the memo label by subtracting its measured width: a 40-pixel label starts
		// at 60 and ends at 100.
		int w = field_146289_q.func_78256_a(memoTitle);
		this.field_146289_q.func_78276_b(memoTitle, 100 - w, 90, 0x000000);
		
		//特殊設定境界上部
		int othersYtop = 110;
		
		//コア
		if(this.isCoreSetting()){
			// Header choice uses the same core, attracter, seat order as func_73866_w_, so the
			// header always matches the check boxes placed under it.
			this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.extrasetting.core"), 8, othersYtop, 0x000000);
			
			//アトラクター
		}else if(this.isAttracterSetting()){
			this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.extrasetting.attracter"), 8, othersYtop, 0x000000);
		}else if(this.isSeatSetting()){
			this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.extrasetting.seat"), 8, othersYtop, 0x000000);
		}
		
		
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		field_146297_k.func_110434_K().func_110577_a(resource);
		int i = (this.field_146294_l - this.field_146999_f) / 2;
		int j = (this.field_146295_m - this.field_147000_g) / 2;
		// Draws the field_146999_f by field_147000_g region from the texture's top-left corner,
		// then fills the inner area from (7,10) to (169,196) with opaque grey 0xFFC6C6C6.
		func_73729_b(i, j, 0, 0, this.field_146999_f, this.field_147000_g);
		//枠(通常GUIと共通色)
		func_73734_a(i+7, j+10, i+169, j+196, 0xFFC6C6C6);
	}

	/**
	 *	指定したボタンのチェックボックスがチェックされたら、同リスト内の他の要素をfalseにする
	 */
	private void toggleRelatedCheckbox(GuiButton button, GuiCheckBox[] relatedList, boolean alwaysCheckOne){
		
		// Acts only when button is in relatedList. With alwaysCheckOne, clicking the checked x3
		// box (which is then unchecked) sets it back to checked; clicking x4 while x3 is checked
		// leaves x4 checked and clears x3.
		for(int i = 0 ; i < relatedList.length ; i++){
			if(relatedList[i] != button)continue;
			
			//押したチェックボックスがONな場合、その「他の」チェックがOFFになる処理
			if(relatedList[i].isChecked()){
				for(int x = 0 ; x < relatedList.length ; x++){
					if(relatedList[x] != button){
						relatedList[x].setIsChecked(false);
					}
				}
			}else if(alwaysCheckOne){
				//引数フラグ「全部OFFにはならない」がtrueだったら押したものをONに戻す
				relatedList[i].setIsChecked(true);
			}
			// Stops after the matching entry; a button outside the list leaves every box
			// unchanged.
			return;
		}		
	}
	
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void func_146284_a(GuiButton button){	
		// Group rules run before the switch, so the value sent reflects the boxes after any other
		// box was cleared.
		if(player != null){	
			
			//押したボタンが属する設定でOFFになるほうがいる場合、その「他の」チェックがOFFになる処理
			
			//共通設定の相関処理
			this.toggleRelatedCheckbox(button, this.relatedListCommon, false);
			
			if(this.isCoreSetting()){	
				//3人称カメラ距離も、チェックが動いたときにリアクションしてもらう
				this.toggleRelatedCheckbox(button, this.checkBoxTpsFarLVNumsList, true);
			}
			
			
			// Stays 0 for any id not listed, such as the tab buttons, and that 0 is still sent.
			int flags_or_amount = 0;
			//押されたボタンによって実行内容差し替え
			switch (button.field_146127_k){
				//共通チェックボックス
				case CheckBoxTransparentAlwaysID:
				case CheckBoxTransparentOnBoardID:
				case CheckBoxWireframeOnBoardID:{
					// Packs all three common flags into the top three bits: bit 31, bit 30
					// (1073741824) and bit 29 (536870912); only the first two checked gives
					// 0xC0000000.
					flags_or_amount |= (this.CheckBoxTransparentAlways.isChecked()	 ? Integer.MIN_VALUE : 0);
					flags_or_amount |= (this.CheckBoxTransparentOnBoard.isChecked()	 ? 1073741824 : 0);
					flags_or_amount |= (this.CheckBoxWireframeOnBoard.isChecked()	 ? 536870912 : 0);
					break;
				}	
				case CheckBoxCoreForceTPSID:
				case CheckBoxCoreMakeTPSFarID:{
					// Returns without sending for non-core blocks or a non-check-box button with
					// this id.
					if(!this.isCoreSetting() || !(button instanceof GuiCheckBox))return;
					flags_or_amount = ((GuiCheckBox)button).isChecked() ? 1:0;
					break;
				}
				case CheckBoxCoreTPSFarLV_x2_ID:
				case CheckBoxCoreTPSFarLV_x3_ID:
				case CheckBoxCoreTPSFarLV_x4_ID:
				case CheckBoxCoreTPSFarLV_x5_ID:{
					if(!this.isCoreSetting() || !(button instanceof GuiCheckBox))return;
					// After the always-one rule the clicked level box is always checked, so this
					// sends 1.
					for(int i = 0 ; i < this.checkBoxTpsFarLVNumsList.length ; i++){
						if(this.checkBoxTpsFarLVNumsList[i] != button)continue;
						flags_or_amount = this.checkBoxTpsFarLVNumsList[i].isChecked() ? 1:0;
						break;
					}
					break;
				}
				case CheckBoxTypeSpecCommonAID:
				case CheckBoxTypeSpecCommonBID:{
					// Sends only the clicked box's state, 1 or 0; the id tells the receiver which
					// flag it is.
					flags_or_amount = (button.field_146127_k == CheckBoxTypeSpecCommonAID) ? 
							(this.CheckBoxTypeSpecCommonA.isChecked() ? 1:0) :
							(this.CheckBoxTypeSpecCommonB.isChecked() ? 1:0) ;
					break;
				}
			}
			
			// Sends the button id, 0, the packed value and null as one packet.
			NetHandlerPlayClient nethandlerplayclient = field_146297_k.func_147114_u();
			//↑送信
			nethandlerplayclient.func_147297_a(JBPacketSender.createGUIActPacket(button.field_146127_k, 0, flags_or_amount, null));

		}
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton)
	{
		super.func_73864_a(mouseX, mouseY, mouseButton);
		
		//テキストボックス
		boolean isTextFocused = this.TextFieldMemoStr.isFocused();//クリック前のフォーカス状態を取得
		// Focus is read before and after the click, so the memo is sent only on a click that moves
		// focus away from the field.
		this.TextFieldMemoStr.mouseClicked(mouseX, mouseY, mouseButton);
		
		//テキスト入力終了時、サーバー側に送信
		if(isTextFocused && !this.TextFieldMemoStr.isFocused()){//クリック後にフォーカスが外れたか
			String memoStr = this.TextFieldMemoStr.getText();
			// Unchanged text sends nothing; for example memo "AB" edited to "ABC" sends "ABC" with
			// false.
			if(!memoStr.equals(te.memoStr)){//以前と変わっていたら送信
				JBPacketSender.sendJointGuiStringChanged(memoStr,false);
			}
		}	
		
	}	
	
	//毎フレーム実行
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		super.func_73863_a(mouseX, mouseY, partialTicks);	

		// The text box is drawn after the superclass draw, so it appears over the rest of the
		// screen.
		RenderHelper.func_74518_a();
		
		//テキストボックス
		this.TextFieldMemoStr.drawTextBox();
		
		RenderHelper.func_74519_b();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void func_73869_a(char typedChar, int keyCode)
    {
		//テキストボックス
        if(!this.TextFieldMemoStr.textboxKeyTyped(typedChar, keyCode) ){
    		// Keys the text field consumes never reach the superclass handler.
    		super.func_73869_a(typedChar, keyCode);
        }
    }
	
    /**
     * キー押下時に加えて、日本語文字の入力時にもキー入力処理を行う
     */
    @SuppressWarnings("incomplete-switch")
	public void func_146282_l()
    {
    	// Key and character come from the current Keyboard event; a released key counts only if
    	// its character passes JBUnicodeUtil.isJPChar.
    	if(Keyboard.getEventKeyState() || JBUnicodeUtil.isJPChar(Keyboard.getEventCharacter())){
    		this.func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    	}
        field_146297_k.func_152348_aa();
    }

	
}
