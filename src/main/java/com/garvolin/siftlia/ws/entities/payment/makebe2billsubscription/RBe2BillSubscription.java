/*
 * Be2Bill subscription response; its primitive success flag reads false when the JSON omits it.
 */
package com.garvolin.siftlia.ws.entities.payment.makebe2billsubscription;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RBe2BillSubscription extends RBase {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
