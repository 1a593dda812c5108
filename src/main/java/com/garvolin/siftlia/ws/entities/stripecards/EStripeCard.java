/*
 * Models one entry of a payment-method list parsed by Gson: an id plus a nested card object. Its
 * getters replace missing values with defaults, so callers can chain calls without null checks.
 */
package com.garvolin.siftlia.ws.entities.stripecards;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class EStripeCard extends RBase {

    @SerializedName("id") private String id;
    @SerializedName("card") private Info card;

    /**
     * The fields can still be null when the object itself is present.
     */
    public static class Info {
        @SerializedName("last4") public String last4;
        @SerializedName("brand") public String brand;
        @SerializedName("exp_year") public String expYear;
        @SerializedName("exp_month") public String expMonth;
        @SerializedName("id") public String id;
    }

    public EStripeCard(){
    }

    public String getId(){
        return id == null ? "" : id;
    }

    /**
     * A missing card gives a fresh Info whose fields are all null.
     */
    public Info getCard(){
        return card == null ? new Info() : card;
    }
}
