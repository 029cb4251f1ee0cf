/*
 * Drives the joint block's settings screen on the client: func_73866_w_ lays out the pager, four
 * rows of minus, step and plus buttons, a scroll slider and two page buttons, then updateControls
 * fills them in. updateControls runs again every tick, rebuilding the row settings from the tile's
 * current page and joint type so that changes synced from the server show up. Clicks send a GUI
 * action packet holding the button id, the scroll position and the row's step, while step cycling
 * and scrolling stay local. The foreground pass reads the tile's values directly to draw each
 * row's title and value and any description text.
 */
package jp.mc.ancientred.jointblock.gui;

import java.text.MessageFormat;

import jp.mc.ancientred.jointblock.api.IJBGuiSettings;
import jp.mc.ancientred.jointblock.api.IJBMotionBinderItem;
import jp.mc.ancientred.jointblock.gui.widget.GuiTabSetJoint;
import jp.mc.ancientred.jointblock.gui.widget.GuiVerticalSlider;
import jp.mc.ancientred.jointblock.motion.BasicMotionBinder;
import jp.mc.ancientred.jointblock.motion.EntryFormats;
import jp.mc.ancientred.jointblock.packet.JBPacketSender;
import jp.mc.ancientred.jointblock.tileentity.TileEntityJoint;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

/**
 * ジョイントブロック設定用GUI
 * Edits the joint's initial values (init page, one layer at a time) or its motion params (motion
 * page) through ContainerJointBlock. Four rows show a window over the six entries; each row has a
 * minus, a step and a plus button.
 */
public class GuiJointBlock extends GuiContainer {

	/**
	 * Background texture; func_146976_a draws its top-left part and the extra frames taken from u
	 * 176.
	 */
	private static final ResourceLocation resource = new ResourceLocation("jointblock:textures/gui/GuiJointBlock.png");

	/**
	 * These ids must match the ids ContainerJointBlock.receiveButtonAction handles.
	 */
	public static final int ButtonPrevID = 2;
	/**
	 * The pager and page ids are sent unchanged, with an amount of 0.
	 */
	public static final int ButtonNextID = 4;
	public static final int ButtonMotionPageID = 6;
	public static final int ButtonInitPageID = 8;
	/**
	 * Row r (0-3) uses id 10*(r+1) for minus and 10*(r+1)+4 for plus. Its step button
	 * 10*(r+1)+2 only cycles the row's step on this screen and sends nothing; with Shift held it
	 * sends 81+r, setting the row's value to 0 (the server clamps it into the row's range).
	 */
	public static final int ButtonRowSetValueBaseID = 81;
	/** The scroll slider is read on this screen only. */
	public static final int SliderScrollID = 99;

	/**
	 * The tab ids pass through func_146284_a like the pager ids and go to the server as they are.
	 */
	public static final int TabExtraID = 7222;
	public static final int TabToParentID = 7224;
	public static final int TabToForwardID = 7225;

	/**
	 * Four rows are shown at once, over entries startIndex to startIndex+3.
	 */
	private static final int ROW_MAX = ContainerJointBlock.ROW_MAX;
	/** startIndex of the packet is limited to 0..2 by the container. */
	private static final int START_INDEX_MAX = 2;
	/**
	 * Rows start 71 pixels below the GUI's top edge and are 25 apart: row 2, for example, sits at
	 * 71 + 2*25 = 121.
	 */
	private static final int ROW_TOP = 71;
	private static final int ROW_HIGHT = 25;
	private static final int DESCRIPTION_LINE_HIGHT = 10;

	private GuiTabSetJoint tabSetJoint;
	private GuiButton ButtonPrev;
	private GuiButton ButtonNext;
	private GuiButton ButtonMotionPage;
	private GuiButton ButtonInitPage;
	/**
	 * Indexed by row, not by entry; updateControls changes labels and visibility whenever the
	 * scroll moves.
	 */
	private final GuiButton[] ButtonRowMinus = new GuiButton[ROW_MAX];
	private final GuiButton[] ButtonRowStep = new GuiButton[ROW_MAX];
	private final GuiButton[] ButtonRowPlus = new GuiButton[ROW_MAX];
	private GuiVerticalSlider SliderScroll;

