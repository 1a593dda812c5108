/*
 * Saved payment card as parsed by Gson, also buildable through the full constructor or the
 * setters. The JSON key "type" maps to brand and "exp" maps to expDate. getExpDate changes the
 * separator on the way out, and isSmart2Pay and isStripe classify the card by exact matches on
 * paymentSystem. paymentSystem has no getter or setter and is set only by the constructor or by
 * deserialization.
 */
package com.garvolin.siftlia.ws.entities.payment.cardslist;

import com.google.gson.annotations.SerializedName;

public class ECard {

    @SerializedName("id")
    private String id;

    @SerializedName("last4")
    private String last4;

    /**
     * The brand arrives under the JSON key "type".
     */
    @SerializedName("type")
    private String brand;

    @SerializedName("exp")
    private String expDate;

    /**
     * A primitive boolean, so a missing "subscription" key reads as false.
     */
    @SerializedName("subscription")
    private boolean subscription;

    @SerializedName("payment_system")
    private String paymentSystem;

    public ECard() {}

    public ECard(String id, String last4, String brand, String expDate, boolean subscription, String paymentSystem) {
        this.id = id;
        this.last4 = last4;
        this.brand = brand;
        this.expDate = expDate;
        this.subscription = subscription;
        this.paymentSystem = paymentSystem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Only the first hyphen becomes a slash, so "a-b-c" comes back as "a/b-c". A null field stays
     * null, and the stored value itself never changes.
     */
    public String getExpDate() {
        if (expDate != null) {
            return expDate.replaceFirst("-", "/");
        }
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    /**
     * An exact, case-sensitive match on "s2p"; a null or any other paymentSystem gives false.
     */
    public boolean isSmart2Pay() {
        return this.paymentSystem != null && paymentSystem.equals("s2p");
    }

    /**
     * Also true only for the exact value "converted_stripe", so a card can't be both Stripe and
     * Smart2Pay, but it can be neither.
     */
    public boolean isStripe() {
        return this.paymentSystem != null && paymentSystem.equals("converted_stripe");
    }

    /**
     * Prints expDate raw with its hyphen, unlike getExpDate, and leaves out paymentSystem.
     */
    @Override
    public String toString() {
        return "ECard{" +
                "id='" + id + '\'' +
                ", last4='" + last4 + '\'' +
                ", brand='" + brand + '\'' +
                ", expDate='" + expDate + '\'' +
                ", subscription=" + subscription +
                '}';
    }
}
