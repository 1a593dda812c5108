/*
 * Holds the PaymentSystem value that Gson parses from a response.
 */
package com.garvolin.siftlia.ws.entities.paymentprovider;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RPaymentProvider extends RBase {

    @SerializedName("PaymentSystem")
    private Integer provider;

    /**
     * Unboxes the nullable field, so a missing or null PaymentSystem gives -2 instead of throwing.
     */
    public int getProvider() {
        if (provider == null)
            return -2;
        else
            return provider;
    }
}
