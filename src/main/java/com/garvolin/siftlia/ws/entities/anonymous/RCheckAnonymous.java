/*
 * Response to the anonymous-login check, in which a missing "anonymous_login" value reads as
 * disabled.
 */
package com.garvolin.siftlia.ws.entities.anonymous;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RCheckAnonymous extends RBase {

    @SerializedName("anonymous_login")
    private Boolean anonymousLogin;

    public Boolean getAnonymousLoginEnabled() {
        return anonymousLogin != null && anonymousLogin;
    }
}
