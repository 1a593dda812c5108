/*
 * Smart2Pay payment method as parsed from JSON: an id, a display name and a logo URL, with
 * null-capable getters.
 */
package com.garvolin.siftlia.ws.entities.payment.paypalwebview;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.io.Serializable;

public class ESmart2PayMethod extends RBase implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("displayname")
    private String displayName;

    @SerializedName("logourl")
    private String logoUrl;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * True only when id equals the string "6" exactly; a null or different id gives false.
     */
    public boolean isCardMethod() {
        return this.id != null && this.id.equals("6");
    }
}
