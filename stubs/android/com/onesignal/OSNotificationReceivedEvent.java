// Stand-in for the OneSignal SDK's OSNotificationReceivedEvent (not the real SDK): keeps what the handler completed with.
package com.onesignal;

public class OSNotificationReceivedEvent {
	private final OSNotification mNotification;
	OSNotification completed;

	OSNotificationReceivedEvent(OSNotification notification) {
		mNotification = notification;
	}

	public OSNotification getNotification() {
		return mNotification;
	}

	public void complete(OSNotification notification) {
		completed = notification;
	}
}
