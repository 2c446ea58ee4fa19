// Stand-in for the string-hiding library: keeps the context; it decodes nothing.
package com.utils.secure;

import android.content.Context;

public class SecureString {

	static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}
}
