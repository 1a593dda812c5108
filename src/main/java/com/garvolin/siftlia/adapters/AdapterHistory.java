/*
 * Shows a history list whose rows look different for topups and data purchases, saved payment
 * cards, and gift cards. The owner sets the rows with setData and, before any payment-card row
 * binds, the operator list with setOperators. Both setters redraw all rows. Because one layout
 * serves every kind and views are recycled, each branch of onBindViewHolder sets the visibility of
 * the views it controls. Every row then gets its date and a click listener that reports the item
 * and its position.
 */
package com.garvolin.siftlia.adapters;

import android.content.Context;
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
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.holders.ContactInfoHolder;
import com.garvolin.siftlia.holders.HistoryHolder;
import com.garvolin.siftlia.types.TCountryIso3Codes;
import com.garvolin.siftlia.types.TPrefixes;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.entities.operators.EOperator;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class AdapterHistory extends RecyclerView.Adapter<AdapterHistory.HistoryViewHolder> {

    private Context mCtx;
    private LayoutInflater mInflater;
    /**
     * Null until setData is called; getItemCount then reports no rows.
     */
    private List<HistoryHolder> mItems;
    /**
     * Invoked with the row's HistoryHolder and position when a row is tapped.
     */
    private ListItemClickCallback.OnListItemClickListener<HistoryHolder> mListItemClickCallback;
    private int mSelectedAmountId = -1;
    /**
     * Used only to find logos for payment-card rows; see setOperators.
     */
    private List<EOperator> mOperators;

    public AdapterHistory(Context ctx,
                          ListItemClickCallback.OnListItemClickListener<HistoryHolder> listItemClickCallback) {
        this.mListItemClickCallback = listItemClickCallback;
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
    }

    @Override
    public int getItemViewType(int position) {
        // Each action value gets its own recycling pool. onCreateViewHolder still inflates the
        // same layout for every type.
        return mItems.get(position).getAction();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(mInflater.inflate(R.layout.list_item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        HistoryHolder item = mItems.get(position);
        ContactInfoHolder ci = item.getContactInfo();
        // Topup and data rows show the contact and phone. A row matching none of the three
        // branches sets only its date and click listener.
        if(item.isTopup() || item.isData()) {
            // With a stored name, the name goes on top and the formatted phone below. Without one,
            // the formatted phone moves to the top line and the lower line is cleared so a
            // recycled row shows no old text.
            if(UString.stringExists(ci.getFullName())) {
                holder.user_name.setText(ci.getFullName());
                holder.phone.setText(HPhone.formatPhoneWithPrefixAlreadyIncluded(ci.getPhoneNumber(), TPrefixes.prefixes));
            }
            else {
                holder.user_name.setText(HPhone.formatPhoneWithPrefixAlreadyIncluded(ci.getPhoneNumber(), TPrefixes.prefixes));
                holder.phone.setText("");
            }
            // The flag comes from the contact's phone country through the topup flag table.
            holder.flag.setImageResource(HCountries.getFlagForTopupCountry(ci.getPhoneCountry()));
            holder.flag.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.operatorIcon.setVisibility(View.GONE);
            holder.giftCardOperatorIcon.setVisibility(View.GONE);
            holder.giftCardInfoIcon.setVisibility(View.GONE);
            holder.giftCardOperatorBorder.setVisibility(View.GONE);
            holder.giftCardFlagIcon.setVisibility(View.GONE);

            // The PIN block shows only for a non-null, non-empty PIN.
            if(item.getTopupPin() != null && !item.getTopupPin().isEmpty()) {
                holder.vPinNrContainer.setVisibility(View.VISIBLE);
                holder.tvPinNr.setText(item.getTopupPin());
            }else {
                holder.vPinNrContainer.setVisibility(View.GONE);
            }

            holder.total_price.setText(item.getTopupAmountCurrencySymbol());
        } else if(item.isPaymentCard()) {
            // For payment-card rows, the PIN field supplies the title text; null gives an empty
            // title.
            holder.user_name.setText((item.getTopupPin() != null) ? item.getTopupPin() : "");
            holder.flag.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);

            holder.operatorIcon.setVisibility(View.VISIBLE);
            holder.giftCardOperatorIcon.setVisibility(View.GONE);
            holder.giftCardInfoIcon.setVisibility(View.GONE);
            holder.giftCardOperatorBorder.setVisibility(View.GONE);
            holder.giftCardFlagIcon.setVisibility(View.GONE);

            // mOperators must be set through setOperators before a payment-card row binds. The
            // first operator with a matching id supplies the logo; with no match the placeholder
            // shows, and no earlier load of a reused row ends in it.
            Picasso.get().cancelRequest(holder.operatorIcon);
            holder.operatorIcon.setImageResource(R.drawable.operator_placeholder);
            for(EOperator operator : mOperators) {
                if(operator.getOperatorId().equals(item.getOperatorId())) {
                    Picasso.get()
                            .load(operator.getImageUrl())
                            .placeholder(R.drawable.operator_placeholder)
                            .into(holder.operatorIcon);
                    break;
                }
            }

            holder.total_price.setText(item.getTopupAmountCurrencySymbol());
        } else if (item.isGiftCard()) {
            // operatorIcon is passed to both calls, so the order of makeVisible and makeGone
            // decides its final state.
            UViews.makeVisible(holder.operatorIcon, holder.giftCardOperatorIcon,
                    holder.giftCardInfoIcon, holder.giftCardOperatorBorder, holder.giftCardFlagIcon);

            UViews.makeGone(holder.icon, holder.operatorIcon, holder.flag);

            boolean showGiftCardFlag = false;
            if (item.getGiftCardCountry() != null) {
                // The gift card's country code is looked up in TCountryIso3Codes.countriesIso3.
                // The index found is used in the topup flag table, so both tables must list
                // countries in the same order.
                int index = Arrays.asList(TCountryIso3Codes.countriesIso3).indexOf(item.getGiftCardCountry().getCountryIso());
                if (index >= 0) {
                    holder.giftCardFlagIcon.setImageResource(HCountries.getFlagForTopupCountry(index));
                    showGiftCardFlag = true;
                }
            }
            // An unknown or missing country hides the flag but keeps its space (INVISIBLE, not
            // GONE).
            holder.giftCardFlagIcon.setVisibility(showGiftCardFlag ? View.VISIBLE : View.INVISIBLE);


            String imageUrl = "http://google.com";
            // The operator logo is used only when it exists and is non-empty; otherwise the
            // default address is loaded, and the placeholder stays if that load fails.
            if (item.getGiftCardOperator() != null && item.getGiftCardOperator().getOperatorLogo() != null &&
                    !item.getGiftCardOperator().getOperatorLogo().isEmpty()) {
                imageUrl = item.getGiftCardOperator().getOperatorLogo();
            }
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.operator_placeholder)
                    .into(holder.giftCardOperatorIcon);


            if(item.getTopupPin() != null && !item.getTopupPin().isEmpty()) {
                holder.vPinNrContainer.setVisibility(View.VISIBLE);
                holder.tvPinNr.setText(item.getTopupPin());
            }else {
                holder.vPinNrContainer.setVisibility(View.GONE);
            }



            // Gift cards show the total price instead of the topup amount. For example, an amount
            // that prints as 25 with symbol "€" becomes "25 €".
            holder.total_price.setText("" + item.getTotalPriceAmount() + " " + item.getTotalPriceCurrencySymbol());
        }

        // This runs for every row kind, after the branch specific to that kind.
        holder.date.setText(item.getFormatedDate());

        // The position is captured at bind time and passed to the listener with the item.
        holder.itemView.setOnClickListener(new ListItemClickCallback<HistoryHolder>(mListItemClickCallback, item, position));
    }


    public void setOperators(List<EOperator> operators) {
        // The redraw lets payment-card rows that were bound earlier look up their logos against
        // the new list.
        mOperators = operators;
        notifyDataSetChanged();
    }

    public void setData(List<HistoryHolder> items) {
        // Keeps the caller's list, not a copy; null clears the list.
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * One holder type serves all row kinds; which views matter depends on the branch used in
     * onBindViewHolder.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView user_name;
        public TextView phone;
        public TextView date;
        public TextView total_price;
        public ImageView flag;
        public ImageView icon;
        public ImageView operatorIcon;

        public ImageView giftCardInfoIcon;
        public ImageView giftCardOperatorIcon;
        public View giftCardOperatorBorder;
        public ImageView giftCardFlagIcon;

        public View vPinNrContainer;
        public TextView tvPinNr;

        public HistoryViewHolder(View v) {
            super(v);
            user_name = v.findViewById(R.id.list_item_history_name);
            phone = v.findViewById(R.id.list_item_history_phone);
            date = v.findViewById(R.id.list_item_history_date);
            total_price = v.findViewById(R.id.list_item_history_total_price);
            flag = v.findViewById(R.id.list_item_history_flag);
            icon = v.findViewById(R.id.list_item_history_icon);
            operatorIcon = v.findViewById(R.id.operatorIcon);

            giftCardInfoIcon = v.findViewById(R.id.giftCardInfoIcon);
            giftCardOperatorIcon = v.findViewById(R.id.giftCardOperatorIcon);
            giftCardOperatorBorder = v.findViewById(R.id.giftCardOperatorBorder);
            giftCardFlagIcon = v.findViewById(R.id.list_item_history_gift_card_flag);

            vPinNrContainer =  v.findViewById(R.id.vPinNrContainer);
            tvPinNr =  v.findViewById(R.id.tvPinNr);
        }
    }
}
