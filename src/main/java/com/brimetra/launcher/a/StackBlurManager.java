/*
 * Stack blur: each pixel becomes a weighted average of its neighbours, with weights falling off
 * linearly from the centre. It runs as a horizontal pass into per-channel arrays, then a vertical
 * pass back into packed ARGB. The Bitmap constructor snapshots pixels into pix; blur works on a
 * clone in _result, and toBitmap copies _result into a new ARGB_8888 bitmap, so blur must run
 * first. Running sums are updated per step, so the work per pixel does not grow with the radius.
 */
package com.brimetra.launcher.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class StackBlurManager {
	private Bitmap _image;
	private int width;
	private int height;
	private int[] pix;
	private int[] _result;

	/**
	 * When false, blurred pixels are written fully opaque; no member here sets it true.
	 */
	private boolean keepAlpha = false;

	public StackBlurManager() {
		width = -1;
		height = -1;
		keepAlpha = false;
	}

	public StackBlurManager( Bitmap image ) {
		width = -1;
		height = -1;
		keepAlpha = false;
		Log.e( "aa", "" + image );
		width = image.getWidth();
		height = image.getHeight();
		_image = image;
		pix = new int[width * height];
		_image.getPixels( pix, 0, width, 0, 0, width, height );
	}

	public Bitmap toBitmap() {
		// The source is drawn first, but setPixels then overwrites every pixel with _result, so
		// only _result's colours remain.
		Bitmap bmp = Bitmap.createBitmap( _image.getWidth(), _image.getHeight(), Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( bmp );
		canvas.drawBitmap( _image, 0.0F, 0.0F, new Paint() );
		bmp.setPixels( _result, 0, width, 0, 0, width, height );
		DrawUtils.logInfo( "StackBlurManager", "Load Image:  " + bmp.getWidth() + "x" + bmp.getHeight() + ", "
				+ bmp.hashCode() );
		return bmp;
	}

	public void blur( int radius ) {
		if ( radius < 1 )
			radius = 1;

		// Cloning leaves pix intact, so another blur call starts again from the original pixels.
		_result = pix.clone();
		int w = width;
		int h = height;
		int wm = w - 1;
		int hm = h - 1;
		int wh = w * h;
		int div = radius + radius + 1;
		int r[] = new int[wh];
		int g[] = new int[wh];
		int b[] = new int[wh];
		int rsum, gsum, bsum;
		int x, y, i, p, p1, yp, yi, yw;
		int vmin[] = new int[Math.max( w, h )];
		// The triangular weights sum to (radius+1)^2, and dv divides by that sum. Radius 2 gives
		// div 5 and weights 1,2,3,2,1 summing to 9, so dv holds 256*9=2304 entries, enough for the
		// largest sum 255*9=2295.
		int divsum = div + 1 >> 1;
		divsum *= divsum;
		int dv[] = new int[256 * divsum];
		for ( i = 0; i < 256 * divsum; i++ )
			dv[i] = i / divsum;

		yw = yi = 0;
		int stack[][] = new int[div][3];
		int stackpointer;
		int stackstart;
		int rbs;
		int routsum, goutsum, boutsum;
		int rinsum, ginsum, binsum;
		int sir[];
		// horizontal pass
		for ( y = 0; y < h; y++ ) {
			rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
			for ( i = -radius; i <= radius; i++ ) {
				// Indices past either edge are clamped, so border pixels repeat to fill the
				// window.
				p = _result[yi + Math.min( wm, Math.max( i, 0 ) )];
				stack[i + radius][RED] = ( p & 0xff0000 ) >> 16;
				stack[i + radius][GREEN] = ( p & 0xff00 ) >> 8;
				stack[i + radius][BLUE] = p & 0xff;
				int rbs1 = ( radius + 1 ) - Math.abs( i );
				rsum += stack[i + radius][RED] * rbs1;
				gsum += stack[i + radius][GREEN] * rbs1;
				bsum += stack[i + radius][BLUE] * rbs1;
				// outsum covers the left half including the centre, insum the right half. Each
				// step subtracts outsum and adds insum, which slides the weighted sum by one
				// pixel.
				if ( i > 0 ) {
					rinsum += stack[i + radius][RED];
					ginsum += stack[i + radius][GREEN];
					binsum += stack[i + radius][BLUE];
				} else {
					routsum += stack[i + radius][RED];
					goutsum += stack[i + radius][GREEN];
					boutsum += stack[i + radius][BLUE];
				}
			}

			stackpointer = radius;
			for ( x = 0; x < w; x++ ) {
				r[yi] = dv[rsum];
				g[yi] = dv[gsum];
				b[yi] = dv[bsum];
				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;
				// The stack is a ring buffer of div entries; stackstart is the slot of the pixel
				// leaving the window, reused for the pixel entering it.
				stackstart = ( stackpointer - radius + div ) % div;
				sir = stack[stackstart];
				routsum -= sir[RED];
				goutsum -= sir[GREEN];
				boutsum -= sir[BLUE];
				// The clamped index of the entering pixel depends only on x, so it is computed on
				// the first row and reused.
				if ( y == 0 )
					vmin[x] = Math.min( x + radius + 1, wm );
				p = _result[yw + vmin[x]];
				sir[RED] = ( p & 0xff0000 ) >> 16;
				sir[GREEN] = ( p & 0xff00 ) >> 8;
				sir[BLUE] = p & 0xff;

				rinsum += sir[RED];
				ginsum += sir[GREEN];
				binsum += sir[BLUE];
				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;
				stackpointer = ( stackpointer + 1 ) % div;
				sir = stack[stackpointer % div];
				routsum += sir[RED];
				goutsum += sir[GREEN];
				boutsum += sir[BLUE];
				rinsum -= sir[RED];
				ginsum -= sir[GREEN];
				binsum -= sir[BLUE];
				yi++;
			}

			yw += w;
		}

		// vertical pass
		for ( x = 0; x < w; x++ ) {
			rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
			yp = -radius * w;
			for ( i = -radius; i <= radius; i++ ) {
				yi = Math.max( 0, yp ) + x;
				sir = stack[i + radius];
				sir[RED] = r[yi];
				sir[GREEN] = g[yi];
				sir[BLUE] = b[yi];
				rbs = ( radius + 1 ) - Math.abs( i );
				rsum += r[yi] * rbs;
				gsum += g[yi] * rbs;
				bsum += b[yi] * rbs;
				if ( i > 0 ) {
					rinsum += sir[RED];
					ginsum += sir[GREEN];
					binsum += sir[BLUE];
				} else {
					routsum += sir[RED];
					goutsum += sir[GREEN];
					boutsum += sir[BLUE];
				}
				// yp stops growing once i reaches hm, so no row past the last is indexed.
				if ( i < hm )
					yp += w;
			}

			yi = x;
			stackpointer = radius;
			for ( y = 0; y < h; y++ ) {
				// Channels come from the horizontal pass's arrays; alpha is either kept from the
				// original pixel or forced to 0xff.
				if ( keepAlpha )
					_result[yi] = _result[yi] & 0xff000000 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
				else
					_result[yi] = 0xff000000 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;
				stackstart = ( stackpointer - radius + div ) % div;
				sir = stack[stackstart];
				routsum -= sir[RED];
				goutsum -= sir[GREEN];
				boutsum -= sir[BLUE];
				if ( x == 0 )
					vmin[y] = Math.min( y + radius + 1, hm ) * w;
				p1 = x + vmin[y];
				sir[RED] = r[p1];
				sir[GREEN] = g[p1];
				sir[BLUE] = b[p1];

				rinsum += sir[RED];
				ginsum += sir[GREEN];
				binsum += sir[BLUE];
				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;
				stackpointer = ( stackpointer + 1 ) % div;
				sir = stack[stackpointer];
				routsum += sir[RED];
				goutsum += sir[GREEN];
				boutsum += sir[BLUE];
				rinsum -= sir[RED];
				ginsum -= sir[GREEN];
				binsum -= sir[BLUE];
				yi += w;
			}

		}

	}

	private static final int RED = 0;
	private static final int GREEN = 1;
	private static final int BLUE = 2;
}
