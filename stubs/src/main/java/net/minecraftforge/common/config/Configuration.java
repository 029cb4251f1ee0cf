// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.common.config;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
	private final File file;
	private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();
	private boolean changed = false;

	public Configuration(File file) {
		this.file = file;
	}

	public void load() {
	}

	public void save() {
	}

	public boolean hasChanged() {
		if (this.changed) {
			return true;
		}
		for (Map<String, Property> category : this.categories.values()) {
			for (Property prop : category.values()) {
				if (prop.hasChanged()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasKey(String category, String key) {
		Map<String, Property> cat = this.categories.get(category);
		return cat != null && cat.containsKey(key);
	}

	private Map<String, Property> category(String category) {
		Map<String, Property> cat = this.categories.get(category);
		if (cat == null) {
			cat = new LinkedHashMap<String, Property>();
			this.categories.put(category, cat);
		}
		return cat;
	}

	private Property get(String category, String key, String defaultValue) {
		Map<String, Property> cat = this.category(category);
		Property prop = cat.get(key);
		if (prop == null) {
			prop = new Property(key, defaultValue);
			cat.put(key, prop);
			this.changed = true;
		}
		return prop;
	}

	public Property get(String category, String key, int defaultValue) {
		return this.get(category, key, Integer.toString(defaultValue));
	}

	public Property get(String category, String key, boolean defaultValue) {
		return this.get(category, key, Boolean.toString(defaultValue));
	}

	public Property get(String category, String key, String[] defaultValues) {
		Map<String, Property> cat = this.category(category);
		Property prop = cat.get(key);
		if (prop == null) {
			prop = new Property(key, defaultValues);
			cat.put(key, prop);
			this.changed = true;
		}
		return prop;
	}

	public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
		int value = this.get(category, name, defaultValue).getInt(defaultValue);
		return value < minValue ? minValue : (value > maxValue ? maxValue : value);
	}

	public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
		Property prop = this.get(category, name, Float.toString(defaultValue));
		float value;
		try {
			value = Float.parseFloat(prop.getString());
		} catch (Exception e) {
			value = defaultValue;
		}
		return value < minValue ? minValue : (value > maxValue ? maxValue : value);
	}

	public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
		return this.get(category, name, defaultValue).getBoolean(defaultValue);
	}

	public String[] getStringList(String name, String category, String[] defaultValues, String comment) {
		return this.get(category, name, defaultValues).getStringList();
	}
}
