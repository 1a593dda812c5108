package com.garvolin.siftlia.debugging;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UNetwork;

import java.util.MissingFormatArgumentException;

public class CrashReport
	{
	private static final boolean LOG_TO_CRASHLYTICS = true;

	/**
	 * Sends nothing in debuggable builds, so crashes there show only locally.
	 */
	public static final void logGeneric(Context context, Throwable e)
		{
		if (!UDebug.isDebuggable())
			{
			// The network key is set before recordException so that this report carries it.
			if (context != null)
				FirebaseCrashlytics.getInstance().setCustomKey("network_available", UNetwork.isNetworkAvailable(context));

			System.out.println("========================= CRASHLYTICS LOGGED THING ");
			FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

	public static final void log(String line)
		{
		if (!UDebug.isDebuggable())
			{
			FirebaseCrashlytics.getInstance().log(line);
			}
		}

	/**
	 * Throws and catches at once so the recorded exception has a stack trace starting here; it is
	 * printed in every build but sent only from non-debuggable ones.
	 */
	public static final void generateNonFatalException(String extraInfo)
		{
		System.out.println("CrashReport.generateNonFatalException");
		try
			{
			throw new MissingFormatArgumentException("Manually thrown exception :: " + extraInfo); //TODO estar seguro de que esta excepcion es adecuada -revisar que el fullrequestname de la excepción (o la traza, o como lo piensen arreglar) haga que salga fatal en Crashlytics
			}
		catch (MissingFormatArgumentException e)
			{
			if (!UDebug.isDebuggable())
				FirebaseCrashlytics.getInstance().recordException(e);
			UDebug.printExceptionStackTrace(e);
			}
		}

	public static final void generateNonFatalException()
		{
		generateNonFatalException("");
		}
	}
