// Stand-in of the host (Minecraft 1.7.10 / FML / Forge): only the members the mod calls.
package net.minecraft.util;

import net.minecraft.crash.CrashReport;

public class ReportedException extends RuntimeException {
	private final CrashReport theReportedExceptionCrashReport;

	public ReportedException(CrashReport report) {
		this.theReportedExceptionCrashReport = report;
	}
}
