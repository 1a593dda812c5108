/*
 * Describes one topup offer as parsed by Gson, keeping every value as a string and exposing each
 * field through a getter and setter pair. Being Serializable lets instances pass through Java
 * serialization. EDataTopup reuses this whole shape for the data list in RTopups. No prices are
 * parsed or computed here: total_price and original_price stay exactly as the response gave them.
 */
package com.garvolin.siftlia.ws.entities.vox;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ETopup implements Serializable {

    @SerializedName("topup_id") private String topup_id;
    @SerializedName("operator") private String operator;
    @SerializedName("code") private String code;
    @SerializedName("denomination") private String denomination;
    @SerializedName("currency") private String currency;
    /**
     * The JSON key is spelled comission, as in EFinalPrice. It must match exactly for Gson to fill
     * fee.
     */
    @SerializedName("comission") private String fee;
    @SerializedName("original_price") private String original_price;

    @SerializedName("total_price") private String total_price;
    @SerializedName("total_price_currency") private String total_price_currency;
    /**
     * The Java name differs from the country key. Gson follows the annotation, so renaming the
     * field does not change parsing.
     */
    @SerializedName("country") private String destination_country;


    /**
     * Gson uses this no-argument constructor, when one exists, before filling fields by
     * reflection.
     */
    public ETopup(){
    }

    /**
     * Getter and setter names keep the underscores of the field names rather than JavaBean camel
     * case.
     */
    public String getTopup_id() {
        return topup_id;
    }

    public void setTopup_id(String topup_id) {
        this.topup_id = topup_id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Only the getter carries the deprecation mark, while setFee stays unmarked.
     */
    @Deprecated
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_price_currency() {
        return total_price_currency;
    }

    public void setTotal_price_currency(String total_price_currency) {
        this.total_price_currency = total_price_currency;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getDestination_country() {
        return destination_country;
    }

    public void setDestination_country(String destination_country) {
        this.destination_country = destination_country;
    }

    @Override
    public String toString() {
        return "ETopup{" +
                "topup_id='" + topup_id + '\'' +
                ", operator='" + operator + '\'' +
                ", code='" + code + '\'' +
                ", denomination='" + denomination + '\'' +
                ", currency='" + currency + '\'' +
                ", fee='" + fee + '\'' +
                ", total_price='" + total_price + '\'' +
                ", destination_country='" + destination_country + '\'' +
                '}';
    }

}
