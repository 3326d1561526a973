package com.ixrilix.android.ads.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class LogUtil {

	/**
	 * Every SDK log line uses this one logcat tag.
	 */
	private static final String TAG = "AdSdk";

	public static void addLog(String msg) {
		Log.d(TAG, msg);
	}

	public static void addErrorLog(String msg) {
		Log.e(TAG, msg);
	}
}
