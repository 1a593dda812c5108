/*
 * Response wrapping the JSON "Payment" object in EPaymentDetails.
 */
package com.garvolin.siftlia.ws.entities.paymentdetails;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RPaymentDetails extends RBase {
    @SerializedName("Payment")
    private EPaymentDetails payment;

    /**
     * A missing "Payment" gives a new empty EPaymentDetails, so getPayment().getTopupPin() yields
     * null instead of throwing.
     */
    public EPaymentDetails getPayment() {
        if (payment == null) {
            return new EPaymentDetails();
        }
        return payment;
    }
}
