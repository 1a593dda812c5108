/*
 * Device-registration response adding a boxed success flag, which stays null if the JSON omits it.
 */
package com.garvolin.siftlia.ws.entities.device.registergcm;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RRegisterGCM extends RBase {

    @SerializedName("success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
