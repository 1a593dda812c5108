/*
 * Declares what a payment form host supplies and hears: form data such as user, phone, top-up id,
 * token and coupon; the dialog and starter class; several page URLs; and callbacks for payment
 * success, pending or failure, going back, and a URL starting and finishing loading.
 */
package com.garvolin.siftlia.ui.activities.communicators;

import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;

public interface IBe2BillFormCommunicator
{
	String getFormUserId();
	String getFormPhone();
	String getFormTopupId();
	String getFormToken();
	String getCouponId();
	boolean hasCouponId();
	String getInputFieldValue();
	SiftDialog getSiftDialog();
	Class getStarterClass();
	int getSubscriptionFrequency();
	int getFormType();
	boolean isPaymentWithStoredCard();
	String getPaypalPaymentUrl();
	String getSmart2PayPageUrl();
	String getStripePageUrl();
	String getTripleAPageUrl();
	boolean onPayWithBe2BillProbablyClicked();
	void onFormPaymentSuccess(String paymentId);
	/**
	 * Pending reports the payment id as an int, while success reports it as a String.
	 */
	void onFormPaymentPending(int paymentId);
	void onFormPaymentFailed(String errCode);
	void goBackToSummaryInitialScreen();
	void onURLStartedLoading();
	void onURLFinishedLoading();
}
