// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.crash;

public class CrashReportCategory {
	private final CrashReport theCrashReport;
	private final String name;

	public CrashReportCategory(CrashReport report, String name) {
		this.theCrashReport = report;
		this.name = name;
	}
}
