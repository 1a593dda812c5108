/*
 * Remembers in persistent storage that the server refused this app instance with error code 2001,
 * and shows an error dialog naming the service number. checkResponseForBlacklistedNumber sets the
 * flag when an error response carries that code. handleIfAppInstanceBlackListed reads the flag
 * later, so the dialog can appear before any request is made. Nothing in this class clears the
 * flag.
 */
package com.garvolin.siftlia.helpers;

import android.content.Context;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.utils.UPersistent;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public class HBlacklisted
	{
	private static final int ERR_CODE = 2001;
	private static final String SHARED_PREF_IS_BLACKLISTED_BOOL = "com.sift.is_app_instance_blacklisted";

	public static boolean handleIfAppInstanceBlackListed(Context context, SiftDialog dialog, String serviceNumber)
		{
		boolean isAppInstanceBlackListed = UPersistent.getBoolean(context, SHARED_PREF_IS_BLACKLISTED_BOOL, false);
		if (isAppInstanceBlackListed)
			{
			showErrorDialog(dialog, serviceNumber);
			return true;
			}
		return false;
		}

	public static boolean checkResponseForBlacklistedNumber(Context context, JsonVolleyError<? extends RBase> jsonVolleyError, SiftDialog dialog, String serviceNumber)
		{
		// A null dialog skips the whole check, so the flag is not stored even when the error code
		// matches.
		if (dialog != null && jsonVolleyError != null && jsonVolleyError.errObject != null && jsonVolleyError.errObject.hasError())
			{
			if (jsonVolleyError.errObject.getErrorCode() == ERR_CODE)
				{
				// Without a context the dialog still shows, but the flag is not persisted, so the
				// next handleIfAppInstanceBlackListed returns false.
				if (context != null)
					UPersistent.setBoolean(context, true, SHARED_PREF_IS_BLACKLISTED_BOOL);
				showErrorDialog(dialog, serviceNumber);
				return true;
				}
			else
				return false;
			}
		return false;
		}

	public static void showErrorDialog(SiftDialog dialog, String serviceNumber)
		{
		if (dialog == null)
			return;
		// A null service number is formatted as an empty string in the message.
		dialog.title(R.string.dialog_error).content(String.format(dialog.getResources().getString(R.string.no_topups_for_phone), serviceNumber != null ? serviceNumber : "")).btn(R.string.dialog_ok).show();
		}
	}
