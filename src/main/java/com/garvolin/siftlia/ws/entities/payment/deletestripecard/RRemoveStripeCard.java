/*
 * Card-removal response that adds no members to RBase.
 */
package com.garvolin.siftlia.ws.entities.payment.deletestripecard;

import com.garvolin.siftlia.ws.entities.RBase;

public class RRemoveStripeCard extends RBase {
}
