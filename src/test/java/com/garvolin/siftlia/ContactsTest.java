/*
 * Robolectric test of picking a contact to top up, with a fake contacts provider in place of the
 * phone's address book. Book answers the two query shapes the screen sends, and rows flattens the
 * visible list, sticky headers included, into one string to compare.
 */
package com.garvolin.siftlia;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.ui.activities.ATopupAmount;
import com.garvolin.siftlia.ui.activities.ATopupContacts;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTest
	{
	/** J4: the contact icon lists the international numbers of known countries under sticky initials; search filters; a tap tops up the contact. */
	@Test
	public void contactIsToppedUp()
		{
		// Registers Book under the contacts authority so the app's contact queries reach it.
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		ATopupPhone home = home(null);
		View phone = home.findViewById(R.id.a_topup_phone_phone);
		// An ACTION_UP at the field's right edge acts as a tap on its contact icon.
		phone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, phone.getWidth() - 1, 1, 0));
		ATopupContacts contacts = follow(home, ATopupContacts.class);
		RecyclerView list = contacts.findViewById(R.id.a_topup_contacts_list);
		waitFor(() -> list.getChildCount() == 3);
		// Dora's national number and Eve's +61 number are left out, and Bob's 0044 prefix shows as
		// (+44).
		assertEquals("[M]Ann Martin (+33) 612345678, Carl Mills (+33) 711223344, [S]Bob Smith (+44) 7700900123, ", rows(list));
		TextView search = contacts.findViewById(R.id.a_topup_contacts_search_input);
		search.setText("SMI");
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("[S]Bob Smith (+44) 7700900123, ", rows(list));
		search.setText("");
		tap(contacts, "Carl Mills");
		ATopupAmount amount = follow(contacts, ATopupAmount.class);
		waitFor(() -> texts(amount).containsAll(List.of("Carl Mills", "(+33) 711223344", "15 EUR", "25 EUR")));
		assertFalse(texts(amount).contains("Data"));
		}

	private static String rows(RecyclerView list)
		{
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			{
			View row = list.getChildAt(i);
			// A row with top decoration starts a sticky-header section; its header id is cast to
			// char to print the initial.
			if (list.getLayoutManager().getTopDecorationHeight(row) > 0)
				out.append('[').append((char) ((StickyRecyclerHeadersAdapter<?>) list.getAdapter()).getHeaderId(list.getChildAdapterPosition(row))).append(']');
			out.append(((TextView) row.findViewById(R.id.list_item_contact_search_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.list_item_contact_search_phone)).getText()).append(", ");
			}
		return out.toString();
		}

	public static class Book extends QueryProvider
		{
		/**
		 * Each row holds id, display name, number, given name and family name, with numbers in
		 * several formats: +33, 0044, national and +61.
		 */
		private static final String[][] CONTACTS = {
				{"1", "Ann Martin", "+33 6 12 34 56 78", "Ann", "Martin"},
				{"2", "Bob Smith", "0044 7700 900123", "Bob", "Smith"},
				{"3", "Carl Mills", "+33 7 11 22 33 44", "Carl", "Mills"},
				{"4", "Dora Local", "06 11 11 11 11", "Dora", "Local"},
				{"5", "Eve Far", "+61 2 1234 5678", "Eve", "Far"}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
			{
			// Columns follow the requested projection, so each row's values must match its order.
			MatrixCursor c = new MatrixCursor(projection);
			// A query without selection gets name, number, null and id per contact; one whose
			// selection contains "= id " gets that contact's given and family names.
			for (String[] p : CONTACTS)
				if (selection == null)
					c.addRow(new Object[] {p[1], p[2], null, p[0]});
				else if (selection.contains("= " + p[0] + " "))
					c.addRow(new Object[] {p[3], p[4]});
			return c;
			}
		}
	}
