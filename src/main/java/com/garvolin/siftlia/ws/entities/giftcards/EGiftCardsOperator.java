/*
 * Gift-card operator read from JSON, with country and operator details as strings plus a local
 * flag that marks placeholder instances. createDummy gives an instance with isDummy set and every
 * string field null, so all of its getters return empty strings. Every getter goes through getSafe
 * for the same null handling.
 */
package com.garvolin.siftlia.ws.entities.giftcards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EGiftCardsOperator implements Serializable {

    @SerializedName("country_iso")
    private String countryIso;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("operator_id")
    private String operatorId;

    @SerializedName("operator_name")
    private String operatorName;

    @SerializedName("operator_logo")
    private String operatorLogo;

    private boolean isDummy;

    /**
     * Callers can check isDummy to tell this placeholder from a real operator.
     */
    public static final EGiftCardsOperator createDummy() {
        return new EGiftCardsOperator(true);
    }

    public EGiftCardsOperator() {
        isDummy = false;
    }

    private EGiftCardsOperator(boolean isDummy) {
        this.isDummy = isDummy;
    }

    public boolean isDummy() {
        return isDummy;
    }

    public String getCountryIso() {
        return getSafe(countryIso);
    }

    public String getCountryName() {
        return getSafe(countryName);
    }

    public String getOperatorId() {
        return getSafe(operatorId);
    }

    public String getOperatorName() {
        return getSafe(operatorName);
    }

    public String getOperatorLogo() {
        return getSafe(operatorLogo);
    }

    private String getSafe(String value) {
        return value == null ? "" : value;
    }
}
