/*
 * Receiver for a parameter-adjust screen, where each parameter gets a label, a value text or
 * format, a current and max value, and a row of three-button adjusters. Labels and values can each
 * be a fixed string or a format. TriButtonState holds the captions and the left and right amounts,
 * and the default rows step by 10, by 1, or jump to Integer.MIN_VALUE and Integer.MAX_VALUE.
 */
package jp.mc.ancientred.jointblock.api;

import java.text.ChoiceFormat;
import java.text.Format;

public interface IJBGuiSettings {
	/**
	 * Defs for Param Adjuster Buttons
	 */
	public static IJBGuiSettings.TriButtonState[] defaultButtonStates
	= new IJBGuiSettings.TriButtonState[]{
			new IJBGuiSettings.TriButtonState("-10", "x10", "+10", -10, 10),
			new IJBGuiSettings.TriButtonState("-1", "x1", "+1", -1, 1),
			new IJBGuiSettings.TriButtonState("MIN", "<->", "MAX", Integer.MIN_VALUE, Integer.MAX_VALUE)};
	void setDescriptionText(String description, int value);
	void setParamEntryState(int paramNo, ChoiceFormat labelFormat, Format valueFormat, int currentValue, int maxValue);
	void setParamEntryState(int paramNo, ChoiceFormat labelFormat, String valueText, int currentValue, int maxValue);
	void setParamEntryState(int paramNo, String labelText, Format valueFormat, int currentValue, int maxValue);
	void setParamEntryState(int paramNo, String labelText, String valueText, int currentValue, int maxValue);
	void setParamButtonToggleAry(int paramNo, TriButtonState[] buttonStates, int currentSetting);
	public static class TriButtonState{
		public String left, center, right;
		public int amountLeft, amountRight;
		public TriButtonState(String leftText, String centerText, String rightText, int amountLeft, int rightAmout){
			left = leftText;
			center = centerText;
			right = rightText;
			this.amountLeft = amountLeft;
			this.amountRight = rightAmout;
		}
		/**
		 * Two-button form, in which center stays null.
		 */
		public TriButtonState(String leftText, String rightText, int amountLeft, int rightAmout){
			left = leftText;
			center = null;
			right = rightText;
			this.amountLeft = amountLeft;
			this.amountRight = rightAmout;
		}
	}
}
