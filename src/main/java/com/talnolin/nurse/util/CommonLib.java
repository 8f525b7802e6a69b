/*
 * Small device helpers: a network check delegated to Utils, a dip-to-pixel conversion and the
 * screen size in pixels.
 */
package com.talnolin.nurse.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class CommonLib {
	public static boolean isNetWorkConnected(Context context) {
		return Utils.isNetConnected(context);
	}

	public static int getPixByDip(int dip) {
		// Uses the system's display metrics, so no Context is needed. Adding 0.5 before truncation
		// rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5, which becomes 5.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Screen width and height in pixels.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
