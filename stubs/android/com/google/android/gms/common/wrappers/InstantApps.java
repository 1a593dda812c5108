// Stand-in for Google Play services' InstantApps (not the real SDK): the app is never an instant app.
package com.google.android.gms.common.wrappers;

import android.content.Context;

public class InstantApps {
	public static boolean isInstantApp(Context context) {
		return false;
	}
}
