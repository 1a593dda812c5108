// Billing stand-in of the backend stand-in: decides whether a recorded payment is paid; the only implementation here refuses.
package stubserver;

import java.time.LocalDateTime;

public interface PaymentProvider {
	PaymentProvider REFUSING = p -> false;

	boolean pays(Payment p);

	final class Payment {
		public final int id, type;
		public final String userId, productId, msisdn, system, currency;
		public final double price;
		final LocalDateTime created = LocalDateTime.now();
		String status = "2", pin;

		Payment(int id, int type, String userId, String productId, String msisdn, String system, double price, String currency) {
			this.id = id;
			this.type = type;
			this.userId = userId;
			this.productId = productId;
			this.msisdn = msisdn;
			this.system = system;
			this.price = price;
			this.currency = currency;
		}
	}
}
