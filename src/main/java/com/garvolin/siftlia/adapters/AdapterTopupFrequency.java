/*
 * Shows top-up frequency options in a RecyclerView, one row per TopupFrequencyHolder, with the
 * holder's text resource. The row whose type equals the selected frequency type is highlighted and
 * has no click listener. Every other row reports taps through a ListItemClickCallback listener
 * with its holder and position. In read-only mode no row is highlighted and none is clickable.
 */
package com.garvolin.siftlia.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.holders.TopupFrequencyHolder;

import java.util.List;

public class AdapterTopupFrequency extends RecyclerView.Adapter<AdapterTopupFrequency.TopupFrequencyViewHolder>  {

	/* ***********************************************************************
	 * Members
	 */

	private Context mCtx;

	private LayoutInflater mInflater;

	private Resources mRes;

	private ListItemClickCallback.OnListItemClickListener<TopupFrequencyHolder> mListItemClickCallback;

	private List<TopupFrequencyHolder> mItems;

	private boolean mIsReadOnly;

	/**
	 * -1 means no row is selected unless some item's type is -1; it is compared with each holder's
	 * type while binding.
	 */
	private int mSelectedFrequencyType = -1;

	/* ***********************************************************************
	 * Constructors
	 */

	public AdapterTopupFrequency(Context ctx, boolean isReadOnly, ListItemClickCallback.OnListItemClickListener<TopupFrequencyHolder> listItemClickCallback) {
		mListItemClickCallback = listItemClickCallback;
		mCtx = ctx;
		mIsReadOnly = isReadOnly;

		mRes = mCtx.getResources();
		mInflater = LayoutInflater.from(mCtx);
	}

	/* ***********************************************************************
	 * Getters / Setters
	 */

	@Override
	public int getItemCount() {
		return mItems == null ? 0 : mItems.size();
	}

	/* ***********************************************************************
	 * Overridden functions
	 */

	@Override
	public TopupFrequencyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.list_item_topup_frequency, viewGroup, false);
		return new TopupFrequencyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TopupFrequencyViewHolder holder, int position) {
		final TopupFrequencyHolder frequencyHolder = mItems.get(position);

		holder.text.setText(mRes.getString(frequencyHolder.getTextRes()));

		// The selected row gets a fixed background and loses the click listener that a reused row
		// had. In read-only mode no row is highlighted.
		if (mSelectedFrequencyType == frequencyHolder.getType() && !mIsReadOnly) {
			holder.content_view.setBackgroundResource(R.color.app_semitransparent_skin);
			holder.content_view.setOnClickListener(null);
		} else {
			holder.content_view.setBackgroundResource(R.drawable.selector_transparent_to_semitransparent_skin);
			// A reused row that was shown as selected gets its selector background and click
			// listener back here.
			holder.content_view.setOnClickListener(new ListItemClickCallback<>(mListItemClickCallback, frequencyHolder, position));
		}

		if (mIsReadOnly) {
			// This is applied after the listener is set, because setting a listener makes the view
			// clickable again; unselected rows keep the listener but ignore taps.
			holder.content_view.setClickable(false);
		}


	}


	public void setData(List<TopupFrequencyHolder> items) {
		mItems = items;
		// Full rebind, which is one way a selection stored through setSelectedFrequencyType
		// becomes visible.
		notifyDataSetChanged();
	}

	public void setSelectedFrequencyType(int type) {
		// Stores the type only; rows already bound keep their old highlight until they are
		// rebound, for example by setData.
		mSelectedFrequencyType = type;
	}

	public int getSelectedFrequencyType() {
		return mSelectedFrequencyType;
	}

	/* ***********************************************************************
	 * Sub classes
	 */

	public class TopupFrequencyViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Holds the same view as the base class's itemView, in a field with the same name.
		 */
		public View itemView;
		public View content_view;
		public TextView text;

		public TopupFrequencyViewHolder(View itemView) {
			super(itemView);

			this.itemView = itemView;

			content_view = itemView.findViewById(R.id.list_item_topup_frequency_inner_container);
			text = itemView.findViewById(R.id.list_item_topup_frequency_text);
		}
	}
}
