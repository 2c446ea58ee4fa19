/*
 * Writes booleans into the engine's shared preferences file through the context kept by init().
 * init() must run before setBoolForKey, or mContext is null.
 */
package com.game.pop;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

	// the file that the engine's user defaults read at the game's next start
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static void setBoolForKey(String key, boolean value) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		// commit() writes synchronously, so the value is on disk before this returns.
		editor.commit();
	}
}
