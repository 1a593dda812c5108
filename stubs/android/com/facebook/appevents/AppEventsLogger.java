// Stand-in for the Facebook SDK's AppEventsLogger (not the real SDK): app events are dropped.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
	public static void activateApp(Application application) {
	}

	public static void setFlushBehavior(FlushBehavior flushBehavior) {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPushNotificationOpen(Bundle payload) {
	}

	public enum FlushBehavior {
		EXPLICIT_ONLY
	}
}
