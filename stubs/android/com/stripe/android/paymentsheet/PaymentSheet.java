// Stand-in for Stripe's PaymentSheet (not the real SDK): billing answers unpaid, so a presented sheet reports Failed.
package com.stripe.android.paymentsheet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaymentSheet {
	final ResultCallback callback;

	public PaymentSheet(Activity activity, ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Unlike Stripe, no sheet appears and the secret and configuration are ignored; Failed arrives
	 * on a later main-thread turn, never during this call.
	 */
	public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
		new Handler(Looper.getMainLooper()).post(this::deliver);
	}

	void deliver() {
		callback.onPaymentSheetResult(new PaymentSheetResult.Failed());
	}

	public interface ResultCallback {
		void onPaymentSheetResult(PaymentSheetResult result);
	}

	public static class Configuration {
		public Configuration(String merchantDisplayName, CustomerConfiguration customer, GooglePayConfiguration googlePay, Object primaryButtonColor, BillingDetails defaultBillingDetails) {
		}
	}

	public static class CustomerConfiguration {
		public CustomerConfiguration(String id, String ephemeralKeySecret) {
		}
	}

	public static class GooglePayConfiguration {
		public GooglePayConfiguration(Environment environment, String countryCode, String currencyCode) {
		}

		public enum Environment {
			Production, Test
		}
	}

	public static class Address {
		public Address(String city, String country, String line1, String line2, String postalCode, String state) {
		}
	}

	public static class BillingDetails {
		public static class Builder {
			public Builder address(Address address) {
				return this;
			}

			public BillingDetails build() {
				return new BillingDetails();
			}
		}
	}
}
