// Stand-in for Stripe's PaymentConfiguration (not the real SDK): the key is not kept.
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {
	public static void init(Context context, String publishableKey) {
	}
}
