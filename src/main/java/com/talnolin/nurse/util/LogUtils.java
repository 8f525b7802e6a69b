package com.talnolin.nurse.util;

import android.util.Log;

import com.talnolin.nurse.BuildConfig;

/**
 * Debug logging that is written only in debug builds.
 */
public class LogUtils {
	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
