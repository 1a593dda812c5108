/*
 * Holds a Gson-parsed price breakdown for a topup as unparsed strings and exposes it only through
 * getters. The class itself offers no way to change values after parsing.
 */
package com.garvolin.siftlia.ws.entities.vox;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EFinalPrice implements Serializable {


    @SerializedName("topup_id") private String topup_id;
    @SerializedName("denomination") private String denomination;
    /**
     * The JSON key is spelled comission. The key must match exactly for Gson to fill this field.
     */
    @SerializedName("comission") private String fee;
    @SerializedName("original_price") private String original_price;


    @SerializedName("total_price") private String total_price;
    @SerializedName("total_price_currency") private String totalPriceCurrency;


    public EFinalPrice() {
    }

    public String getTopupId() {
        return topup_id;
    }

    /**
     * Returns the denomination field.
     */
    public String getValue() {
        return denomination;
    }
    public String getCommissionValue() {
        return fee;
    }

    public String getTotalValue() {
        return total_price;
    }

    /**
     * Returns original_price, since no separate base price is stored.
     */
    public String getBaseAndOriginalPrice() {
        return original_price;
    }

    public String getTotalPriceCurrency() {
        return totalPriceCurrency;
    }

    @Override
    public String toString() {
        return "ETopup{" +
                "topup_id='" + topup_id + '\'' +
                ", denomination='" + denomination + '\'' +
                ", fee='" + fee + '\'' +
                ", total_price='" + total_price + '\'' +
                '}';
    }

}
