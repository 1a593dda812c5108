/*
 * Invitation response carrying only the base response's fields.
 */
package com.garvolin.siftlia.ws.entities.user.sendinvite;

import com.garvolin.siftlia.ws.entities.RBase;

public class RSendInvite extends RBase {
}
