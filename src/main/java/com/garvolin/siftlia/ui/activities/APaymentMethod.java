/*
 * Shows the payment methods available for the top-up chosen earlier, which arrives on the
 * inherited topup holder, and passes the picked method on to APaymentSummary. Startup runs a chain
 * of calls: init asks the server for the payment provider, initList builds the rows for that
 * provider plus PayPal, Triple A and Paysafe, and then checks whether the user may make
 * transactions before refreshing the user's saved cards. The loader shown by the first call stays
 * up until the cards call returns or an error hides it. Tapping a row stores the method on the
 * holder and fetches the final price for that method's server type code, and the summary screen
 * opens only if that succeeds. A failed transaction check sets a flag, kept across state restore,
 * that makes back close the screen at once.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.wrappers.InstantApps;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.constants.CCurrency;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.holders.topup.TopupPaymentHolder;
import com.garvolin.siftlia.types.TPaymentMethods;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.customviews.UserInfoRelativeLayout;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.Dimensions;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.finalprice.RFinalPrice;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;
import com.garvolin.siftlia.ws.entities.payment.paypalwebview.ESmart2PayMethod;
import com.garvolin.siftlia.ws.entities.paymentprovider.RPaymentProvider;
import com.garvolin.siftlia.ws.entities.usertransactions.RUserTransactions;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder from getTopupHolder carries the chosen top-up in, and carries the chosen payment
 * method and final price out in the intent to APaymentSummary.
 */
public class APaymentMethod extends ATopupHolderBase {
    /**
     * Bundle key under which mNoMoreTransactions is saved and restored across activity recreation.
     */
    private final String BUNDLE_RESTORE_FLAG_NO_MORE_TRANSACTIONS = "no_more_transactions";

    private View content_view;

    private RecyclerView list_view;
    private AdapterPaymentMethod mAdapter;

