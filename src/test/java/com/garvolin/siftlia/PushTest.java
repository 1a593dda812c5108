package com.garvolin.siftlia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garvolin.siftlia.busev.BusEvPendingNotifArrived;
import com.garvolin.siftlia.ui.activities.APushMessages;
import com.garvolin.siftlia.ui.activities.ASplashscreen;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest
	{
	public final List<BusEvPendingNotifArrived> events = new ArrayList<>();

	/** The stand-in's push switch is static; a test that logged out or turned push off may have left it off. */
	@Before
	public void pushOn()
		{
		OneSignal.disablePush(false);
		}

	@Subscribe
	public void on(BusEvPendingNotifArrived e)
		{
		events.add(e);
		}

	/** J18: a push received while the home screen is in front opens the message screen with its title and text; OK closes it. */
	@Test
	public void foregroundPushOpensMessage() throws Exception
		{
		ATopupPhone home = home(null);
		assertNull(OneSignal.receiveNotification(home, new OSNotification("Promo", "Double credit today", null)));
		shownAndClosed(follow(home, APushMessages.class), "Promo", "Double credit today");
		}

	/** J18: push extras given to the launcher reach the message screen through the home screen. */
	@Test
	public void launcherPushExtrasReachMessage()
		{
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), ASplashscreen.class)
				.putExtra("parse_push_title", "Promo").putExtra("parse_push_message", "Double credit today");
		Activity splash = Robolectric.buildActivity(ASplashscreen.class, launch).setup().get();
		shownAndClosed(follow(follow(splash, ATopupPhone.class), APushMessages.class), "Promo", "Double credit today");
		}

	/** J18 rules: a payment push posts its event and is not shown; in the background a push is left to the system, and the start its tap opens shows it. */
	@Test
	public void paymentPushAndBackground() throws Exception
		{
		EventBus.getDefault().register(this);
		try
			{
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
			ActivityController<ATopupPhone> c = Robolectric.buildActivity(ATopupPhone.class).setup();
			assertNull(OneSignal.receiveNotification(c.get(), new OSNotification("Paid", "", new JSONObject("{\"payment_id\":42,\"success\":true}"))));
			assertEquals(1, events.size());
			assertEquals(42, (int) events.get(0).paymentId);
			assertTrue(events.get(0).success);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(c.get()).getNextStartedActivity());

			c.pause();
			OSNotification later = new OSNotification("Promo", "Double credit today", null);
			assertSame(later, OneSignal.receiveNotification(c.get(), later));
			Activity splash = Robolectric.buildActivity(ASplashscreen.class).setup().get();
			shownAndClosed(follow(follow(splash, ATopupPhone.class), APushMessages.class), "Promo", "Double credit today");
			}
		finally
			{
			EventBus.getDefault().unregister(this);
			}
		}

	private static void shownAndClosed(Activity messages, String title, String text)
		{
		assertTrue(texts(messages).containsAll(List.of(title, text)));
		tap(messages, messages.getString(R.string.sift_dialog_btn_ok));
		assertTrue(messages.isFinishing());
		}
	}
