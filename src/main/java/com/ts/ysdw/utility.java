package com.ts.ysdw;

import android.util.Log;

public class utility {
	/**
	 * Writes a debug line to the Android log.
	 */
	public static void Log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
