/*
 * Wraps StackBlurManager: blur copies the bitmap's pixels into a manager, runs one blur of radius
 * r and returns the new bitmap it builds.
 */
package com.brimetra.launcher.a;

import android.graphics.Bitmap;

public class BitmapBlur {
	
	private float[] kernel = null;
	private int radius = 0;
	private float scale = 0;
	private int[] redPixels = null;
	private int[] greenPixels = null;

	public BitmapBlur() {
	}

	public Bitmap blur(Bitmap inputBitmap, int r) {
		StackBlurManager stackBlurManager = new StackBlurManager(inputBitmap);
		stackBlurManager.blur(r);
		return stackBlurManager.toBitmap();
	}
}
