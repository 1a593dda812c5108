/*
 * Shows the screen after a successful or pending payment and reports the purchase. init reads the
 * payment id, pending flag and pin from the launching intent. It fills the headline from the
 * selected top-up in the base class's TopupHolder, sends conversion and analytics events and
 * refreshes the card list. It then shows the pin, taking it from the intent or fetching it through
 * the payment details call. Share buttons open a link dialog or a contact picker, and picks come
 * back through onActivityResult by request code. As IRecurringCommunicator it turns the chosen
 * frequency into a PayPal or Stripe subscription, caching the PayPal response so a repeated finish
 * press reopens the approval page without a new call.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.wrappers.InstantApps;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HPopupRating;
import com.garvolin.siftlia.helpers.tracking.HAppsFlyer;
import com.garvolin.siftlia.helpers.tracking.HConversionTracking;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.holders.TopupFrequencyHolder;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.types.TPaymentMethods;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.types.TTopupFrequencies;
import com.garvolin.siftlia.ui.activities.communicators.IRecurringCommunicator;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.ui.drawer.helpers.HInstantApp;
import com.garvolin.siftlia.ui.fragments.recurring.FRecurring;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UIntents;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;
import com.garvolin.siftlia.ws.entities.payment.makepaypalsubscription.RPayPalSubscription;
import com.garvolin.siftlia.ws.entities.payment.makestripesubscription.RStripeSubscription;
import com.garvolin.siftlia.ws.entities.paymentdetails.RPaymentDetails;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Result screen that also serves as the recurring fragment's communicator and as the click
 * listener for the home button only; the share buttons have their own listener.
 */
