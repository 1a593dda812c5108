/*
 * Password-reset response carrying only the base response's fields.
 */
package com.garvolin.siftlia.ws.entities.user.forgotpass;

import com.garvolin.siftlia.ws.entities.RBase;

public class RForgotPassword extends RBase {
}
