/*
 * Response that reads a URL from the JSON key "href"; getUrl returns "" instead of null when the
 * key is missing.
 */
package com.garvolin.siftlia.ws.entities.payment.paypalwebview;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RPaypalWebviewUrl extends RBase {

    @SerializedName("href")
    private String url;

    public String getUrl() {
        if (url == null) {
            return "";
        }
        return url;
    }

}
