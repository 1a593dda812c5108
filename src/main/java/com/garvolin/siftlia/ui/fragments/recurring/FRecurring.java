/*
 * Lets the user pick a top-up amount and a frequency for a recurring top-up from two expandable
 * lists, then hands control back to the host activity. The host must implement
 * IRecurringCommunicator, and init reads the TopupHolder and read-only flag through it, so
 * onAttach has to run before onCreateView. The list click listeners change the selection kept in
 * each adapter, getSelectedTopup and getSelectedFrequency expose that selection, and the validate
 * button checks both before calling onFinishBtnPressed.
 */
package com.garvolin.siftlia.ui.fragments.recurring;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterTopupAmounts;
import com.garvolin.siftlia.adapters.AdapterTopupFrequency;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.holders.TopupFrequencyHolder;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.garvolin.siftlia.ui.activities.communicators.IRecurringCommunicator;
import com.garvolin.siftlia.ui.customviews.StaticListView;
import com.garvolin.siftlia.ui.customviews.UserInfoRelativeLayout;
import com.garvolin.siftlia.utils.UViews;

import java.util.ArrayList;
import java.util.List;

public class FRecurring extends Fragment implements View.OnClickListener
{
	/**
	 * Set in onAttach; every read of the TopupHolder, read-only flag, dialogs and navigation goes
	 * through it.
	 */
	private IRecurringCommunicator                  mActivityListener;
	// Views
	private UserInfoRelativeLayout 								user_info;
	private ExpandableLayout 										expandable_container_amount;
	private ExpandableLayout 										expandable_container_frequency;
	private ImageView 														header_amount_arrow;
	private ImageView 														header_frequency_arrow;
	private StaticListView 											amount_list;
	private StaticListView 											frequency_list;
	private View 																configure_recurring_subheader;
	private TextView							validate_btn;
	
	/**
	 * Each adapter holds its list's current selection; the click listeners write it, while the
	 * public getters and the validation read it.
	 */
	private AdapterTopupAmounts 			mAdapterAmounts;
	private AdapterTopupFrequency 		mAdapterFrequencies;
	
