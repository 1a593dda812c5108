package com.garvolin.siftlia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
