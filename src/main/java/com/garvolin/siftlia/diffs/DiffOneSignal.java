/*
 * Puts push notification handling behind static calls. Subscription, registration and
 * unsubscription go to the OneSignal SDK or the HOneSignal helper. Activities use it to register
 * and unregister a push broadcast receiver, and to copy a pending push title and message into the
 * intent they launch.
 */
package com.garvolin.siftlia.diffs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.garvolin.siftlia.pushnotif.onesignal.HOneSignal;
import com.garvolin.siftlia.ui.activities.APushMessages;
import com.onesignal.OneSignal;

public class DiffOneSignal
	{
	public static void setSubscription(boolean isSubscribed)
		{
		// The flag is inverted because the SDK call disables push rather than enabling it.
		OneSignal.disablePush(!isSubscribed);
		}

	public static void register(Context context)
		{
		HOneSignal.register(context);
		}

	public static void subscribeWithPhone(String phone)
		{
		HOneSignal.subscribeWithPhone(phone);
		}

	public static void unsubscribe(Context context)
		{
		HOneSignal.unsubscribe(context);
		}

	public static void setExtrasIfAny(Intent notificationIntent)
		{
		// Both values must be present; the pair is then cleared, so a later intent does not carry
		// the same push a second time.
		if (HOneSignal.pushMessage!=null && HOneSignal.pushTitle!=null)
			{
			notificationIntent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE, HOneSignal.pushTitle);
			notificationIntent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE, HOneSignal.pushMessage);
			HOneSignal.pushTitle = null;
			HOneSignal.pushMessage = null;
			}

		// setFlags replaces any flags already on the intent, and it runs whether or not extras
		// were added.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

	public static void registerReceiver(Activity activity, BroadcastReceiver pushReceiver)
		{
		// From API 33 the receiver's export state is passed; not exported limits it to broadcasts
		// sent from inside the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(pushReceiver, new IntentFilter(HOneSignal.BROADCAST_RECEIVER_INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(pushReceiver, new IntentFilter(HOneSignal.BROADCAST_RECEIVER_INTENT_FILTER));
		}
		}

	public static void unregisterReceiver(Activity activity, BroadcastReceiver pushReceiver)
		{
		// Must follow registerReceiver on the same activity, because Android throws
		// IllegalArgumentException for a receiver that is not registered.
		activity.unregisterReceiver(pushReceiver);
		}
	}
