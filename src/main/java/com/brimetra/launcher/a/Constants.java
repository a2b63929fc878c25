package com.brimetra.launcher.a;

public class Constants {
	/**
	 * These values equal Android KeyEvent codes, such as 21 for DPAD_LEFT. They are not final, so
	 * any code can reassign them.
	 */
	public static int KEY_LEFT = 21;
	public static int KEY_RIGHT = 22;
	public static int KEY_UP = 19;
	public static int KEY_DOWN = 20;
	public static int KEY_CENTER = 23;
	public static int KEY_BACK = 4;
	public static int KEY_MENU = 82;
}
