/*
 * PayPal subscription response: a success flag defaulting to false, the approval link and the
 * subscription id, each read by Gson from its snake_case JSON key.
 */
package com.garvolin.siftlia.ws.entities.payment.makepaypalsubscription;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RPayPalSubscription extends RBase {

    @SerializedName("success")
    private boolean success;

    @SerializedName("approval_link")
    private String approvalLink;

    @SerializedName("subscription_id")
    private String subscriptionId;

    public boolean isSuccess() {
        return success;
    }

    public String getApprovalLink() {
        return approvalLink;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
