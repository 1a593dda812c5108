/*
 * Holds the "topup_pin" value of a payment; getTopupPin may return null.
 */
package com.garvolin.siftlia.ws.entities.paymentdetails;

import com.google.gson.annotations.SerializedName;

public class EPaymentDetails {

    @SerializedName("topup_pin")
    private String topupPin;

    public String getTopupPin() {
        return topupPin;
    }
}
