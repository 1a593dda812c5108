/*
 * Opens each deprecated screen with the extras its code reads. It checks that each shows more than
 * one text and does not finish right away. The intents are built up front, and the loop turns each
 * intent's component class name back into an Activity class to build it with Robolectric.
 */
package com.garvolin.siftlia;

import android.app.Activity;
import android.content.Intent;

import com.garvolin.siftlia.holders.ContactInfoHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.ui.activities.APaymentBe2Bill;
import com.garvolin.siftlia.ui.activities.APaymentNewMethod;
import com.garvolin.siftlia.ui.activities.APaypalAgreement;
import com.garvolin.siftlia.ui.activities.ARecurring;
import com.garvolin.siftlia.ui.activities.ARecurringAmountAndFreq;
import com.garvolin.siftlia.ui.activities.ARecurringSummary;
import com.garvolin.siftlia.ui.activities.ARegister;
import com.garvolin.siftlia.ui.activities.ASettingsCurrency;
import com.garvolin.siftlia.ui.activities.ATopupPhone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScreensTest extends AppTest
	{
	/** Screens marked @Deprecated that nothing starts open with the extras their code reads and show their layout. */
	@Test
	public void deprecatedScreensOpen() throws Exception
		{
		ContactInfoHolder bob = new ContactInfoHolder().setFullName("Bob Stone").setPhoneNumber("+33612345678");
		// One holder feeds both recurring screens, and the payment holder starts from ATopupPhone;
		// both carry the same contact.
		TopupHolder recurring = new TopupHolder().setStarterClass(ARecurring.class).setContactInfo(bob).setSelectedTopupFrequency(0);
		TopupHolder payment = new TopupHolder().setStarterClass(ATopupPhone.class).setContactInfo(bob);
		ARegister.HolderRegister register = new ARegister.HolderRegister();
		register.return_class = ATopupPhone.class;
		Intent[] screens = {
				to(ARecurring.class),
				TopupHolder.addHolderToIntent(to(ARecurringAmountAndFreq.class), recurring),
				TopupHolder.addHolderToIntent(to(ARecurringSummary.class), recurring),
				to(ARegister.class),
				to(ARegister.class).putExtra(ARegister.BUNDLE_INFO_HOLDER, register),
				to(ASettingsCurrency.class).putExtra("currency_code", "EUR").putExtra("currency_symbol", "€"),
				TopupHolder.addHolderToIntent(to(APaymentNewMethod.class), payment),
				TopupHolder.addHolderToIntent(to(APaymentBe2Bill.class), payment),
				to(APaypalAgreement.class).putExtra("paypal_agreement_link", server.baseUrl() + "/paypal/agreement")};
		for (Intent i : screens)
			{
			// Every intent comes from to(), so getComponent is never null here; Class.forName plus
			// asSubclass give buildActivity a typed Activity class.
			Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
			System.out.println("Screen " + a.getClass().getSimpleName() + ": " + texts(a));
			// More than one text means the layout was inflated and filled; isFinishing false means
			// the screen did not close itself on these extras.
			assertTrue(texts(a).size() > 1);
			assertFalse(a.isFinishing());
			}
		}

	private static Intent to(Class<? extends Activity> screen)
		{
		return new Intent(RuntimeEnvironment.getApplication(), screen);
		}
	}
