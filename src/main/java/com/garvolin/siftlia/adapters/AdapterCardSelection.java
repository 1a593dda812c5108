/*
 * Shows a list of saved payment cards, one text row per card, and reports the card the user taps.
 * The owner passes a callback to the constructor, then calls setItems with the cards. Each bind
 * formats the card's masked number and expiry date and attaches a click listener that hands that
 * same card to the callback.
 */
package com.garvolin.siftlia.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ws.entities.payment.cardslist.ECard;

import java.util.ArrayList;
import java.util.List;

public class AdapterCardSelection extends RecyclerView.Adapter<AdapterCardSelection.ViewHolder> {
	/**
	 * The context is used only in the constructor, to get the inflater and resources.
	 */
	private Context mCtx;
	private LayoutInflater mInflater;
	/**
	 * Starts as an empty list so the adapter can be attached before setItems is called.
	 */
	private List<ECard> mItems = new ArrayList<>();

	private Resources mRes;

	/**
	 * May be null; taps are then ignored.
	 */
	private ICardSelection mCallback;

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	// Interface/Listener
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	public interface ICardSelection {
		/**
		 * Receives the exact card object that was bound to the tapped row.
		 */
		void onCardChosen(ECard card);
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	// Constructors
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	private AdapterCardSelection() {
	}

	public AdapterCardSelection(Context context, ICardSelection callback) {
		mCtx = context;
		mRes = context.getResources();
		mInflater = LayoutInflater.from(mCtx);
		mCallback = callback;
	}

//---------------------------------------------------------------------------------------------------------------------------------------------------
// Base adapter
//---------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public int getItemCount() {
		// setItems may store null, which is shown as an empty list.
		return mItems == null ? 0 : mItems.size();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.list_item_card_selector, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
		// Assumes setItems supplied a list that still holds this position.
		ECard card = mItems.get(position);

		// The row shows a fixed mask, the card's last four digits, a space, then the expiry date
		// as getExpDate returns it.
		viewHolder.tvCard.setText("xxxx-" + card.getLast4() + " " + card.getExpDate());

		// A new listener is set on every bind, so a recycled row always reports the card it
		// currently shows.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCallback != null) {
					mCallback.onCardChosen(card);
				}
			}
		});
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	// View Holder
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvCard;

		public ViewHolder(View v) {
			super(v);

			tvCard = v.findViewById(R.id.tvCard);
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	// Getters & setters
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	public void setItems(List<ECard> items) {
		// Keeps the caller's list, not a copy, and redraws every row.
		mItems = items;
		notifyDataSetChanged();
	}
}
