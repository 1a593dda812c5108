package com.garvolin.siftlia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.user.login.RLogin;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

	/** Every text that a person sees on the screen. */
	protected static List<String> texts(Activity activity)
		{
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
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
