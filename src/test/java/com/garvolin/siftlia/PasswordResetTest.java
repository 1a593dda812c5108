/*
 * Walks the forgotten-password flow against the test server. The login screen's dialog checks the
 * e-mail and requests a key. A reset link opened through the splash screen fills the key. Then a
 * second key, requested from the first reset screen, is typed by hand. key reads the current key
 * from the server's reset link, and newPassword fills and submits the form. The AForgotPassword
 * opened by the dialog stays open through the first part and is reused in the second.
 */
package com.garvolin.siftlia;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.garvolin.siftlia.ui.activities.AForgotPassword;
import com.garvolin.siftlia.ui.activities.ALogin;
import com.garvolin.siftlia.ui.activities.ASplashscreen;
import com.garvolin.siftlia.user.helpers.HUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PasswordResetTest extends AppTest
	{
	private static final String ANN = "ann.martin@example.com";

	/** J3: ALogin's dialog asks a key; the reset link given to the splash sets a new password (after a refused mismatch); a key sent again, typed, sets it back. */
	@Test
	public void forgottenPassword()
		{
		ALogin login = fromHome(ALogin.class);
		login.findViewById(R.id.a_login_forgot_password).performClick();
		EditText input = login.findViewById(R.id.sift_dialog_input);
		tap(login, "OK");
		assertEquals("This field is required.", String.valueOf(input.getError()));
		input.setText("ann.martin");
		tap(login, "OK");
		assertEquals("Invalid e-mail address.", String.valueOf(input.getError()));
		input.setText(ANN);
		tap(login, "OK");
		AForgotPassword typed = follow(login, AForgotPassword.class);
		assertTrue(texts(typed).contains("A reset key was sent to " + ANN + "."));
		// A freshly built AForgotPassword with no extras shows the same address, so that text is
		// not carried only by the dialog's intent.
		assertTrue(texts(Robolectric.buildActivity(AForgotPassword.class).setup().get()).contains("A reset key was sent to " + ANN + "."));

		ASplashscreen splash = Robolectric.buildActivity(ASplashscreen.class, new Intent(Intent.ACTION_VIEW, Uri.parse(server.resetLink(ANN)))).setup().get();
		AForgotPassword linked = follow(splash, AForgotPassword.class);
		assertEquals(key(), ((EditText) linked.findViewById(R.id.a_forgot_password_key)).getText().toString());
		newPassword(linked, null, "Changed99", "Changed98");
		assertEquals("The passwords do not match.", String.valueOf(((EditText) linked.findViewById(R.id.a_forgot_password_confirm_password)).getError()));
		newPassword(linked, null, "Changed99", "Changed99");
		waitFor(() -> texts(linked).contains("Your password has been changed."));
		tap(linked, "OK");
		assertTrue(linked.isFinishing());
		signIn(ANN, "Changed99");
		// Purging the user that signIn stored lets the second reset run with no one signed in, as
		// the first did.
		HUser.instance().purge(RuntimeEnvironment.getApplication());

		typed.findViewById(R.id.a_forgot_password_request_another_key).performClick();
		waitFor(() -> texts(typed).contains("A new key was sent to " + ANN + "."));
		tap(typed, "OK");
		// key() runs only after another key was requested, so it returns the server's latest key,
		// not the one the link carried.
		newPassword(typed, key(), "Secret123", "Secret123");
		waitFor(() -> texts(typed).contains("Your password has been changed."));
		tap(typed, "OK");
		assertTrue(typed.isFinishing());
		signIn(ANN, "Secret123");
		}

	private static String key()
		{
		return Uri.parse(server.resetLink(ANN)).getQueryParameter("key");
		}

	private static void newPassword(AForgotPassword screen, String key, String password, String confirm)
		{
		// A null key leaves the field as it is, which the link-filled screen relies on.
		if (key != null)
			((EditText) screen.findViewById(R.id.a_forgot_password_key)).setText(key);
		((EditText) screen.findViewById(R.id.a_forgot_password_password)).setText(password);
		((EditText) screen.findViewById(R.id.a_forgot_password_confirm_password)).setText(confirm);
		screen.findViewById(R.id.a_forgot_password_validate_btn).performClick();
		}
	}
