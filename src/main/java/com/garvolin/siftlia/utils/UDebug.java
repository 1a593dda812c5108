/*
 * Every logging and toast helper checks isDebuggable, i.e. BuildConfig.DEBUG, first, so release
 * builds skip them; all logs use one tag.
 */
package com.garvolin.siftlia.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.garvolin.siftlia.BuildConfig;

/** Debug-only logging and toasts; forceCrash always throws. */
public class UDebug
{
	private static final String TAG = "Siftlia";

	public static boolean isDebuggable()
	{
		return BuildConfig.DEBUG;
	}

	public static void log(String message)
	{
		// String.valueOf makes a null message log as the text "null".
		if (isDebuggable())
			Log.d(TAG, String.valueOf(message));
	}

	public static void printExceptionStackTrace(Throwable throwable)
	{
		if (isDebuggable())
			Log.e(TAG, "", throwable);
	}

	public static void printStackTrace()
	{
		// A new Throwable records the current call stack, which is logged without anything being
		// thrown.
		if (isDebuggable())
			Log.d(TAG, Log.getStackTraceString(new Throwable()));
	}

	public static void toastLong(Context context, String message)
	{
		if (isDebuggable())
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void forceCrash(String message)
	{
		throw new RuntimeException(message);
	}
}