    /**
     * Set when the transaction-validity call fails. Once true, back finishes the activity before
     * the loader and popup checks, so the error dialog's button, which calls onBackPressed, closes
     * the screen whatever else is showing.
     */
    private boolean mNoMoreTransactions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_payment_method);

        HGA.sendScreen(this, HGA.SCREEN_CHOOSE_PAYMENT_METHOD);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from the summary screen. If the user is no
        // longer logged in, the activity finishes after a 1000 ms delay posted on a new
        // main-thread Handler.
        if (!HUser.instance().isLoggedIn()) new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        // This flag is checked first, so a refused user leaves even while a loader or popup is
        // showing.
        if (mNoMoreTransactions) {
            finish();
            return;
        }
        // While a request is running, back is swallowed, so the user stays until the response
        // arrives.
        if (isLoaderShowing()) return;

        // An open info popup is closed by the first back press instead of leaving the screen.
        if (closePopupInfo()) return;

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_RESTORE_FLAG_NO_MORE_TRANSACTIONS, mNoMoreTransactions);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) return;

        // The containsKey check keeps the false default when the bundle lacks the key.
        if (savedInstanceState.containsKey(BUNDLE_RESTORE_FLAG_NO_MORE_TRANSACTIONS))
            mNoMoreTransactions = savedInstanceState.getBoolean(BUNDLE_RESTORE_FLAG_NO_MORE_TRANSACTIONS);
    }

    @Override
    protected void init() {
        // The right info button presumably opens the popup that closePopupInfo dismisses on back.
        getToolbar()
                .hasLeftBackBtn(APaymentMethod.this)
                .hasRightInfoBtn()
                .title(R.string.toolbar_title_payment);

        content_view = findViewById(R.id.a_payment_method_content_view);
        list_view = findViewById(R.id.a_payment_method_list);

        // The list has no adapter until the provider response arrives, so only the loader shows at
        // first.
        callGetProvider();
    }

    private void callGetProvider() {
        showLoader();
        WsBuilder.build(APaymentMethod.this).getPaymentProvider(new ResponseListener<RPaymentProvider>(getSessionManager()) {
            @Override
            public void onSuccess(RPaymentProvider response) {
                // The response can arrive after the activity has gone. Returning here skips
                // initList and the calls it chains.
                if (UMisc.isContextInvalid(APaymentMethod.this)) return;

                // -2: no supported provider
                if (response.getProvider() == -2) {
                    // The throw and catch give Crashlytics a non-fatal exception with a stack
                    // trace. Execution continues, and -2 builds a list with only the three fixed
                    // rows.
                    try {
                        throw new ClassCastException("Provider " + response.getProvider() + " not supported.");
                    } catch (ClassCastException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                initList(response.getProvider());
            }

            @Override
            public void onError(JsonVolleyError<RPaymentProvider> error) {
                // Any error is handled like an unsupported provider. Because -2 matches neither 1
                // nor 5, the list holds PayPal, Triple A and Paysafe, and the transaction check
                // still runs.
                initList(-2);
            }
        });
    }

    private void initList(int provider) {
        // The order of the adds sets the row order. For provider 5 the rows are Stripe, Google
        // Pay, PayPal, Triple A and Paysafe, at adapter positions 1 to 5 below the header at 0.
        List<TopupPaymentHolder> payment_methods = new ArrayList<>();
        // provider 1: Smart2Pay
        if (provider == 1) {
            // Adds one ADD_SMART_2_PAY item per method on the holder. An empty method list adds none.
            for (ESmart2PayMethod eSmart2PayMethod : getTopupHolder().getSmart2PayMethods().getMethods())
                payment_methods.add(new TopupPaymentHolder().setPaymentMethod(TPaymentMethods.ADD_SMART_2_PAY).setSmart2PayMethod(eSmart2PayMethod));
        }
        // provider 5: Stripe (card and GPay)
        if (provider == 5) {
            payment_methods.add(new TopupPaymentHolder().setPaymentMethod(TPaymentMethods.STRIPE));
            payment_methods.add(new TopupPaymentHolder().setPaymentMethod(TPaymentMethods.ADD_GOOGLE_PAY));
        }
        payment_methods.add(new TopupPaymentHolder().setPaymentMethod(TPaymentMethods.ADD_NEW_PAYPAL));
        payment_methods.add(new TopupPaymentHolder().setPaymentMethod(TPaymentMethods.TRIPLE_A));
        payment_methods.add(new TopupPaymentHolder().setPaymentMethod(TPaymentMethods.ADD_NEW_PAYSAFE));

        mAdapter = new AdapterPaymentMethod();
        mAdapter.setData(payment_methods);
        // One column with every span size set to 1 lays the grid out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(APaymentMethod.this, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        list_view.setLayoutManager(gridLayoutManager);
        list_view.setAdapter(mAdapter);

        // The loader from callGetProvider is still visible here. It is hidden only after the cards
        // refresh or on an error.
        callCheckIfAllowedToMakeTransactions();
    }

    /**
     * Called by the adapter when it binds position 0. It reads the selected top-up from the holder
     * each time it binds.
     */
    private void populateHeader(AdapterPaymentMethod.PaymentMethodViewHolderHeader holder) {
        holder.user_info.setData(getTopupHolder());

        PossibleTopupHolder possibleTopupHolder = getTopupHolder().getSelectedTopup();
        // For top-up types other than TOPUP and GIFT_CARD, the one-argument string receives just
        // the value. For those two types, the string receives the currency code and then the
        // value. Html.fromHtml renders any markup in the string resources.
        holder.recharge_amount.setText(Html.fromHtml(possibleTopupHolder.getTopupType() != TTopup.TOPUP && possibleTopupHolder.getTopupType() != TTopup.GIFT_CARD ? String.format(getString(R.string.list_item_payment_method_recharge_amount_one), possibleTopupHolder.getValue()) :
                String.format(getString(R.string.list_item_payment_method_recharge_amount), possibleTopupHolder.getValueCurrencyCode(), possibleTopupHolder.getValue())));
        // Shows the original price, a space, and then the symbol for the total value's currency
        // code.
        holder.pay_amount.setText(possibleTopupHolder.getOriginalPrice() + " " + CCurrency.getSymbolFromCode(possibleTopupHolder.getTotalValueCurrencyCode()));
    }

    public void onSelectedPaymentMethod(final TopupPaymentHolder paymentType) {
        // The holder is updated before the price call, so it keeps the new method even if that
        // call fails.
        getTopupHolder().setPaymentType(paymentType);

        // Records the method constant as a Crashlytics custom key, so later crash reports show the
        // last choice.
        FirebaseCrashlytics.getInstance().setCustomKey("lastPaymentMethodSelected", paymentType.getPaymentMethod());
        // A method with no case in the switch leaves this empty, and the empty string is sent to
        // getFinalPrice unchanged.
        String payment_type = "";
        // Maps the client's method constant to the server's payment type string. Card is "2",
        // Paysafe is "4" and Triple A is "7", so the codes do not follow list order.
        switch (paymentType.getPaymentMethod()) {
            case TPaymentMethods.ADD_SMART_2_PAY: // Smart2Pay
                payment_type = "1";
                break;
            case TPaymentMethods.ADD_NEW_CARD: // card
                payment_type = "2";
                break;
            case TPaymentMethods.ADD_NEW_PAYPAL: // PayPal
            // PAYPAL shares ADD_NEW_PAYPAL's server type "3".
            case TPaymentMethods.PAYPAL:
                payment_type = "3";
                break;
            case TPaymentMethods.STRIPE: // Stripe card
            case TPaymentMethods.ADD_GOOGLE_PAY: // GPay
                payment_type = "5";
                break;
            case TPaymentMethods.TRIPLE_A: // Triple A
                payment_type = "7";
                break;
            case TPaymentMethods.ADD_NEW_PAYSAFE: // Paysafe
                payment_type = "4";
                break;
        }

        showLoader();
        WsBuilder.build(APaymentMethod.this).getFinalPrice(new ResponseListener<RFinalPrice>(getSessionManager()) {
            @Override
            public void onSuccess(RFinalPrice response) {
                hideLoader();
                // The final price is set on the holder before the summary intent is built from
                // that holder, so the price travels with it.
                getTopupHolder().setFinalPrice(response.finalPrice);

                startSummaryActivity(paymentType);
            }

            @Override
            public void onError(JsonVolleyError<RFinalPrice> error) {
                hideLoader();
                // The user stays on the list and can pick a method again after the dialog closes.
                HWsErrors.showDialog(getDialog(content_view), error);
            }
        }, HUser.instance().getUserId(), getTopupHolder().getSelectedTopup().getId(), payment_type);
    }

    /**
     * Every branch opens APaymentSummary with the holder. The branches differ only in which holder
     * fields they clear or set first.
     */
    private void startSummaryActivity(TopupPaymentHolder paymentType) {
        // Any method with a stored card number takes this branch, whatever its type.
        if (paymentType.getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL || UString.stringExists(paymentType.getCardNumber())) //PAYPAL
        {
            startActivity(TopupHolder.addHolderToIntent(new Intent(APaymentMethod.this, APaymentSummary.class), getTopupHolder()));
        } else if (paymentType.getPaymentMethod() == TPaymentMethods.ADD_SMART_2_PAY) {
            //reset page data
            getTopupHolder().setSmart2PayPageUrl(null);
            // Copies the Smart2Pay method from the tapped row, so the holder names which of the
            // several Smart2Pay rows was chosen.
            getTopupHolder().setSelectedSmart2PayMethod(paymentType.getSmart2PayMethod());

            startActivity(TopupHolder.addHolderToIntent(new Intent(APaymentMethod.this, APaymentSummary.class), getTopupHolder()));
        } else if (paymentType.getPaymentMethod() == TPaymentMethods.ADD_NEW_CARD) //CARD
        {
            startActivity(TopupHolder.addHolderToIntent(new Intent(APaymentMethod.this, APaymentSummary.class), getTopupHolder()));
        } else if (paymentType.getPaymentMethod() == TPaymentMethods.STRIPE || paymentType.getPaymentMethod() == TPaymentMethods.ADD_GOOGLE_PAY) {
            // Clears any Stripe page URL left on the holder from an earlier pass. This covers both
            // card and Google Pay.
            getTopupHolder().setStripePageUrl(null);

            startActivity(TopupHolder.addHolderToIntent(new Intent(APaymentMethod.this, APaymentSummary.class), getTopupHolder()));
        } else if (paymentType.getPaymentMethod() == TPaymentMethods.TRIPLE_A) {
            // Clears any Triple A page URL left on the holder from an earlier pass.
            getTopupHolder().setTripleAPageUrl(null);

            startActivity(TopupHolder.addHolderToIntent(new Intent(APaymentMethod.this, APaymentSummary.class), getTopupHolder()));
        } else {
            // Reached by PAYPAL, ADD_NEW_PAYSAFE and any other method without a card number.
            startActivity(TopupHolder.addHolderToIntent(new Intent(APaymentMethod.this, APaymentSummary.class), getTopupHolder()));
        }
    }

    @Override
    protected boolean shouldCheckTopupExpiration() {
        // Opts this screen into the base class's top-up expiration check.
        return true;
    }

    //region --- FUNCTIONS
    private void callCheckIfAllowedToMakeTransactions() {
        showLoader();
        WsBuilder.build(APaymentMethod.this).getUserTransactionsValidity(new ResponseListener<RUserTransactions>(getSessionManager()) {
            @Override
            public void onSuccess(RUserTransactions response) {
                // On success the loader stays up, and callRefreshCardsList hides it. The validity
                // response itself is not read.
                callRefreshCardsList();
            }

            @Override
            public void onError(JsonVolleyError<RUserTransactions> error) {
                hideLoader();
                // Set before the dialog shows, so the button's onBackPressed finishes the activity
                // instead of being stopped by the loader or popup checks.
                mNoMoreTransactions = true;
                HWsErrors.showDialog(getDialog(content_view), error, new ISiftDialogListener() {
                    @Override
                    public void onSiftDialogBtnsClick(SiftDialog dialog, int id) {
                        onBackPressed();
                    }
                });
            }
        }, HUser.instance().getUserId());
    }

    private void callRefreshCardsList() {
        // Both outcomes only hide the loader. Anything the call does with the user's cards happens
        // inside HUser.
        HUser.instance().callGetCards(APaymentMethod.this, new ResponseListener<RCards>(getSessionManager()) {
            @Override
            public void onSuccess(RCards response) {
                hideLoader();
            }

            @Override
            public void onError(JsonVolleyError<RCards> error) {
                hideLoader();
            }
        });
    }
    //endregion

    private ListItemClickCallback.OnListItemClickListener<TopupPaymentHolder> mListItemClickCallback = new ListItemClickCallback.OnListItemClickListener<TopupPaymentHolder>() {
        @Override
        public boolean onListItemClicked(View view, TopupPaymentHolder topupPaymentHolder, int position) {
            // Every tap goes straight to onSelectedPaymentMethod, which shows the loader and
            // requests the final price.
            onSelectedPaymentMethod(topupPaymentHolder);
            return false;
        }
    };

    //region --- ADAPTER
    public class AdapterPaymentMethod extends RecyclerView.Adapter<AdapterPaymentMethod.PaymentMethodViewHolder> {
        /**
         * View type for the header row, which exists only at adapter position 0.
         */
        private final int HEADER = 0;
        private final int LIST_ITEM = 1;

        /**
         * Stays null until setData is called. getItemCount handles that case by showing just the
         * header.
         */
        private List<TopupPaymentHolder> mItems;
        private LayoutInflater mInflater;
        boolean hidePaypal;

        public AdapterPaymentMethod() {
            mInflater = LayoutInflater.from(APaymentMethod.this);
            hidePaypal = InstantApps.isInstantApp(mInflater.getContext()) && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so five methods give six rows, and a null list gives
            // only the header.
            return mItems != null ? mItems.size() + 1 : 1;
        }

        @Override
        public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any unknown view type falls back to the item layout.
            if (viewType == HEADER)
                return new PaymentMethodViewHolderHeader(mInflater.inflate(R.layout.list_item_payment_method_header, parent, false));
            else if (viewType == LIST_ITEM)
                return new PaymentMethodViewHolderListItem(mInflater.inflate(R.layout.list_item_payment_method_item, parent, false));
            else
                return new PaymentMethodViewHolderListItem(mInflater.inflate(R.layout.list_item_payment_method_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
            // The header is recognised by holder class, which is created for position 0 only.
            if (holder instanceof PaymentMethodViewHolderHeader)
                populateHeader((PaymentMethodViewHolderHeader) holder);
            else {
                // Shifts by one to skip the header. For example, adapter position 3 reads mItems
                // index 2.
                int payment_method_position = position - 1;
                TopupPaymentHolder paymentItem = mItems.get(payment_method_position);

                // Each case sets a logo and padding. PayPal, Paysafe and Smart2Pay get triple
                // spacing, and card, Google Pay, Stripe and Triple A get double. A method with no
                // case keeps whatever logo and padding the recycled view last had.
                switch (paymentItem.getPaymentMethod()) {
                    case TPaymentMethods.ADD_NEW_PAYPAL: {
                        ((PaymentMethodViewHolderListItem) holder).ivLogo.setImageResource(R.drawable.ic_payment_method_paypal_large);
                        UViews.setDimensions(((PaymentMethodViewHolderListItem) holder).ivLogo, new Dimensions()
                                .topPadding(getResources().getDimensionPixelSize(R.dimen.app_spacing_x3))
                                .bottomPadding(getResources().getDimensionPixelOffset(R.dimen.app_spacing_x3)));
                        break;
                    }
                    case TPaymentMethods.ADD_NEW_CARD: {
                        ((PaymentMethodViewHolderListItem) holder).ivLogo.setImageResource(R.drawable.ic_payment_method_card);
                        UViews.setDimensions(((PaymentMethodViewHolderListItem) holder).ivLogo, new Dimensions()
                                .topPadding(getResources().getDimensionPixelSize(R.dimen.app_spacing_x2))
                                .bottomPadding(getResources().getDimensionPixelOffset(R.dimen.app_spacing_x2)));
                        break;
                    }
                    case TPaymentMethods.ADD_NEW_PAYSAFE: {
                        ((PaymentMethodViewHolderListItem) holder).ivLogo.setImageResource(R.drawable.ic_payment_method_paysafe);
                        UViews.setDimensions(((PaymentMethodViewHolderListItem) holder).ivLogo, new Dimensions()
                                .topPadding(getResources().getDimensionPixelSize(R.dimen.app_spacing_x3))
                                .bottomPadding(getResources().getDimensionPixelOffset(R.dimen.app_spacing_x3)));
                        break;
                    }
                    case TPaymentMethods.ADD_SMART_2_PAY: {
                        ESmart2PayMethod eSmart2PayMethod = paymentItem.getSmart2PayMethod();
                        // Smart2Pay logos load asynchronously from the method's URL. fit and
                        // centerInside scale each logo to the view's bounds.
                        Picasso.get().load(eSmart2PayMethod.getLogoUrl()).fit().centerInside().into(((PaymentMethodViewHolderListItem) holder).ivLogo);

                        UViews.setDimensions(((PaymentMethodViewHolderListItem) holder).ivLogo, new Dimensions()
                                .topPadding(getResources().getDimensionPixelSize(R.dimen.app_spacing_x3))
                                .bottomPadding(getResources().getDimensionPixelOffset(R.dimen.app_spacing_x3)));
                        break;
                    }
                    case TPaymentMethods.ADD_GOOGLE_PAY: {
                        ((PaymentMethodViewHolderListItem) holder).ivLogo.setImageResource(R.drawable.ic_payment_method_gpay);
                        UViews.setDimensions(((PaymentMethodViewHolderListItem) holder).ivLogo, new Dimensions()
                                .topPadding(getResources().getDimensionPixelSize(R.dimen.app_spacing_x2))
                                .bottomPadding(getResources().getDimensionPixelOffset(R.dimen.app_spacing_x2)));
                        break;
                    }
                    case TPaymentMethods.STRIPE: {
                        ((PaymentMethodViewHolderListItem) holder).ivLogo.setImageResource(R.drawable.ic_payment_method_card);
                        UViews.setDimensions(((PaymentMethodViewHolderListItem) holder).ivLogo, new Dimensions()
                                .topPadding(getResources().getDimensionPixelSize(R.dimen.app_spacing_x2))
                                .bottomPadding(getResources().getDimensionPixelOffset(R.dimen.app_spacing_x2)));
                        break;
                    }
                    case TPaymentMethods.TRIPLE_A: {
                        ((PaymentMethodViewHolderListItem) holder).ivLogo.setImageResource(R.drawable.ic_payment_method_triple_a);
                        UViews.setDimensions(((PaymentMethodViewHolderListItem) holder).ivLogo, new Dimensions()
                                .topPadding(getResources().getDimensionPixelSize(R.dimen.app_spacing_x2))
                                .bottomPadding(getResources().getDimensionPixelOffset(R.dimen.app_spacing_x2)));
                        break;
                    }
                }

                // The listener carries the item and its index in mItems, not the adapter position,
                // so the first method reports 0.
                holder.itemView.setOnClickListener(new ListItemClickCallback<>(mListItemClickCallback, paymentItem, payment_method_position));
            }
        }

        public void setData(List<TopupPaymentHolder> items) {
            mItems = items;
            // Redraws every row, including the header, because the whole list is replaced.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header, and every other position is a payment-method row.
            return position == 0 ? HEADER : LIST_ITEM;
        }

        /**
         * Common base that lets the adapter use one holder type for both layouts.
         */
        public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
            public PaymentMethodViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class PaymentMethodViewHolderHeader extends PaymentMethodViewHolder {
            public UserInfoRelativeLayout user_info;
            public TextView recharge_amount;
            public TextView pay_amount;

            public PaymentMethodViewHolderHeader(View itemView) {
                super(itemView);

                // These ids must exist in list_item_payment_method_header, or findViewById returns
                // null and populateHeader fails.
                user_info = itemView.findViewById(R.id.user_info_container);
                recharge_amount = itemView.findViewById(R.id.list_item_payment_method_recharge_amount);
                pay_amount = itemView.findViewById(R.id.list_item_payment_method_pay_amount);
            }
        }

        public class PaymentMethodViewHolderListItem extends PaymentMethodViewHolder {
            public ImageView ivLogo;

            public PaymentMethodViewHolderListItem(View itemView) {
                super(itemView);

                // The id must exist in list_item_payment_method_item, because every bound case
                // writes to ivLogo.
                ivLogo = itemView.findViewById(R.id.ivLogo);
            }
        }
    }
    //endregion
}
