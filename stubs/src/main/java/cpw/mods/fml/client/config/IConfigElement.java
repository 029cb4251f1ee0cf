// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.client.config;

import java.util.List;
import java.util.regex.Pattern;

public interface IConfigElement<T> {
	boolean isProperty();

	Class<? extends GuiConfigEntries.IConfigEntry> getConfigEntryClass();

	Class<? extends GuiEditArrayEntries.IArrayEntry> getArrayEntryClass();

	String getName();

	String getQualifiedName();

	String getLanguageKey();

	String getComment();

	List<IConfigElement> getChildElements();

	ConfigGuiType getType();

	boolean isList();

	boolean isListLengthFixed();

	int getMaxListLength();

	boolean isDefault();

	Object getDefault();

	Object[] getDefaults();

	void setToDefault();

	boolean requiresWorldRestart();

	boolean showInGui();

	boolean requiresMcRestart();

	Object get();

	Object[] getList();

	void set(T value);

	void set(T[] aVal);

	String[] getValidValues();

	T getMinValue();

	T getMaxValue();

	Pattern getValidationPattern();
}
