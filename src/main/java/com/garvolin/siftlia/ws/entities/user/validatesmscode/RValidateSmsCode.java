/*
 * Holds a Gson-parsed success flag and User object, with plain getters, setters and a debug
 * string.
 */
package com.garvolin.siftlia.ws.entities.user.validatesmscode;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.user.EUser;

public class RValidateSmsCode extends RBase {

    @SerializedName("success") private Boolean success;
    @SerializedName("User") private EUser user;

    public RValidateSmsCode(){}

    /**
     * This is a boxed Boolean, so null means the success key was missing. Unboxing it straight
     * into a boolean would throw in that case.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public EUser getUser() {
        return user;
    }

    public void setUser(EUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "RValidateSmsCode{" +
                "success=" + success +
                ", user=" + user +
                '}';
    }
}
