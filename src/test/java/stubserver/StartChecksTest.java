/*
 * Robolectric tests of the splash screen's start checks. The tests launch ASplashscreen as a fresh
 * activity after changing the app or the stub server's catalog. versions writes the mandatory and
 * optional version values, and restore resets them after each test. A debuggable flag must show
 * the disabled message, a mandatory version must block start even on back, and an optional one
 * offers "Later", which leads to ATopupPhone.
 */
package stubserver;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;

import com.garvolin.siftlia.AppTest;
import com.garvolin.siftlia.ui.activities.ASplashscreen;
import com.garvolin.siftlia.ui.activities.ATopupPhone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1's checks: a repackaged debuggable copy is disabled; a mandatory update from the server stops the start, an optional one can be put off. */
public class StartChecksTest extends AppTest
	{
	/**
	 * Both values are written into the server catalog's "android" entry, which the splash reads at
	 * start.
	 */
	private void versions(String mandatory, String optional)
		{
		server.cat.versions.get("android").put("versionMandatory", mandatory);
		server.cat.versions.get("android").put("versionOptional", optional);
		}

	@After
	public void restore()
		{
		// Runs after each test, putting back the values the other tests run with.
		versions("230", "248");
		}

	@Test
	public void debuggableCopyIsDisabled()
		{
		ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
		// The application's ApplicationInfo is changed in place, so the finally block clears the
		// flag and later tests do not see a debuggable app.
		info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		try
			{
			Activity splash = Robolectric.buildActivity(ASplashscreen.class).setup().get();
			// Five idle seconds give any pending start a chance before asserting none happened.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertTrue(texts(splash).contains(splash.getString(com.garvolin.siftlia.R.string.app_disabled_message)));
			assertNull(shadowOf(splash).getNextStartedActivity());
			}
		finally
			{
			info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
			}
		}

	@Test
	public void mandatoryUpdateBlocksStart()
		{
		versions("249", "249");
		Activity splash = Robolectric.buildActivity(ASplashscreen.class).setup().get();
		waitFor(() -> texts(splash).contains("A new version is required. Please update the app."));
		// Back must neither finish the splash nor start the next screen while an update is
		// mandatory.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		}

	@Test
	public void optionalUpdateCanBePutOff()
		{
		versions("230", "249");
		Activity splash = Robolectric.buildActivity(ASplashscreen.class).setup().get();
		waitFor(() -> texts(splash).contains("Later"));
		ArrayList<View> later = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains "Later", ignoring case; the first
		// match is clicked.
		splash.getWindow().getDecorView().findViewsWithText(later, "Later", View.FIND_VIEWS_WITH_TEXT);
		later.get(0).performClick();
		follow(splash, ATopupPhone.class);
		}
	}
