/*
 * Opens a URL in another app through an ACTION_VIEW intent, using the context stored by init().
 */
package com.game.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class URLHelper {

	static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the start succeed from a context that need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
