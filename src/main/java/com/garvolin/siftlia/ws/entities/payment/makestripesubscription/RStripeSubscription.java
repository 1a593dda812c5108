/*
 * Stripe subscription response whose primitive success flag reads false when the JSON key is
 * missing.
 */
package com.garvolin.siftlia.ws.entities.payment.makestripesubscription;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RStripeSubscription extends RBase {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
