/*
 * Read-only counterpart of the amount and frequency screen, showing a subscription in a hosted
 * FRecurring fragment. It is opened by ARecurringMain with the selected item's TopupHolder in the
 * intent. getTHolder exposes that holder to the fragment, and isReadOnly returns true. When the
 * finish button is pressed, the activity returns to ARecurring rather than moving forward to
 * payment.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.activities.communicators.IRecurringCommunicator;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.ui.fragments.recurring.FRecurring;

@Deprecated
public class ARecurringSummary extends ATopupHolderBase implements IRecurringCommunicator
{
	private View content_view;
	private ScrollView scroll_view;

	private FRecurring mRecurringFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_recurring_summary);
		init();
	}

	@Override
	public void onBackPressed()
	{
		// While the loader is visible back is ignored, and an open popup is closed first.
		if(isLoaderShowing())
			return;
		if(closePopupInfo())
			return;
		super.onBackPressed();
	}

	@Override
	public TopupHolder getTHolder()
	{
		return super.getTopupHolder();
	}

	@Override
	public void bringExpandableContainerIntoView(final int positionToScrollTo)
	{
		// The scroll is posted so it runs after the current pass, such as the layout of an
		// expanded container.
		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				scroll_view.smoothScrollTo(0, positionToScrollTo);
			}
		});
	}

	@Override
	public void onFinishBtnPressed()
	{
		goBackToHomeScreen();
	}

	@Override
	public boolean isReadOnly()
	{
		// true keeps the fragment from editing the summary.
		return true;
	}

	@Override
	public SiftDialog getSiftDialog()
	{
		return getDialog(content_view);
	}

	@Override
	protected void init()
	{
		getToolbar().hasLeftBackBtn(this).title(R.string.toolbar_title_recurring_summary).hasRightInfoBtn();
		content_view = findViewById(R.id.a_recurring_summary_content_view);
		scroll_view = findViewById(R.id.a_recurring_scroll_view);

		mRecurringFragment = new FRecurring();
		getFragmentManager().beginTransaction()
				.replace(R.id.a_recurring_summary_fragment_container, mRecurringFragment)
				.commit();
	}

	private void goBackToHomeScreen()
	{
		Intent goBack = new Intent(this, ARecurring.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an ARecurring already in the task has the activities above
		// it closed rather than a new copy stacked on top.
		goBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goBack);

	}
}
