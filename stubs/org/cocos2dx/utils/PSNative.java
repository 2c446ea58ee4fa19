// Stand-in for the engine's PSNative helper: keeps the context.
package org.cocos2dx.utils;

import android.content.Context;

public class PSNative {

	static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}
}
