/*
 * Counts resumed activities through lifecycle callbacks registered by init; isForeground is true
 * while the count is above zero. init must run before get, which returns null until then.
 */
package com.garvolin.siftlia.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks whether any activity of the app is resumed. */
public class Foreground implements Application.ActivityLifecycleCallbacks
{
	private static Foreground instance;

	private int resumed;

	public static void init(Application application)
	{
		instance = new Foreground();
		application.registerActivityLifecycleCallbacks(instance);
	}

	public static Foreground get()
	{
		return instance;
	}

	public boolean isForeground()
	{
		return resumed > 0;
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		resumed++;
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		// Clamped at zero so a pause without a counted resume, such as an activity resumed before
		// init, cannot drive the count negative.
		resumed = Math.max(0, resumed - 1);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

	@Override
	public void onActivityStarted(Activity activity) { }

	@Override
	public void onActivityStopped(Activity activity) { }

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

	@Override
	public void onActivityDestroyed(Activity activity) { }
}
