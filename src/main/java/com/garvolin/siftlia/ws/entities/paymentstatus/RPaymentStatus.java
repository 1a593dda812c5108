/*
 * Wraps a nested status object parsed by Gson and turns its string codes into boolean checks and a
 * PIN lookup. Each accessor returns false or null when the status object or the field it reads is
 * missing.
 */
package com.garvolin.siftlia.ws.entities.paymentstatus;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RPaymentStatus extends RBase {

    @SerializedName("status") private Status status;

    /**
     * Mirrors the JSON status object. All three values stay strings, so the checks compare exact
     * text.
     */
    private class Status {
        @SerializedName("payment_status") public String paymentStatus;
        @SerializedName("topup_status") public String topupStatus;
        @SerializedName("topup_pin") public String topupPin;
    }

    /**
     * The topup codes "0", "1" and "2" map to isFailed, isSuccess and isPending. Any other value,
     * such as "3", makes all three return false.
     */
    public boolean isFailed() {
        return (status != null && status.topupStatus != null && status.topupStatus.equals("0"));
    }

    public boolean isSuccess() {
        return (status != null && status.topupStatus != null && status.topupStatus.equals("1"));
    }

    public boolean isPending() {
        return (status != null && status.topupStatus != null && status.topupStatus.equals("2"));
    }

    public boolean isPaymentStatusOk(){
        return (status != null && status.paymentStatus != null && status.paymentStatus.equals("1"));
    }

    public String getPin(){
        return status != null ? status.topupPin : null;
    }
}
