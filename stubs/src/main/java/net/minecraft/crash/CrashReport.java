// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.crash;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
	private final String description;
	private final Throwable cause;
	private final List<CrashReportCategory> crashReportSections = new ArrayList<CrashReportCategory>();

	/**
	 * No system details are gathered here, unlike Minecraft.
	 */
	public CrashReport(String description, Throwable cause) {
		this.description = description;
		this.cause = cause;
	}

	public static CrashReport func_85055_a(Throwable cause, String description) {
		return new CrashReport(description, cause);
	}

	public CrashReportCategory func_85058_a(String name) {
		CrashReportCategory category = new CrashReportCategory(this, name);
		this.crashReportSections.add(category);
		return category;
	}
}
