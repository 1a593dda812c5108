/*
 * Response listing gift cards, read from the "Topups" key as EGiftCard entries.
 */
package com.garvolin.siftlia.ws.entities.giftcards;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.util.ArrayList;

public class RGiftCards extends RBase {
    @SerializedName("Topups")
    private ArrayList<EGiftCard> giftCards;

    public ArrayList<EGiftCard> getGiftCards() {
        // A missing list yields a new empty list, so callers need no null check, but additions to
        // that list are not kept.
        return giftCards == null ? new ArrayList<EGiftCard>() : giftCards;
    }

}
