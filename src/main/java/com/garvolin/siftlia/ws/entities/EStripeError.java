/*
 * Gson-read Stripe error whose message counts as an error only when non-null and non-empty.
 */
package com.garvolin.siftlia.ws.entities;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.utils.UString;

public class EStripeError {

    @SerializedName("message")
    private String message;

    public boolean hasError() {
        return UString.stringExists(message);
    }

    public String getErrorMessage() {
        return message;
    }
}
