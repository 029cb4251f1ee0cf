// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.common.config;

public class Property {
	private final String name;
	private String value;
	private String[] values;
	private boolean changed = false;

	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public Property(String name, String[] values) {
		this.name = name;
		this.values = values;
	}

	public String getString() {
		return this.value;
	}

	public String[] getStringList() {
		return this.values;
	}

	public int getInt(int defaultValue) {
		try {
			return Integer.parseInt(this.value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBoolean(boolean defaultValue) {
		if ("true".equals(this.value)) {
			return true;
		}
		if ("false".equals(this.value)) {
			return false;
		}
		return defaultValue;
	}

	public void set(String value) {
		this.value = value;
		this.changed = true;
	}

	public void set(int value) {
		this.set(Integer.toString(value));
	}

	public void set(boolean value) {
		this.set(Boolean.toString(value));
	}

	public boolean hasChanged() {
		return this.changed;
	}
}
