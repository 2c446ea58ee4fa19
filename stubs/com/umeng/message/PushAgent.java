// Stand-in for the push service: writes each call to the Android log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		Log.i("PushAgent", "onAppStart");
	}

	public void enable() {
		Log.i("PushAgent", "enable");
	}
}
