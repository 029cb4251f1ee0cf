// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

public class MathHelper {
	public static float func_76126_a(float value) {
		// Exact here; the host reads a 65536-entry table, so its values are slightly coarser.
		return (float) Math.sin(value);
	}

	public static float func_76134_b(float value) {
		return (float) Math.cos(value);
	}

	public static float func_76129_c(float value) {
		return (float) Math.sqrt(value);
	}

	public static float func_76133_a(double value) {
		return (float) Math.sqrt(value);
	}

	public static int func_76128_c(double value) {
		int i = (int) value;
		return value < (double) i ? i - 1 : i;
	}

	public static int func_76123_f(float value) {
		int i = (int) value;
		return value > (float) i ? i + 1 : i;
	}

	public static int func_76143_f(double value) {
		int i = (int) value;
		return value > (double) i ? i + 1 : i;
	}

	public static float func_76135_e(float value) {
		return value >= 0.0F ? value : -value;
	}

	public static double func_76132_a(double a, double b) {
		if (a < 0.0D) {
			a = -a;
		}
		if (b < 0.0D) {
			b = -b;
		}
		return a > b ? a : b;
	}

	public static float func_76131_a(float value, float min, float max) {
		return value < min ? min : (value > max ? max : value);
	}
}
