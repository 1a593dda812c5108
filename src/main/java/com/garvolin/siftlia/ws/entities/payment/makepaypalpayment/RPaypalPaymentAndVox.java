/*
 * PayPal payment response adding a boxed success flag, null when omitted, and the server's
 * "payment_id" to the base response fields.
 */
package com.garvolin.siftlia.ws.entities.payment.makepaypalpayment;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RPaypalPaymentAndVox extends RBase {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("payment_id")
    private String paymentId;

    public Boolean getSuccess() {
        return success;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
