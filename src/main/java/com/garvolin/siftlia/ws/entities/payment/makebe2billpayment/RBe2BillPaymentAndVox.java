/*
 * Be2Bill payment response with a primitive success flag, false when absent, and a public error
 * code read from "errCode".
 */
package com.garvolin.siftlia.ws.entities.payment.makebe2billpayment;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RBe2BillPaymentAndVox extends RBase {

    @SerializedName("success")
    private boolean success;

    @SerializedName("errCode")
    public String errCode;

    public boolean isSuccess() {
        return success;
    }
}