	private EntityPlayer player;
	/**
	 * Package-private so other classes in the package can reach the tile being edited.
	 */
	TileEntityJoint te;

	/** Kept between ticks so that each row keeps its chosen step. */
	private final JBGuiSettingsImpl guiEntrySettings = new JBGuiSettingsImpl();
	/**
	 * Holds one button-state array per entry, six in all. updateControls compares arrays by
	 * identity to see when an entry's step choices have been replaced.
	 */
	private final IJBGuiSettings.TriButtonState[][] shownButtonStates = new IJBGuiSettings.TriButtonState[6][];

	public GuiJointBlock(EntityPlayer entityPlayer, TileEntityJoint jointBase) {
		// The container is built on the same tile and player, so the server side handles the same
		// button ids.
		super(new ContainerJointBlock(entityPlayer, jointBase));
		this.te = jointBase;
		this.player = entityPlayer;
		this.field_146291_p = false;
		this.field_147000_g = 222;	//allocate real gui height
	}

	@Override
	@SuppressWarnings("unchecked")
	public void func_73866_w_() {
		super.func_73866_w_();
		// Left and top edges that centre the panel on the screen; every button position is offset
		// from them.
		int xLeft = (this.field_146294_l - this.field_146999_f) / 2;
		int yTop = (this.field_146295_m - this.field_147000_g) / 2;

		//タブボタン (7224/7225 move to the neighbouring joints)
		this.tabSetJoint = new GuiTabSetJoint(this.field_146292_n, xLeft - 22, yTop, GuiTabSetJoint.TabSetType.normal, 0, field_146296_j, true);

		int buttonWidth = 26;
		int buttonHeight = 20;
		//pager [<] [>] : layer on the init page, bind on the motion page
		this.field_146292_n.add(this.ButtonPrev = new GuiButton(ButtonPrevID, xLeft + 112, yTop + 43, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.bindprev")));
		// Placed right after the previous-button with a 2-pixel gap.
		this.field_146292_n.add(this.ButtonNext = new GuiButton(ButtonNextID, ButtonPrev.field_146128_h + buttonWidth + 2, yTop + 43, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.bindnext")));

		//rows [-][x][+]
		buttonWidth = 22;
		// Row r's buttons get ids 10*(r+1), +2 and +4; for row 1 that is 20, 22 and 24, which
		// func_146284_a turns back into row id/10 - 1.
		for (int r = 0; r < ROW_MAX; r++) {
			int rowY = yTop + ROW_TOP + r * ROW_HIGHT;
			int idBase = (r + 1) * 10;
			this.field_146292_n.add(this.ButtonRowMinus[r] = new GuiButton(idBase, xLeft + 84, rowY, buttonWidth, buttonHeight, ""));
			this.field_146292_n.add(this.ButtonRowStep[r] = new GuiButton(idBase + 2, xLeft + 108, rowY, buttonWidth, buttonHeight, ""));
			this.field_146292_n.add(this.ButtonRowPlus[r] = new GuiButton(idBase + 4, xLeft + 132, rowY, buttonWidth, buttonHeight, ""));
		}
		//slider[V]
		this.field_146292_n.add(this.SliderScroll = new GuiVerticalSlider(SliderScrollID, xLeft + 158, yTop + 70, 10, 104, 0.0D, START_INDEX_MAX, 0.0D));

		//page [motion][init]
		buttonWidth = (field_146999_f - 14) / 2;
		this.field_146292_n.add(this.ButtonMotionPage = new GuiButton(ButtonMotionPageID, xLeft + 7, yTop + 176, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.motionpage")));
		this.field_146292_n.add(this.ButtonInitPage = new GuiButton(ButtonInitPageID, xLeft + 7 + buttonWidth, yTop + 176, buttonWidth, buttonHeight, StatCollector.func_74838_a("jointGui.info.initpage")));

		// Has to come after every button exists, because updateControls writes to all of them.
		this.updateControls();
	}

	/**
	 * Called from the main game loop to update the screen.
	 */
	@Override
	public void func_73876_c() {
		// Refreshing each tick picks up page or joint-type changes the server has synced to the
		// tile.
		super.func_73876_c();
		this.updateControls();
	}

	/**
	 * Rebuilds the entry settings for the page stored in the tile, the same way the container
	 * does, and sets the buttons from them.
	 */
	private void updateControls() {
		// The settings object is reused, so it is cleared first to keep text or states from the
		// last page out.
		JBGuiSettingsImpl settings = this.guiEntrySettings;
		settings.resetAll();
		settings.text = null;
		settings.localized = null;
		if (te.guiPage == ContainerJointBlock.GUIPAGE_INIT) {
			EntryFormats.setDefaultJointTypeButtonState(settings, true, te.getJointType());
		} else {
			te.getBindOrFixBindStatus().setGuiEntryState(te.getJointType(), settings);
		}

		// A row whose button states changed starts again from their initial step.
		int lastVisible = -1;
		for (int i = 0; i < settings.entrySettings.length; i++) {
			JBGuiSettingsImpl.EntrySetting entry = settings.entrySettings[i];
			// A new array (another page or joint type) or an index outside it puts the row back to
			// its initial step; an initial index that is itself out of range falls back to 0.
			if (this.shownButtonStates[i] != entry.buttonStates
				|| entry.buttonStatesIndex < 0 || entry.buttonStatesIndex >= entry.buttonStates.length) {
				this.shownButtonStates[i] = entry.buttonStates;
				entry.buttonStatesIndex = entry.buttonStatesInitIndex;
				if (entry.buttonStatesIndex < 0 || entry.buttonStatesIndex >= entry.buttonStates.length) {
					entry.buttonStatesIndex = 0;
				}
			}
			// Hidden entries past the last visible one decide how far the list can scroll.
			if (entry.visible) lastVisible = i;
		}

		// Scroll only as far as the last shown entry needs.
		int maxStartIndex = lastVisible + 1 - ROW_MAX;
		if (maxStartIndex < 0) maxStartIndex = 0;
		if (maxStartIndex > START_INDEX_MAX) maxStartIndex = START_INDEX_MAX;
		this.SliderScroll.minValue = 0;
		this.SliderScroll.maxValue = maxStartIndex;
		this.SliderScroll.field_146125_m = maxStartIndex > 0;
		int startIndex = this.getStartIndex();

		for (int r = 0; r < ROW_MAX; r++) {
			// startIndex + r goes up to 2 + 3 = 5, which needs all six entries to be present.
			JBGuiSettingsImpl.EntrySetting entry = settings.entrySettings[startIndex + r];
			IJBGuiSettings.TriButtonState state = entry.buttonStates[entry.buttonStatesIndex];
			this.ButtonRowMinus[r].field_146125_m = entry.visible;
			this.ButtonRowPlus[r].field_146125_m = entry.visible;
			// Two-button states have no step label and hide the step button.
			this.ButtonRowStep[r].field_146125_m = entry.visible && state.center != null;
			// A disabled entry still shows its buttons but greys them out, the step button
			// included.
			this.ButtonRowMinus[r].field_146124_l = entry.enabled;
			this.ButtonRowPlus[r].field_146124_l = entry.enabled;
			this.ButtonRowStep[r].field_146124_l = entry.enabled;
			this.ButtonRowMinus[r].field_146126_j = state.left;
			this.ButtonRowPlus[r].field_146126_j = state.right;
			this.ButtonRowStep[r].field_146126_j = state.center != null ? state.center : "";
		}

		// The button of the page shown is disabled.
		this.ButtonMotionPage.field_146124_l = te.guiPage != ContainerJointBlock.GUIPAGE_MOTION;
		this.ButtonInitPage.field_146124_l = te.guiPage != ContainerJointBlock.GUIPAGE_INIT;
	}

	/**
	 * The first entry shown in row 0, from the slider, 0..2.
	 */
	private int getStartIndex() {
		// The slider's value may be above a maxValue that has just dropped, so it is clamped into
		// 0..maxValue.
		int startIndex = this.SliderScroll.getValueInt();
		if (startIndex > (int)this.SliderScroll.maxValue) startIndex = (int)this.SliderScroll.maxValue;
		if (startIndex < 0) startIndex = 0;
		return startIndex;
	}

	/**
	 * The values the rows edit: the current init layer, or the motion params. Null when the layer
	 * is not there.
	 */
	private int[] getEditedValues() {
		// An out-of-range layer index gives null, and rows then show 0 rather than failing.
		if (te.guiPage == ContainerJointBlock.GUIPAGE_INIT) {
			if (te.initValues != null && 0 <= te.initValuesLayer && te.initValuesLayer < te.initValues.length) {
				return te.initValues[te.initValuesLayer];
			}
			return null;
		}
		// The motion page edits the tile's params array directly.
		return te.params;
	}

	@Override
	protected void func_146284_a(GuiButton button) {
		// Without a player no packet is sent.
		if (player == null) return;
		int id = button.field_146127_k;
		// Sent along with the packet so the server maps a row button to the same entry this screen
		// shows.
		int startIndex = this.getStartIndex();
		int amount = 0;

		switch (id) {
			// These pass through unchanged with amount 0; the server reads only the id.
			case ButtonPrevID:
			case ButtonNextID:
			case ButtonMotionPageID:
			case ButtonInitPageID:
			case TabExtraID:
			case TabToParentID:
			case TabToForwardID:
				break;
			// id 30 is row 2, so the entry is startIndex + 2; the amount is the left value of that
			// entry's current step.
			case 10: case 20: case 30: case 40: {
				JBGuiSettingsImpl.EntrySetting entry = guiEntrySettings.entrySettings[startIndex + id / 10 - 1];
				amount = entry.buttonStates[entry.buttonStatesIndex].amountLeft;
				break;
			}
			// As for minus, but with the right-hand amount of the current step.
			case 14: case 24: case 34: case 44: {
				JBGuiSettingsImpl.EntrySetting entry = guiEntrySettings.entrySettings[startIndex + id / 10 - 1];
				amount = entry.buttonStates[entry.buttonStatesIndex].amountRight;
				break;
			}
			case 12: case 22: case 32: case 42: {
				int row = id / 10 - 1;
				// With Shift held the step button becomes a set-to-zero request, id 81 + row.
				if (func_146272_n()) {
					id = ButtonRowSetValueBaseID + row;
					amount = 0;
					break;
				}
				// 次の刻み幅へ (this screen only)
				JBGuiSettingsImpl.EntrySetting entry = guiEntrySettings.entrySettings[startIndex + row];
				// Wraps round: with three steps, index 2 goes back to 0.
				entry.buttonStatesIndex = (entry.buttonStatesIndex + 1) % entry.buttonStates.length;
				// Refreshes the labels at once and returns, so no packet is sent for a step
				// change.
				this.updateControls();
				return;
			}
			// Covers the slider and any unlisted id.
			default:
				// The slider and the tab of this screen send nothing.
				return;
		}

		NetHandlerPlayClient nethandlerplayclient = this.field_146297_k.func_147114_u();
		// id is either the button's own id or the rewritten 81 + row id.
		nethandlerplayclient.func_147297_a(JBPacketSender.createGUIActPacket(id, startIndex, amount, null));
	}

	/**
	 * Draw the foreground layer for the GuiContainer (everything in front of the items). Args : mouseX, mouseY
	 */
	@Override
	public void func_146979_b(int mouseX, int mouseY) {
		// Positions here are relative to the panel, since the foreground pass is already
		// translated to it.
		super.func_146979_b(mouseX, mouseY);
		//Draw gui title
		this.field_146289_q.func_78276_b(StatCollector.func_74838_a(te.getTypeName()), 8, 6, 4210752);
		this.field_146289_q.func_78276_b(StatCollector.func_74838_a("jointGui.info.setmodel"), 29, 26, 4210752);

		// The binder of the motion item in slot 1, right-aligned against that slot.
		IJBMotionBinderItem.IJBMotionBinder binder = te.getMotionBinder();
		// Falls back to the basic binder when the tile reports none; the null check still covers a
		// missing instance.
		if (binder == null) binder = BasicMotionBinder.instance;
		if (binder != null) {
			String binderName = StatCollector.func_74838_a(binder.getBinderName());
			// x = 145 minus the text width, so the name always ends at x 145.
			this.field_146289_q.func_78276_b(binderName, 145 - this.field_146289_q.func_78256_a(binderName), 30, 0x3333ee);
		}

		if (te.guiPage == ContainerJointBlock.GUIPAGE_INIT) {
			int layerCount = te.initValues != null ? te.initValues.length : 0;
			// Shown 1-based: layer index 0 of three layers reads "1/3".
			String layerStr = StatCollector.func_74838_a("jointGui.info.initlayer") + " " + (te.initValuesLayer + 1) + "/" + layerCount;
			this.field_146289_q.func_78276_b(layerStr, 8, 49, 4210752);
		} else {
			String handlerName = StatCollector.func_74838_a(te.getBindOrFixBindStatus().getMotionHandlerName());
			this.field_146289_q.func_78276_b(handlerName, 8, 49, 0x3333ee);
		}

		//rows
		JBGuiSettingsImpl settings = this.guiEntrySettings;
		// Read each frame from the tile, so values synced from the server show without a rebuild.
		int[] values = this.getEditedValues();
		int startIndex = this.getStartIndex();
		for (int r = 0; r < ROW_MAX; r++) {
			int index = startIndex + r;
			JBGuiSettingsImpl.EntrySetting entry = settings.entrySettings[index];
			if (!entry.visible) continue;
			// Entries past the end of the values array, or all entries when it is null, show 0.
			int value = (values != null && index < values.length) ? values[index] : 0;
			int rowY = ROW_TOP + r * ROW_HIGHT;
			this.field_146289_q.func_78276_b(getTitleString(entry, value), 10, rowY + 1, 4210752);
			this.field_146289_q.func_78276_b(getValueString(entry, value), 14, rowY + 11, 0x3333ee);
		}

		//説明文 ($BR$ of the lang text is already a line break)
		if (settings.localized != null) {
			int lineY = ROW_TOP + settings.textFromRow * ROW_HIGHT;
			for (String line : settings.localized.split("\n")) {
				this.field_146289_q.func_78276_b(line, 10, lineY, 4210752);
				lineY += DESCRIPTION_LINE_HIGHT;
			}
		}
	}

	private static String getTitleString(JBGuiSettingsImpl.EntrySetting entry, int value) {
		// A title format wins over a title key, and a row with neither gets an empty title.
		if (entry.title != null) return entry.title.format(value);
		if (entry.titleStr != null) return StatCollector.func_74838_a(entry.titleStr);
		return "";
	}

	private static String getValueString(JBGuiSettingsImpl.EntrySetting entry, int value) {
		if (entry.format != null) {
			// The formats of EntryFormats are MessageFormats whose elements may read the value as
			// argument 0 or 1.
			if (entry.format instanceof MessageFormat) return entry.format.format(new Object[]{value, value});
			return entry.format.format(value);
		}
		// The localized pattern receives the value twice, like the MessageFormat case above.
		if (entry.formatStr != null) return MessageFormat.format(StatCollector.func_74838_a(entry.formatStr), value, value);
		return String.valueOf(value);
	}

	/**
	 * Args : renderPartialTicks, mouseX, mouseY
	 */
	@Override
	protected void func_146976_a(float partialTickTime, int mouseX, int mouseY) {
		// Reset to plain white so no earlier tint colours the background.
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.field_146297_k.func_110434_K().func_110577_a(resource);
		int xLeft = (this.field_146294_l - this.field_146999_f) / 2;
		int yTop = (this.field_146295_m - this.field_147000_g) / 2;
		// Draws the whole panel, 222 pixels high as the constructor sets.
		this.func_73729_b(xLeft, yTop, 0, 0, this.field_146999_f, this.field_147000_g);

		//bind module slot and pager frames
		this.func_73729_b(xLeft + 148, yTop + 21, 176, 0, 20, 20);
		this.func_73729_b(xLeft + 106, yTop + 41, 176, 20, 63, 28);
	}
}
