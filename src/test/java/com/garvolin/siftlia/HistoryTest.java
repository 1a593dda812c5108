package com.garvolin.siftlia;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.garvolin.siftlia.ui.activities.AHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTest
	{
	/** J16, J21: paid purchases, and no refused one, are listed with phone, date, price and PIN; a gift card's row opens its popup with the PIN. */
	@Test
	public void historyListsPurchases() throws IOException
		{
		signInNewUser();
		buy("20EUR", "33612345678");
		server.setProvider(p -> true);
		buy("10EUR", "33612345678");
		buy("GC-GAMEVAULT-FRA-15", "");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		AHistory history = fromHome(AHistory.class);
		String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		waitFor(() -> texts(history).containsAll(List.of("(+33) 612345678", "10EUR", "15.86 EUR", today)));
		assertFalse(texts(history).contains("20EUR"));
		String pin = texts(history).stream().filter(t -> t.matches("[0-9A-F]{12}")).findFirst().get();
		tap(history, "15.86 EUR");
		waitFor(() -> history.findViewById(R.id.popup_gift_card_content_view).isShown());
		assertEquals(pin, ((TextView) history.findViewById(R.id.popup_gift_card_pin_value)).getText().toString());
		String info = ((TextView) history.findViewById(R.id.popup_gift_card_content)).getText().toString();
		assertTrue(info.contains("12 months") && info.contains("Type the PIN") && info.contains("Not refundable."));
		}

	/** J16: the history waits for the contacts permission, then an empty history shows its empty view. */
	@Test
	public void emptyHistoryAfterContactsPermission()
		{
		signInNewUser();
		AHistory history = fromHome(AHistory.class);
		waitFor(() -> shadowOf(history).getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest ask = shadowOf(history).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
		history.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		waitFor(() -> history.findViewById(R.id.a_history_no_history_container).isShown());
		}

	/** J16 rules: for an FR user the operators step's loader goes when the contacts permission is asked; an interrupted answer is no
	 * grant; back then leaves. */
	@Test
	public void contactsPermissionNotGiven()
		{
		signIn("ann.martin@example.com", "Secret123");
		AHistory history = fromHome(AHistory.class);
		waitFor(() -> shadowOf(history).getLastRequestedPermission() != null);
		assertFalse(history.isLoaderShowing());
		history.onRequestPermissionsResult(shadowOf(history).getLastRequestedPermission().requestCode, new String[0], new int[0]);
		assertFalse(history.isLoaderShowing());
		history.onBackPressed();
		assertTrue(history.isFinishing());
		}
	}
