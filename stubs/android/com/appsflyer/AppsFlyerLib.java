// Stand-in for the AppsFlyer SDK (not the real SDK): events are dropped.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public void init(String devKey, Object conversionListener, Context context) {
	}

	public void start(Context context) {
	}

	public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
	}
}
