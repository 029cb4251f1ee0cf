// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// The file holds categories ("name {" ... "}"), each with typed keys ("I:key=5"; a list is
// "S:key <", one value a line, then ">"); lines starting with # are comments.
public class Configuration {
	private final File file;
	private final Map<String, Map<String, Property>> categories = new TreeMap<String, Map<String, Property>>();
	private boolean changed = false;

	public Configuration(File file) {
		// Nothing is read until load is called; Forge's constructor loads the file at once.
		this.file = file;
	}

	// Holds what the file holds, and nothing else; a missing file is read as empty.
	public void load() {
		this.categories.clear();
		this.changed = false;
		if (!this.file.exists()) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file), "UTF-8"));
			try {
				Map<String, Property> category = null;
				String listKey = null;
				char listType = 'S';
				List<String> listValues = null;
				for (String line; (line = reader.readLine()) != null;) {
					line = line.trim();
					if (listValues != null) {
						if (line.equals(">")) {
							category.put(listKey, new Property(listKey, listValues.toArray(new String[listValues.size()]), Property.Type.of(listType)));
							listValues = null;
						} else if (!line.isEmpty()) {
							listValues.add(line);
						}
					} else if (line.isEmpty() || line.startsWith("#")) {
						continue;
					} else if (line.equals("}")) {
						category = null;
					} else if (line.length() > 2 && line.charAt(1) == ':' && line.indexOf('=') > 2) {
						String key = line.substring(2, line.indexOf('='));
						category.put(key, new Property(key, line.substring(line.indexOf('=') + 1), Property.Type.of(line.charAt(0))));
					} else if (line.length() > 2 && line.charAt(1) == ':' && line.endsWith("<")) {
						listType = line.charAt(0);
						listKey = line.substring(2, line.length() - 1).trim();
						listValues = new ArrayList<String>();
					} else if (line.endsWith("{")) {
						category = this.category(line.substring(0, line.length() - 1).trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void save() {
		try {
			if (this.file.getParentFile() != null) {
				this.file.getParentFile().mkdirs();
			}
			Writer writer = new OutputStreamWriter(new FileOutputStream(this.file), "UTF-8");
			try {
				writer.write("# Configuration file\n");
				for (Map.Entry<String, Map<String, Property>> category : this.categories.entrySet()) {
					writer.write("\n" + category.getKey() + " {\n");
					for (Property prop : category.getValue().values()) {
						if (prop.isList()) {
							writer.write("    " + prop.getType().letter + ":" + prop.getName() + " <\n");
							for (String value : prop.getStringList()) {
								writer.write("        " + value + "\n");
							}
							writer.write("     >\n");
						} else {
							writer.write("    " + prop.getType().letter + ":" + prop.getName() + "=" + prop.getString() + "\n");
						}
						prop.resetChangedState();
					}
					writer.write("}\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.changed = false;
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
			cat = new TreeMap<String, Property>();
			this.categories.put(category, cat);
		}
		return cat;
	}

	// The key's property; a missing key is added with the default value.
	private Property get(String category, String key, Property defaultProperty) {
		Map<String, Property> cat = this.category(category);
		Property prop = cat.get(key);
		if (prop == null) {
			prop = defaultProperty;
			cat.put(key, prop);
			this.changed = true;
		}
		return prop;
	}

	public Property get(String category, String key, int defaultValue) {
		return this.get(category, key, new Property(key, Integer.toString(defaultValue), Property.Type.INTEGER));
	}

	public Property get(String category, String key, boolean defaultValue) {
		return this.get(category, key, new Property(key, Boolean.toString(defaultValue), Property.Type.BOOLEAN));
	}

	public Property get(String category, String key, String[] defaultValues) {
		return this.get(category, key, new Property(key, defaultValues, Property.Type.STRING));
	}

	public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
		// The comment and the range are dropped, so save writes neither; Forge stores them on the
		// property and writes them into the file above the key.
		int value = this.get(category, name, defaultValue).getInt(defaultValue);
		return value < minValue ? minValue : (value > maxValue ? maxValue : value);
	}

	public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
		Property prop = this.get(category, name, new Property(name, Float.toString(defaultValue), Property.Type.DOUBLE));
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
