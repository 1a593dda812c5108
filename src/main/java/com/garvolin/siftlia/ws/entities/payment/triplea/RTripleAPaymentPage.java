/*
 * Response holding a single URL from the key "url"; unlike the similar page responses, getUrl
 * returns null when it is missing.
 */
package com.garvolin.siftlia.ws.entities.payment.triplea;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.io.Serializable;

public class RTripleAPaymentPage extends RBase implements Serializable {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
