/*
 * Decides what happens to each incoming OneSignal notification. A payment result is marked by
 * payment_id and success in the additional data. It is posted on the event bus and possibly sent
 * to analytics, and it is hidden when it carries neither an amount nor a currency. Other
 * notifications, and payment results with an amount or currency, are broadcast to the in-app
 * receiver in the foreground or displayed by the system in the background. Each path calls
 * complete exactly once.
 */
package com.garvolin.siftlia.pushnotif.onesignal;

import android.content.Context;
import android.content.Intent;

import com.garvolin.siftlia.busev.BusEvPendingNotifArrived;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.APushMessages;
import com.garvolin.siftlia.utils.Foreground;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class OneSignalNotificationReceiveHandler implements OneSignal.OSRemoteNotificationReceivedHandler {
	@Override
	public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
		String amount = "";
		String currency = "";
		Integer paymentId;
		Boolean success;
		if (notificationReceivedEvent.getNotification().getAdditionalData() != null &&
				notificationReceivedEvent.getNotification().getAdditionalData().has("payment_id") &&
				notificationReceivedEvent.getNotification().getAdditionalData().has("success")) {
			// Each field is read in its own try block, so a missing or mistyped field keeps its
			// default: paymentId null, success false, amount and currency empty.
			paymentId = null;
			success = false;
			try {
				paymentId = notificationReceivedEvent.getNotification().getAdditionalData().getInt("payment_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				success = notificationReceivedEvent.getNotification().getAdditionalData().getBoolean("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				amount = notificationReceivedEvent.getNotification().getAdditionalData().getString("amount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				currency = notificationReceivedEvent.getNotification().getAdditionalData().getString("currency");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			//report first payment:
			if(success && !amount.isEmpty() && !currency.isEmpty())
				HGA.sendFirstPayment(context,amount,currency);

			// Example: payment_id 5 and success false, with no amount or currency, posts the event
			// and shows nothing. With an amount and currency, it posts the event and then goes on
			// to the display step.
			EventBus.getDefault().post(new BusEvPendingNotifArrived(paymentId, success));
			if (amount.isEmpty() && currency.isEmpty()) {
				notificationReceivedEvent.complete(null);
				return;
			}
		}
		// In the foreground, the notice goes to the in-app receiver and the system display is
		// suppressed. In the background, the notification is passed on so it is displayed, and its
		// text is kept for the start that a tap on it opens (DiffOneSignal.setExtrasIfAny).
		if (Foreground.get().isForeground()) {
			Intent intent = new Intent(HOneSignal.BROADCAST_RECEIVER_INTENT_FILTER);
			intent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE, notificationReceivedEvent.getNotification().getTitle());
			intent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE, notificationReceivedEvent.getNotification().getBody());
			context.sendBroadcast(intent);
			notificationReceivedEvent.complete(null);
		} else {
			HOneSignal.pushTitle = notificationReceivedEvent.getNotification().getTitle();
			HOneSignal.pushMessage = notificationReceivedEvent.getNotification().getBody();
			notificationReceivedEvent.complete(notificationReceivedEvent.getNotification());
		}
	}
}
