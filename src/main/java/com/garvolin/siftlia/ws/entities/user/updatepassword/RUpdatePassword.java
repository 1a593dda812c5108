/*
 * An empty response type that adds nothing to RBase beyond a no-argument constructor.
 */
package com.garvolin.siftlia.ws.entities.user.updatepassword;

import com.garvolin.siftlia.ws.entities.RBase;

public class RUpdatePassword extends RBase {
     public RUpdatePassword(){}
}
