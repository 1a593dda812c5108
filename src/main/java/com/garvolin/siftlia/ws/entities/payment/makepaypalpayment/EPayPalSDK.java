/*
 * Empty type in the PayPal payment package, declaring no fields or methods.
 */
package com.garvolin.siftlia.ws.entities.payment.makepaypalpayment;

public class EPayPalSDK {
}