	/**
	 * Stores the tapped holder's id as the selected amount, then refreshes amount_list so each row
	 * redraws against the new selection.
	 */
	private ListItemClickCallback.OnListItemClickListener<PossibleTopupHolder> mAmountListItemClickListener = new ListItemClickCallback.OnListItemClickListener<PossibleTopupHolder>()
	{
		@Override
		public boolean onListItemClicked(View itemLayout, PossibleTopupHolder data, int position)
		{
			mAdapterAmounts.setSelectedAmount(data.getId());
			amount_list.notifyDataSetChanged();
			return false;
		}
	};
	/**
	 * Same pattern for frequencies, keyed by the holder's type rather than an id.
	 */
	private ListItemClickCallback.OnListItemClickListener<TopupFrequencyHolder> mFrequencyListItemClickListener = new ListItemClickCallback.OnListItemClickListener<TopupFrequencyHolder>()
	{
		@Override
		public boolean onListItemClicked(View itemLayout, TopupFrequencyHolder data, int position)
		{
			mAdapterFrequencies.setSelectedFrequencyType(data.getType());
			frequency_list.notifyDataSetChanged();
			return false;
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.f_recurring, container, false);
		init(v);
		return v;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (activity instanceof IRecurringCommunicator)
		{
			mActivityListener = (IRecurringCommunicator) activity;
		}
		else
		{
			// Attaching to an activity without the interface fails immediately instead of leaving
			// mActivityListener null for init.
			throw new ClassCastException(activity.toString() + " must implement a subclass of IRecurringCommunicator");
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the validate button is registered with this listener, in init; any other id is
		// ignored.
		switch (v.getId())
		{
			case R.id.f_recurring_btn :
				onValidateBtnClicked();
				break;

			default :
				break;
		}
	}
	
	protected IRecurringCommunicator getCommunicator()
	{
		return mActivityListener;
	}
	
	/**
	 * null if the amounts adapter has not been created yet
	 */
	public PossibleTopupHolder getSelectedTopup()
	{
		if (mAdapterAmounts != null)
			return mAdapterAmounts.getSelectedTopup();
		else
			return null;
	}
	
	/**
	 * -1 if the frequencies adapter has not been created yet
	 */
	public int getSelectedFrequency()
	{
		// -1 is also the value onValidateBtnClicked treats as "no frequency chosen".
		if (mAdapterFrequencies != null)
			return mAdapterFrequencies.getSelectedFrequencyType();
		else
			return -1;
	}
	
	private void init(View v)
	{
		user_info = v.findViewById(R.id.user_info_container);
		expandable_container_amount = v.findViewById(R.id.f_recurring_expandable_amount);
		expandable_container_frequency = v.findViewById(R.id.f_recurring_expandable_frequency);
		// Both expandable containers use the same child ids, so each arrow, list and title is
		// looked up inside its own container rather than in v.
		header_amount_arrow = expandable_container_amount.findViewById(R.id.expandable_header_arrow);
		header_frequency_arrow = expandable_container_frequency.findViewById(R.id.expandable_header_arrow);
		amount_list = expandable_container_amount.findViewById(R.id.expandable_content_list);
		frequency_list = expandable_container_frequency.findViewById(R.id.expandable_content_list);
		configure_recurring_subheader = v.findViewById(R.id.f_recurring_configure_recurring);
		validate_btn = v.findViewById(R.id.f_recurring_btn);
		
		validate_btn.setOnClickListener(this);
		
		((TextView) expandable_container_amount.findViewById(R.id.expandable_header_text)).setText(R.string.f_recurring_list_item_group_amount);
		((TextView) expandable_container_frequency.findViewById(R.id.expandable_header_text)).setText(R.string.f_recurring_list_item_group_frequency);
		((TextView) expandable_container_amount.findViewById(R.id.expandable_content_title)).setText(R.string.f_recurring_list_item_amount_choose_value);
		((TextView) expandable_container_frequency.findViewById(R.id.expandable_content_title)).setText(R.string.f_recurring_list_item_frequency_choose_value);

		// Fill adapters
		mAdapterAmounts = new AdapterTopupAmounts(getActivity(), getCommunicator().isReadOnly(), null, mAmountListItemClickListener);
		// The amounts shown are first narrowed by filterOutPossibleTopups, while the preselected
		// id comes straight from the TopupHolder whether or not it survived the filter.
		mAdapterAmounts.setData(filterOutPossibleTopups(getCommunicator().getTHolder().getPossibleTopups()));
		mAdapterAmounts.setSelectedAmount(getCommunicator().getTHolder().getSelectedPossibleTopupId());
		amount_list.setAdapter(mAdapterAmounts);

		// Both adapters take the read-only flag at construction, and each selection starts from
		// the value stored in the TopupHolder.
		mAdapterFrequencies = new AdapterTopupFrequency(getActivity(), getCommunicator().isReadOnly(), mFrequencyListItemClickListener);
		mAdapterFrequencies.setData(getCommunicator().getTHolder().getTopupFrequencies());
		mAdapterFrequencies.setSelectedFrequencyType(getCommunicator().getTHolder().getSelectedTopupFrequency());
		frequency_list.setAdapter(mAdapterFrequencies);
		
		expandable_container_amount.setLayoutAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				if (expandable_container_amount.isOpened())
					header_amount_arrow.setImageResource(R.drawable.ic_list_item_arrow_collapsed);
				else
					header_amount_arrow.setImageResource(R.drawable.ic_list_item_arrow_expanded);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Once the amount container has finished animating and is open, the host is asked
				// to scroll to the container's vertical middle.
				if (expandable_container_amount.isOpened())
				{
					// Example: top 400 and bottom 1000 give expHeight 600 and move 400 + 300 =
					// 700; the float keeps the half until the int cast truncates it.
					float expHeight = ((float) expandable_container_amount.getBottom() - expandable_container_amount.getTop());
					int move = (int) (expandable_container_amount.getTop() + expHeight / 2);
					getCommunicator().bringExpandableContainerIntoView(move);
				}
			}
		});
		expandable_container_frequency.setLayoutAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				if (expandable_container_frequency.isOpened())
					header_frequency_arrow.setImageResource(R.drawable.ic_list_item_arrow_collapsed);
				else
					header_frequency_arrow.setImageResource(R.drawable.ic_list_item_arrow_expanded);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The frequency container passes its bottom edge rather than its middle.
				if (expandable_container_frequency.isOpened())
					getCommunicator().bringExpandableContainerIntoView(expandable_container_frequency.getBottom());
			}
		});
		// Bind data and set other user/topup info
		user_info.setData(getCommunicator().getTHolder());
		// Read-only mode hides the configure subheader and both "choose value" titles, and
		// relabels the button.
		if (getCommunicator().isReadOnly())
		{
			UViews.makeGone(configure_recurring_subheader, 
					expandable_container_amount.findViewById(R.id.expandable_content_title), 
					expandable_container_frequency.findViewById(R.id.expandable_content_title));
			validate_btn.setText(R.string.f_recurring_btn_readonly);
		}
	}
	
	private void onValidateBtnClicked()
	{
		// Selection checks run only when editing; in read-only mode the button goes straight to
		// onFinishBtnPressed.
		if (!getCommunicator().isReadOnly())
		{
			// A null amount id means no amount is chosen: an info dialog is shown, show() is
			// called on the amount container, and the method returns without finishing.
			if (mAdapterAmounts.getSelectedAmountId() == null)
			{
				getCommunicator().getSiftDialog().title(R.string.dialog_info).content(R.string.f_recurring_dialog_content_select_topup).btnOK().show();
				expandable_container_amount.show();
				return;
				
			}
			// -1 is the no-frequency value, handled the same way with the frequency container.
			if (mAdapterFrequencies.getSelectedFrequencyType() == -1)
			{
				getCommunicator().getSiftDialog().title(R.string.dialog_info).content(R.string.f_recurring_dialog_content_select_frequency).btnOK().show();
				expandable_container_frequency.show();
				return;
			}
		}
		getCommunicator().onFinishBtnPressed();
	}
	
	/**
	 * Without a payment type the list is returned unchanged. For a stored card payment started from the phone
	 * top-up, only the topup selected in the TopupHolder is kept; otherwise the result is empty.
	 */
	private List<PossibleTopupHolder> filterOutPossibleTopups(List<PossibleTopupHolder> possibleTopupHolders)
	{
		TopupHolder tHolder = getCommunicator().getTHolder();
		if (tHolder.getPaymentType() == null)
			return possibleTopupHolders;

		List<PossibleTopupHolder> filtered = new ArrayList<>();
		// The class is compared with ==, so only a holder whose starter is exactly ATopupPhone,
		// paying with a stored-card type, enters this branch.
		if (tHolder.getStarterClass() == ATopupPhone.class && tHolder.getPaymentType().getStoreCard())
		{
			for (PossibleTopupHolder p : possibleTopupHolders)
			{
				// Null entries are skipped, and the loop stops at the first holder whose id
				// matches the selected one, so at most one item is kept.
				if (p != null && p.getId() == tHolder.getSelectedPossibleTopupId())
				{
					filtered.add(p);
					break;
				}
			}
		}
		// Also empty when the stored-card branch finds no matching id, for example when the
		// selected id is not among the possible topups.
		return filtered;
	}
}
