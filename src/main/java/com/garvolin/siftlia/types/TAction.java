/*
 * Int codes for actions; GIFT_CARDS takes 4, so 2 and 3 are unused here.
 */
package com.garvolin.siftlia.types;

@Deprecated
public class TAction {
	public static final int TOPUP = 0;
	@Deprecated
	public static final int PAYMENT_CARD = 1;
	public static final int GIFT_CARDS = 4;
}
