/*
 * Launches store, SMS and e-mail intents; start adds FLAG_ACTIVITY_NEW_TASK for non-activity
 * contexts and turns a missing handler into a toast instead of a crash.
 */
package com.garvolin.siftlia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garvolin.siftlia.R;

/** Starts other apps: the store page, the SMS composer and the e-mail composer. */
public class UIntents
{
	public static void openAppInGoogleStore(Context context, String packageName)
	{
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// Starting an activity from a non-Activity context needs a new task.
		if (!(context instanceof Activity))
			market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(market);
		}
		catch (ActivityNotFoundException e)
		{
			// Without an app for market: links, the same page opens by its https address, with
			// start's toast as the last fallback.
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static void openSMS(Context context, String number, String body)
	{
		// The "sms_body" extra pre-fills the message text.
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)).putExtra("sms_body", body));
	}

	public static void openEmail(Context context, String email, String subject, CharSequence body, String chooserTitle)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
				.putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, body);
		// The chooser lets the user pick a mail app; start adds the new-task flag to the chooser
		// intent itself.
		start(context, Intent.createChooser(intent, chooserTitle));
	}

	private static void start(Context context, Intent intent)
	{
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(context, R.string.toast_no_application_found_for_action, Toast.LENGTH_LONG).show();
		}
	}
}
