/*
 * Lists payment methods, each shown as a name and an image taken from resource ids in
 * PaymentMethodHolder, and reports taps. The owner supplies a click listener in the constructor
 * and the rows through setData. Each bind fills one row and attaches a listener that carries the
 * item and its position.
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
import com.garvolin.siftlia.holders.PaymentMethodHolder;

import java.util.List;

@Deprecated
public class AdapterPaymentMethodNoCards extends RecyclerView.Adapter<AdapterPaymentMethodNoCards.PaymentMethodNoCardsViewHolder> {

    private Context mCtx;
    private LayoutInflater mInflater;
    /**
     * Null until setData is called; the list then shows no rows.
     */
    private List<PaymentMethodHolder> mItems;
    private ListItemClickCallback.OnListItemClickListener<PaymentMethodHolder> mListItemClickCallback;

    public AdapterPaymentMethodNoCards(
            Context ctx,
            ListItemClickCallback.OnListItemClickListener<PaymentMethodHolder> listItemClickCallback
    ) {
        this.mListItemClickCallback = listItemClickCallback;
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @NonNull
    @Override
    public PaymentMethodNoCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PaymentMethodNoCardsViewHolder(mInflater.inflate(R.layout.list_item_payment_method_no_cards, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentMethodNoCardsViewHolder holder, int position) {
        PaymentMethodHolder item = mItems.get(position);

        // nameRes is passed to setText as a string resource id and imageRes to setImageResource as
        // a drawable id.
        holder.card_name.setText(item.nameRes);
        holder.card_image.setImageResource(item.imageRes);

        // Only the inner container found by id takes the click, not the whole item view.
        holder.content_view.setOnClickListener(new ListItemClickCallback<PaymentMethodHolder>(mListItemClickCallback, item, position));
    }

    public void setData(List<PaymentMethodHolder> items) {
        // Keeps the caller's list reference and redraws all rows.
        mItems = items;
        notifyDataSetChanged();
    }

    public class PaymentMethodNoCardsViewHolder extends RecyclerView.ViewHolder {
        public View content_view;
        public ImageView card_image;
        public TextView card_name;

        public PaymentMethodNoCardsViewHolder(View v) {
            super(v);
            content_view = v.findViewById(R.id.list_item_payment_method_no_cards_container);
            card_image = v.findViewById(R.id.list_item_payment_method_no_cards_card_image);
            card_name = v.findViewById(R.id.list_item_payment_method_no_cards_card_name);
        }
    }
}
