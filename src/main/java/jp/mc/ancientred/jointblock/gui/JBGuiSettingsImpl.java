/*
 * Holds the settings a GUI reads for six parameter entries, plus one localized description text.
 * Each EntrySetting slot carries a title, a value format, a min/max range, visible and enabled
 * flags, and a TriButtonState array with a starting index. The four setParamEntryState overloads
 * fill a slot and make it visible and enabled, and resetAll returns every slot to hidden, disabled
 * and the defaultButtonStates array. For title and format, each overload stores exactly one of the
 * object form and the string form and sets the other to null, so a reader picks whichever is
 * non-null.
 */
package jp.mc.ancientred.jointblock.gui;

import java.text.ChoiceFormat;
import java.text.Format;

import jp.mc.ancientred.jointblock.api.IJBConsts;
import jp.mc.ancientred.jointblock.api.IJBGuiSettings;

import net.minecraft.util.StatCollector;

public class JBGuiSettingsImpl
implements IJBGuiSettings, IJBConsts
{
    // Entry Fields
    public final EntrySetting[] entrySettings = new EntrySetting[6];
    
    int textFromRow;
    public String text;
    /**
     * The translated form of text, with every literal $BR$ marker replaced by a newline.
     */
    public String localized;

    /**
     * This is a non-static inner class, so each instance belongs to its enclosing
     * JBGuiSettingsImpl. Its fields are read and written directly instead of through accessors.
     */
    protected class EntrySetting
    {
        public ChoiceFormat title;
        public String titleStr;
        
        public Format format;
        public String formatStr;
        /**
         * Stored exactly as passed; nothing here checks that min is not above max.
         */
        public int min, max;

        public boolean visible;
        public boolean enabled;
        
        public int buttonStatesIndex;
        /**
         * The starting position in buttonStates. Only setParamButtonToggleAry writes it, so
         * resetAll leaves it as it was.
         */
        public int buttonStatesInitIndex;
        TriButtonState[] buttonStates;
    }
    
    public JBGuiSettingsImpl()
    {
        for(int i=0; i<entrySettings.length; i++)
        {
            entrySettings[i] = new EntrySetting();
        }
    }

    /**
     * Hides and disables all six slots and swaps back to the default button array. Titles,
     * formats, ranges and the init index keep their old values until a setter overwrites them.
     */
    public void resetAll()
    {
        // Set empty state.
        for(int i=0; i<entrySettings.length; i++)
        {
            entrySettings[i].visible = false;
            entrySettings[i].enabled = false;
            this.setParamButtonToggleAryWithoutInitIndex(i, defaultButtonStates);
        }
    }

    /**
     * Clears only the visible flag; enabled keeps its value, so a later show has to set it
     * separately.
     */
    public void hideButton(int paramNum)
    {
        entrySettings[paramNum].visible = false;
    }

    public void disableButton(int paramNum)
    {
        entrySettings[paramNum].enabled = false;
    }
    
    @Override
    public void setParamEntryState(int paramNum, ChoiceFormat title, Format format, int min, int max)
    {
        // An out-of-range paramNum, for example 6 or -1, returns with nothing changed. The same
        // guard appears in every setter that follows.
        if ((paramNum < 0) || (paramNum >= entrySettings.length)) return;
        
        entrySettings[paramNum].title = title;
        entrySettings[paramNum].titleStr = null;
        entrySettings[paramNum].format = format;
        entrySettings[paramNum].formatStr = null;
        entrySettings[paramNum].min = min;
        entrySettings[paramNum].max = max;
        entrySettings[paramNum].visible = true;
        entrySettings[paramNum].enabled = true;
    }
    
    @Override
    public void setParamEntryState(int paramNum, ChoiceFormat title, String formatStr, int min, int max)
    {
        if ((paramNum < 0) || (paramNum >= entrySettings.length)) return;
        
        entrySettings[paramNum].title = title;
        entrySettings[paramNum].titleStr = null;
        entrySettings[paramNum].format = null;
        entrySettings[paramNum].formatStr = formatStr;
        entrySettings[paramNum].min = min;
        entrySettings[paramNum].max = max;
        entrySettings[paramNum].visible = true;
        entrySettings[paramNum].enabled = true;
    }
    
    @Override
    public void setParamEntryState(int paramNum, String title, Format format, int min, int max)
    {
        if ((paramNum < 0) || (paramNum >= entrySettings.length)) return;

        entrySettings[paramNum].title = null;
        entrySettings[paramNum].titleStr = title;
        entrySettings[paramNum].format = format;
        entrySettings[paramNum].formatStr = null;
        entrySettings[paramNum].min = min;
        entrySettings[paramNum].max = max;
        entrySettings[paramNum].visible = true;
        entrySettings[paramNum].enabled = true;
    }
    
    @Override
    public void setParamEntryState(int paramNum, String title, String formatStr, int min, int max)
    {
        if ((paramNum < 0) || (paramNum >= entrySettings.length)) return;

        entrySettings[paramNum].title = null;
        entrySettings[paramNum].titleStr = title;
        entrySettings[paramNum].format = null;
        entrySettings[paramNum].formatStr = formatStr;
        entrySettings[paramNum].min = min;
        entrySettings[paramNum].max = max;
        entrySettings[paramNum].visible = true;
        entrySettings[paramNum].enabled = true;
    }

    @Override
    public void setDescriptionText(String descrLocalizeKey, int textFromRow)
    {
        // This compares references, not contents. Passing the same String instance again skips the
        // lookup and leaves textFromRow unchanged, while an equal string from a different instance
        // is translated again.
        if(this.text != descrLocalizeKey)
        {
            this.text = descrLocalizeKey;
            this.textFromRow = textFromRow;
            localized = StatCollector.func_74838_a(descrLocalizeKey).replaceAll("\\$BR\\$", "\n");
        }
    }

    
    /**
     * Replaces only the array, leaving buttonStatesInitIndex as it was. resetAll relies on this to
     * install the defaults without moving the start position.
     */
    public void setParamButtonToggleAryWithoutInitIndex(int paramNum, TriButtonState[] buttonStates)
    {
        if ((paramNum < 0) || (paramNum >= entrySettings.length)) return;

        entrySettings[paramNum].buttonStates = buttonStates;
    }
    
    @Override
    public void setParamButtonToggleAry(int paramNum, TriButtonState[] buttonStates, int aryInitIndex)
    {
        if ((paramNum < 0) || (paramNum >= entrySettings.length)) return;

        entrySettings[paramNum].buttonStates = buttonStates;
        entrySettings[paramNum].buttonStatesInitIndex = aryInitIndex;
    }
    
}
