/*
 * Gift-card country ready for display, built with an int flag. EFavorite creates it either from
 * the received data or as a fallback with flag -1.
 */
package com.garvolin.siftlia.ws.entities.giftcards;

import java.io.Serializable;

public class EGiftCardCountry implements Serializable {
    private String countryIso;
    private String countryName;
    private int countryFlag;

    public EGiftCardCountry(String countryIso, String countryName, int countryFlag) {
        this.countryIso = countryIso;
        this.countryName = countryName;
        this.countryFlag = countryFlag;
    }

    public String getCountryIso() {
        return countryIso == null ? "" : countryIso;
    }

    public String getCountryName() {
        return countryName == null ? "" : countryName;
    }

    /**
     * Returned as stored; unlike the string getters, no substitute value applies to this int.
     */
    public int getCountryFlag() {
        return countryFlag;
    }
}
