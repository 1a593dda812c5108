/*
 * Stateless helpers around Context: validity and null checks, keyboard, clipboard, notifications,
 * installed packages and float rounding.
 */
package com.garvolin.siftlia.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvolin.siftlia.BuildConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Assorted context, keyboard, clipboard and package helpers. */
public class UMisc
{
	public static boolean isContextInvalid(Context context)
	{
		if (context instanceof Activity)
		{
			Activity activity = (Activity) context;
			// An Activity counts as invalid once it is finishing or destroyed, so callers can skip
			// UI work on it.
			return activity.isFinishing() || activity.isDestroyed();
		}
		// Any non-Activity context is valid unless null.
		return context == null;
	}

	public static boolean allObjectsExist(Object... objects)
	{
		// Returns false at the first null; an empty argument list gives true.
		for (Object object : objects)
			if (object == null)
				return false;
		return true;
	}

	public static String getAppVersionName(Context context)
	{
		// The context is not read; the name comes from the build config.
		return BuildConfig.VERSION_NAME;
	}

	public static void hideSoftKeyboard(Activity activity)
	{
		View focus = activity.getCurrentFocus();
		// No focused view means no window token to hide the keyboard from, so nothing happens.
		if (focus != null)
			hideSoftKeyboard(activity, focus);
	}

	public static void hideSoftKeyboard(Context context, View view)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyboard(Context context)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void copyToClipboard(Context context, String text)
	{
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null)
			clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	public static void cancelNotifiation(Context context, int id)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null)
			manager.cancel(id);
	}

	public static boolean isPackageInstalled(Context context, String packageName)
	{
		try
		{
			// getPackageInfo throws NameNotFoundException for an absent package, which turns into
			// false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public static float roundFloatToDecimals(float value, int decimals)
	{
		// Float.toString gives the shortest decimal for the float, so 2.675f with 2 decimals
		// rounds HALF_UP to 2.68, where new BigDecimal(2.675f) would give 2.67.
		return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
	}
}
