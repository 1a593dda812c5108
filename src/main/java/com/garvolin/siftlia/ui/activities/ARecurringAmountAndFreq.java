/*
 * Lets the user pick a top-up amount and frequency in a hosted FRecurring fragment, then continues
 * to APaymentMethod. The IRecurringCommunicator methods give the fragment the shared TopupHolder,
 * a dialog anchored to content_view, scrolling of the ScrollView and a non-read-only mode. init()
 * fills the holder's frequency list before the fragment is added, so the list is ready when the
 * fragment is attached. On finish, the fragment's selections are copied into the holder, and the
 * holder is passed in the intent to the payment screen.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.holders.TopupFrequencyHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.types.TTopupFrequencies;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.activities.communicators.IRecurringCommunicator;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.ui.fragments.recurring.FRecurring;

import java.util.ArrayList;
import java.util.List;

public class ARecurringAmountAndFreq extends ATopupHolderBase implements IRecurringCommunicator
{
	private View content_view;
	private ScrollView scroll_view;

	private FRecurring mRecurringFragment;

	@Override
	public TopupHolder getTHolder()
	{
		return super.getTopupHolder();
	}

	@Override
	public void bringExpandableContainerIntoView(final int positionToScrollTo)
	{
		// Posting defers the scroll to a later pass of the main looper, so it runs after current
		// work such as laying out a just-expanded container; positionToScrollTo is a y offset
		// within the ScrollView.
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
		// Only the selected top-up's id is stored, together with the chosen frequency, before the
		// holder is added to the APaymentMethod intent.
		getTopupHolder().setSelectedPossibleTopupId(mRecurringFragment.getSelectedTopup().getId());
		getTopupHolder().setSelectedTopupFrequency(mRecurringFragment.getSelectedFrequency());
		startActivity(TopupHolder.addHolderToIntent(new Intent(this, APaymentMethod.class), getTopupHolder()));
	}

	@Override
	public boolean isReadOnly()
	{
		// false makes the fragment editable, unlike the summary screen, which returns true.
		return false;
	}

	@Override
	public SiftDialog getSiftDialog()
	{
		return getDialog(content_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_recurring_amount_and_freq);
		init();
	}

	@Override
	protected void init()
	{
		getToolbar().hasLeftBackBtn(this).title(R.string.toolbar_title_recurring).hasRightInfoBtn();

		content_view = findViewById(R.id.a_recurring_amount_and_freq_content_view);
		scroll_view = findViewById(R.id.a_recurring_amount_and_freq_scroll_view);

		List<TopupFrequencyHolder> frequencies = new ArrayList<>();
		// TTopupFrequencies.types and stringRes are paired by index, e.g. i = 0 pairs the first
		// type with the first text resource, so stringRes needs at least as many entries as types.
		int size = TTopupFrequencies.types.size();
		for(int i = 0; i < size; i++)
			frequencies.add(new TopupFrequencyHolder()
					.setType(TTopupFrequencies.types.get(i))
					.setTextRes(TTopupFrequencies.stringRes.get(i)));
		getTopupHolder().setTopupFrequencies(frequencies);

		// Added only after the frequencies are stored in the holder.
		mRecurringFragment = new FRecurring();
		getFragmentManager().beginTransaction()
				.replace(R.id.a_recurring_amount_and_freq_frag_container, mRecurringFragment)
				.commit();

	}
}
