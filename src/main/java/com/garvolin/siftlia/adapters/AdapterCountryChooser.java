/*
 * Shows a sorted, clickable list of countries with flag, name and dialing prefix, and reports the
 * prefix the user picks. The constructor zips the parallel countries and prefixes arrays into
 * items, picks each flag by original array index from one of two flag tables, and then sorts the
 * items by name. Binding fills each row from its item and routes taps through a shared listener to
 * the owner's callback with a "+" prefix added.
 */
package com.garvolin.siftlia.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.HCountries;
import com.garvolin.siftlia.utils.UString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdapterCountryChooser extends RecyclerView.Adapter<AdapterCountryChooser.ViewHolder> {
	private Context mCtx;
	private LayoutInflater mInflater;
	/**
	 * Filled once in the constructor and never replaced, so the list is fixed for the adapter's
	 * life.
	 */
	private List<ItemHolder> mItems = new ArrayList<>();
	private ICountryChooser mCallback;
	private boolean mIsRegisterCountries;
	private Resources mRes;

	/**
	 * Shared by all rows; the per-row ListItemClickCallback supplies the item and position for
	 * each tap.
	 */
	private ListItemClickCallback.OnListItemClickListener<ItemHolder> mListItemCallback = new ListItemClickCallback.OnListItemClickListener<ItemHolder>() {
		@Override
		public boolean onListItemClicked(View view, ItemHolder item, int position) {
			if(mCallback != null) {
				// The position is the index in the sorted list, not in the arrays given to the
				// constructor.
				mCallback.onCountryPrefixChosen("+" + item.prefix, position);
			}
			return false;
		}
	};

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	// Interface
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	public interface ICountryChooser {
		void onCountryPrefixChosen(String prefix, int position);
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	// Models
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	private class ItemHolder {
		/**
		 * Stored without "+"; the "+" is added only when shown or reported.
		 */
		String prefix;
		String country;
		/**
		 * Drawable resource id for the country's flag.
		 */
		int flag;

		ItemHolder(String prefix, String country, int flag) {
			this.prefix = prefix;
			this.country = country;
			this.flag = flag;
		}
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	// Constructors
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	private AdapterCountryChooser() {
	}

	/**
	 * isRegisterCountries chooses between the register and topup flag tables.
	 */
	public AdapterCountryChooser(Context ctx, ICountryChooser callback, String[] countries, String[] prefixes, boolean isRegisterCountries) {
		mCtx = ctx;
		mRes = mCtx.getResources();
		mInflater = LayoutInflater.from(mCtx);
		mCallback = callback;
		mIsRegisterCountries = isRegisterCountries;
		// The countries array sets the item count; prefixes must have at least as many entries, or
		// indexing throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < countries.length; i++) {
			// The flag is looked up by the original index i before sorting, so each item keeps the
			// flag that matches its country after the list is reordered.
			mItems.add(new ItemHolder(prefixes[i], countries[i],
			                          mIsRegisterCountries ?
			                          HCountries.getFlagForRegisterCountry(i) :
			                          HCountries.getFlagForTopupCountry(i)
			));
		}

		// Items are sorted by country name after UString.removeDiacriticalMarks is applied,
		// ignoring case. For example, "albania" sorts before "Algeria" because 'b' comes before
		// 'g'.
		Collections.sort(mItems, new Comparator<ItemHolder>() {
			@Override
			public int compare(ItemHolder itemHolder, ItemHolder t1) {
				return UString.removeDiacriticalMarks(itemHolder.country)
				              .compareToIgnoreCase(UString.removeDiacriticalMarks(t1.country));
			}
		});
	}

//---------------------------------------------------------------------------------------------------------------------------------------------------
// Base adapter
//---------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public int getItemCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.list_item_country_chooser, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
		ItemHolder item = mItems.get(position);

		viewHolder.flag.setImageResource(item.flag);
		viewHolder.country.setText(item.country);
		// A stored prefix of 48 is shown as "(+48)".
		viewHolder.prefix.setText("(+" + item.prefix + ")");

		// The outer row view is the click target; a new callback on each bind carries the current
		// item and position.
		viewHolder.content_view.setOnClickListener(new ListItemClickCallback<>(mListItemCallback, item, position));
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------------
	// View Holder
	//---------------------------------------------------------------------------------------------------------------------------------------------------

	public class ViewHolder extends RecyclerView.ViewHolder {
		public View content_view;
		public TextView country;
		public TextView prefix;
		public ImageView flag;

		public ViewHolder(View view) {
			super(view);
			this.content_view = view;
			flag = view.findViewById(R.id.list_item_country_chooser_flag);
			country = view.findViewById(R.id.list_item_country_chooser_country);
			prefix = view.findViewById(R.id.list_item_country_chooser_prefix);
		}
	}
}
