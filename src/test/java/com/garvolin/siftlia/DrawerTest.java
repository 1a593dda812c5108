/*
 * Checks the navigation drawer of the top-up home screen: the rows a signed-out user sees, the two
 * rows sign-in adds, and the screen each row opens. rows reads the drawer's attached RecyclerView
 * children as TextViews, and labels turns them into texts while asserting each row has an icon.
 */
package com.garvolin.siftlia;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.ui.activities.AHistory;
import com.garvolin.siftlia.ui.activities.AInfo;
import com.garvolin.siftlia.ui.activities.ASettings;
import com.garvolin.siftlia.ui.activities.AShare;
import com.garvolin.siftlia.ui.activities.ATopupContacts;
import com.garvolin.siftlia.ui.activities.ATopupPhone;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A RecyclerView only attaches the rows that fit, and rows reads attached children only, so the
 * tall screen lets all seven rows be counted.
 */
@Config(qualifiers = "h1000dp")
public class DrawerTest extends AppTest
	{
	/** §2 drawer: logged out it lists five items, logged in it adds History and Settings; each item opens its screen. */
	@Test
	public void menuFollowsLoginAndOpensItems()
		{
		ATopupPhone home = home(null);
		assertEquals(List.of("Gift cards", "Top-up", "Contacts", "Share", "Info"), labels(home));

		signIn("ann.martin@example.com", "Secret123");
		rows(home).get(1).performClick();
		ATopupPhone top = follow(home, ATopupPhone.class);
		// The signed-in menu may fill in after start, so the test waits for seven attached rows
		// before reading labels.
		waitFor(() -> rows(top).size() == 7);
		assertEquals(List.of("Gift cards", "Top-up", "Contacts", "History", "Share", "Info", "Settings"), labels(top));
		Class<?>[] targets = {ATopupPhone.class, ATopupPhone.class, ATopupContacts.class, AHistory.class, AShare.class, AInfo.class, ASettings.class};
		for (int i = 0; i < targets.length; i++)
			{
			rows(top).get(i).performClick();
			Activity opened = follow(top, targets[i].asSubclass(Activity.class));
			// Rows 0 and 1 both open ATopupPhone, and the gift-card container tells them apart:
			// VISIBLE for Gift cards (i = 0), GONE for Top-up (i = 1).
			if (i < 2)
				assertEquals(i == 0 ? View.VISIBLE : View.GONE, opened.findViewById(R.id.a_topup_phone_gift_cards_container).getVisibility());
			}
		}

	private static List<TextView> rows(Activity a)
		{
		RecyclerView list = a.findViewById(R.id.drawer_menu_items_list);
		List<TextView> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			out.add((TextView) list.getChildAt(i));
		return out;
		}

	private static List<String> labels(Activity a)
		{
		List<String> out = new ArrayList<>();
		for (TextView row : rows(a))
			{
			// Index 0 of getCompoundDrawables is the left drawable, so every row must carry an
			// icon.
			assertNotNull(row.getCompoundDrawables()[0]);
			out.add(row.getText().toString());
			}
		return out;
		}
	}
