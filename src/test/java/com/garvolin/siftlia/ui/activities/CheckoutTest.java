package com.garvolin.siftlia.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.AppTest;
import com.garvolin.siftlia.R;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.stripe.android.paymentsheet.PayingSheet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.List;

import stubserver.PaymentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTest
	{
	@After
	public void refusing()
		{
		server.setProvider(PaymentProvider.REFUSING);
		server.setPaymentSystem(1);
		}

	private static void tap(RecyclerView list, int position)
		{
		list.scrollToPosition(position);
		waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		}

	private static ATopupAmount topups()
		{
		ATopupPhone home = home(null);
		((TextView) home.findViewById(R.id.a_topup_phone_prefix)).setText("+33");
		((TextView) home.findViewById(R.id.a_topup_phone_phone)).setText("612345678");
		home.findViewById(R.id.a_topup_phone_btn).performClick();
		return follow(home, ATopupAmount.class);
		}

	private static APaymentMethod methods(ATopupAmount amounts, String amount)
		{
		tap(amounts, amount);
		APaymentMethod methods = follow(amounts, APaymentMethod.class);
		waitFor(() -> !methods.isLoaderShowing());
		return methods;
		}

	private static APaymentSummary summary(ATopupAmount amounts, String amount, int method)
		{
		APaymentMethod methods = methods(amounts, amount);
		tap(methods.findViewById(R.id.a_payment_method_list), method);
		APaymentSummary summary = follow(methods, APaymentSummary.class);
		summary.findViewById(R.id.a_payment_summary_pay_btn).performClick();
		return summary;
		}

	/** Waits until the summary's web view (another than before) loads a page from the server. */
	private static WebView loaded(APaymentSummary summary, WebView before)
		{
		WebView[] page = new WebView[1];
		waitFor(() -> (page[0] = summary.findViewById(R.id.f_be2bill_form_webview)) != null && page[0] != before
				&& String.valueOf(shadowOf(page[0]).getLastLoadedUrl()).startsWith(server.baseUrl()));
		return page[0];
		}

	/** Does the web view's part for the summary's payment page: follows its redirect and hands the result URL to the app. */
	private static String pay(APaymentSummary summary, WebView before) throws IOException
		{
		WebView page = loaded(summary, before);
		String url = redirect(shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		return url;
		}

	/** J7, J8 Paysafe: a logged-in user's amount loads the server's Smart2Pay methods and the common ones; the summary shows price, fee and total;
	 * Paysafe's page refuses, then (paid) tops up the searched number, which the history lists. */
	@Test
	public void amountMethodAndSummary() throws IOException
		{
		signIn("ann.martin@example.com", "Secret123");
		APaymentMethod methods = methods(topups(), "10 EUR");
		RecyclerView list = methods.findViewById(R.id.a_payment_method_list);
		assertEquals(6, list.getAdapter().getItemCount());
		assertTrue(texts(methods).containsAll(List.of("Receives 10 EUR", "10.00 €")));
		tap(list, 5);
		APaymentSummary summary = follow(methods, APaymentSummary.class);
		assertTrue(texts(summary).containsAll(List.of("Azur Mobile", "Top-up price (EUR)", "10.00 EUR", "0.90 EUR", "10.90 €", "Pay with Paysafecard")));
		summary.findViewById(R.id.a_payment_summary_pay_btn).performClick();
		pay(summary, null);
		APaymentResultFail fail = follow(summary, APaymentResultFail.class);
		assertTrue(texts(fail).contains("The payment was refused."));
		server.setProvider(p -> true);
		summary.findViewById(R.id.a_payment_summary_pay_btn).performClick();
		pay(summary, summary.findViewById(R.id.f_be2bill_form_webview));
		follow(summary, APaymentResultSuccess.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		AHistory history = fromHome(AHistory.class);
		waitFor(() -> texts(history).contains("(+33) 612345678"));
		}

	/** J7 gate: a logged-out user gets an anonymous account; after 5 unpaid payments today the methods screen shows the server's refusal and closes. */
	@Test
	public void transactionGateClosesMethods() throws IOException
		{
		ATopupAmount amounts = topups();
		methods(amounts, "5 EUR");
		for (int i = 0; i < 5; i++)
			buy("5EUR", "33612345678");
		APaymentMethod methods = methods(amounts, "5 EUR");
		assertTrue(texts(methods).contains("Too many unfinished payments today, please try again tomorrow"));
		tap(methods, "OK");
		assertTrue(methods.isFinishing());
		}

	/** J8 web page, J9: PayPal's page for a gift card leads to the refusal screen, then (paid) to the success screen with the PIN; home goes back to the start. */
	@Test
	public void webPagePaymentOutcomes() throws IOException
		{
		signInNewUser();
		ATopupPhone home = home(null);
		tap(home, "Gift cards");
		((TextView) home.findViewById(R.id.countryInput)).setText("fra");
		tap(home, "France");
		tap(home, "GameVault");
		APaymentSummary summary = summary(follow(home, ATopupAmount.class), "15 EUR", 3);
		pay(summary, null);
		assertTrue(texts(follow(summary, APaymentResultFail.class)).contains("The payment was refused."));
		server.setProvider(p -> true);
		summary.findViewById(R.id.a_payment_summary_pay_btn).performClick();
		pay(summary, summary.findViewById(R.id.f_be2bill_form_webview));
		APaymentResultSuccess success = follow(summary, APaymentResultSuccess.class);
		waitFor(() -> texts(success).stream().anyMatch(t -> t.startsWith("PIN code: ")));
		assertTrue(texts(success).contains("15 EUR"));
		success.findViewById(R.id.a_payment_result_success_go_to_home).performClick();
		assertTrue((follow(success, ATopupPhone.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}

	/** J8 Smart2Pay card method: the user's stored cards are offered; a chosen card opens the server's payment page. */
	@Test
	public void smart2PayCardOffersStoredCards()
		{
		signIn("ann.martin@example.com", "Secret123");
		APaymentSummary summary = summary(topups(), "5 EUR", 1);
		RecyclerView cards = summary.findViewById(R.id.vCardsList);
		waitFor(() -> cards.isShown());
		tap(cards, 0);
		loaded(summary, null);
		}

	/** J8 Stripe: card needs location; the stand-in's sheet leaves it unpaid (fail screen); a paying sheet is confirmed by the status poll (success screen). */
	@Test
	public void stripeSheet()
		{
		server.setPaymentSystem(5);
		signInNewUser();
		APaymentSummary summary = summary(topups(), "5 EUR", 1);
		assertTrue(texts(summary).contains("Pay by card"));
		waitFor(() -> shadowOf(summary).getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest ask = shadowOf(summary).getLastRequestedPermission();
		shadowOf(summary).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
		summary.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		follow(summary, APaymentResultFail.class);
		summary.mPaymentSheet = new PayingSheet(summary.mPaymentSheet);
		server.setProvider(p -> true);
		summary.findViewById(R.id.a_payment_summary_pay_btn).performClick();
		assertTrue(texts(follow(summary, APaymentResultSuccess.class)).contains("5 EUR"));
		}

	/** J8 pending: Triple A's page leads to a pending URL; the push with the payment's result ends the status polling. */
	@Test
	public void pendingEndedByPush() throws Exception
		{
		signInNewUser();
		APaymentSummary summary = summary(topups(), "5 EUR", 4);
		String pending = pay(summary, null);
		assertTrue(pending.contains("pending/"));
		OneSignal.receiveNotification(RuntimeEnvironment.getApplication(), new OSNotification("Payment", "Your top-up was sent",
				new JSONObject().put("payment_id", Integer.parseInt(pending.substring(pending.indexOf("pending/") + 8))).put("success", true)));
		follow(summary, APaymentResultSuccess.class);
		long end = SystemClock.uptimeMillis() + 12000;
		waitFor(() -> SystemClock.uptimeMillis() > end);
		assertNull(shadowOf(summary).getNextStartedActivity());
		}
	}
