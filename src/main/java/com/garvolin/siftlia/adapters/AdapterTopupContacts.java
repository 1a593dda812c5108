/*
 * Lists contacts for top-up in a RecyclerView with sticky headers that group rows by each
 * contact's initial, and filters the list by name. setData keeps the full list and copies it into
 * a separate filtered list, which is the only list counted, bound and used for headers. A name
 * filter runs through Android's Filter: matching happens off the UI thread against the full list,
 * then the matches replace the filtered list's contents before a full rebind. Row taps go to a
 * ListItemClickCallback listener with the row's TopupHolder and its position in the filtered list.
 */
package com.garvolin.siftlia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.types.TPrefixes;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterTopupContacts extends RecyclerView.Adapter<AdapterTopupContacts.ContactsViewHolder> implements StickyRecyclerHeadersAdapter<AdapterTopupContacts.ContactsViewHolder>, Filterable {

    /* ***********************************************************************
     * Members
     */
    private Context mCtx;

    private LayoutInflater mInflater;

    private ListItemClickCallback.OnListItemClickListener<TopupHolder> mItemClickCallback;

    /**
     * Full list from the last setData call. The filter always searches this list and never the
     * filtered one, so an empty query restores every contact.
     */
    private List<TopupHolder> mItems;

    /**
     * Rows actually shown; every position used in binding and in header ids refers to this list,
     * not to mItems.
     */
    private List<TopupHolder> mFilteredItems;
	
	/* ***********************************************************************
	 * Constructors
	 */


    private AdapterTopupContacts() {
    }

    public AdapterTopupContacts(Context ctx, ListItemClickCallback.OnListItemClickListener<TopupHolder> itemClickCallback) {
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
        mItemClickCallback = itemClickCallback;
    }

	/* ***********************************************************************
     * Getters / Setters
	 */

    @Override
    public Filter getFilter() {return new ContactsFilter();}


	@Override
	public int getItemCount() {
		return mFilteredItems == null ? 0 : mFilteredItems.size();
	}

    /* ***********************************************************************
     * Overridden functions
     */

    @Override
    public long getHeaderId(int position) {
        //gives the first character of the name, to identify the bookmark.
        try {
            // The header id is the character code of the initial's first character; for example,
            // initial "A" gives 65. Adjacent rows with equal ids fall under one sticky header. An
            // empty initial throws and falls back to '-' (45).
            return mFilteredItems.get(position).getContactInfo().getInitial().charAt(0);
        } catch (StringIndexOutOfBoundsException e){
            return '-';
        }
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_contact_search, viewGroup, false);
        return new ContactsContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, int position) {
        final TopupHolder topupHolder = mFilteredItems.get(position);
        ContactsContentViewHolder contentHolder = (ContactsContentViewHolder) holder;

        contentHolder.name.setText(topupHolder.getContactInfo().getFullName());


        contentHolder.phone.setText(HPhone.formatPhoneWithPrefixAlreadyIncluded(topupHolder.getContactInfo().getPhoneNumber(), TPrefixes.prefixes));

        // The position is the index in the filtered list at bind time, so after filtering it can
        // differ from the contact's index in the full list.
        contentHolder.itemView.setOnClickListener(new ListItemClickCallback<>(mItemClickCallback, topupHolder, position));
    }

    @Override
    public ContactsViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.list_item_topup_contacts_header, viewGroup, false);
        return new ContactsHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ContactsViewHolder holder, int position) {
        ContactsHeaderViewHolder viewholderHeader = (ContactsHeaderViewHolder) holder;
        //Binding header layout
        viewholderHeader.initial.setText(mFilteredItems.get(position).getContactInfo().getInitial());
    }



	/* ***********************************************************************
	 * Utilities
	 */

    public void setData(List<TopupHolder> items) {
        mItems = items;
        // A fresh copy, so the filter's clearing and refilling never changes the caller's list.
        mFilteredItems = new ArrayList<TopupHolder>();
        mFilteredItems.addAll(mItems);

		this.notifyDataSetChanged();
	}

	public void filter(CharSequence constraint) {

        // Each call builds a new ContactsFilter; performFiltering reads mItems, so setData must
        // have been called first.
        getFilter().filter(constraint);
    }



    /* ***********************************************************************
     * Sub classes
	 */

    private class ContactsFilter extends Filter {
        private final List<TopupHolder> filteredList = new ArrayList<>();

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Performs the filtering operation on background thread and
            // returns the results.
            FilterResults results = new FilterResults();

            filteredList.clear();

            // This is checked before trimming. A query of only spaces trims to "", which every
            // name contains, so it also matches all contacts.
            if (charSequence.length() == 0) {
                filteredList.addAll(mItems);
            } else {
                // Case-insensitive substring match on the full name; for example, " Ann" becomes
                // "ann" and matches "Joanna".
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (TopupHolder holder : mItems) {
                    if (holder.getContactInfo().getFullName().toLowerCase().contains(filterPattern))
                        filteredList.add(holder);
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Invoked on UI thread, returns results.
            if (mFilteredItems == null) {
                mFilteredItems = new ArrayList<>();
            }
            mFilteredItems.clear();

            if (filterResults != null && filterResults.values != null) {
                // Copies the matches rather than keeping the filter's own list, which that filter
                // clears on its next run.
                mFilteredItems.addAll((ArrayList<TopupHolder>) filterResults.values);
            } else {
                mFilteredItems = new ArrayList<>();
            }

            AdapterTopupContacts.this.notifyDataSetChanged();
        }
    }

	//Base view holder for the list views
    public class ContactsViewHolder extends RecyclerView.ViewHolder {

        public ContactsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ContactsHeaderViewHolder extends ContactsViewHolder {

        public TextView initial;

        public ContactsHeaderViewHolder(View itemView) {
            super(itemView);
            initial = itemView.findViewById(R.id.list_item_topup_contacts_header_initial);
        }
    }

	//View holder for the list item view
    public class ContactsContentViewHolder extends ContactsViewHolder {
        public TextView name;
        public TextView phone;

        public ContactsContentViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.list_item_contact_search_name);
            phone = itemView.findViewById(R.id.list_item_contact_search_phone);
        }
    }

}
