package com.stripe.android.paymentsheet;

/** Test-only sheet that pays: takes over a screen's sheet and reports the payment completed. */
public class PayingSheet extends PaymentSheet
	{
	public PayingSheet(PaymentSheet sheet)
		{
		super(null, sheet.callback);
		}

	@Override
	void deliver()
		{
		callback.onPaymentSheetResult(new PaymentSheetResult.Completed());
		}
	}
