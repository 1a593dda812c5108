/*
 * Anonymous-login response whose user record sits under the capitalized "User" key; getUser
 * returns null if it is absent.
 */
package com.garvolin.siftlia.ws.entities.user.anonymous;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.user.EUser;

public class RAnonymousLogin extends RBase {

    @SerializedName("User")
    private EUser user;

    public EUser getUser() {
        return user;
    }
}
