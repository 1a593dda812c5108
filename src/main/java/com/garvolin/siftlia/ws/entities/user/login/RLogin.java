/*
 * E-mail login response; signIn in the tests hands its "User" record to HUser.onUserData.
 */
package com.garvolin.siftlia.ws.entities.user.login;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.user.EUser;

public class RLogin extends RBase {

    @SerializedName("User")
    private EUser user;

    public EUser getUser() {
        return user;
    }
}
