/*
 * Holds a response error in one of two forms, a plain message or an EStripeError. Whenever the
 * EStripeError is set it takes precedence in every query; the plain string is consulted only
 * otherwise.
 */
package com.garvolin.siftlia.ws.entities;

import com.garvolin.siftlia.utils.UString;

public class EError {
    private String error;
    private EStripeError stripeError;

    public EError() {}

    public EError(String error) {
        this.error = error;
    }

    public EError(EStripeError stripeError) {
        this.stripeError = stripeError;
    }

    public void setSimpleError(String error) {
        this.error = error;
    }

    public void setStripeError(EStripeError stripeError) {
        this.stripeError = stripeError;
    }

    public boolean hasError() {
        return isStripeError() ? stripeError.hasError() : UString.stringExists(error);
    }

    public String getErrorMessage() {
        // With neither form set, the message falls back to an empty string rather than null.
        return isStripeError() ? stripeError.getErrorMessage() : error != null ? error : "";
    }

    public boolean isStripeError() {
        return stripeError != null;
    }
}
