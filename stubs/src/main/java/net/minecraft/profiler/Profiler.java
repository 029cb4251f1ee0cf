// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.profiler;

public class Profiler {
	/**
	 * Records nothing; the host tracks sections while profiling is on.
	 */
	public void func_76320_a(String name) {
	}

	public void func_76319_b() {
	}
}
