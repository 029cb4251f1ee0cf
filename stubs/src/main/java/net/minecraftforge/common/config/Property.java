// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraftforge.common.config;

public class Property {
	private final String name;
	private final Property.Type type;
	private String value;
	private String[] values;
	private boolean changed = false;

	public Property(String name, String value, Property.Type type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public Property(String name, String[] values, Property.Type type) {
		this.name = name;
		this.values = values;
		this.type = type;
	}

	public String getName() {
		return this.name;
	}

	public Property.Type getType() {
		return this.type;
	}

	public boolean isList() {
		return this.values != null;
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
		// Only the exact lower-case words count here; Forge accepts true and false in any case.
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

	public void resetChangedState() {
		this.changed = false;
	}

	public static enum Type {
		STRING('S'),
		INTEGER('I'),
		BOOLEAN('B'),
		DOUBLE('D');

		public final char letter;

		private Type(char letter) {
			this.letter = letter;
		}

		public static Property.Type of(char letter) {
			for (Property.Type type : values()) {
				if (type.letter == letter) {
					return type;
				}
			}
			return STRING;
		}
	}
}
