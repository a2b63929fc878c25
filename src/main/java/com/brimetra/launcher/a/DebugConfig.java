package com.brimetra.launcher.a;

/**
 * Switches the debug logging of DrawUtils.logInfo and logWarn.
 */
public class DebugConfig {
	public static boolean infoLogEnabled = false;
	public static boolean warnLogEnabled = false;
}
