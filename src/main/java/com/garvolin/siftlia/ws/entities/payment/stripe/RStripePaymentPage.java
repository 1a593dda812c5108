/*
 * Response carrying the values a Stripe payment step needs: a payment intent, an ephemeral key, a
 * customer, a publishable key and an int payment id. Each of the four string getters returns ""
 * when its JSON key is missing, so callers never receive null from them.
 */
package com.garvolin.siftlia.ws.entities.payment.stripe;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.io.Serializable;

public class RStripePaymentPage extends RBase implements Serializable {

    @SerializedName("paymentIntent")
    private String paymentIntent;

    @SerializedName("ephemeralKey")
    private String ephemeralKey;

    @SerializedName("customer")
    private String customer;

    @SerializedName("publishableKey")
    private String publishableKey;

    /**
     * Primitive int, so an absent "siftPaymentId" key reads as 0 and can't be told apart from a
     * real 0.
     */
    @SerializedName("siftPaymentId")
    private int siftPaymentId;


    public String getPaymentIntent() {
        if (paymentIntent == null) {
            return "";
        }
        return paymentIntent;
    }

    public String getEphemeralKey() {
        if (ephemeralKey == null) {
            return "";
        }
        return ephemeralKey;
    }

    public String getCustomer() {
        if (customer == null) {
            return "";
        }
        return customer;
    }

    public String getPublishableKey() {
        if (publishableKey == null) {
            return "";
        }
        return publishableKey;
    }

    public int getSiftPaymentId() {
        return siftPaymentId;
    }
}
