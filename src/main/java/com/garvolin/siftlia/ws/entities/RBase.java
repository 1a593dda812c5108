/*
 * Base for the web-service response types, carrying the optional "error" object and numeric "code"
 * that Gson fills in, while subclasses add their own payload fields. hasError and getErrorMessage
 * tolerate a missing error, reporting false and an empty string.
 */
package com.garvolin.siftlia.ws.entities;

import com.google.gson.annotations.SerializedName;

public class RBase {
    @SerializedName("error")
    private EError error;

    @SerializedName("code")
    private Integer code;

    public RBase() {}

    /**
     * Builds a response locally with just a plain error message, wrapped in a fresh EError.
     */
    public RBase(String error) {
        if (this.error == null) {
            this.error = new EError();
        }
        this.error.setSimpleError(error);
    }

    public RBase(EStripeError error) {
        if (this.error == null) {
            this.error = new EError();
        }
        this.error.setStripeError(error);
    }

    //region GETTERS SETTERS
    public boolean hasError() {
        return error != null && error.hasError();
    }

    public String getErrorMessage() {
        return error == null ? "" : error.getErrorMessage();
    }

    public EError getError() {
        return error;
    }

    public void setError(EError error) {
        this.error = error;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    private boolean isStripeError() {
        return error == null ? false : error.isStripeError();
    }

    /**
     * When the response carried no code, the fixed value -132156 is returned instead of null, so
     * callers can always compare an int.
     */
    public int getErrorCode(){
        return code == null ? -132156 : code.intValue();
    }

    //endregion

}
