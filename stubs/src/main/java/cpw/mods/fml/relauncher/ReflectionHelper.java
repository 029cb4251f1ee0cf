// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package cpw.mods.fml.relauncher;

import java.lang.reflect.Field;

public class ReflectionHelper {
	public static Field findField(Class<?> clazz, String... fieldNames) {
		Exception failed = null;
		for (String fieldName : fieldNames) {
			try {
				Field f = clazz.getDeclaredField(fieldName);
				f.setAccessible(true);
				return f;
			} catch (Exception e) {
				failed = e;
			}
		}
		throw new UnableToFindFieldException(fieldNames, failed);
	}

	public static class UnableToFindFieldException extends RuntimeException {
		private String[] fieldNameList;

		public UnableToFindFieldException(String[] fieldNameList, Exception e) {
			super(e);
			this.fieldNameList = fieldNameList;
		}
	}
}
