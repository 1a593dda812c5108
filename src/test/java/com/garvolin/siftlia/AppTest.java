package com.garvolin.siftlia;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.user.anonymous.RAnonymousLogin;
import com.garvolin.siftlia.ws.entities.user.login.RLogin;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.PaymentProvider;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once and points the app at it; runs screens on Robolectric's main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
	{
	protected static final StubServer server;

	static
		{
		try
			{
			server = StubServer.start(0, Paths.get("stubs/server/catalogue.json"));
			}
		catch (Exception e)
			{
			throw new IllegalStateException(e);
			}
		System.setProperty("siftlia.base_url", server.baseUrl());
		}

	/** The app's user lives in a static; each test starts logged out. */
	@Before
	public void loggedOut()
		{
		HUser.instance().purge(RuntimeEnvironment.getApplication());
		}

	/** Each test starts with the billing stand-in, which leaves every payment unpaid. */
	@Before
	public void unpaid()
		{
		server.setProvider(PaymentProvider.REFUSING);
		}

	/** Robolectric does not create the manifest's content providers here; Picasso's gives Picasso its context. */
	@Before
	public void picasso()
		{
		Robolectric.setupContentProvider(PicassoProvider.class);
		}

	/** Logs in through the app's own client and stores the user and credentials as ALogin does. */
	protected static void signIn(String email, String password)
		{
		Context ctx = RuntimeEnvironment.getApplication();
		boolean[] done = {false};
		WsBuilder.build(ctx).login(new ResponseListener<RLogin>(null)
			{
			@Override
			public void onSuccess(RLogin r)
				{
				HUser.instance().storeCredentialsEmailLogin(ctx, email, password);
				HUser.instance().onUserData(ctx, r.getUser());
				done[0] = true;
				}

			@Override
			public void onError(JsonVolleyError<RLogin> e)
				{
				fail("login refused");
				}
			}, email, password, "android", UMisc.getAppVersionName(ctx));
		waitFor(() -> done[0]);
		}

	/** Logs in a new user through the app's anonymous login, as ATopupAmount does for a logged-out user. */
	protected static void signInNewUser()
		{
		Context ctx = RuntimeEnvironment.getApplication();
		boolean[] done = {false};
		WsBuilder.build(ctx).anonymousLogin(new ResponseListener<RAnonymousLogin>(null)
			{
			@Override
			public void onSuccess(RAnonymousLogin r)
				{
				HUser.instance().onUserData(ctx, r.getUser());
				done[0] = true;
				}

			@Override
			public void onError(JsonVolleyError<RAnonymousLogin> e)
				{
				fail("anonymous login refused");
				}
			}, "android", UMisc.getAppVersionName(ctx));
		waitFor(() -> done[0]);
		}

	/** Does the web view's part for a page on the server: opens it without following its redirect and returns where it leads. */
	protected static String redirect(String url) throws IOException
		{
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		return c.getHeaderField("Location");
		}

	/** Buys a product for the signed-in user through the server's PayPal call and opens its page; returns the result URL. */
	protected static String buy(String topupId, String msisdn) throws IOException
		{
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/siftPayment/paypal").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("X-Api-User", HUser.instance().getUserId());
		c.setRequestProperty("X-Api-Session", HUser.instance().getUserSession());
		JsonObject body = new JsonObject();
		body.addProperty("user_id", HUser.instance().getUserId());
		body.addProperty("msisdn", msisdn);
		body.addProperty("topup_id", topupId);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return redirect(JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().get("href").getAsString());
		}

	/** Runs the main looper (and its clock) until the condition holds, for at most 15 s of real time. */
	protected static void waitFor(BooleanSupplier condition)
		{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
			{
			if (System.currentTimeMillis() > end)
				fail("condition not met in time");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try
				{
				Thread.sleep(10);
				}
			catch (InterruptedException e)
				{
				throw new IllegalStateException(e);
				}
			}
		}

	/** Waits until the screen starts another one, checks its class and opens it as Android would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected)
		{
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, next[0]).setup().get();
		}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	protected static void returnResult(Activity to, Activity finished)
		{
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		}

	/** A content provider that only answers queries, for a test's own contacts. */
	protected abstract static class QueryProvider extends ContentProvider
		{
		@Override
		public boolean onCreate()
			{
			return true;
			}

		@Override
		public String getType(Uri uri)
			{
			return null;
			}

		@Override
		public Uri insert(Uri uri, ContentValues values)
			{
			return null;
			}

		@Override
		public int delete(Uri uri, String selection, String[] args)
			{
			return 0;
			}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
			{
			return 0;
			}
		}

	/** Every text that a person sees on the screen. */
	protected static List<String> texts(Activity activity)
		{
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
		}

	/** Starts the app as its launcher does and returns the home screen it reaches, notifications already allowed; a
	 * non-null intent then reopens home with it, as the drawer does. */
	protected static com.garvolin.siftlia.ui.activities.ATopupPhone home(Intent intent)
		{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity splash = Robolectric.buildActivity(com.garvolin.siftlia.ui.activities.ASplashscreen.class).setup().get();
		com.garvolin.siftlia.ui.activities.ATopupPhone home = follow(splash, com.garvolin.siftlia.ui.activities.ATopupPhone.class);
		return intent == null ? home : open(home, intent, com.garvolin.siftlia.ui.activities.ATopupPhone.class);
		}

	/** Opens a screen from the home screen that the app's start reaches, as the drawer and the screens' buttons do. */
	protected static <T extends Activity> T fromHome(Class<T> screen)
		{
		return open(home(null), new Intent(), screen);
		}

	private static <T extends Activity> T open(Activity from, Intent intent, Class<T> screen)
		{
		from.startActivity(intent.setClass(from, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		return follow(from, screen);
		}

	/** Waits until the text is on screen, then clicks it or the row that holds it. */
	protected static void tap(Activity activity, String text)
		{
		View[] v = new View[1];
		waitFor(() -> (v[0] = find(activity.getWindow().getDecorView(), text)) != null);
		while (!v[0].hasOnClickListeners())
			v[0] = (View) v[0].getParent();
		v[0].performClick();
		}

	private static View find(View v, String text)
		{
		if (!v.isShown())
			return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			{
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
			}
		return null;
		}

	private static void collect(View v, List<String> out)
		{
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
