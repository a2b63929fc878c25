/*
 * Static helpers for logging and screen size: logInfo and logWarn write to the Android log only
 * when the matching DebugConfig flag is set, and getScreenSize reads display dimensions. A static
 * block puts a dithering, bitmap-filtering draw filter on a shared canvas and creates the shared
 * Random.
 */
package com.brimetra.launcher.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Random;

public class DrawUtils {
	
	private static final Canvas filterCanvas = new Canvas();
	public static final Random random;
	public DrawUtils() {
	}

	public static void logInfo( String tag, String msg )
	{
		if ( DebugConfig.infoLogEnabled )
			Log.i( tag, msg );
	}

	/**
	 * Returns {width, height} in pixels from DisplayMetrics; on API 13 and above it then looks up
	 * Display size methods by name through reflection, and if that throws it keeps the metrics
	 * values.
	 */
	public static int[] getScreenSize( Context context )
	{
		int sdk = Build.VERSION.SDK_INT;
		int wh[] = { 1, 1 };

		WindowManager windowManager = ( WindowManager ) context.getSystemService( Context.WINDOW_SERVICE );
		DisplayMetrics dm = new DisplayMetrics();
		Display d = windowManager.getDefaultDisplay();
		d.getMetrics( dm );
		wh[0] = dm.widthPixels;
		wh[1] = dm.heightPixels;
		if ( sdk == Build.VERSION_CODES.HONEYCOMB_MR2 ) {
			try {
				wh[1] = ( ( Integer ) d.getClass().getMethod( "getRealHeight" )
						.invoke( d ) ).intValue();
				wh[0] = ( ( Integer ) d.getClass().getMethod( "getRealWidth" )
						.invoke( d ) ).intValue();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		} else if ( sdk > Build.VERSION_CODES.HONEYCOMB_MR2 ) {
			try {
				// Height is read before width, so if only the width call throws, the result pairs
				// the raw height with the metrics width.
				wh[1] = ( ( Integer ) d.getClass().getMethod( "getRawHeight" )
						.invoke( d ) ).intValue();
				wh[0] = ( ( Integer ) d.getClass().getMethod( "getRawWidth" )
						.invoke( d ) ).intValue();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		return wh;
	}
	
	static {
		filterCanvas.setDrawFilter( new PaintFlagsDrawFilter( Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG ) );
		random = new Random();
	}
	
	
	public static void logWarn( String tag, String msg )
	{
		if ( DebugConfig.warnLogEnabled )
			Log.w( tag, msg );
	}
}
