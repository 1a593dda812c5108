package com.garvolin.siftlia.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.garvolin.siftlia.BuildConfig;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;

/** Refuses to run a release build that has been repackaged as debuggable. */
public class UAssurance
{
	public static boolean disableAppIfNeeded(Activity activity, SiftDialog dialog)
	{
		if (BuildConfig.DEBUG || (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0)
			return false;

		dialog.title(R.string.dialog_error).content(R.string.app_disabled_message).show();
		return true;
	}
}
