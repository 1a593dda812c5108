/*
 * Receives the in-app broadcast sent while the app is in the foreground and opens the push message
 * screen with its title and message. Missing extras become empty strings.
 */
package com.garvolin.siftlia.pushnotif.onesignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolin.siftlia.pushnotif.HNotification;
import com.garvolin.siftlia.ui.activities.APushMessages;
import com.garvolin.siftlia.utils.UMisc;

public class OneSignalPushBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (UMisc.isContextInvalid(context)) {
			return;
		}

		if (intent != null && intent.getAction().equals(HOneSignal.BROADCAST_RECEIVER_INTENT_FILTER)) {
			String title = intent.getExtras().getString(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE, "");
			String message = intent.getExtras().getString(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE, "");
			Intent tempIntent = new Intent(context, APushMessages.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Passing false makes HNotification start the screen directly instead of posting a
			// notification. An empty message opens nothing.
			new HNotification(context).showNotificationMessage(title, message, tempIntent, false);
		}
	}
}
