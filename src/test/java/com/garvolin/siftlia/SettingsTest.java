/*
 * Tests the account settings screens with Ann signed in: name and e-mail changes, the saved cards,
 * the push switch and logout. openSettings signs in and opens ASettings before every test, so each
 * test starts on that screen. pushBack turns push on after every test, so a test that switched it
 * off leaves nothing behind. registerDevice, openEmail and openPush are shared steps that start
 * from the settings field.
 */
package com.garvolin.siftlia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.ui.activities.AHistory;
import com.garvolin.siftlia.ui.activities.ALogout;
import com.garvolin.siftlia.ui.activities.ASettings;
import com.garvolin.siftlia.ui.activities.ASettingsCreditCards;
import com.garvolin.siftlia.ui.activities.ASettingsEmail;
import com.garvolin.siftlia.ui.activities.ASettingsName;
import com.garvolin.siftlia.ui.activities.ASettingsPushNotif;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UPersistent;
import com.garvolin.siftlia.ws.entities.user.update.RUpdate;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;
import com.onesignal.OneSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest
	{
	private static final String ANN = "ann.martin@example.com", PASSWORD = "Secret123";
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set by openSettings before each test; the helpers click on this instance.
	 */
	private ASettings settings;

	@Before
	public void openSettings()
		{
		signIn(ANN, PASSWORD);
		settings = fromHome(ASettings.class);
		}

	@After
	public void pushBack()
		{
		OneSignal.disablePush(false);
		}

	/** J15 a/b: the name and the e-mail change on the server and show on ASettings; an invalid e-mail is refused; the app then logs in
	 * by itself with the new e-mail, at start and when the session expires. */
	@Test
	public void nameAndEmail()
		{
		// The try changes Ann's data on the server, so the finally restores her name and e-mail
		// whatever assertion failed, keeping later sign-ins as ANN working.
		try
			{
			settings.findViewById(R.id.a_settings_item_name).performClick();
			ASettingsName name = follow(settings, ASettingsName.class);
			EditText first = name.findViewById(R.id.a_settings_name_first_name);
			assertEquals("Ann Martin", first.getText().toString());
			first.setText("Ann Marie");
			name.findViewById(R.id.a_settings_name_btn).performClick();
			waitFor(name::isFinishing);
			// The new name is read only after returnResult passes the finished ASettingsName's
			// result back to settings.
			returnResult(settings, name);
			assertEquals("Ann Marie", ((TextView) settings.findViewById(R.id.a_settings_item_name_value)).getText().toString());

			ASettingsEmail email = openEmail();
			EditText field = email.findViewById(R.id.a_settings_email);
			assertEquals(ANN, field.getText().toString());
			field.setText("ann.marie@example");
			email.findViewById(R.id.a_settings_email_btn).performClick();
			assertEquals("Invalid e-mail address.", String.valueOf(field.getError()));
			field.setText("ann.marie@example.com");
			email.findViewById(R.id.a_settings_email_btn).performClick();
			waitFor(email::isFinishing);
			returnResult(settings, email);
			assertEquals("ann.marie@example.com", ((EditText) openEmail().findViewById(R.id.a_settings_email)).getText().toString());

			ATopupPhone home = home(null);
			// Expiring session 1 makes the next call log in again, now with the new e-mail;
			// AHistory loading at all, empty or not, shows that renewal worked.
			server.expireSession("1");
			// Granting READ_CONTACTS first keeps AHistory from stopping at its permission request.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
			home.startActivity(new Intent(home, AHistory.class));
			AHistory history = follow(home, AHistory.class);
			RecyclerView list = history.findViewById(R.id.a_history_list);
			waitFor(() -> history.findViewById(R.id.a_history_no_history_container).isShown() || list.getAdapter().getItemCount() > 0);
			assertEquals("Ann Marie", HUser.instance().getName(""));
			}
		finally
			{
			// A one-element array lets the anonymous listener set a flag that the waitFor lambda
			// can read, since captured locals must be effectively final.
			boolean[] done = {false};
			HUser.instance().callUpdate(ctx, new ResponseListener<RUpdate>(null)
				{
				@Override
				public void onSuccess(RUpdate response)
					{
					done[0] = true;
					}

				@Override
				public void onError(JsonVolleyError<RUpdate> error)
					{
					done[0] = true;
					}
				}, "1", ANN, null, "Ann Martin", "+33612345678");
			// Waiting on either outcome keeps the next test from starting while the restore call
			// still runs; an error is not treated as a failure.
			waitFor(() -> done[0]);
			}
		}

	/** J15 c: the saved cards come from the server; a card with a subscription is deleted after its own confirmation and notice. */
	@Test
	public void savedCards()
		{
		settings.findViewById(R.id.a_settings_item_credit_cards).performClick();
		ASettingsCreditCards cards = follow(settings, ASettingsCreditCards.class);
		waitFor(() -> texts(cards).contains("5454"));
		assertTrue(texts(cards).contains("04/2028"));
		assertTrue(texts(cards).contains("4242"));
		RecyclerView list = cards.findViewById(R.id.a_settings_credit_cards_list);
		// Position 1 holds the 5454 card, the one with a subscription, so its delete asks its own
		// confirmation.
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_item_settings_card_delete_btn).performClick();
		assertTrue(texts(cards).contains("Delete this card and its recurring top-ups?"));
		tap(cards, "OK");
		waitFor(() -> texts(cards).contains("The card and its recurring top-ups were deleted."));
		assertFalse(texts(cards).contains("5454"));
		assertTrue(texts(cards).contains("4242"));
		}

	/** J15 d: switching push off saves the choice and unregisters the device; switching it on registers it again. */
	@Test
	public void pushSwitch()
		{
		registerDevice();
		ASettingsPushNotif push = openPush();
		SwitchCompat on = push.findViewById(R.id.a_settings_push_notif_switch);
		assertTrue(on.isChecked());
		// Tapping the label flips the switch; the choice is applied only when the button is
		// pressed, which also closes the screen.
		push.findViewById(R.id.a_settings_push_notif_switch_text).performClick();
		push.findViewById(R.id.a_settings_push_notif_btn).performClick();
		assertTrue(push.isFinishing());
		waitFor(() -> server.devices("1").isEmpty());
		// The default given is true, so reading false proves the off choice was stored rather than
		// the key being absent.
		assertFalse(UPersistent.getBoolean(ctx, "switch_state", true));

		ASettingsPushNotif again = openPush();
		assertFalse(((SwitchCompat) again.findViewById(R.id.a_settings_push_notif_switch)).isChecked());
		again.findViewById(R.id.a_settings_push_notif_switch_text).performClick();
		again.findViewById(R.id.a_settings_push_notif_btn).performClick();
		waitFor(() -> !server.devices("1").isEmpty());
		}

	/** J17: logging out from ASettings unregisters the device, purges the local data and comes back to the home screen. */
	@Test
	public void logout()
		{
		registerDevice();
		settings.findViewById(R.id.a_settings_logout_btn).performClick();
		ALogout logout = follow(settings, ALogout.class);
		assertTrue(texts(logout).contains("Do you want to log out?"));
		tap(logout, "OK");
		waitFor(logout::isFinishing);
		// This is checked with no wait, so unregistering is done by the time ALogout finishes.
		assertTrue(server.devices("1").isEmpty());
		assertFalse(HUser.instance().isLoggedIn());
		assertNull(HUser.instance().getStoredCredentials(ctx).email);
		assertEquals(0, HUser.instance().getCardsCount());
		returnResult(settings, logout);
		follow(settings, ATopupPhone.class);
		}

	private void registerDevice()
		{
		// Registers the device for user 1 and waits until the server lists it, so the push and
		// logout tests have a device to remove.
		HUser.instance().callRegisterGCM(ctx, null);
		waitFor(() -> !server.devices("1").isEmpty());
		}

	private ASettingsEmail openEmail()
		{
		settings.findViewById(R.id.a_settings_item_email).performClick();
		return follow(settings, ASettingsEmail.class);
		}

	private ASettingsPushNotif openPush()
		{
		settings.findViewById(R.id.a_settings_item_push_notif).performClick();
		return follow(settings, ASettingsPushNotif.class);
		}
	}
