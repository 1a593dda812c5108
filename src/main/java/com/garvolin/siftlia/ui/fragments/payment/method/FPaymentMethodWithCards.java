/*
 * Shows the user's stored cards, followed by an "add new card" entry and an "add new PayPal"
 * entry, in a three-column grid. The tapped holder goes to the host activity through
 * onSelectedPaymentMethod. init fills the adapter from getListItems. When there is more than one
 * extra entry beyond the two fixed ones, it also installs a span lookup so that chosen positions
 * fill the whole row.
 */
package com.garvolin.siftlia.ui.fragments.payment.method;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterPaymentMethodWithCards;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.holders.topup.TopupPaymentHolder;
import com.garvolin.siftlia.types.TPaymentMethods;
import com.garvolin.siftlia.user.helpers.HUser;

import java.util.List;

/**
 * Show grid + stored value card
 */
@Deprecated public class FPaymentMethodWithCards extends FPaymentMethodBase implements ListItemClickCallback.OnListItemClickListener<TopupPaymentHolder>
{
	private RecyclerView								list;
	private AdapterPaymentMethodWithCards mAdapter;
	private GridLayoutManager							mGridLayoutManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.f_payment_method_with_cards, container, false);
		init(v);
		return v;
	}

	@Override
	public boolean onListItemClicked(View itemLayout, TopupPaymentHolder holder, int position)
	{
		getCommunicator().onSelectedPaymentMethod(holder);
		return false;
	}

	@Override
	protected void init(View container)
	{
		list = container.findViewById(R.id.f_payment_method_with_cards_list);
		mAdapter = new AdapterPaymentMethodWithCards(getActivity(), this);
		mAdapter.setData(getListItems());
		// Three columns; without the span lookup every item takes one column.
		mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
		// getListItems is called again here, building a second list only to count it; its size is
		// the card list plus two, so the lookup is set only when at least one card is returned.
		if (getListItems().size() > 2)
		{
			// Position 0 and position getCardsCount() + 1 span all three columns; if the card list
			// holds getCardsCount() entries, that second position is the PayPal entry. Example:
			// two cards give positions 0 and 3 full width, with positions 1 and 2 one column each.
			mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
				public int getSpanSize(int position)
				{
					// These positions take the full row
					if (position == 0 || position == (HUser.instance().getCardsCount() + 1)) 
						return 3;
					return 1;
				}
			});
		}
		list.setLayoutManager(mGridLayoutManager);
		list.setAdapter(mAdapter);
	}

	private List<TopupPaymentHolder> getListItems()
	{
		List<TopupPaymentHolder> items = HUser.instance().getCreditCardsAsTopupHolder();
		// The new card and new PayPal entries are the two extra entries added after the cards.
		items.add(new TopupPaymentHolder().setPaymentMethod(TPaymentMethods.ADD_NEW_CARD));
		// Added after ADD_NEW_CARD, so with n cards the new-card entry sits at index n and the
		// PayPal entry at n + 1.
		items.add(new TopupPaymentHolder().setPaymentMethod(TPaymentMethods.ADD_NEW_PAYPAL));
		return items;
	}
}
