// Stand-in for Stripe's PaymentSheetResult (not the real SDK): Completed can be made only inside this package.
package com.stripe.android.paymentsheet;

public abstract class PaymentSheetResult {
	public static final class Completed extends PaymentSheetResult {
		Completed() {
		}
	}

	public static final class Canceled extends PaymentSheetResult {
	}

	public static final class Failed extends PaymentSheetResult {
	}
}
