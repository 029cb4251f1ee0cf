/*
 * Adapts one non-list setting to Forge's config GUI. The screen reads and writes the value through
 * an AccessWrapper, so changes go straight into whatever field the wrapper touches rather than
 * into a Configuration property. Name, language key, type, bounds and allowed values are fixed at
 * construction, and the shorter constructors delegate to the first with null for what they lack.
 * Every list-related method reports no list, and the element asks for no world or game restart.
 */
package jp.mc.ancientred.jointblock.config;

import cpw.mods.fml.client.config.ConfigGuiType;
import cpw.mods.fml.client.config.GuiConfigEntries;
import cpw.mods.fml.client.config.GuiEditArrayEntries;
import cpw.mods.fml.client.config.IConfigElement;

import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.resources.I18n;

public class JBConfigElement<T> implements IConfigElement<T> {

	/**
	 * The getter and setter pair behind get, set, setToDefault and isDefault; it is the only link
	 * between the GUI and the stored value.
	 */
	public interface AccessWrapper<T> {
		T getValue();
		void setValue(T value);
	}

	protected T defaultValue;
	protected String name;
	protected String langKey;
	protected ConfigGuiType type;
	protected T minValue;
	protected T maxValue;
	protected String[] validValues;
	public AccessWrapper<T> accessWrapper;

	public JBConfigElement(String name, T defaultValue, ConfigGuiType type, String langKey, String[] validValues, Pattern validStringPattern, T minValue, T maxValue,
                           AccessWrapper accessWrapper)
	{
		this.name = name;
		this.defaultValue = defaultValue;
		this.accessWrapper = accessWrapper;
		this.validValues = validValues;
		this.type = type;
		this.langKey = langKey;

		// Null bounds become a full range only for INTEGER and DOUBLE. An unbounded INTEGER
		// element gets Integer.MIN_VALUE..MAX_VALUE, while a BOOLEAN element keeps null bounds.
		if (minValue == null)
		{
			if (type == ConfigGuiType.INTEGER)
				this.minValue = (T)Integer.valueOf(Integer.MIN_VALUE);
			else if (type == ConfigGuiType.DOUBLE)
				this.minValue = (T)Double.valueOf(-Double.MAX_VALUE);
		}
		else
			this.minValue = minValue;

		if (maxValue == null)
		{
			if (type == ConfigGuiType.INTEGER)
				this.maxValue = (T)Integer.valueOf(Integer.MAX_VALUE);
			else if (type == ConfigGuiType.DOUBLE)
				this.maxValue = (T)Double.valueOf(Double.MAX_VALUE);
		}
		else
			this.maxValue = maxValue;
	}

	public JBConfigElement(String name, T defaultValue, ConfigGuiType type, String langKey, String[] validValues,
			AccessWrapper accessWrapper)
	{
		this(name, defaultValue, type, langKey, validValues, (Pattern)null, null, null, accessWrapper);
	}

	public JBConfigElement(String name, T defaultValue, ConfigGuiType type, String langKey, AccessWrapper accessWrapper)
	{
		this(name, defaultValue, type, langKey, (String[])null, (Pattern)null, null, null, accessWrapper);
	}

	public JBConfigElement(String name, T defaultValue, ConfigGuiType type, String langKey, T minValue,
			T maxValue, AccessWrapper accessWrapper)
	{
		this(name, defaultValue, type, langKey, (String[])null, (Pattern)null, minValue, maxValue, accessWrapper);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getQualifiedName() {
		return name;
	}

	@Override
	public String getLanguageKey() {
		return langKey;
	}

	@Override
	public String getComment() {
		// Looks up localized text for langKey followed by .tooltip, e.g.
		// jointblock.config.showJBParticle.tooltip for the particle entry.
		return I18n.func_135052_a(langKey + ".tooltip", new Object[0]);
	}

	@Override
	public boolean isDefault() {
		// Calls equals on defaultValue, so the default must not be null; a default of true and a
		// current value of true count as default.
		return defaultValue.equals(accessWrapper.getValue());
	}

	@Override
	/**Strongly typed*/
	public T get() {
		return accessWrapper.getValue();
	}

	@Override
	public void set(T value) {
		accessWrapper.setValue(value);
	}

	@Override
	/**Strongly typed*/
	public T getDefault() {
		return defaultValue;
	}

	@Override
	public void setToDefault() {
		accessWrapper.setValue(getDefault());
	}

	@Override
	/**Strongly typed*/
	public T getMinValue() {
		return minValue;
	}

	@Override
	/**Strongly typed*/
	public T getMaxValue() {
		return maxValue;
	}

	@Override
	public ConfigGuiType getType() {
		return type;
	}

	@Override
	public String[] getValidValues() {
		return validValues;
	}

	@Override
	public boolean isProperty() {
		return true;
	}

	@Override
	public boolean isList() {
		return false;
	}

	@Override
	public boolean requiresWorldRestart() {
		return false;
	}

	@Override
	public boolean showInGui() {
		return true;
	}

	@Override
	public boolean requiresMcRestart() {
		return false;
	}

	/**
	 * Array values are ignored because the element holds a single value: isList is false, and
	 * getList and getDefaults return null.
	 */
	@Override
	public void set(T[] aVal) {
	}

	@Override
	/**Strongly typed*/
	public T[] getList() {
		return null;
	}

	@Override
	/**Strongly typed*/
	public T[] getDefaults() {
		return null;
	}

	@Override
	public Pattern getValidationPattern() {
		return null;
	}

	@Override
	public Class<? extends GuiEditArrayEntries.IArrayEntry> getArrayEntryClass() {
		return null;
	}

	@Override
	public boolean isListLengthFixed() {
		return false;
	}

	@Override
	public int getMaxListLength() {
		return 0;
	}

	@Override
	public List<IConfigElement> getChildElements() {
		return null;
	}

	@Override
	public Class<? extends GuiConfigEntries.IConfigEntry> getConfigEntryClass() {
		return null;
	}
}
