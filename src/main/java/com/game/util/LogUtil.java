/*
 * Logs at info level only when the lenovo BuildConfig says DEBUG.
 */
package com.game.util;

import android.util.Log;

import com.game.pop.lenovo.BuildConfig;

public class LogUtil {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
