/*
 * Card-list response read from the capitalized "Cards" key; the list is null when the key is
 * absent.
 */
package com.garvolin.siftlia.ws.entities.payment.cardslist;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.util.List;

public class RCards extends RBase {

    @SerializedName("Cards")
    private List<ECard> cards;

    public List<ECard> getCards() {
        return cards;
    }

    public void setCards(List<ECard> cards) {
        this.cards = cards;
    }
}
