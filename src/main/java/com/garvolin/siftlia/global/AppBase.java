/*
 * Sets up app-wide services at process start: a default font override, the Facebook SDK and
 * OneSignal registration. It also records whether the app runs as an instant app; for instant
 * apps, Facebook event logging and OneSignal are skipped.
 */
package com.garvolin.siftlia.global;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.wrappers.InstantApps;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.diffs.DiffOneSignal;
import com.garvolin.siftlia.ui.fonts.FontsOverride;

public class AppBase extends MultiDexApplication
	{
	/**
	 * Set in onCreate, so it reads false until then.
	 */
	public static boolean isAppInstantApp = false;

	@Override
	public void onCreate()
		{
		super.onCreate();

		FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/Avenir-Medium.ttf");

		// The client token is set before sdkInitialize so the SDK has it when it starts.
		FacebookSdk.setClientToken(getString(R.string.facebook_application_id));
		FacebookSdk.sdkInitialize(getApplicationContext());
		if (!InstantApps.isInstantApp(this))
			{
			AppEventsLogger.activateApp(this);
			// With EXPLICIT_ONLY, events are sent only when the app flushes them itself.
			AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
			}

		isAppInstantApp = InstantApps.isInstantApp(this);

		if (!InstantApps.isInstantApp(this)) //OneSignal
			{
			DiffOneSignal.register(getApplicationContext());
			}
		}

	public void unsubscribeOneSignal()
		{
		// Matches onCreate, which does not register OneSignal in an instant app, so there is
		// nothing to unsubscribe.
		if (InstantApps.isInstantApp(this))
			return;

		DiffOneSignal.unsubscribe(this);
		}
	}
