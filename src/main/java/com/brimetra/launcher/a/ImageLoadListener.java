/*
 * Callback that ImageLoadThread.run calls on the loader thread itself.
 */
package com.brimetra.launcher.a;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onImageLoaded(boolean success, Bitmap bitmap,
			ImageLoadThread imgLoadThread, int requestId);
}
