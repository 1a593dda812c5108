/*
 * Turns a push message into either a system notification or a direct start of an activity. In both
 * cases the title and message go into the given intent as extras. With showInNotification set,
 * that intent is wrapped in a PendingIntent and posted on the "Sift" channel; otherwise it is
 * started at once.
 */
package com.garvolin.siftlia.pushnotif;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.activities.APushMessages;

public class HNotification {
	private Context mContext;

	private HNotification() {
	}

	/**
	 * The context is used for resources, system services and starting activities. It is required,
	 * since the no-argument constructor is private.
	 */
	public HNotification(Context context) {
		mContext = context;
	}

	public void showNotificationMessage(String title, String message, Intent intent, boolean showInNotification) {
		// An empty or null message does nothing, not even adding the extras.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		intent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE, title);
		intent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE, message);

		if (showInNotification) {
			PendingIntent resultPendingIntent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Request code 0 with FLAG_CANCEL_CURRENT cancels an equal earlier pending intent,
				// so only the newest notification's tap stays live.
				resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else {
				resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			}

			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mBuilder = new NotificationCompat.Builder(mContext, "Sift");
			} else {
				mBuilder = new NotificationCompat.Builder(mContext);
			}
			mBuilder.setSmallIcon(getNotificationIcon())
					.setTicker(title)
					.setWhen(0)
					.setAutoCancel(true)
					.setContentTitle(title)
					.setContentIntent(resultPendingIntent)
					.setContentText(message)
					.setChannelId("Sift")
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

			Notification notification = mBuilder.build();

			NotificationChannel notificationChannel = null;
			// On O and later the channel must exist before notify, or the notification is not
			// shown. Creating it again with the same id has no effect.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationChannel = new NotificationChannel("Sift", "Sift", NotificationManager.IMPORTANCE_HIGH);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mNotificationManager.createNotificationChannel(notificationChannel);
			}

			// The fixed id 100 makes each new notification replace the previous one.
			mNotificationManager.notify(NOTIFICATION_ID, notification);
		} else {
			// A new task is needed because the context need not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public static final int NOTIFICATION_ID = 100;

	//Returns an int that can be used as the icon of the push notification.
	private int getNotificationIcon() {
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.ic_silhouette : R.mipmap.ic_launcher;
	}
}
