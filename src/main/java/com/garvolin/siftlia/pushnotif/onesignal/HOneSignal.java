/*
 * Static helpers around the OneSignal SDK. register must run first, to initialise the SDK with the
 * app id. Subscribing re-enables push and tags the device with the phone number, and unsubscribing
 * disables push.
 */
package com.garvolin.siftlia.pushnotif.onesignal;

import android.content.Context;

import com.garvolin.siftlia.BuildConfig;
import com.onesignal.OneSignal;

public class HOneSignal {
	public static final String BROADCAST_RECEIVER_INTENT_FILTER = "com.garvolin.sift.onesignal.push";
	public static final String PHONE_TAG = "phone";

	/**
	 * Set by the receive handler when a notification arrives while the app is in the background.
	 */
	public static String pushMessage;
	public static String pushTitle;

	public static void register(Context context) {
		OneSignal.initWithContext(context);
		OneSignal.setAppId(BuildConfig.ONE_SIGNAL);
	}

	public static void subscribeWithPhone(String phoneNumber) {
		OneSignal.disablePush(false);
		OneSignal.sendTag(PHONE_TAG, phoneNumber);
	}

	public static void unsubscribe(Context context) {
		OneSignal.disablePush(true);
	}
}
