// Stand-in for the Facebook SDK's FacebookSdk (not the real SDK): initialisation does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	public static void setClientToken(String clientToken) {
	}

	public static void sdkInitialize(Context context) {
	}
}
