/*
 * Deprecated payment screen that shows the user summary and hosts an FBe2billForm fragment,
 * answering its IBe2BillFormCommunicator queries. Most answers are read on demand from the shared
 * top-up holder or the current HUser, so each reflects the holder's state at the moment of the
 * call. A few answers are fixed constants, and the payment result callbacks have empty bodies, so
 * outcomes reported by the form change nothing here.
 */
package com.garvolin.siftlia.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.activities.communicators.IBe2BillFormCommunicator;
import com.garvolin.siftlia.ui.customviews.UserInfoRelativeLayout;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.ui.fragments.be2bill.FBe2billForm;
import com.garvolin.siftlia.user.helpers.HUser;

@Deprecated
public class APaymentBe2Bill extends ATopupHolderBase implements IBe2BillFormCommunicator {

    private UserInfoRelativeLayout user_info;
    private View content_view;

    private FBe2billForm mFormFrag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_payment_be2bill);
        init();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loader is up and otherwise first closes an open info popup;
        // only when neither applies does the default back behaviour run.
        if(isLoaderShowing())
            return;

        if (closePopupInfo())
            return;

        super.onBackPressed();
    }

    @Override
    public String getFormUserId() {
        return HUser.instance().getUserId();
    }

    @Override
    public String getFormPhone() {
        // Gives an empty string when the holder has no contact info, so a missing contact never
        // reaches the form as null.
        return getTopupHolder().getContactInfo() == null ? "" : HPhone
                .removeEverythingWithoutNumbers(getTopupHolder()
                        .getContactInfo().getPhoneNumber());
    }

    @Override
    public String getFormTopupId() {
        return getTopupHolder().getSelectedTopup().getIdAsString();
    }

    @Override
    public String getFormToken() {
        return HUser.instance().getUserSession();
    }

    @Override
    public String getCouponId() {
        // Reads the coupon through the payment type; hasCouponId below reports whether the payment
        // type has one.
        return getTopupHolder().getPaymentType().getCoupon().getCouponId();
    }

    @Override
    public boolean hasCouponId() {
        return getTopupHolder().getPaymentType().hasCoupon();
    }

    @Override
    public String getInputFieldValue() {
        // Returns the four-letter text "null", not a null reference.
        return "null";
    }

    @Override
    public SiftDialog getSiftDialog() {
        // Depends on content_view assigned in init, so it should not be called before init has
        // run.
        return getDialog(content_view);
    }

    @Override
    public Class getStarterClass() {
        return getTopupHolder().getStarterClass();
    }

    @Override
    public int getSubscriptionFrequency() {
        // The selected frequency is used to look up getTopupFrequencies().
        return getTopupHolder().getTopupFrequencies().get(getTopupHolder().getSelectedTopupFrequency()).getType();
    }

    @Override
    public int getFormType() {
        // 1 = recurring payment, 0 = one-time payment
        if (getTopupHolder().getStarterClass() == ARecurring.class)
            return FBe2billForm.FORM_SUBSCRIPTION;

        return FBe2billForm.FORM_PAYMENT;
    }

    @Override
    public boolean isPaymentWithStoredCard() {
        // Fixed answer: this screen never reports a stored-card payment.
        return false;
    }

    @Override
    public String getSmart2PayPageUrl() {
        return getTopupHolder().getSmart2PayPageUrl();
    }

    @Override
    public String getStripePageUrl() {
        return getTopupHolder().getStripePageUrl();
    }

    @Override
    public String getTripleAPageUrl() {
        return getTopupHolder().getTripleAPageUrl();
    }

    @Override
    public String getPaypalPaymentUrl() {
        // No PayPal URL is supplied; the form receives an empty string rather than null.
        return "";
    }

    @Override
    protected void init() {
        getToolbar().hasLeftBackBtn(this)
                .hasRightInfoBtn()
                .title(R.string.toolbar_title_payment);

        content_view = findViewById(R.id.a_payment_be2bill_content_view);

        user_info = findViewById(R.id.user_info_container);
        // The summary is filled from the same top-up holder that answers the form's queries.
        user_info.setData(getTopupHolder());

        mFormFrag = new FBe2billForm();
        // replace puts a new form into the container on every onCreate, including recreation,
        // dropping any fragment already there.
        getFragmentManager().beginTransaction().replace(R.id.a_payment_be2bill_fragment_container, mFormFrag)
                .commit();
    }

    @Override
    public boolean onPayWithBe2BillProbablyClicked() {

        // Every click gets false back from this screen.
        return false;
    }

    /**
     * This and the following callbacks have empty bodies, so failure, success, pending, navigation
     * and loading events from the form leave this screen unchanged.
     */
    @Override
    public void onFormPaymentFailed(String message) {
    }

    @Override
    public void onFormPaymentSuccess(String message) {
    }

    @Override
    public void onFormPaymentPending(int secs) {

    }

    @Override
    public void goBackToSummaryInitialScreen() {

    }

    @Override
    public void onURLStartedLoading() {

    }

    @Override
    public void onURLFinishedLoading() {

    }
}
