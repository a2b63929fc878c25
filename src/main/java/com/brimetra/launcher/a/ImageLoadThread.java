/*
 * Loads one image on its own thread, from an HTTP(S) URL or a local path, and can downsample and
 * blur it before reporting to an ImageLoadListener. run calls loadImage, which fills the shared
 * bitmap field. It then either gives the bitmap to the listener, recycles it if canceled is set,
 * or reports failure with a null bitmap. blurRadius and sampleSize are read during loading, but
 * canceled is read only after loading ends.
 */
package com.brimetra.launcher.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadThread extends Thread {
	public int blurRadius;
	protected String url;
	private ImageLoadListener listener;
	private int requestId;
	/**
	 * Used as BitmapFactory inSampleSize when non-zero; for example, 4 decodes a 1000x800 image at
	 * 250x200.
	 */
	protected int sampleSize;
	protected Bitmap bitmap;
	/**
	 * Checked only after loading, so a canceled load still downloads and decodes, then recycles a
	 * successful result without calling the listener.
	 */
	protected boolean canceled;
	protected HttpURLConnection connection;
	protected InputStream stream;

	public ImageLoadThread(String url, ImageLoadListener listener, int requestId) {
		this.url = url;
		this.listener = listener;
		this.requestId = requestId;
	}

	private Bitmap loadLocalFile(String filePath) {
		Bitmap bmp;
		// A leading com.brimetra.sketch prefix is stripped, and the rest is used as the file path.
		if (filePath.startsWith("com.brimetra.sketch")) {
			filePath = filePath.substring("com.brimetra.sketch".length());
		}
		if (sampleSize != 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;
			bmp = BitmapFactory.decodeFile(filePath, opts);
			if (bmp != null) {
				DrawUtils.logInfo(
						"ImageLoadThread",
						"Load Image:  " + bmp.getWidth() + "x"
								+ bmp.getHeight() + ", " + bmp.hashCode());
			}
		} else {
			bmp = BitmapFactory.decodeFile(filePath);
			if (bmp != null) {
				DrawUtils.logInfo(
						"ImageLoadThread",
						"Load Image:  " + bmp.getWidth() + "x"
								+ bmp.getHeight() + ", " + bmp.hashCode());
			}
		}
		return bmp;
	}

	private Bitmap loadRemoteFile(String fileUrl) {
		Bitmap imgBitmap = null;
		try {
			URL imgUrl = new URL(fileUrl);
			this.connection = (HttpURLConnection) imgUrl.openConnection();
			// Only a connect timeout of 6000 ms is set; reads get no timeout here.
			this.connection.setConnectTimeout(6000);
			this.connection.setDoInput(true);
			this.connection.setUseCaches(false);
			this.stream = this.connection.getInputStream();

			if (this.sampleSize != 0) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = sampleSize;
				imgBitmap = BitmapFactory.decodeStream(this.stream, null, opts);
			} else {
				imgBitmap = BitmapFactory.decodeStream(this.stream);
			}
			if (imgBitmap != null) {
				DrawUtils.logInfo(
						"ImageLoadThread",
						"Load Image: " + imgBitmap.getWidth() + "x"
								+ imgBitmap.getHeight() + ", "
								+ imgBitmap.hashCode());
			}
			this.connection.disconnect();
			this.stream.close();
			this.stream = null;
			this.connection = null;
		} catch (Exception e) {
			// Any exception gives a null bitmap and is logged as a cancel; an opened connection is
			// disconnected, which closes its stream and socket.
			DrawUtils.logInfo("ImageLoadThread", "load image thread canceled");
			if (this.connection != null) {
				this.connection.disconnect();
			}
			this.stream = null;
			this.connection = null;
		}
		return imgBitmap;
	}

	protected void loadImage(String filePath) {
		try {
			if (filePath == null) {
				this.bitmap = null;
			} else {
				// Only all-lowercase or all-uppercase schemes count as remote; anything else,
				// mixed case included, is decoded as a local file.
				if (filePath.startsWith("http://")
						|| filePath.startsWith("HTTP://")
						|| filePath.startsWith("https://")
						|| filePath.startsWith("HTTPS://")) {
					this.bitmap = loadRemoteFile(filePath);
				} else {
					this.bitmap = loadLocalFile(filePath);
				}
				if (this.bitmap != null && this.blurRadius != 0) {
					BitmapBlur blur = new BitmapBlur();
					Bitmap old = this.bitmap;
					this.bitmap = blur.blur(old, this.blurRadius);
					// The source is recycled once the blurred copy exists, because toBitmap
					// returns a separate bitmap.
					if (!old.isRecycled()) {
						DrawUtils.logInfo("ImageLoadThread",
								"image recycled!" + this.bitmap.hashCode());
						old.recycle();
					}
				}
			}
			return;
		} catch (Exception e) {
			DrawUtils.logInfo("ImageLoadThread", e.getMessage());
		}
		// Reached only when loading threw; any partly produced bitmap is recycled and cleared, so
		// run reports failure.
		try {
			if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
				DrawUtils.logInfo("ImageLoadThread",
						"image recycled!" + this.bitmap.hashCode());
				this.bitmap.recycle();
				this.bitmap = null;
			}
		} catch (Exception e2) {
		}
	}

	@Override
	public void run() {
		DrawUtils.logInfo("ImageLoadThread", "load image url: " + this.url);
		loadImage(this.url);
		if (this.bitmap != null) {
			if (!this.canceled) {
				if (this.listener != null) {
					this.listener.onImageLoaded(true, this.bitmap, this,
							this.requestId);
				}
			} else if (!this.bitmap.isRecycled()) {
				DrawUtils.logInfo("ImageLoadThread",
						"image recycled!" + this.bitmap.hashCode());
				this.bitmap.recycle();
				this.bitmap = null;
			}
		} else if (this.listener != null) {
			this.listener.onImageLoaded(false, this.bitmap, this,
					this.requestId);
		}
	}
}
