/*
 * Gson deserializes each entry of the history list's "Charges" array into this holder, mapping
 * each JSON key to a field through @SerializedName. Some keys are renamed on the way in: "msisdn"
 * becomes phone, and the nested "country" and "operator" objects become gift-card entity types.
 * The getters return the stored values as they are, so any key missing from the JSON reads back as
 * null. Only the first eight fields have setters; operatorId, type, action, topupPin and the two
 * gift-card objects can only be filled by deserialization.
 */
package com.garvolin.siftlia.ws.entities.historylist;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.giftcards.EDeserializableGiftCardCountry;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardsOperator;

public class EHistoryCharges {

    @SerializedName("id")
    private String id;

    @SerializedName("topup_id")
    private String topup_id;


    @SerializedName("topup_id_new")
    private String topup_id_new;

    @SerializedName("denomination")
    private String denomination;

    /**
     * The JSON key "msisdn" lands in phone, so getPhone and setPhone work on that key's value.
     */
    @SerializedName("msisdn")
    private String phone;

    @SerializedName("total_price")
    private String totalPrice;

    /**
     * The timestamp is kept as the raw JSON string; nothing here parses or reformats it.
     */
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("payment_currency")
    private String paymentCurrency;

    @SerializedName("operatorid")
    private String operatorId;

    /**
     * Boxed Integer, so an absent "type" key stays null, and unboxing it to int would throw
     * NullPointerException; action below works the same way.
     */
    @SerializedName("type")
    private Integer type;

    @SerializedName("action")
    private Integer action;

    @SerializedName("topup_pin")
    private String topupPin;

    /**
     * The "country" object is deserialized into the gift-card country entity.
     */
    @SerializedName("country")
    private EDeserializableGiftCardCountry giftCardCountry;

    @SerializedName("operator")
    private EGiftCardsOperator giftCardOperator;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopup_id() {
        return topup_id;
    }

    public void setTopup_id(String topup_id) {
        this.topup_id = topup_id;
    }

    public String getTopup_id_new() {
        return topup_id_new;
    }

    public void setTopup_id_new(String topup_id_new) {
        this.topup_id_new = topup_id_new;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPaymentCurrency() {
        return paymentCurrency;
    }

    public void setPaymentCurrency(String paymentCurrency) {
        this.paymentCurrency = paymentCurrency;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public Integer getType() { return type; }

    public Integer getAction() {
        return action;
    }

    public String getTopupPin() {
        return topupPin;
    }

    public EDeserializableGiftCardCountry getGiftCardCountry() {
        return giftCardCountry;
    }

    public EGiftCardsOperator getGiftCardOperator() {
        return giftCardOperator;
    }

    @Override
    public String toString() {
        // Only id, denomination, phone, totalPrice and created_at are printed; the topup ids, pin,
        // currency, type, action and the nested objects are left out.
        return "EHistoryCharges{" +
                "id='" + id + '\'' +
                ", denomination='" + denomination + '\'' +
                ", phone='" + phone + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", created_at='" + created_at + '\'' +
                '}';
    }
}
