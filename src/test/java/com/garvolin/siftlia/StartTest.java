package com.garvolin.siftlia;

import android.app.Activity;

import com.garvolin.siftlia.ui.activities.AConnect;
import com.garvolin.siftlia.ui.activities.ASplashscreen;
import com.garvolin.siftlia.ui.activities.ATopupPhone;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** J1: the launcher, as Android starts it, reaches the home screen (country by IP, banner from the server); prints each screen with its texts. */
public class StartTest extends AppTest
	{
	@Test
	public void launcherReachesHome()
		{
		Activity splash = Robolectric.buildActivity(ASplashscreen.class).setup().get();
		System.out.println("Screen " + splash.getClass().getSimpleName() + ": " + texts(splash));
		ATopupPhone home = follow(splash, ATopupPhone.class);
		waitFor(() -> texts(home).contains("Top up any phone in seconds"));
		System.out.println("Screen " + home.getClass().getSimpleName() + ": " + texts(home));
		assertEquals("33", AConnect.PREFIX_FROM_IP);
		}
	}
