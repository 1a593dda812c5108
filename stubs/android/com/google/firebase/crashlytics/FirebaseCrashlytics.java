// Stand-in for Firebase Crashlytics (not the real SDK): reports are dropped.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public void setCustomKey(String key, Object value) {
	}

	public void recordException(Throwable throwable) {
	}

	public void log(String message) {
	}
}
