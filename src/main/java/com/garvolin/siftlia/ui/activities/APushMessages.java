/*
 * Shows a push message's title and body as a single dialog, taking both from intent extras.
 * Pressing the dialog's button finishes the activity. If either extra is missing, the activity
 * finishes at once without showing anything. When the extras carry a "push" bundle, opening it is
 * logged through the Facebook AppEventsLogger.
 */
package com.garvolin.siftlia.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;

public class APushMessages extends ABase
{
	public static final String BUNDLE_ONESIGNAL_PUSH_TITLE = "parse_push_title";
	public static final String BUNDLE_ONESIGNAL_PUSH_MESSAGE = "parse_push_message";

	private View content_view;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_push_messages);
		init();
	}

	@Override
	public void onBackPressed()
	{
		// The dialog is the screen's only content, so closing it also finishes the activity.
		if(checkAndCloseDialog())
		{
			finish();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void init()
	{
		content_view = findViewById(R.id.a_push_messages_content_view);

		Bundle extras = getIntent().getExtras();
		// Both the title and message keys must be present; otherwise the else branch finishes
		// immediately.
		if(extras != null && extras.containsKey(BUNDLE_ONESIGNAL_PUSH_TITLE) && extras.containsKey(BUNDLE_ONESIGNAL_PUSH_MESSAGE))
		{
			// Only a non-null "push" entry is logged as a notification open.
			if((Bundle) extras.get("push") != null)
			{
				AppEventsLogger.newLogger(this).logPushNotificationOpen(extras.getBundle("push"));
			}

			getDialog(content_view)
					.listen(new ISiftDialogListener()
					{
						@Override
						public void onSiftDialogBtnsClick(SiftDialog dialogView, int resId)
						{
							// Every button, whatever its resId, closes the activity.
							finish();
						}
					})
					.title(extras.getString(BUNDLE_ONESIGNAL_PUSH_TITLE))
					.content(extras.getString(BUNDLE_ONESIGNAL_PUSH_MESSAGE))
					.btnOK()
					.show();
		}
		else
			finish();
	}
}
