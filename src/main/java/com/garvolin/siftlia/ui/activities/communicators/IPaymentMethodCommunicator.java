/*
 * Callbacks for a payment-method choice: a method code to add, or a selected TopupPaymentHolder.
 */
package com.garvolin.siftlia.ui.activities.communicators;

import com.garvolin.siftlia.holders.topup.TopupPaymentHolder;

public interface IPaymentMethodCommunicator
{
	void onNewPaymentMethodToAdd(int method);
	void onSelectedPaymentMethod(TopupPaymentHolder holder);
}
