/*
 * Response to adding a Stripe card, exposing the "card_id" the server returns beside the base
 * fields.
 */
package com.garvolin.siftlia.ws.entities.payment.addstripecard;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RAddStripeCard extends RBase {

    @SerializedName("card_id")
    private String cardId;

    public String getCard_id() {
        return cardId;
    }
}
