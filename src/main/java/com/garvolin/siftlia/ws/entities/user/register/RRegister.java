/*
 * Registration response carrying a user record from the capitalized "User" JSON key.
 */
package com.garvolin.siftlia.ws.entities.user.register;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.user.EUser;

public class RRegister extends RBase {

    @SerializedName("User")
    private EUser user;

    public EUser getUser() {
        return user;
    }
}
