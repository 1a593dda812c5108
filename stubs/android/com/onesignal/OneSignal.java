// Stand-in for the OneSignal SDK (not the real SDK): device ids from ANDROID_ID, a push switch, and receiveNotification to hand a push to the manifest's handler.
package com.onesignal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

public class OneSignal {
	private static String sUserId;
	private static boolean sPushDisabled;

	public static void initWithContext(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		sUserId = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
	}

	public static void setAppId(String appId) {
	}

	public static void disablePush(boolean disable) {
		sPushDisabled = disable;
	}

	public static void sendTag(String key, String value) {
	}

	public static DeviceState getDeviceState() {
		return new DeviceState();
	}

	/**
	 * Not part of the public SDK: returns null while push is disabled, else whatever the handler
	 * named in the manifest passed to complete, which stays null if it never calls complete.
	 */
	public static OSNotification receiveNotification(Context context, OSNotification notification) throws Exception {
		if (sPushDisabled) {
			return null;
		}
		String handlerClass = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString("com.onesignal.NotificationServiceExtension");
		OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
		((OSRemoteNotificationReceivedHandler) Class.forName(handlerClass).getDeclaredConstructor().newInstance())
				.remoteNotificationReceived(context, event);
		return event.completed;
	}

	public interface OSRemoteNotificationReceivedHandler {
		void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
	}

	public static class DeviceState {
		public String getUserId() {
			return sUserId;
		}

		public String getPushToken() {
			return sUserId == null ? null : "push-token-" + sUserId;
		}
	}
}
