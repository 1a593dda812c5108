/*
 * Parses a Methods list of EStripeCard entries and converts it into the generic RCards and ECard
 * types. This lets these card responses be handled like other card lists.
 */
package com.garvolin.siftlia.ws.entities.stripecards;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.payment.cardslist.ECard;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;

import java.util.ArrayList;
import java.util.List;

public class RStripeCards extends RBase {

    @SerializedName("Methods")
    private ArrayList<EStripeCard> methods;

    public RStripeCards(){
    }

    public ArrayList<EStripeCard> getMethods(){
        // A missing list gives a new empty list, so iteration never meets null.
        return methods == null ? new ArrayList<>() : methods;
    }

    public List<ECard> convertCards(){
        List<ECard> cards = new ArrayList<>();
        for(EStripeCard stripeCard : getMethods()){
            // Makes one ECard per entry and passes false and the literal tag converted_stripe as
            // the last two arguments. The expiry text is expMonth, a slash, then expYear, and a
            // missing part shows as null, as in "null/null".
            cards.add(new ECard(stripeCard.getId(), stripeCard.getCard().last4, stripeCard.getCard().brand, stripeCard.getCard().expMonth + "/" + stripeCard.getCard().expYear, false, "converted_stripe"));
        }
        return cards;
    }

    public RCards convertResponse(){
        RCards converted = new RCards();
        converted.setCards(convertCards());
        return converted;
    }
}
