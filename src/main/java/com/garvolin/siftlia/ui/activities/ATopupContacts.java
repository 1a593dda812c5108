/*
 * Lists the device's phone contacts with sticky letter headers and a search filter, and starts a
 * topup for the contact the user taps. Contacts are read on a background thread from the contacts
 * provider. Only numbers in international form whose country code appears in TPrefixes.prefixMap
 * are kept, and the results are sorted by initial and cached in a static list. In the
 * full-featured app a tap stores the contact in the topup holder, fetches the possible topups for
 * its number, and opens either the recurring screen or the amount screen depending on the holder's
 * starter class. Otherwise the number is returned to the caller as the "data" extra and the
 * activity finishes. Reading is skipped in instant apps and waits for contact permissions, and
 * onRequestPermissionsResult reruns it once they are granted.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.wrappers.InstantApps;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterTopupContacts;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.HBlacklisted;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.helpers.HPrefixes;
import com.garvolin.siftlia.helpers.HTopups;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.holders.ContactInfoHolder;
import com.garvolin.siftlia.holders.topup.PairPossibleTopups;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.permissions.HPermissions;
import com.garvolin.siftlia.types.TPrefixes;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.ui.drawer.helpers.HInstantApp;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ATopupContacts extends ATopupHolderBase implements View.OnClickListener, ListItemClickCallback.OnListItemClickListener<TopupHolder>{

	/**
	 * Static cache shared by every instance and caller. It is set by each successful read, and
	 * while it is non-empty the contacts provider is not queried again.
	 */
	private static List<TopupHolder> sortedContacts;

	private View content_view;
	private AdapterTopupContacts mAdapter;

	private InputField search_input;
	private RecyclerView contacts_list;
	private View containerInstantApp;
	private View vDummyFocus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_topup_contacts);
		init();
	}

	@Override
	public void onBackPressed() {
		if(isLoaderShowing()) {
			return;
		}
		if(closePopupInfo()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void init() {
		// The recurring title is used when the holder's starter class is set to anything other
		// than ATopupPhone. Otherwise the title is the topup title in the full-featured app and
		// the topup-me title elsewhere.
		getToolbar()
				.hasRightInfoBtn()
				.title(getTopupHolder() != null && getTopupHolder().getStarterClass() != ATopupPhone.class ? R.string.toolbar_title_recurring : HUser.instance().isFullFeaturedApp() ? R.string.toolbar_title_topup : R.string.toolbar_title_topup_me);

		if(HUser.instance().isFullFeaturedApp()) {
			getToolbar().hasLeftDrawerBtn();
		} else {
			getToolbar().hasLeftBackBtn(this);
		}

		content_view = findViewById(R.id.a_topup_contacts_content_view);
		contacts_list = findViewById(R.id.a_topup_contacts_list);
		search_input = findViewById(R.id.a_topup_contacts_search_input);
		containerInstantApp = findViewById(R.id.containerInstantApp);
		vDummyFocus = findViewById(R.id.vDummyFocus);

		// Focus moves to a dummy view so the search field does not start focused when the screen
		// opens.
		vDummyFocus.requestFocus();

		search_input.setOnClickListener(this);
		search_input.addTextChangedListener(mSearchInputTextWatcher);

		// The banner only shows and reacts to taps in an instant app, where readContacts also
		// returns without reading.
		if(InstantApps.isInstantApp(this)) {
			containerInstantApp.setVisibility(View.VISIBLE);
			containerInstantApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HInstantApp.showDialog(ATopupContacts.this);
				}
			});
		}

		mAdapter = new AdapterTopupContacts(this, this);
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		contacts_list.setAdapter(mAdapter);
		contacts_list.setLayoutManager(new LinearLayoutManager(this));
		contacts_list.addItemDecoration(headersDecor);
		// When the adapter reports a full data change, the sticky headers are invalidated so they
		// are recomputed for the new rows instead of the old ones.
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
		    @Override
		    public void onChanged() {
		    	headersDecor.invalidateHeaders();
		    }
		});

		readContacts();
		enableRatingPopup(content_view);
	}

	// ListItemClickCallback
	@Override
	public boolean onListItemClicked(View view, TopupHolder topupHolder, int position) {
		HGA.sendTap(this, "contacts_contact");
		onContactSelected(topupHolder);
		return false;
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	private TextWatcher mSearchInputTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each keystroke filters the adapter with the field's whole current text.
			mAdapter.filter(s.toString());
		}
		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public static List<TopupHolder> getFilteredAndSortedContacts(Context context) {
		return getFilteredAndSortedContacts(context, false);
	}

	public static List<TopupHolder> getFilteredAndSortedContacts(Context context, boolean onlyPending) {
		// Cache hit: each non-null cached holder becomes a fresh TopupHolder and ContactInfoHolder
		// with the same six contact fields. The new list replaces the cache, so callers get
		// holders without the state of earlier uses.
		if(sortedContacts != null && sortedContacts.size() > 0) {
			List<TopupHolder> list = new ArrayList<>();
			for (TopupHolder temp : sortedContacts) {
				if(temp != null) {
					list.add(new TopupHolder()
									.setContactInfo(
											new ContactInfoHolder()
													.setFullName(temp.getContactInfo().getFullName())
													.setFirstName(temp.getContactInfo().getFirstName())
													.setLastName(temp.getContactInfo().getLastName())
													.setPhoneNumber(temp.getContactInfo().getPhoneNumber())
													.setPhoneCountry(temp.getContactInfo().getPhoneCountry())
													.setUserImageUri(temp.getContactInfo().getUserImageUri())));
				}
			}
			sortedContacts = list;
			return sortedContacts;
		}
		int indexName, indexNumber, indexPhoto, indexId;
		String fullName, phoneNumber, userImageUri, firstName, lastName;
		List<TopupHolder> list;

		Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
		String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
		String IMAGE_URI = ContactsContract.CommonDataKinds.Phone.PHOTO_URI;
		String CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		// The Phone content URI yields one row per phone number, so a contact with two numbers
		// produces two rows and possibly two list entries.
		String[] projection = new String[] { DISPLAY_NAME, NUMBER, IMAGE_URI, CONTACT_ID };
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, projection, null, null, null);

		// With no cursor an empty list is returned and the cache is left as it was.
		if (cursor == null) {
			return new ArrayList<>();
		}

		indexName = cursor.getColumnIndex(DISPLAY_NAME);
		indexNumber = cursor.getColumnIndex(NUMBER);
		indexPhoto = cursor.getColumnIndex(IMAGE_URI);
		indexId = cursor.getColumnIndex(CONTACT_ID);

		list = new ArrayList<>();

		// An empty cursor skips the loop and caches an empty list; because the cache check needs
		// size greater than 0, the next call queries again.
		if (cursor.moveToFirst()) {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

			String[] names_projection =
					{
							ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
							ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
					};

			do {
				// given and family name of the contact on the current row
				String contactId = cursor.getString(indexId);
				int id = Integer.parseInt(contactId);
				// Selects only the StructuredName rows of this contact, which hold the given and
				// family names.
				String names_selection = ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + "  = " + id + " AND " + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "='" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";

				Cursor nameCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,	names_projection, names_selection, null, null);
				firstName = "";
				lastName = "";
				// If several name rows match, the last one wins; with none, both names stay empty
				// strings.
				while (nameCursor.moveToNext()) {
					firstName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME ));
					lastName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
				}
				nameCursor.close();

				fullName = cursor.getString(indexName);
				phoneNumber = cursor.getString(indexNumber);
				userImageUri = cursor.getString(indexPhoto);
				String cleanNumber = HPhone.removeEverythingExceptPlus(phoneNumber);
				if (cleanNumber != null) {
					// Only a leading "00" becomes "+", for example "0049123" becomes "+49123".
					if(cleanNumber.startsWith("00")) {
						cleanNumber = cleanNumber.replaceFirst("00", "+");
					}
					// Numbers still lacking a leading "+", such as local formats, are dropped.
					if(cleanNumber.startsWith("+")) {
						Phonenumber.PhoneNumber phoneNumberObj;
						try {
							// Parsing with a null region accepts only international numbers. On
							// failure, continue in this do-while jumps to the moveToNext
							// condition, skipping just this row.
							phoneNumberObj = phoneUtil.parse(cleanNumber, null);
						} catch (NumberParseException | IllegalStateException e) {
							continue;
						}

						int countryCode = phoneNumberObj.getCountryCode();
						// Numbers whose country code has no entry in TPrefixes.prefixMap are
						// dropped.
						String country = TPrefixes.prefixMap.get(countryCode);
						if(country == null) {
							continue;
						}
						list.add(new TopupHolder()
								.setContactInfo(
										new ContactInfoHolder()
												.setFullName(fullName == null ? "" : fullName)
												.setFirstName(firstName)
												.setLastName(lastName)
												.setPhoneNumber(phoneNumber == null ? "" : HPrefixes.replaceTwoZerosWithPlus(phoneNumber))
												.setPhoneCountry(HPrefixes.getCountryFromNumber(HPhone.removeEverythingExceptPlus(phoneNumber)))
												.setUserImageUri(userImageUri)
												));
					}

				}
			} while (cursor.moveToNext());
		}

		// Sorts by initial without regard to case; Collections.sort is stable, so contacts with
		// the same initial keep provider order.
		Collections.sort(list, new Comparator<TopupHolder>() {
			@Override
			public int compare(TopupHolder o1, TopupHolder o2) {
				return o1.getContactInfo().getInitial().compareToIgnoreCase(o2.getContactInfo().getInitial());
			}
		});
		cursor.close();
		sortedContacts = list;
		return sortedContacts;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Once every contact permission has been granted, the read that readContacts skipped runs
		// again.
		if(HPermissions.haveAllContactPermissionsAfterResult(this, requestCode, permissions, grantResults, getDialog(content_view))) {
			readContacts();
		}
	}

	// METHODS

	public void readContacts() {
		if(InstantApps.isInstantApp(this)) {
			return;
		}
		// Without the permissions the read stops here; it resumes through
		// onRequestPermissionsResult.
		if(!HPermissions.haveAllContactPermissions(this, true)) {
			return;
		}
		showLoader();
		// Provider queries run off the main thread. The result is handed back with runOnUiThread
		// because the loader and adapter must be updated on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<TopupHolder> contacts = getFilteredAndSortedContacts(ATopupContacts.this);
				HUser.instance().setContactsCount(contacts.size());

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoader();
						mAdapter.setData(contacts);
					}
				});
			}
		}).start();

	}

	private void onContactSelected(TopupHolder topupHolder) {
		handleSubscriptionStatus(topupHolder, false);
	}

	private void handleSubscriptionStatus(final TopupHolder topupHolder, boolean bPendingList) {
		if(HUser.instance().isFullFeaturedApp()) {
			showLoader();

			// Ensures a holder exists and has a starter class. An existing starter class, such as
			// ARecurring, is kept, and it decides which screen follows.
			if(getTopupHolder() == null) {
				setTopupHolder(new TopupHolder().setStarterClass(ATopupContacts.class));
			} else if(getTopupHolder().getStarterClass() == null) {
				getTopupHolder().setStarterClass(ATopupContacts.class);
			}

			getTopupHolder().setContactInfo(topupHolder.getContactInfo());
			callGetTopupsForPhone(topupHolder);
		} else {
			hideLoader();
			Intent intent = new Intent();
			// Outside the full-featured app the tap only picks a number: it goes back as the
			// "data" extra with RESULT_OK.
			intent.putExtra("data", topupHolder.getContactInfo().getPhoneNumber());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void callGetTopupsForPhone(final TopupHolder selectedContact) {
		// When HBlacklisted handles the number, the loader is hidden and no request is made.
		if(HBlacklisted.handleIfAppInstanceBlackListed(this, getDialog(content_view), selectedContact.getContactInfo().getPhoneNumber())) {
			hideLoader();
			return;
		}

		HTopups.callGetPossibleTopupsForPhone(this, getSessionManager(), selectedContact.getContactInfo().getPhoneNumber(), new HTopups.ICallTopupsForPhone() {
			@Override
			public void onSuccess(PairPossibleTopups pairPossibleTopups) {
				hideLoader();
				getTopupHolder().setPairPossibleTopups(pairPossibleTopups);
				// ARecurring-started flows go to the amount-and-frequency screen; all others go to
				// ATopupAmount.
				if(getTopupHolder().getStarterClass() == ARecurring.class) {
					startActivity(TopupHolder.addHolderToIntent(new Intent(ATopupContacts.this, ARecurringAmountAndFreq.class), getTopupHolder()));
				} else {
					startActivity(TopupHolder.addHolderToIntent(new Intent(ATopupContacts.this, ATopupAmount.class), getTopupHolder()));
				}
			}
			@Override
			public void onError(JsonVolleyError response) {
				hideLoader();
				// A blacklisted-number error is handled by HBlacklisted and stops here; any other
				// error shows the generic dialog.
				if(HBlacklisted.checkResponseForBlacklistedNumber(ATopupContacts.this, response, getDialog(content_view), selectedContact.getContactInfo().getPhoneNumber()))
					return;

				HWsErrors.showDialog(getDialog(content_view), response);
			}
		});
	}
}
