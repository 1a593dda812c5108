/*
 * Robolectric tests of the share screen and the info screen, each opened through the inherited
 * fromHome helper. Share cases register Contacts as the contacts provider, then use pick, which
 * taps a share button, checks the pick intent and answers it with a data URI whose last segment is
 * the value to pick. The app then queries that URI, so Contacts decides whether a phone number or
 * address comes back. Info cases check the HTML text, its links and the version. They also check
 * the privacy popup, whose web view loads a locale-dependent asset.
 */
package com.garvolin.siftlia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvolin.siftlia.ui.activities.AInfo;
import com.garvolin.siftlia.ui.activities.AShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share and info journeys, run on the environment set up by AppTest.
 */
public class ShareInfoTest extends AppTest
	{
	/** The contacts app's picked row: one row holding the last path segment, none for "0". */
	public static class Contacts extends QueryProvider
		{

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
			{
			// The cursor takes the query's projection but every row has one value, so the app must
			// ask for exactly one column; MatrixCursor.addRow throws IllegalArgumentException
			// otherwise.
			MatrixCursor c = new MatrixCursor(projection);
			// For example, a URI ending in "+33612345678" gives one row holding "+33612345678",
			// while one ending in "0" gives an empty cursor.
			if (!uri.getLastPathSegment().equals("0"))
				c.addRow(new Object[] {uri.getLastPathSegment()});
			return c;
			}
		}

	/** J13: SMS and e-mail go through the contacts picker to their composers, Facebook and Messenger share the app's link. */
	@Test
	public void shareByEachWay()
		{
		// Registered under ContactsContract.AUTHORITY, so the app's query on the picked URI
		// reaches Contacts instead of a real contacts store.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		AShare share = fromHome(AShare.class);

		Intent sms = pick(share, R.id.a_share_sms, "+33612345678");
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, sms.getType());
		// After the picker answers, the app starts the SMS composer with the picked number.
		Intent composer = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		assertEquals("smsto:+33612345678", composer.getDataString());
		assertEquals(share.getString(R.string.a_share_message_sms_content), composer.getStringExtra("sms_body"));

		pick(share, R.id.a_share_email, "bob@example.com");
		// The started intent carries the mail composer in EXTRA_INTENT, as a chooser does, so the
		// asserts read that inner intent.
		Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:bob@example.com", mail.getDataString());
		assertEquals(share.getString(R.string.a_share_message_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Try it!"));

		// Both Facebook buttons must share the same app link as plain text.
		for (int id : new int[] {R.id.a_share_fb, R.id.a_share_fb_mess})
			{
			share.findViewById(id).performClick();
			Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(share.getString(R.string.a_share_fb_url), sent.getStringExtra(Intent.EXTRA_TEXT));
			}
		}

	/** J13 errors: a picked contact without a number gives the error dialog; with no picker app the toast shows. */
	@Test
	public void shareFailures()
		{
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		AShare share = fromHome(AShare.class);
		// "0" makes Contacts return no row, which the app treats as a contact without a number.
		pick(share, R.id.a_share_sms, "0");
		assertTrue(texts(share).contains(share.getString(R.string.a_share_dialog_fail_retrieve_contact_sms)));

		// With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
		// resolves an intent, so the e-mail button's picker cannot start and the toast is shown.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		share.findViewById(R.id.a_share_email).performClick();
		assertEquals(share.getString(R.string.toast_no_application_found_for_action), ShadowToast.getTextOfLatestToast());
		}

	/** J14: the info screen shows its HTML text with clickable links, and the version. */
	@Test
	public void infoShowsTextLinksAndVersion()
		{
		AInfo info = fromHome(AInfo.class);
		TextView content = info.findViewById(R.id.a_info_content);
		assertTrue(content.getText().toString().startsWith("Siftlia tops up phones"));
		assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
		// The text must be a Spanned built from HTML for the URLSpans to exist.
		URLSpan[] links = ((android.text.Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
		assertEquals(2, links.length);
		// URLSpan.onClick starts an ACTION_VIEW intent on its URL, which the next asserts read
		// back.
		links[0].onClick(content);
		Intent open = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(links[0].getURL(), open.getDataString());
		assertEquals("4.21", ((TextView) info.findViewById(R.id.a_info_version_code)).getText().toString());
		}

	/** J20: the toolbar's info button shows the privacy page, the French one under a French locale; closing it, or back, hides it; back then leaves. */
	@Test
	public void infoPopupShowsPrivacyAndCloses()
		{
		AInfo info = fromHome(AInfo.class);
		View popup = info.findViewById(R.id.popup_info_content_view);
		assertFalse(popup.isShown());
		info.findViewById(R.id.toolbar_right_icon).performClick();
		assertTrue(popup.isShown());
		assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) info.findViewById(R.id.bububu)).getLastLoadedUrl());
		info.findViewById(R.id.popup_info_close_btn).performClick();
		assertFalse(popup.isShown());

		info.findViewById(R.id.toolbar_right_icon).performClick();
		// The first back only hides the open popup; the activity stays, and the second back
		// finishes it.
		info.onBackPressed();
		assertFalse(popup.isShown());
		assertFalse(info.isFinishing());
		info.onBackPressed();
		assertTrue(info.isFinishing());

		// The qualifier applies to activities created afterwards, so a new AInfo is built to see
		// the French asset.
		RuntimeEnvironment.setQualifiers("fr");
		AInfo french = fromHome(AInfo.class);
		french.findViewById(R.id.toolbar_right_icon).performClick();
		assertEquals("file:///android_asset/privacy_fr.html", shadowOf((WebView) french.findViewById(R.id.bububu)).getLastLoadedUrl());
		}

	private static Intent pick(Activity share, int button, String picked)
		{
		share.findViewById(button).performClick();
		Intent picker = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// Uri.withAppendedPath appends the value as an encoded segment without re-encoding it, and
		// getLastPathSegment returns it, so Contacts receives exactly the picked string.
		shadowOf(share).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, picked)));
		return picker;
		}
	}
