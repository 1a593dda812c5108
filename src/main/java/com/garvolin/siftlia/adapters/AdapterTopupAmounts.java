/*
 * Shows top-up amounts in a RecyclerView with one header row at position 0 followed by one row per
 * PossibleTopupHolder, so list position p maps to item p-1. The header's tabs and title follow the
 * type of the first item. Tab clicks and extra header filling go to an IAdapterTopupAmounts
 * callback, and row clicks go to a ListItemClickCallback listener. Callers supply data through
 * setData, which rebinds everything, and can store a selected amount id that getSelectedTopup
 * resolves against the current items.
 */
package com.garvolin.siftlia.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.constants.CCurrency;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.types.TTopup;

import java.util.List;

public class AdapterTopupAmounts extends RecyclerView.Adapter<AdapterTopupAmounts.TopupAmountsViewHolder> {

	/* ***********************************************************************
	 * Constants
	 */

	private final int HEADER = 0;
	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder; position 0 is
	 * always HEADER and every later position is LIST_ITEM.
	 */
	private final int LIST_ITEM = 1;

	/* ***********************************************************************
	 * Members
	 */

	private Context mCtx;
	private LayoutInflater mInflater;
	private Resources mRes;

	private ListItemClickCallback.OnListItemClickListener<PossibleTopupHolder> mListItemClickCallback;
	private IAdapterTopupAmounts mHeaderPopulationCallback;

	private List<PossibleTopupHolder> mItems;
	private String mSelectedAmountId;
	/**
	 * When true, rows still get a click listener but are made non-clickable right after it is set.
	 */
	private boolean mIsReadOnly = false;

	/* ***********************************************************************
	 * Constructors
	 */

	public AdapterTopupAmounts(Context ctx, boolean isReadOnly,
							   IAdapterTopupAmounts headerPopulationCallback,
							   ListItemClickCallback.OnListItemClickListener<PossibleTopupHolder> listItemClickCallback) {
		mListItemClickCallback = listItemClickCallback;
		mHeaderPopulationCallback = headerPopulationCallback;
		mCtx = ctx;
		mRes = mCtx.getResources();
		mIsReadOnly = isReadOnly;
		mInflater = LayoutInflater.from(mCtx);
	}

	/* ***********************************************************************
	 * Getters / Setters
	 */

	@Override
	public int getItemCount() {
		// Add one for header
		return mItems != null ? 1 + mItems.size() : 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return HEADER;
		}

