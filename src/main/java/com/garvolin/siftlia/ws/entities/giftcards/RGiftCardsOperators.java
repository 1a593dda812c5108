/*
 * Response listing gift-card operators under the "Operators" key.
 */
package com.garvolin.siftlia.ws.entities.giftcards;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.util.ArrayList;

public class RGiftCardsOperators extends RBase {
    @SerializedName("Operators")
    private ArrayList<EGiftCardsOperator> operators;

    public RGiftCardsOperators() {

    }

    public ArrayList<EGiftCardsOperator> getOperators() {
        // A missing list yields a new empty list on each call, so callers need no null check, but
        // additions to it are not kept.
        return operators == null ? new ArrayList<EGiftCardsOperator>() : operators;
    }

}
