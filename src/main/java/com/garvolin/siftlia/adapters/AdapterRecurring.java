/*
 * Lists recurring top-ups, one row per TopupHolder, each showing the contact's photo, name or
 * phone, country flag, amount and frequency, with a delete button. setData hands in the list,
 * onBindViewHolder fills a row from its TopupHolder, and a delete tap sends the listener that
 * holder and its position. removeItemAtPosition then drops the entry from that same list and
 * refreshes every row, so later rows get listeners with their new positions. The selected amount
 * id is held separately and is only stored and returned.
 */
package com.garvolin.siftlia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.HCountries;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.holders.ContactInfoHolder;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.types.TPrefixes;
import com.garvolin.siftlia.types.TTopupFrequencies;
import com.garvolin.siftlia.utils.UString;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterRecurring extends RecyclerView.Adapter<AdapterRecurring.RecurringViewHolder> {

    private ListItemClickCallback.OnListItemClickListener<TopupHolder> mListItemClickCallback;
    private List<TopupHolder> mItems;
    /**
     * Stays -1 until setSelectedAmount is called.
     */
    private int mSelectedAmountId = -1;
    private Context mCtx;
    private LayoutInflater mInflater;

    /**
     * Constructor
     */
    public AdapterRecurring(Context ctx, ListItemClickCallback.OnListItemClickListener<TopupHolder> listItemClickCallback) {
        mListItemClickCallback = listItemClickCallback;
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public RecurringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so no view types are needed.
        return new RecurringViewHolder(mInflater.inflate(R.layout.list_item_generic_user_info_with_delete, parent, false));
    }

    @Override
    public void onBindViewHolder(RecurringViewHolder holder, int position) {
        TopupHolder topupHolder = mItems.get(position);
        PossibleTopupHolder selectedTopup = topupHolder.getSelectedTopup();
        ContactInfoHolder contactInfoHolder = topupHolder.getContactInfo();

        // get user image
        Picasso.get().cancelRequest(holder.user_image);

        // The cancel above drops any load still pending from this holder's earlier item, so it
        // cannot land on this row; with no URI, the placeholder is set directly.
        if (UString.stringExists(topupHolder.getContactInfo().getUserImageUri())) {
            Picasso.get()
                    .load(topupHolder.getContactInfo().getUserImageUri())
                    .placeholder(R.drawable.placeholder_user_image)
                    .into(holder.user_image);
        } else {
            holder.user_image.setImageResource(R.drawable.placeholder_user_image);
        }

        // set user name (or phone number if name not available)
        holder.user_name.setText(!UString.stringExists(contactInfoHolder.getFullName()) ? HPhone.formatPhoneWithPrefixAlreadyIncluded(contactInfoHolder.getPhoneNumber(), TPrefixes.prefixes) : contactInfoHolder.getFullName());

        // set phone number
        holder.phone.setText(HPhone.formatPhoneWithPrefixAlreadyIncluded(contactInfoHolder.getPhoneNumber(), TPrefixes.prefixes));
        // The flag goes on the left side, and the 0s leave no drawable on the other sides.
        holder.phone.setCompoundDrawablesWithIntrinsicBounds(HCountries.getFlagForTopupCountry(contactInfoHolder.getPhoneCountry()), 0, 0, 0);

        // set topup value
        holder.topup_value.setText(selectedTopup.getTotalValueCurrencyCode() + selectedTopup.getTotalValue());

        // set topup frequency date
        if (topupHolder.getSelectedTopupFrequency() != -1) {
            // A value of -1 marks no frequency; any other value indexes
            // TTopupFrequencies.stringRes, and intValue makes setText take the entry as a string
            // resource id.
            holder.date.setText(TTopupFrequencies.stringRes.get(topupHolder.getSelectedTopupFrequency()).intValue());
        } else {
            // The text is cleared explicitly so that a reused row does not keep the previous
            // item's frequency.
            holder.date.setText("");
        }

        // set on click listener for delete
        holder.delete.setOnClickListener(new ListItemClickCallback<>(mListItemClickCallback, topupHolder, position));
    }

    /**
     * Set the data for the list and notify.
     */
    public void setData(List<TopupHolder> items) {
        // The list is held by reference, so removeItemAtPosition also changes the caller's list.
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Set the id of the selected amount
     */
    public void setSelectedAmount(int selectedAmountId) {
        mSelectedAmountId = selectedAmountId;
    }

    /**
     * Returns the Id of the selected amount
     */
    public int getSelectedAmountId() {
        return mSelectedAmountId;
    }

    /**
     * Removes the item at {@code position} and notify.
     */
    public void removeItemAtPosition(int position) {
        // A missing list or an out-of-range position is ignored; with 3 items, position 3 returns
        // without change.
        if (mItems == null || mItems.size() <= position) {
            return;
        }

        mItems.remove(position);
        // A full refresh rebinds every row, so delete listeners that captured positions after this
        // one get their shifted positions.
        notifyDataSetChanged();
    }

    /********************************************************************
     * The View Holder
     *******************************************************************/

    public class RecurringViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public View clickable_overlay;
        public TextView delete;
        public ImageView user_image;
        public TextView user_name;
        public TextView phone;
        public ViewStub right_container;
        public TextView topup_value;
        public TextView date;

        public RecurringViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            clickable_overlay = itemView.findViewById(R.id.list_item_generic_user_info_clickable_overlay);
            delete = itemView.findViewById(R.id.list_item_generic_user_info_delete);
            user_image = itemView.findViewById(R.id.list_item_generic_user_info_image);
            user_name = itemView.findViewById(R.id.list_item_generic_user_info_name);
            phone = itemView.findViewById(R.id.list_item_generic_user_info_phone);
            right_container = itemView.findViewById(R.id.list_item_generic_user_info_right_text_stub);
            // The right-hand texts live inside the stub's layout, so it is inflated once per
            // holder here before they are looked up.
            right_container.inflate();
            topup_value = itemView.findViewById(R.id.list_item_generic_user_info_right_top_text);
            date = itemView.findViewById(R.id.list_item_generic_user_info_right_bottom_text);
        }
    }

}