		return LIST_ITEM;
	}

	/* ***********************************************************************
	 * Overridden functions
	 */

	@Override
	public TopupAmountsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEADER) {
			return new TopupAmountsViewHolderHeader(mInflater.inflate(R.layout.list_item_topup_amount_header, parent, false));
		} else {
			return new TopupAmountsViewHolderListItem(mInflater.inflate(R.layout.list_item_topup_amount, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(final TopupAmountsViewHolder viewHolder, final int position) {
		if (viewHolder instanceof TopupAmountsViewHolderListItem) {
			int newPosition = position - 1;

			TopupAmountsViewHolderListItem holder = (TopupAmountsViewHolderListItem) viewHolder;

			// List rows only exist when mItems is non-null, because getItemCount returns 1 (the
			// header alone) for null data. This check handles a row bound for an index past the
			// end of the current list by hiding it instead of calling get.
			if (mItems.size() <= newPosition) {
				// Hide this item because there is no data to go in it
				holder.itemView.setVisibility(View.INVISIBLE);
				// and remove the click listener
				holder.itemView.setOnClickListener(null);
				return;
			}

			// unhide because it has data now
			holder.itemView.setVisibility(View.VISIBLE);

			final PossibleTopupHolder ptHolder = mItems.get(newPosition);


			// Top-up and gift-card items format both the value and its currency code into the
			// string; any other type, such as DATA, formats the value alone. The result is parsed
			// as HTML, so markup in the string resource is applied.
			holder.value.setText(Html.fromHtml((ptHolder.getTopupType() == TTopup.TOPUP || ptHolder.getTopupType() == TTopup.GIFT_CARD) ?
					String.format(mCtx.getString(R.string.a_payment_result_message_success),
							ptHolder.getValue(), ptHolder.getValueCurrencyCode()) : String.format(mCtx.getString(R.string.a_payment_result_message_success_one),
							ptHolder.getValue())));

			// Price
			holder.total_value.setText(ptHolder.getOriginalPrice() + " " + CCurrency.getSymbolFromCode(ptHolder.getTotalValueCurrencyCode()));

			// Reports the item index without the header offset; for example, the row at adapter
			// position 3 reports 2.
			holder.itemView.setOnClickListener(new ListItemClickCallback<>(mListItemClickCallback, ptHolder, newPosition));

			// Setting a click listener makes the view clickable again
			if (mIsReadOnly) {
				holder.itemView.setClickable(false);
			}

		} else {
			// Header
			if (mHeaderPopulationCallback != null) {
				// Runs before the adapter sets the tab states, tab listeners and title, so those
				// later assignments replace anything the callback sets on the same views.
				mHeaderPopulationCallback.populateHeader((TopupAmountsViewHolderHeader) viewHolder);
			}

			TopupAmountsViewHolderHeader headerHolder = (TopupAmountsViewHolderHeader) viewHolder;

			// Tab selected
			headerHolder.tabTopups.setActivated(mItems != null && mItems.size() > 0 && mItems.get(0).getTopupType() == TTopup.TOPUP);
			// Only the first item's type picks the active tab. A list starting with a TOPUP item
			// activates tabTopups, and one starting with DATA activates tabData. An empty list,
			// null data or a gift-card list activates neither.
			headerHolder.tabData.setActivated(mItems != null && mItems.size() > 0 && mItems.get(0).getTopupType() == TTopup.DATA);

			// Listeners
			headerHolder.tabTopups.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mHeaderPopulationCallback != null) {
						mHeaderPopulationCallback.tabSelected(TTopup.TOPUP);
					}
				}
			});

			headerHolder.title.setText(isShowingGiftCards() ? R.string.a_topup_amount_choose_amount_giftcards : R.string.a_topup_amount_choose_amount);

			headerHolder.tabData.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mHeaderPopulationCallback != null) {
						mHeaderPopulationCallback.tabSelected(TTopup.DATA);
					}
				}
			});
		}
	}


	public void setData(List<PossibleTopupHolder> items) {
		mItems = items;
		// Rebinds every row, including the header, whose tabs and title depend on the new first
		// item.
		notifyDataSetChanged();
	}

	public void setSelectedAmount(String id) {
		// Stores the id only and triggers no rebind; getSelectedTopup looks it up on demand.
		mSelectedAmountId = id;
	}

	public String getSelectedAmountId() {
		return mSelectedAmountId;
	}

	/**
	 * Scans the items in order and returns the first one whose id has the same characters as the
	 * stored id, skipping null entries and null ids. It returns null when there is no data, no
	 * selection or no match. For example, selection "5" among ids "3" and "5" yields the second
	 * item.
	 */
	public PossibleTopupHolder getSelectedTopup() {
		if (mItems == null || mItems.size() == 0) return null;
		if (mSelectedAmountId == null) return null;

		for (PossibleTopupHolder ptHolder : mItems) {
			if (ptHolder != null && ptHolder.getId() != null) {
				if (ptHolder.getId().contentEquals(mSelectedAmountId)) {
					return ptHolder;
				}
			}
		}

		return null;
	}

	private boolean isShowingGiftCards() {
		return mItems != null && mItems.size() > 0 && mItems.get(0).getTopupType() == TTopup.GIFT_CARD;
	}

	/* ***********************************************************************
	 * Sub classes
	 */

	public class TopupAmountsViewHolder extends RecyclerView.ViewHolder {

		public TopupAmountsViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class TopupAmountsViewHolderListItem extends TopupAmountsViewHolder {
		public TextView value;
		public TextView total_value;


		public TopupAmountsViewHolderListItem(View itemView) {
			super(itemView);


			value = itemView.findViewById(R.id.list_item_topup_amount_value);
			total_value = itemView.findViewById(R.id.list_item_topup_amount_total);

		}
	}


	public class TopupAmountsViewHolderHeader extends TopupAmountsViewHolder {

		public TextView title;
		public TextView tabTopups;
		public TextView tabData;


		public TopupAmountsViewHolderHeader(View itemView) {
			super(itemView);


			title = itemView.findViewById(R.id.topup_amount_header_title);
			tabTopups = itemView.findViewById(R.id.tab_topups);
			tabData = itemView.findViewById(R.id.tab_data);
		}
	}

	/* ***********************************************************************
	 * Interfaces
	 */

	public interface IAdapterTopupAmounts {
		void populateHeader(TopupAmountsViewHolderHeader header);

		void tabSelected(TTopup type);
	}
}
