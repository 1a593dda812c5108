/*
 * Builds a RecyclerView list of payment choices from one flat list of TopupPaymentHolder entries.
 * When the user has cards, the list shows a subtitle, the saved cards, a second subtitle and then
 * the add-new entries; when the list holds exactly two entries, it shows only those as add-new
 * rows. getItemViewType picks the row kind from the position and the card count reported by HUser,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder maps the position back to
 * an index in the list. The list must therefore hold the cards first, followed by the add-new
 * entries, and the HUser card count must equal the number of cards in it. Taps reach the listener
 * with the item and its list index.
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
import com.garvolin.siftlia.holders.PaymentMethodHolder;
import com.garvolin.siftlia.holders.topup.TopupPaymentHolder;
import com.garvolin.siftlia.types.TPaymentMethods;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.Dimensions;
import com.garvolin.siftlia.utils.UViews;

import java.util.List;

public class AdapterPaymentMethodWithCards extends RecyclerView.Adapter<AdapterPaymentMethodWithCards.PaymentMethodWithCardsViewHolder> {

    /**
     * Receives row taps through a ListItemClickCallback built on each bind, which carries the item
     * and its index in mItems rather than its adapter position.
     */
    private ListItemClickCallback.OnListItemClickListener<TopupPaymentHolder> mListItemClickCallback;
    private List<TopupPaymentHolder> mItems;
    /**
     * Row kinds returned by getItemViewType and tested in onCreateViewHolder; onBindViewHolder
     * tells them apart by holder class instead.
     */
    private final int TYPE_MY_CARD = 0;
    private final int TYPE_SUBTITLE = 1;
    private final int TYPE_ADD_NEW = 2;
    private Context mCtx;
    private LayoutInflater mInflater;

    /**
     * Constructor
     */
    public AdapterPaymentMethodWithCards(Context ctx, ListItemClickCallback.OnListItemClickListener<TopupPaymentHolder> listItemClickCallback) {
        mListItemClickCallback = listItemClickCallback;
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
    }

    @Override
    public int getItemCount() {
        // No rows until setData gives the list.
        if (mItems == null) {
            return 0;
        }

        // Exactly two entries are read as the two add-new entries with no cards, so no subtitle
        // rows are added.
        if (hasNoCards()) {
            return 2;
        }

        // Two subtitle rows plus every entry: for example 3 cards and 2 add-new entries give 7
        // rows, with a subtitle at 0, cards at 1 to 3, a subtitle at 4 and add-new rows at 5 and
        // 6.
        return 2 + mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasNoCards()) {
            return TYPE_ADD_NEW;
        }

        // Positions are worked out from the HUser card count, not from mItems, so the two must
        // agree; with 3 cards the subtitles sit at 0 and 4.
        if (position == 0 || position == HUser.instance().getCardsCount() + 1) {
            return TYPE_SUBTITLE;
        }

        // Every row after the second subtitle is an add-new entry, and rows 1 up to the card count
        // are cards.
        if (position >= HUser.instance().getCardsCount() + 2) {
            return TYPE_ADD_NEW;
        }

        return TYPE_MY_CARD;
    }

    @Override
    public PaymentMethodWithCardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SUBTITLE) {
            return new PaymentMethodWithCardsSubtitleViewHolder(mInflater.inflate(R.layout.list_item_payment_method_with_cards_subtitle, parent, false));
        }

        if (viewType == TYPE_ADD_NEW) {
            return new PaymentMethodWithCardsAddNewViewHolder(mInflater.inflate(R.layout.list_item_payment_method_with_cards_add_new, parent, false));
        }

        return new PaymentMethodWithCardsMyCardViewHolder(mInflater.inflate(R.layout.list_item_payment_method_with_cards_my_card, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentMethodWithCardsViewHolder holder, int position) {
        // Position 0 is the cards subtitle, and the only other subtitle position is the one just
        // before the add-new rows.
        if (holder instanceof PaymentMethodWithCardsSubtitleViewHolder) {
            ((PaymentMethodWithCardsSubtitleViewHolder) holder).subtitle.setText(position == 0 ? R.string.list_item_payment_method_with_cards_my_cards_subtitle : R.string.list_item_payment_method_with_cards_add_new_subtitle);

            return;
        }

        if (holder instanceof PaymentMethodWithCardsAddNewViewHolder) {
            // With cards, two subtitle rows come before this one, hence position - 2: with 3
            // cards, row 5 reads mItems index 3, the first add-new entry.
            int realPosition = hasNoCards() ? position : position - 2;
            TopupPaymentHolder item = mItems.get(realPosition);

            // Only the card and PayPal kinds set an image and text here; any other kind leaves
            // whatever this holder showed on its earlier bind.
            if (item.getPaymentMethod() == TPaymentMethods.ADD_NEW_CARD) {
                ((PaymentMethodWithCardsAddNewViewHolder) holder).card_image.setImageResource(R.drawable.ic_payment_card);
            } else if (item.getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL){
                ((PaymentMethodWithCardsAddNewViewHolder) holder).card_image.setImageResource(R.drawable.ic_payment_method_paypal);
            }

            if (item.getPaymentMethod() == TPaymentMethods.ADD_NEW_CARD) {
                ((PaymentMethodWithCardsAddNewViewHolder) holder).text.setText(R.string.list_item_payment_method_with_cards_add_new_new_card_loviit);
            } else if (item.getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL) {
                ((PaymentMethodWithCardsAddNewViewHolder) holder).text.setText(R.string.list_item_payment_method_with_cards_add_new_paypal);
            }

            ((PaymentMethodWithCardsAddNewViewHolder) holder).clickable_overlay.setOnClickListener(new ListItemClickCallback<>(mListItemClickCallback, item, realPosition));

            // The extra top margin applies only when there are no subtitle rows above; a reused row
            // loses it.
            UViews.setDimensions(((PaymentMethodWithCardsAddNewViewHolder) holder).itemView, new Dimensions()
                    .topMargin(hasNoCards() ? mCtx.getResources().getDimensionPixelSize(R.dimen.app_spacing_x2) : 0));

            return;
        }

        if (holder instanceof PaymentMethodWithCardsMyCardViewHolder) {
            // Only the first subtitle precedes the cards, so row 1 reads mItems index 0.
            int realPosition = position - 1;
            TopupPaymentHolder item = mItems.get(realPosition);
            // getIdentifier returns 0 when no drawable matches, so 0 also means not found.
            int cardIcon = 0;

            // The finally block sets the image whether the lookup succeeded, found nothing or
            // threw, so a reused row never keeps an earlier card icon.
            try {
                // The drawable name is the holder prefix plus the suffix listed for this payment
                // method, looked up in this app's package.
                cardIcon = mCtx.getResources().getIdentifier(PaymentMethodHolder.PREFIX_DRAWABLE + TPaymentMethods.SUFFIXES.get(item.getPaymentMethod()), "drawable", mCtx.getPackageName());
            } catch (IndexOutOfBoundsException e) {
                // no suffix for this payment method, the placeholder is shown
            } finally {
                ((PaymentMethodWithCardsMyCardViewHolder) holder).card_image.setImageResource(cardIcon != 0 ? cardIcon : R.drawable.ic_payment_method_placeholder);
            }

            ((PaymentMethodWithCardsMyCardViewHolder) holder).card_number.setText(item.getCardNumberLastDigits());
            ((PaymentMethodWithCardsMyCardViewHolder) holder).expire_date.setText(item.getCardExpDate());
            ((PaymentMethodWithCardsMyCardViewHolder) holder).clickable_overlay.setOnClickListener(new ListItemClickCallback<>(mListItemClickCallback, item, realPosition));
        }
    }

    /**
     * Set the data for list and notify.
     */
    public void setData(List<TopupPaymentHolder> items) {
        // The list is held by reference, so later changes by the caller show only after another
        // notify.
        mItems = items;
        // A full refresh is needed because the row count and every row kind can change with the
        // list.
        notifyDataSetChanged();
    }

    /**
     * Returns true if there are no cards to be shown in the list.
     */
    private boolean hasNoCards() {
        // A null list counts as having cards here; getItemCount returns 0 for null before any
        // other method runs.
        return mItems != null && mItems.size() == 2;
    }

    /********************************************************************
     * The view holders
     *******************************************************************/

    public class PaymentMethodWithCardsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Common base so the adapter's single holder type covers all three row kinds.
         */
        public PaymentMethodWithCardsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PaymentMethodWithCardsSubtitleViewHolder extends PaymentMethodWithCardsViewHolder {
        public TextView subtitle;

        public PaymentMethodWithCardsSubtitleViewHolder(View itemView) {
            super(itemView);

            subtitle = itemView.findViewById(R.id.list_item_payment_method_with_cards_subtitle_text);
        }
    }

    public class PaymentMethodWithCardsAddNewViewHolder extends PaymentMethodWithCardsViewHolder {
        private ImageView card_image;
        public TextView text;
        public View clickable_overlay;

        public PaymentMethodWithCardsAddNewViewHolder(View itemView) {
            super(itemView);

            clickable_overlay = itemView.findViewById(R.id.list_item_payment_method_with_cards_add_new_clickable_overlay);
            text = itemView.findViewById(R.id.list_item_payment_method_with_cards_add_new_text);
            card_image = itemView.findViewById(R.id.list_item_payment_method_with_cards_add_new_image);
        }
    }

    public class PaymentMethodWithCardsMyCardViewHolder extends PaymentMethodWithCardsViewHolder {
        private ImageView card_image;
        private TextView card_number;
        private TextView expire_date;
        public View clickable_overlay;

        public PaymentMethodWithCardsMyCardViewHolder(View itemView) {
            super(itemView);

            clickable_overlay = itemView.findViewById(R.id.list_item_payment_method_with_cards_my_card_clickable_overlay);
            card_image = itemView.findViewById(R.id.list_item_payment_method_with_cards_my_card_image);
            card_number = itemView.findViewById(R.id.list_item_payment_method_with_cards_my_card_number);
            expire_date = itemView.findViewById(R.id.list_item_payment_method_with_cards_my_card_expire);
        }
    }

}