public class APaymentResultSuccess extends APaymentResultBase implements
        IRecurringCommunicator, View.OnClickListener {
    /**
     * Intent extra key for the payment id; without it no payment details call is made, so the pin
     * can only come from BUNDLE_TOPUP_PIN.
     */
    public static final String BUNDLE_PAYMENT_DETAILS_ID = "success.paymentId";
    public static final String BUNDLE_TOPUP_PIN = "success.topupPin";
    /**
     * Intent extra key for a boolean; when true, init swaps the success texts and icon for pending
     * ones.
     */
    public static final String BUNDLE_PAYMENT_PENDING = "payment.pending";
    /**
     * Request code for the PayPal agreement activity, matched in onActivityResult; it must stay
     * distinct from the two contact request codes so each result reaches the right branch.
     */
    private static final int REQ_CODE_PAYPAL_SUBSCRIPTION = 684;

    /**
     * Request codes for the SMS and email contact pickers; onActivityResult tells the pick type
     * only by these values.
     */
    private final int REQ_CODE_SMS_CONTACTS = 1231;
    private final int REQ_CODE_EMAIL_CONTACTS = 1241;

    private FRecurring mRecurringFragment;
    /**
     * Looked up in init; content_view is the anchor for every dialog built through getDialog, and
     * the three share views are compared by identity in mShareBtnsClickCallback.
     */
    private View content_view, share_fb, share_sms, share_email;
    private TextView subheader;
    private TextView tvPinNr;
    private TextView tvPrefixTitle;
    private TextView tvSuffixTitle;
    private ImageView ivIcon;

    private String paymentDetailsId;
    /**
     * Stays false unless the launching intent carries BUNDLE_PAYMENT_PENDING.
     */
    private Boolean isPending = false;

    /**
     * Set only after a subscription call that succeeded with a non-empty approval link;
     * onFinishBtnPressed reuses it instead of calling again, and onBackPressed clears it.
     */
    private RPayPalSubscription mPaypalSubscriptionResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init resolves every view with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_payment_result_success);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_PAYPAL_SUBSCRIPTION) {
            if (resultCode == APaypalAgreement.RESULT_SUCCESS) {
                onSubscriptionSuccess();
            } else if (resultCode == APaypalAgreement.RESULT_FAILED) {
                onSubscriptionFailed();
            }
        } else if (requestCode == REQ_CODE_SMS_CONTACTS) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                // Queries only the phone number column of the picked data row and reads the first
                // row; an empty cursor or a blank number shows the SMS failure dialog.
                Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (UString.stringExists(number)) {
                        onHaveContactNumber(number);
                    } else {
                        showFailedToLoadSMSContactDialog();
                    }
                } else {
                    showFailedToLoadSMSContactDialog();
                }
                // The cursor is closed on every non-null path, including when moveToFirst found no
                // row.
                if (c != null) {
                    c.close();
                }
            }
        } else if (requestCode == REQ_CODE_EMAIL_CONTACTS) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                // Same flow as the SMS branch but reads the email address column and shows the
                // email failure dialog on an empty cursor or a blank address.
                Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    String email = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                    if (UString.stringExists(email)) {
                        onHaveContactEmail(email);
                    } else {
                        showFailedToLoadEmailContactDialog();
                    }
                } else {
                    showFailedToLoadEmailContactDialog();
                }
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means an info popup was open and consumed the back press, so the screen
        // stays.
        if (closePopupInfo())
            return;
        // Drops the cached PayPal response before leaving, so it cannot be reused for a later
        // finish press.
        mPaypalSubscriptionResponse = null;
        goBackToHomeScreen();
    }

    @Override
    public void onClick(View v) {
        if (R.id.a_payment_result_success_go_to_home == v.getId()) {
            goBackToHomeScreen();
        }
    }

    @Override
    public TopupHolder getTHolder() {
        // Gives the recurring fragment the same TopupHolder the base class keeps, so frequency and
        // payment data are shared.
        return super.getTopupHolder();
    }

    @Override
    public void onFinishBtnPressed() {
        // The frequency must be stored before either subscription call, because both read
        // getSelectedTopupFrequency when building their request. Example: the first PayPal press
        // calls the service and caches the response. A second press after leaving the agreement
        // page reuses the cache and makes no new call.
        getTopupHolder().setSelectedTopupFrequency(mRecurringFragment.getSelectedFrequency());
        // PAYPAL and ADD_NEW_PAYPAL are the PayPal payment methods
        if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL ||
                getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL) {
            if (mPaypalSubscriptionResponse == null) {
                callMakePaypalSubscription();
            } else {
                showPaypalAgreement(mPaypalSubscriptionResponse);
            }
        } else {
            callMakeStripeSubscription();
        }
    }

    @Override
    public void bringExpandableContainerIntoView(int bottom) {
        // nothing to do
    }

    @Override
    public SiftDialog getSiftDialog() {
        // Every dialog on this screen is attached to the content view.
        return getDialog(content_view);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    protected void init() {
        // Base setup runs first; the intent extras are read before callGetPaymentDetails runs at
        // the end, which needs paymentDetailsId.
        super.init();
        getToolbar().hasLeftDrawerBtn();
        if (getIntent().hasExtra(BUNDLE_PAYMENT_DETAILS_ID)) {
            paymentDetailsId = getIntent().getStringExtra(BUNDLE_PAYMENT_DETAILS_ID);
        }
        if (getIntent().hasExtra(BUNDLE_PAYMENT_PENDING)) {
            isPending = getIntent().getBooleanExtra(BUNDLE_PAYMENT_PENDING, false);
        }
        String topupPin = null;
        if (getIntent().hasExtra(BUNDLE_TOPUP_PIN))
            topupPin = getIntent().getStringExtra(BUNDLE_TOPUP_PIN);

        // setup view
        content_view = findViewById(R.id.a_payment_result_success_content_view);
        subheader = findViewById(R.id.a_payment_result_success_subheader);
        share_fb = findViewById(R.id.a_payment_result_success_share_btn_fb);
        share_sms = findViewById(R.id.a_payment_result_success_share_btn_sms);
        share_email = findViewById(R.id.a_payment_result_success_share_btn_email);
        tvPinNr = findViewById(R.id.tvPinNr);
        tvPrefixTitle = findViewById(R.id.tvPefixTitle);
        tvSuffixTitle = findViewById(R.id.tvSuffixTitle);
        ivIcon = findViewById(R.id.ivIcon);
        // Gift card purchases get their own prefix and suffix texts; every other top-up type
        // shares the default pair.
        tvPrefixTitle.setText(getTopupHolder().getSelectedTopup().getTopupType() == TTopup.GIFT_CARD ?
                R.string.a_payment_result_message_success_prefix_giftcards : R.string.a_payment_result_message_success_prefix);
        tvSuffixTitle.setText(getTopupHolder().getSelectedTopup().getTopupType() == TTopup.GIFT_CARD ?
                R.string.a_payment_result_message_success_suffix_giftcards : R.string.a_payment_result_message_success_suffix);
        findViewById(R.id.a_payment_result_success_go_to_home).setOnClickListener(this);
        UViews.setOnClickListenerToViews(mShareBtnsClickCallback, new View[]{share_fb, share_sms, share_email});

        // setup subheader
        PossibleTopupHolder selectedTopup = getTopupHolder().getSelectedTopup();
        // TOPUP and GIFT_CARD fill a two-placeholder message with value and currency code, for
        // example 10 and EUR. Other types fill a one-placeholder message with the value only.
        // Html.fromHtml renders markup contained in the string resources.
        subheader.setText(
                Html.fromHtml(selectedTopup != null && (selectedTopup.getTopupType() == TTopup.TOPUP || selectedTopup.getTopupType() == TTopup.GIFT_CARD) ?
                String.format(getString(R.string.a_payment_result_message_success),
                        selectedTopup == null ? "" : selectedTopup.getValue(),
                        selectedTopup == null ? "" : selectedTopup.getValueCurrencyCode())
                :
                String.format(getString(R.string.a_payment_result_message_success_one),
                        selectedTopup == null ? "" : selectedTopup.getValue()))
        );

        // Reports the coupon's discounted total when a coupon is applied, otherwise the top-up's
        // total value; the value is an empty string when no top-up is selected.
        HConversionTracking.topupPurchasedValue(getApplicationContext(), selectedTopup == null ? "" :
                getTopupHolder().getPaymentType().hasCoupon() ?
                        getTopupHolder().getPaymentType().getCoupon().getTotalWithDiscount() : selectedTopup.getTotalValue());
        //setting frequency types
        List<TopupFrequencyHolder> topupFrequencies = new ArrayList<>();
        // Pairs each frequency type with the string resource at the same index, so
        // TTopupFrequencies.stringRes must have at least as many entries as types and be in the
        // same order.
        for (int i = 0, length = TTopupFrequencies.types.size(); i < length; i++) {
            topupFrequencies.add(new TopupFrequencyHolder().setType(
                    TTopupFrequencies.types.get(i)).setTextRes(TTopupFrequencies.stringRes.get(i)));
        }
        getTopupHolder().setTopupFrequencies(topupFrequencies);
        // track appsflyer purchase event
        getTopupHolder().getStarterClass();

        // Payment label sent with the purchase event: both PayPal methods map to paypal, a new
        // Paysafe method to paysafecard, Smart2Pay to smart2pay, and everything else, including
        // saved cards, stays card.
        String paymentType = "card";
        if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL) {
            paymentType = "paypal";
        } else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYSAFE) {
            paymentType = "paysafecard";
        } else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_SMART_2_PAY) {
            paymentType = "smart2pay";
        }

        // The amount string is converted with Double.valueOf. The + "" turns each value into text,
        // so a null becomes the text null. The IP country code is upper-cased, or empty when
        // AConnect has none.
        HAppsFlyer.trackPurchasedEvent(this,
                Double.valueOf(getTopupHolder().getPaymentType().hasCoupon() ?
                        getTopupHolder().getPaymentType().getCoupon().getTotalWithDiscount() : getTopupHolder().getSelectedTopup().getTotalValue()),
                getTopupHolder().getSelectedTopup().getTotalValueCurrencyCode() + "",
                getTopupHolder().getSelectedTopup().getDestinationCountry() + "",
                AConnect.COUNTRY_CODE_FROM_IP != null ? AConnect.COUNTRY_CODE_FROM_IP.toUpperCase() : "",
                getTopupHolder().getSelectedTopup().getOperator() + "",
                paymentType);

        // The outer try discards any failure, so the analytics event cannot stop the screen from
        // setting up.
        try {
            // Tax starts at 0.0 and stays there if the total value does not parse.
            Double tax = 0.0d;
            try {
                tax = Double.parseDouble(getTopupHolder().getSelectedTopup().getTotalValue());
            } catch (Exception e) {
            }
            // The item name joins value and currency code, for example 10EUR. Category is credits
            // for TOPUP, data for DATA and giftcard for any other type.
            HGA.trackPurchaseEvent(
                    this,
                    paymentDetailsId,
                    getTopupHolder().getSelectedTopup().getValue() + getTopupHolder().getSelectedTopup().getValueCurrencyCode(),
                    getTopupHolder().getSelectedTopup().getTopupType() == TTopup.TOPUP ? "credits" : getTopupHolder().getSelectedTopup().getTopupType() == TTopup.DATA ? "data" : "giftcard",
                    Double.parseDouble(getTopupHolder().getSelectedTopup().getTotalValue()),
                    getTopupHolder().getSelectedTopup().getTotalValueCurrencyCode(),
                    tax);
        } catch (Exception e) {
        }

        // Runs in the background; both callbacks are empty, so the result does not change this
        // screen.
        callRefreshCardsList();

        // Only instant app sessions see this dialog; only the get-full-app button acts, and cancel
        // just closes it.
        if (InstantApps.isInstantApp(this)) {
            // show getting full app dialog for instant apps
            getSiftDialog()
                    .content(R.string.get_full_app_dialog_content)
                    .btn(R.string.get_full_app)
                    .btnCancel()
                    .listen(new ISiftDialogListener() {
                        @Override
                        public void onSiftDialogBtnsClick(SiftDialog dialog, int buttonResource) {
                            if (buttonResource == R.string.get_full_app) {
                                HInstantApp.showDialog(APaymentResultSuccess.this);
                            }
                        }
                    })
                    .show();
        }

        // A pin passed in the intent wins; only an empty or absent one leads to the payment
        // details request.
        if (topupPin != null && !topupPin.isEmpty()) {
            onHavePin(topupPin);
        } else {
            callGetPaymentDetails();
        }
        // Runs after the success texts are set so it can hide the prefix and subheader and replace
        // the suffix and icon. Payments made with TRIPLE_A get their own pending text.
        if (isPending) {
            tvPrefixTitle.setVisibility(View.GONE);
            subheader.setVisibility(View.GONE);
            tvSuffixTitle.setText(getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.TRIPLE_A ?
                    R.string.a_payment_result_pending_triplea : R.string.a_payment_result_pending);
            ivIcon.setImageResource(R.drawable.ic_payment_finish_pending);
        }
    }

    /**
     * Dispatches by comparing the clicked view against the three share views looked up in init.
     */
    private View.OnClickListener mShareBtnsClickCallback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(share_fb)) {
                onFbBtnClicked();
            } else if (v.equals(share_sms)) {
                onSmsBtnClicked();
            } else if (v.equals(share_email)) {
                onEmailBtnClicked();
            }
        }
    };

    /*
     * WS calls
     */

    /**
     * call a ws to refresh cards list
     */
    private void callRefreshCardsList() {
        // The listener is built with the session manager like the other service calls here.
        HUser.instance().callGetCards(this, new ResponseListener<RCards>(getSessionManager()) {
            @Override
            public void onSuccess(RCards response) {

            }

            @Override
            public void onError(JsonVolleyError<RCards> error) {

            }
        });
    }

    /**
     * call a Ws to have payment details
     */
    private void callGetPaymentDetails() {
        // Without a payment id there is nothing to ask for, so no loader is shown and no call is
        // made.
        if (paymentDetailsId == null || paymentDetailsId.isEmpty()) {
            return;
        }
        showLoader();
        WsBuilder.build(this).getPaymentDetails(new ResponseListener<RPaymentDetails>(getSessionManager()) {
            @Override
            public void onSuccess(RPaymentDetails response) {
                // The loader is hidden on both success and error; a missing or empty pin in the
                // response leaves the pin view as it was.
                hideLoader();
                String topupPin = response.getPayment().getTopupPin();
                if (topupPin != null && !topupPin.isEmpty()) {
                    onHavePin(topupPin);
                }
            }

            @Override
            public void onError(JsonVolleyError<RPaymentDetails> error) {
                hideLoader();
            }
        }, HUser.instance().getUserId(), paymentDetailsId);
    }

    /**
     * show the topup pin code, copyable on click
     */
    private void onHavePin(final String pin) {

        // The label shows the pin text, but a click copies only the raw pin to the clipboard.
        tvPinNr.setText(getString(R.string.pin_code) + " " + pin);
        tvPinNr.setVisibility(View.VISIBLE);
        tvPinNr.setOnClickListener(v -> {
            UMisc.copyToClipboard(APaymentResultSuccess.this, pin);
        });

        // Gift card pins appear only inline; other types also get an info dialog with the pin.
        if (getTopupHolder().getSelectedTopup().getTopupType() != TTopup.GIFT_CARD) {
            getDialog(content_view)
                    .title(R.string.dialog_info)
                    .content(getString(R.string.a_payment_result_success_dialog_pin_code, pin))
                    .btn(R.string.sift_dialog_btn_ok)
                    .show();
        }

    }

    /**
     * method to re-start app from starting point
     */
    private void goBackToHomeScreen() {
        // Records that the success screen was shown before navigating away.
        HPopupRating.setResultSuccessDisplayed(this);
        // Goes back to the activity that started the purchase flow, or to ATopupPhone when none is
        // set. CLEAR_TOP finishes any activities above that target if it is already in the task.
        Intent intent = new Intent(APaymentResultSuccess.this, getTopupHolder().getStarterClass() != null ? getTopupHolder().getStarterClass(): ATopupPhone.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    //region conditional recurring stuff

    /**
     * call WS to make stripe subscription
     */
    @Deprecated
    private void callMakeStripeSubscription() {
        // Sends the user id, top-up id as text, saved card id, contact phone number and the
        // frequency mapped to its service value. Errors and unsuccessful responses open the retry
        // dialog.
        showLoader();
        WsBuilder.build(this).makeStripeSubscription(new ResponseListener<RStripeSubscription>(getSessionManager()) {
            @Override
            public void onSuccess(RStripeSubscription response) {
                hideLoader();
                if (response == null || response.isSuccess()) {
                    onSubscriptionSuccess();
                } else {
                    onSubscriptionFailed();
                }
            }

            @Override
            public void onError(JsonVolleyError<RStripeSubscription> error) {
                hideLoader();
                onSubscriptionFailed();
            }
        },
                HUser.instance().getUserId(),
                String.valueOf(getTopupHolder().getSelectedTopup().getId()),
                getTopupHolder().getPaymentType().getCardId(),
                getTopupHolder().getContactInfo().getPhoneNumber(),
                TTopupFrequencies.getWsFrequency(getTopupHolder().getSelectedTopupFrequency()),
                true
        );
    }

    /**
     * call WS to make paypal subscription
     */
    @Deprecated
    private void callMakePaypalSubscription() {
        showLoader();
        WsBuilder.build(this).makePaypalSubscription(new ResponseListener<RPayPalSubscription>(getSessionManager()) {
            @Override
            public void onSuccess(RPayPalSubscription response) {
                hideLoader();
                // Success requires the success flag and a non-empty approval link; anything else
                // opens the retry dialog, and nothing is cached.
                if (response != null && response.isSuccess() && UString.stringExists(response.getApprovalLink())) {
                    mPaypalSubscriptionResponse = response;
                    showPaypalAgreement(mPaypalSubscriptionResponse);
                } else {
                    onSubscriptionFailed();
                }
            }

            @Override
            public void onError(JsonVolleyError<RPayPalSubscription> error) {
                hideLoader();
                onSubscriptionFailed();
            }
        },
                HUser.instance().getUserId(),
                String.valueOf(getTopupHolder().getSelectedTopup().getId()),
                getTopupHolder().getContactInfo().getPhoneNumber(),
                TTopupFrequencies.getWsFrequency(getTopupHolder().getSelectedTopupFrequency()),
                true
        );
    }

    /**
     * show paypal agreement page so a user can authorize it
     */
    private void showPaypalAgreement(RPayPalSubscription response) {
        // The same checks guard the cached response, so an unusable one opens nothing.
        if (response != null && response.isSuccess() && UString.stringExists(response.getApprovalLink())) {
            Intent intent = new Intent(this, APaypalAgreement.class);
            intent.putExtra(APaypalAgreement.BUNDLE_PAYPAL_AGREEEMNT_LINK, response.getApprovalLink());
            // The agreement result comes back to onActivityResult under
            // REQ_CODE_PAYPAL_SUBSCRIPTION.
            startActivityForResult(intent, REQ_CODE_PAYPAL_SUBSCRIPTION);
        }
    }

    /**
     * called when subscription success
     */
    private void onSubscriptionSuccess() {

    }

    /**
     * called when subscription failed
     */
    private void onSubscriptionFailed() {
        // Retry re-dispatches by payment method the same way onFinishBtnPressed does, but always
        // makes a fresh call; cancel just closes the dialog.
        getDialog(content_view).listen(new ISiftDialogListener() {
            @Override
            public void onSiftDialogBtnsClick(SiftDialog dialog, int buttonResource) {
                if (R.string.sift_dialog_btn_retry == buttonResource) {
                    if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL ||
                            getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL) {
                        callMakePaypalSubscription();
                    } else {
                        callMakeStripeSubscription();
                    }
                }
            }
        })
                .title(R.string.dialog_error)
                .content(R.string.a_payment_result_success_dialog_recurring_failed)
                .btn(R.string.sift_dialog_btn_cancel)
                .btnRetry()
                .show();
    }
    //endregion

    private void onSmsBtnClicked() {
        // Picks a contact restricted to phone entries, so the returned URI is a phone data row
        // whose number column onActivityResult reads. A toast explains when no picker app exists.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(intent, REQ_CODE_SMS_CONTACTS);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_no_application_found_for_action), Toast.LENGTH_LONG).show();
        }
    }

    private void onEmailBtnClicked() {
        // Picks from email entries, so the returned row carries the address column read in
        // onActivityResult; same toast on a missing picker.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Email.CONTENT_TYPE);
        try {
            startActivityForResult(intent, REQ_CODE_EMAIL_CONTACTS);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_no_application_found_for_action), Toast.LENGTH_LONG).show();
        }
    }

    private void onFbBtnClicked() {
        // The share dialog opens only when the sharing library can show link content; otherwise a
        // warning dialog appears.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The shared link is read from a string resource.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getString(R.string.a_share_fb_url)))
                    .build();
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show(linkContent);
        } else {
            getDialog(content_view)
                    .title(R.string.dialog_warning)
                    .content(R.string.a_share_dialog_fail_share_fb)
                    .btnOK()
                    .show();
        }
    }

    private void onHaveContactNumber(String number) {
        // Hands the picked number and a prefilled message from resources to UIntents.openSMS.
        UIntents.openSMS(this, number, getString(R.string.a_share_message_sms_content));
    }

    private void onHaveContactEmail(String email) {
        // The email body resource is rendered from HTML, and the last argument is the title for
        // the app chooser.
        UIntents.openEmail(this, email,
                getString(R.string.a_share_message_email_subject),
                Html.fromHtml(getString(R.string.a_share_message_email_body)),
                getString(R.string.choose_email_app));
    }

    private void showFailedToLoadSMSContactDialog() {
        // Shown when the SMS pick returned no row or a blank number.
        getDialog(content_view)
                .title(R.string.dialog_error)
                .content(R.string.a_share_dialog_fail_retrieve_contact_sms)
                .show();
    }

    private void showFailedToLoadEmailContactDialog() {
        // Shown when the email pick returned no row or a blank address.
        getDialog(content_view)
                .title(R.string.dialog_error)
                .content(R.string.a_share_dialog_fail_retrieve_contact_emali)
                .show();
    }
}
