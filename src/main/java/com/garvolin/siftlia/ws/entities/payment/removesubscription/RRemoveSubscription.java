/*
 * Subscription-removal response carrying only the base response's fields.
 */
package com.garvolin.siftlia.ws.entities.payment.removesubscription;

import com.garvolin.siftlia.ws.entities.RBase;

public class RRemoveSubscription extends RBase {
}
