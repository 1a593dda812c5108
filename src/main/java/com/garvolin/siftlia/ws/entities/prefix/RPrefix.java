/*
 * Exposes the prefix and country from a nested Country object parsed by Gson. Both getters return
 * null when that object is absent, rather than throwing.
 */
package com.garvolin.siftlia.ws.entities.prefix;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RPrefix extends RBase {
    @SerializedName("Country")
    private ECountry country;

    public String getPrefix() {
        return country == null ? null : country.prefix;
    }

    public String getCountryCode() {
        return country == null ? null : country.country;
    }
}
