/*
 * Keeps the context given to init() in a static field for later static calls.
 */
package com.game.pop;

import android.content.Context;

public class DeviceHelper {

	static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}
}
