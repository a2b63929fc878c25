package com.brimetra.launcher.a;

import android.view.KeyEvent;

public class Constants {
	/**
	 * These values are Android KeyEvent codes. They are not final, so
	 * any code can reassign them.
	 */
	public static int KEY_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	public static int KEY_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	public static int KEY_UP = KeyEvent.KEYCODE_DPAD_UP;
	public static int KEY_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	public static int KEY_CENTER = KeyEvent.KEYCODE_DPAD_CENTER;
	public static int KEY_BACK = KeyEvent.KEYCODE_BACK;
	public static int KEY_MENU = KeyEvent.KEYCODE_MENU;
}
