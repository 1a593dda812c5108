/*
 * Robolectric tests of the sign-in journeys against the stub backend: anonymous login from an
 * amount tap, the connect screen when anonymous login is off, e-mail login validation, and
 * Facebook and Google accounts activated by phone. Tests drive real activities through AppTest's
 * follow, returnResult and tap, then check HUser's static state. Before each test the device id is
 * renewed and any Facebook token cleared; after it anonymous login is switched back on, so
 * amountWithoutAnonymousOpensConnect cannot leak its setting.
 */
package com.garvolin.siftlia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.garvolin.siftlia.ui.activities.AConnectLogin;
import com.garvolin.siftlia.ui.activities.AConnectRegister;
import com.garvolin.siftlia.ui.activities.ALogin;
import com.garvolin.siftlia.ui.activities.APaymentMethod;
import com.garvolin.siftlia.ui.activities.ATopupAmount;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.garvolin.siftlia.user.helpers.HUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTest
	{
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void newSocialIdentity()
		{
		// A nanoTime suffix makes each test's ANDROID_ID differ from every earlier one.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
		AccessToken.setCurrentAccessToken(null);
		}

	@After
	public void anonymousAllowed()
		{
		server.setAnonymousLogin(true);
		}

	/** J7 anonymous: logged out, a tap on an amount logs in anonymously and goes on to the payment methods. */
	@Test
	public void amountLogsInAnonymously()
		{
		ATopupAmount amount = tapAmount();
		startsPaymentMethods(amount);
		assertTrue(HUser.instance().isLoggedIn());
		assertTrue(HUser.instance().isLoggedInWithAnonymous());
		}

	/** J7 without anonymous use: AConnectRegister opens; its RESULT_OK goes on only once a user is logged in. */
	@Test
	public void amountWithoutAnonymousOpensConnect()
		{
		// With anonymous login off, the tap must open AConnectRegister instead of logging in.
		server.setAnonymousLogin(false);
		ATopupAmount amount = tapAmount();
		AConnectRegister connect = follow(amount, AConnectRegister.class);
		// A RESULT_OK while still logged out must start nothing; the null check on the next
		// started activity proves it.
		shadowOf(amount).receiveResult(connect.getIntent(), RESULT_OK, null);
		assertNull(shadowOf(amount).getNextStartedActivity());
		// signIn logs in through the app's client outside the UI, as ALogin would, so the second
		// RESULT_OK finds a user.
		signIn("ann.martin@example.com", "Secret123");
		shadowOf(amount).receiveResult(connect.getIntent(), RESULT_OK, null);
		startsPaymentMethods(amount);
		assertFalse(HUser.instance().isLoggedInWithAnonymous());
		}

	/** J11: ALogin refuses empty, invalid and short input, shows the server's refusal, then stores the credentials and closes the connect screen. */
	@Test
	public void emailLogin()
		{
		AConnectRegister connect = fromHome(AConnectRegister.class);
		connect.findViewById(R.id.a_connect_email_btn).performClick();
		ALogin login = follow(connect, ALogin.class);
		EditText email = login.findViewById(R.id.a_login_email), password = login.findViewById(R.id.a_login_password);
		login.findViewById(R.id.a_login_btn_login).performClick();
		assertEquals("This field is required.", String.valueOf(email.getError()));
		assertEquals("This field is required.", String.valueOf(password.getError()));
		// Per the asserts, "ann.martin@example" is refused as an address and "abc" as too short.
		email.setText("ann.martin@example");
		password.setText("abc");
		login.findViewById(R.id.a_login_btn_login).performClick();
		assertEquals("Invalid e-mail address.", String.valueOf(email.getError()));
		assertEquals("The password is too short.", String.valueOf(password.getError()));
		email.setText("ann.martin@example.com");
		// Well-formed input with a wrong password passes the local checks, so the server's refusal
		// dialog appears and nobody is logged in.
		password.setText("Secret12");
		login.findViewById(R.id.a_login_btn_login).performClick();
		waitFor(() -> texts(login).contains("Wrong e-mail or password"));
		tap(login, "OK");
		assertFalse(HUser.instance().isLoggedIn());
		password.setText("Secret123");
		login.findViewById(R.id.a_login_btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals(RESULT_OK, shadowOf(login).getResultCode());
		// The stub's account for this e-mail has user id "1", and stored credentials keep the
		// password as typed.
		assertEquals("1", HUser.instance().getUserId());
		assertEquals("Secret123", HUser.instance().getStoredCredentials(ctx).password);
		// Forwarding ALogin's result makes AConnectRegister finish with RESULT_OK too.
		returnResult(connect, login);
		assertTrue(connect.isFinishing());
		assertEquals(RESULT_OK, shadowOf(connect).getResultCode());
		}

	/** J10 Facebook: from the sign-up screen's switch, a new Facebook account is activated by the phone stand-in's number; the device is registered; the next Facebook login goes straight in. */
	@Test
	public void facebookAccountActivatedByPhone()
		{
		AConnectRegister register = fromHome(AConnectRegister.class);
		register.findViewById(R.id.a_connect_switch_connect_type).performClick();
		AConnectLogin login = follow(register, AConnectLogin.class);
		login.findViewById(R.id.a_connect_fb_btn).performClick();
		// A new Facebook account is not logged in until activate completes the phone step.
		activate(login, "Please activate your account before logging in with Facebook.");
		assertTrue(HUser.instance().isLoggedInWithFacebook());
		returnResult(register, login);
		assertEquals(RESULT_OK, shadowOf(register).getResultCode());
		String user = HUser.instance().getUserId();
		// Device registration completes asynchronously, so the test polls the stub's device list
		// for this user.
		waitFor(() -> !server.devices(user).isEmpty());

		// purge logs out locally while the server keeps the account, so the second Facebook login
		// must find the same user id.
		HUser.instance().purge(ctx);
		AConnectRegister again = fromHome(AConnectRegister.class);
		again.findViewById(R.id.a_connect_fb_btn).performClick();
		waitFor(again::isFinishing);
		assertEquals(user, HUser.instance().getUserId());
		assertTrue(HUser.instance().isLoggedIn());
		}

	/** J10 Google: the log-in screen's switch goes back; Google's ID token makes a new account that the phone stand-in's number activates. */
	@Test
	public void googleAccountActivatedByPhone()
		{
		AConnectRegister register = fromHome(AConnectRegister.class);
		register.findViewById(R.id.a_connect_switch_connect_type).performClick();
		AConnectLogin login = follow(register, AConnectLogin.class);
		login.findViewById(R.id.a_connect_switch_connect_type).performClick();
		assertTrue(login.isFinishing());
		register.findViewById(R.id.a_connect_google_btn).performClick();
		// Robolectric does not run the Google sign-in screen; the test returns its own intent as
		// the result data.
		IntentForResult google = shadowOf(register).getNextStartedActivityForResult();
		shadowOf(register).receiveResult(google.intent, RESULT_OK, google.intent);
		activate(register, "Please activate your account before logging in with Google.");
		assertTrue(HUser.instance().isLoggedInWithGoogle());
		assertTrue(HUser.instance().getStoredCredentials(ctx).isGoogleLogin);
		assertEquals(RESULT_OK, shadowOf(register).getResultCode());
		}

	/**
	 * Shared activation step for a new social account: the notice shows while logged out, OK
	 * starts a screen for a result, and answering it with RESULT_OK and its own intent logs the
	 * user in with the number +33612345678.
	 */
	private static void activate(Activity connect, String notice)
		{
		waitFor(() -> texts(connect).contains(notice));
		assertFalse(HUser.instance().isLoggedIn());
		tap(connect, "OK");
		IntentForResult phone = shadowOf(connect).getNextStartedActivityForResult();
		shadowOf(connect).receiveResult(phone.intent, RESULT_OK, phone.intent);
		waitFor(connect::isFinishing);
		assertTrue(HUser.instance().isLoggedIn());
		assertEquals("+33612345678", HUser.instance().getPhone(""));
		}

	/**
	 * Polls until the amount screen starts something, then requires it to be APaymentMethod;
	 * unlike follow, it does not create that activity.
	 */
	private static void startsPaymentMethods(Activity amount)
		{
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it dequeued, since
		// getNextStartedActivity removes it.
		waitFor(() -> (next[0] = shadowOf(amount).getNextStartedActivity()) != null);
		assertEquals(APaymentMethod.class.getName(), next[0].getComponent().getClassName());
		}

	private static ATopupAmount tapAmount()
		{
		ATopupPhone home = home(null);
		shadowOf(home).clearNextStartedActivities();
		((EditText) home.findViewById(R.id.a_topup_phone_prefix)).setText("+33");
		((EditText) home.findViewById(R.id.a_topup_phone_phone)).setText("612345678");
		home.findViewById(R.id.a_topup_phone_btn).performClick();
		ATopupAmount amount = follow(home, ATopupAmount.class);
		RecyclerView list = amount.findViewById(R.id.a_topup_amount_list);
		// Adapter position 1 is the second row; the list must be laid out for its view holder to
		// exist.
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		return amount;
		}
	}
