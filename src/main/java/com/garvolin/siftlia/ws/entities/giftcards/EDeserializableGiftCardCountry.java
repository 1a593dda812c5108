/*
 * Gift-card country exactly as received in JSON, with the ISO code, name and flag all held as
 * strings, and every getter returns an empty string in place of null. EFavorite turns it into an
 * EGiftCardCountry with an int flag.
 */
package com.garvolin.siftlia.ws.entities.giftcards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EDeserializableGiftCardCountry implements Serializable {

    @SerializedName("country_iso")
    private String countryIso;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("country_flag")
    private String countryFlag;

    public EDeserializableGiftCardCountry() {

    }

    public String getCountryIso() {
        return countryIso == null ? "" : countryIso;
    }

    public String getCountryName() {
        return countryName == null ? "" : countryName;
    }

    public String getCountryFlag() {
        return countryFlag == null ? "" : countryFlag;
    }
}
