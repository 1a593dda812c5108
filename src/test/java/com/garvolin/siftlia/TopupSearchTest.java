/*
 * Robolectric tests of the top-up search from ATopupPhone. search and choosePrefix drive the real
 * prefix picker and phone field, then follow the screen that opens. The tests cover the amounts
 * the server offers, the field validation, and the no-top-up dialog. They also cover a blacklist
 * that keeps refusing after the server's 2001 answer. Checkout expiry is tested by backdating the
 * stored search time and cycling pause and resume.
 */
package com.garvolin.siftlia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garvolin.siftlia.ui.activities.ATopupAmount;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.garvolin.siftlia.ui.customviews.picker.picker.PickerUI;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopupSearchTest extends AppTest
	{
	/**
	 * REQUIRED is the validation error text; EXPIRY is the SharedPreferences key holding the
	 * search time that ATopupAmount checks on resume.
	 */
	private static final String REQUIRED = "This field is required.", EXPIRY = "topup_holder_expire_timestamp";

	/** J2: picker prefix and typed number give the server's credits and data on ATopupAmount, with France's flag. */
	@Test
	public void typedNumberReachesAmounts()
		{
		ATopupAmount amount = search(home(null), "612345678");
		waitFor(() -> texts(amount).containsAll(List.of("(+33) 612345678", "Choose an amount", "5 EUR", "5.00 €", "20 EUR")));
		ImageView flag = amount.findViewById(R.id.user_info_profile_flag);
		assertEquals(R.drawable.ic_flag_french, shadowOf(flag.getDrawable()).getCreatedFromResId());
		// Switching to the data tab must replace the credit offers, so "5 EUR" disappears.
		tap(amount, "Data");
		waitFor(() -> texts(amount).containsAll(List.of("10", "20.00 €")) && !texts(amount).contains("5 EUR"));
		}

	/** J2 validation and the no-top-ups dialog: nothing opens without prefix and number, or for a number no operator serves. */
	@Test
	public void refusedSearches()
		{
		ATopupPhone home = home(null);
		TextView prefix = home.findViewById(R.id.a_topup_phone_prefix), phone = home.findViewById(R.id.a_topup_phone_phone);
		tap(home, "Top up");
		assertEquals(REQUIRED, String.valueOf(prefix.getError()));
		assertEquals(REQUIRED, String.valueOf(phone.getError()));
		// With the prefix set, only the phone field keeps its error.
		choosePrefix(home);
		tap(home, "Top up");
		assertNull(prefix.getError());
		assertEquals(REQUIRED, String.valueOf(phone.getError()));
		phone.setText("512345678");
		tap(home, "Top up");
		waitFor(() -> texts(home).contains("No top-up is available for +33512345678."));
		// A refused number opens no screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		}

	/** Blacklist: code 2001 refuses the number, then every later search is refused on the spot, also on a new home screen. */
	@Test
	public void blacklistedInstanceIsRefusedLocally()
		{
		ATopupPhone home = home(null);
		choosePrefix(home);
		TextView phone = home.findViewById(R.id.a_topup_phone_phone);
		// For this number the server answers code 2001.
		phone.setText("699999999");
		tap(home, "Top up");
		waitFor(() -> texts(home).contains("No top-up is available for +33699999999."));
		phone.setText("612345678");
		// A direct click with no wait: once blacklisted, the refusal must appear synchronously,
		// with no server call.
		home.findViewById(R.id.a_topup_phone_btn).performClick();
		assertTrue(texts(home).contains("No top-up is available for +33612345678."));
		ATopupPhone again = home(null);
		choosePrefix(again);
		((TextView) again.findViewById(R.id.a_topup_phone_phone)).setText("711223344");
		again.findViewById(R.id.a_topup_phone_btn).performClick();
		assertTrue(texts(again).contains("No top-up is available for +33711223344."));
		// Idling two seconds lets any delayed start happen before asserting that none did.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNull(shadowOf(again).getNextStartedActivity());
		}

	/** Checkout expiry: ATopupAmount sends the user back to the starter with CLEAR_TOP once 30 minutes have passed since the search. */
	@Test
	public void checkoutExpiresAfterThirtyMinutes()
		{
		ATopupAmount amount = search(home(null), "612345678");
		// At 29 minutes nothing starts; 30 is the first age that sends the user back.
		assertNull(resumedAfter(amount, 29));
		Intent back = resumedAfter(amount, 30);
		assertEquals(ATopupPhone.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		}

	private static Intent resumedAfter(Activity screen, int minutes)
		{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		// The long literal keeps the product in long; 30 minutes backdates the key by 1,800,000
		// ms.
		prefs.edit().putLong(EXPIRY, System.currentTimeMillis() - minutes * 60000L).commit();
		// Pausing then resuming runs the screen's resume check against the backdated time.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		return shadowOf(screen).getNextStartedActivity();
		}

	private static ATopupAmount search(ATopupPhone home, String number)
		{
		choosePrefix(home);
		((TextView) home.findViewById(R.id.a_topup_phone_phone)).setText(number);
		tap(home, "Top up");
		return follow(home, ATopupAmount.class);
		}

	private static void choosePrefix(ATopupPhone home)
		{
		home.findViewById(R.id.a_topup_phone_prefix).performClick();
		// The picker's list is taken as PickerUI's second child.
		RecyclerView rows = (RecyclerView) ((PickerUI) home.findViewById(R.id.a_topup_phone_picker)).getChildAt(1);
		// Rows are scrolled three at a time, idling 50 ms for binding, until "France (+33)" is on
		// screen or 160 positions are passed.
		for (int p = 0; p < 160 && !texts(home).contains("France (+33)"); p += 3)
			{
			rows.scrollToPosition(p);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
		tap(home, "France (+33)");
		tap(home, "OK");
		assertEquals("+33", ((TextView) home.findViewById(R.id.a_topup_phone_prefix)).getText().toString());
		}
	}
