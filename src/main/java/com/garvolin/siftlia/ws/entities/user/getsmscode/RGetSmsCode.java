/*
 * SMS-code request response carrying only the base response's fields.
 */
package com.garvolin.siftlia.ws.entities.user.getsmscode;

import com.garvolin.siftlia.ws.entities.RBase;

public class RGetSmsCode extends RBase {
}
