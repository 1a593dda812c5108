/*
 * A plain Gson-mapped pair of prefix and country strings, read through RPrefix.
 */
package com.garvolin.siftlia.ws.entities.prefix;

import com.google.gson.annotations.SerializedName;

public class ECountry {
    @SerializedName("prefix")
    public String prefix;

    @SerializedName("country")
    public String country;
}
