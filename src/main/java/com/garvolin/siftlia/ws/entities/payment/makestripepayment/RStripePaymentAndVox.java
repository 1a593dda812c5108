/*
 * Stripe payment response with nothing beyond the base response's fields.
 */
package com.garvolin.siftlia.ws.entities.payment.makestripepayment;

import com.garvolin.siftlia.ws.entities.RBase;

public class RStripePaymentAndVox extends RBase {
}
