/*
 * Reports a failed payment call to the user as an error dialog. The exception is logged first,
 * then the error code picks a localized message, and the exception's own message is appended when
 * there is one. The dialog is built on the UI thread, so callers may be on a worker thread.
 */
package com.garvolin.siftlia.payment.stripe;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UString;

public class HStripe {
	/**
	 * Error codes passed as the last argument of showExceptionDialog; each one selects one string
	 * resource.
	 */
	public static final int ERROR_AUTHENTIFICATION = 0;
	public static final int ERROR_INVALID_REQUEST = 1;
	public static final int ERROR_API_CONNECTION = 2;
	public static final int ERROR_CARD_EXCEPTION = 3;
	public static final int ERROR_API_EXCEPTION = 4;

	public static void showExceptionDialog(final Context context, final ABase activity, final View content_view, final Throwable exception, final int error) {
		UDebug.printExceptionStackTrace(exception);

		// If any of the three UI arguments is null, nothing is shown, but the trace is still
		// logged.
		if (context != null && activity != null && content_view != null) {
			String suffix = "";
			if (context != null) {
				if (error == HStripe.ERROR_AUTHENTIFICATION) {
					suffix = context.getString(R.string.stripe_error_authentication);
				} else if (error == HStripe.ERROR_INVALID_REQUEST) {
					suffix = context.getString(R.string.stripe_error_invalid_request);
				} else if (error == HStripe.ERROR_API_CONNECTION) {
					suffix = context.getString(R.string.stripe_error_api_connection);
				} else if (error == HStripe.ERROR_CARD_EXCEPTION) {
					suffix = context.getString(R.string.stripe_error_invalid_card);
				} else if (error == HStripe.ERROR_API_EXCEPTION) {
					suffix = context.getString(R.string.stripe_error_api_exception);
				}
			}
			// Example: error 2 with exception message timeout gives the connection text followed
			// by " (timeout)". An unknown code leaves the text empty, so only the bracketed part
			// remains.
			final String message = (exception != null && UString.stringExists(exception.getMessage())) ? suffix + " (" + exception.getMessage() + ")" : suffix;

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.getDialog(content_view)
							.title(R.string.dialog_error)
							.content(message)
							.btnOK()
							.show();
				}
			});
		}
	}
}
