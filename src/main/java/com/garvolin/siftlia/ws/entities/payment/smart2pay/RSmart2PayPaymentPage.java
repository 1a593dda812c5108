/*
 * Smart2Pay payment-page response holding a link and a nullable success flag that can take three
 * states. The id field has no getter.
 */
package com.garvolin.siftlia.ws.entities.payment.smart2pay;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.io.Serializable;

public class RSmart2PayPaymentPage extends RBase implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("link")
    private String link;

    @SerializedName("success")
    private Boolean success;

    /**
     * Null success means neither an immediate success nor an immediate failure. Only an explicit
     * true makes this return true.
     */
    public boolean isImmediateSuccess() {
        return this.success != null && this.success;
    }

    /**
     * Only an explicit false makes this return true, so both checks are false when the key is
     * absent.
     */
    public boolean isImmediateFail() {
        return this.success != null && !this.success;
    }

    /**
     * Returns "" for a missing link, letting callers test for emptiness instead of null.
     */
    public String getLink() {
        if (link == null) {
            return "";
        }
        return link;
    }

}
