/*
 * Shows the user's saved cards in settings, one row per ECard with brand logo, last digits, expiry
 * date and a delete button, plus one extra hidden row after the cards. setData supplies the list,
 * onBindViewHolder draws the cards and hides the trailing row, and a delete tap passes the card
 * and its position to the listener. removeCard then removes the matching card from that same list
 * and refreshes all rows. The selected amount id is only stored and returned.
 */
package com.garvolin.siftlia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.ws.entities.payment.cardslist.ECard;

import java.util.List;

public class AdapterSettingsCreditCards extends RecyclerView.Adapter<AdapterSettingsCreditCards.CardViewHolder> {

    private ListItemClickCallback.OnListItemClickListener<ECard> mListItemClickCallback;
    private List<ECard> mItems;
    /**
     * Stays -1 until setSelectedAmount is called.
     */
    private int mSelectedAmountId = -1;
    private Context mCtx;
    private LayoutInflater mInflater;

    /**
     * Constructor
     */
    public AdapterSettingsCreditCards(Context ctx, ListItemClickCallback.OnListItemClickListener<ECard> listItemClickCallback) {
        mListItemClickCallback = listItemClickCallback;
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
    }

    @Override
    public int getItemCount() {
        // A missing or empty list shows nothing; otherwise one trailing row is added, so 3 cards
        // give 4 rows.
        return mItems == null || mItems.size() <= 0 ? 0 : mItems.size() + 1;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(mInflater.inflate(R.layout.list_item_settings_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // The trailing row keeps its space but is invisible; with 3 cards it is position 3.
        if (position >= mItems.size()) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnLongClickListener(null);
        } else {
            final ECard card = mItems.get(position);

            // This is needed because a reused holder may last have been the hidden trailing row.
            holder.itemView.setVisibility(View.VISIBLE);

            // getBrand must not be null, since equalsIgnoreCase is called on it; matching ignores
            // case, and unknown brands get the placeholder.
            String paymentMethod = card.getBrand();
            if (paymentMethod.equalsIgnoreCase("Visa")) {
                holder.card_image.setImageResource(R.drawable.ic_payment_method_visa);
            } else if (paymentMethod.equalsIgnoreCase("Maestro")) {
                holder.card_image.setImageResource(R.drawable.ic_payment_method_mastercard);
            } else if (paymentMethod.equalsIgnoreCase("American Express")) {
                holder.card_image.setImageResource(R.drawable.ic_payment_method_americanexpress);
            } else if (paymentMethod.equalsIgnoreCase("CARTE BLEUE")) {
                holder.card_image.setImageResource(R.drawable.ic_payment_method_cartebleu);
            } else {
                holder.card_image.setImageResource(R.drawable.ic_payment_method_placeholder);
            }

            holder.card_number.setText(card.getLast4());
            holder.card_expiration.setText(card.getExpDate());
            // The captured position stays correct after a deletion because removeCard refreshes
            // every row.
            holder.delete_btn.setOnClickListener(new ListItemClickCallback<>(mListItemClickCallback, card, position));

        }

    }

    /**
     * Set the data for the list and notify.
     */
    public void setData(List<ECard> items) {
        // The list is held by reference, so removeCard also changes the caller's list.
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
     * remove a card
     */
    public void removeCard(String cardId) {
        // Nothing happens for a missing or empty id, or for a missing or empty list.
        if (UString.stringExists(cardId) && mItems != null && mItems.size() > 0) {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                ECard card = mItems.get(i);
                // Null entries are skipped, and only the first card with this id is removed; the
                // scan returns right away, so the index shift after the removal never reaches the
                // loop.
                if (card != null && card.getId().equals(cardId)) {
                    mItems.remove(i);
                    // If the last card is removed, getItemCount drops to 0 and the trailing row
                    // goes too.
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /********************************************************************
     * The View Holder
     *******************************************************************/

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView card_image;
        public TextView card_number;
        public TextView card_expiration;
        public View delete_btn;

        public CardViewHolder(View itemView) {
            super(itemView);

            card_image = itemView.findViewById(R.id.list_item_settings_card_logo);
            card_number = itemView.findViewById(R.id.list_item_settings_card_last_digits);
            card_expiration = itemView.findViewById(R.id.list_item_settings_card_date);
            delete_btn = itemView.findViewById(R.id.list_item_settings_card_delete_btn);
        }
    }

}
