/*
 * Drives the phone top-up start screen. The user types or picks a number, and the Next button
 * either looks up which top-ups exist for it and opens the amount screen, or, in the reduced app
 * mode, sends a rate-limited invite. On each resume it reloads the user's top-up favorites and
 * then gift-card favorites from the web service, chaining the second request after the first, and
 * also fetches a banner. Tapping a favorite fetches its details, then the payment methods, and
 * opens the payment screen with a TopupHolder carrying everything gathered. Three inner adapters
 * show the favorites, a gift-card operator grid and a filtered country dropdown. Subclasses supply
 * the phone value sent to the server and react to an operator choice.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.wrappers.InstantApps;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.diffs.DiffOneSignal;
import com.garvolin.siftlia.helpers.HBlacklisted;
import com.garvolin.siftlia.helpers.HCountries;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.helpers.HPrefixes;
import com.garvolin.siftlia.helpers.HTopups;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.holders.ContactInfoHolder;
import com.garvolin.siftlia.holders.topup.PairPossibleTopups;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.permissions.HPermissions;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.customviews.InputFieldWithContact;
import com.garvolin.siftlia.ui.customviews.clickableedittexticon.EditTextClickableRightIcon;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.Dimensions;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UFont;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UPersistent;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.favoriteinfo.RFavoriteInfo;
import com.garvolin.siftlia.ws.entities.favoriteinfo.RGiftCardDetails;
import com.garvolin.siftlia.ws.entities.favorites.EFavorite;
import com.garvolin.siftlia.ws.entities.favorites.RFavorites;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardCountry;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardsOperator;
import com.garvolin.siftlia.ws.entities.payment.smart2pay.RSmart2PayPaymentMethods;
import com.garvolin.siftlia.ws.entities.user.sendinvite.RSendInvite;
import com.garvolin.siftlia.ws.header.RHeader;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Abstract so that subclasses decide, through getPhoneInputValueForCall, how the typed number
 * becomes the value sent to every phone-based call, and may override onGiftCardsOperatorSelected.
 * It listens both to the phone field's right icon and to plain view clicks.
 */
public abstract class ATopupPhoneMain extends ABase implements EditTextClickableRightIcon.OnIconClickListener, View.OnClickListener {
    /**
     * Request code for the contact picker started in reduced mode; onActivityResult acts only on
     * results carrying this code.
     */
    private final int REQ_CODE_GET_NUMBER_FROM_CONTACTS = 956;
    /**
     * Preference key under which the time of the last successful invite is kept, so the wait
     * survives the activity being recreated.
     */
    private final String SHARED_PREF_DURATION_BETWEEN_VERIF_CODE_REQ = "duration_between_sms_requests";
    /**
     * Minimum gap between two invite requests in release builds: 60000 ms, one minute.
     */
    private final int DURATION_BETWEEN_TOPUP_REQUESTS_MS = 60000;
    /**
     * Shorter gap of 5000 ms, used instead when UDebug reports a debuggable build.
     */
    private final int DURATION_BETWEEN_TOPUP_REQUESTS_MS_DEBUG = 5000;
    /**
     * Wall-clock time in ms of the last successful invite; 0 means none is recorded, which skips
     * the wait check in callSendInvite.
     */
    private long mTimestampOfTopupSmsRequest = 0L;

    //<editor-fold desc="Views" >
    protected View content_view, favorites_container, favorites_gift_cards_container, btn_container, bckgnd_logo;
    /**
     * Phone field with a contact icon; its text is checked by isValidInput and may be filled from
     * the contact picker result.
     */
    protected InputFieldWithContact phone_input;
    TextView tvBanner;
    //endregion

    //<editor-fold desc="Views Gift Cards" >
    protected EditText countryInput;
    /**
     * Operator grid and country dropdown for the gift-card section; rvDropdown is shown or hidden
     * by the country filter results.
     */
    protected RecyclerView rvTopupGiftCardsFavs, rvOperators, rvDropdown;
    /**
     * The gift-card favorites adapter is the same class as the top-up one, built with
     * TYPE_GIFT_CARDS so its rows show operator and price instead of phone data.
     */
    protected AdapterFavorites mAdapterTopupGiftCardsFavorites;
    protected AdapterOperators mAdapterOperators;
    protected AdapterCountries mAdapterCountries;
    //endregion

    protected AdapterFavorites mAdapterTopupFavorites;
    protected RecyclerView rvTopupFavs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_topup_phone);
        // The screen name reported to analytics depends on whether the app runs in full-featured
        // mode or in the reduced self-top-up mode.
        HGA.sendScreen(this, HUser.instance().isFullFeaturedApp() ? HGA.SCREEN_TOPUP_PHONE : HGA.SCREEN_TOPUP_PHONE_MYSELF);
        // init must run after setContentView, because it looks up the views of that layout.
        init();

        HPermissions.havePermission(this, HPermissions.TPermission.PUSH_NOTIFICATION, true);

        // When the activity was started from a push notification that carries both a title and a
        // message, they are forwarded, together with the nested push bundle, to APushMessages,
        // which opens on top of this screen.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extra = getIntent().getExtras();
            if (extra.containsKey(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE) && extra.containsKey(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE)) {
                Intent i = new Intent(this, APushMessages.class);
                i.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE, extra.getString(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE));
                i.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE, extra.getString(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE));
                i.putExtra("push", extra.getBundle("push"));
                startActivity(i);
                extra.remove(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE);
                extra.remove(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE);
                extra.remove("push");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favorites and banner are reloaded on every resume, so coming back from another screen
        // shows fresh data.
        callGetTopupFavorites();
        callGetBanner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick from the picker launched in reduced mode; the chosen
        // number arrives in the "data" extra.
        if (requestCode == REQ_CODE_GET_NUMBER_FROM_CONTACTS && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            String phone = HPhone.removeEverythingExceptPlus(data.getStringExtra("data"));
            // French numbers are rewritten to the "(+33)" display form: "+33612345678" becomes
            // "(+33)612345678". The second replacement handles the "0033" international prefix the
            // same way.
            phone = phone.replaceFirst("[+]33", "(+33)");
            phone = phone.replaceFirst("0033", "(+33)");   //in case number was of the form 003312345678
            phone_input.setText(phone);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a request loader is on screen. Otherwise it first closes an open
        // info popup, and only then falls to the default handling that finishes the activity.
        if (isLoaderShowing()) return;
        if (closePopupInfo()) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The Next button starts validation and the main flow. Tapping anywhere on the country
        // selector container moves focus into the country field with the cursor at the end, so the
        // user can keep typing.
        if (id == R.id.a_topup_phone_btn) {
            onNextBtnClicked();
        } else if (id == R.id.countrySelectorContainer) {
            countryInput.requestFocus();
            countryInput.setSelection(countryInput.getText().length());
        }
    }

    @Override
    public void onInputFieldIconClicked(EditTextClickableRightIcon widget) {
        // Only the phone field's contact icon is handled. In full-featured mode the contacts
        // screen opens as a new step of the top-up flow, carrying a TopupHolder whose starter
        // class is ATopupPhone. In reduced mode the same screen opens as a picker whose result
        // comes back through onActivityResult.
        if (widget.getId() == R.id.a_topup_phone_phone) {
            if (HUser.instance().isFullFeaturedApp()) {
                HGA.sendTap(this, "recharge_contacts");
                /** Redirect to Contacts List */
                TopupHolder holder = new TopupHolder().setStarterClass(ATopupPhone.class);
                Intent intent = TopupHolder.addHolderToIntent(new Intent(this, ATopupContacts.class), holder);
                startActivity(intent);
            } else {
                HGA.sendTap(this, "recharge_moi_contacts");
                /** Open Contacts Picker */
                startActivityForResult(new Intent(this, ATopupContacts.class), REQ_CODE_GET_NUMBER_FROM_CONTACTS);
            }
        }
    }

    @Override
    protected void init() {
        // The toolbar shows the drawer button, the info button and the logo.
        getToolbar().hasLeftDrawerBtn().hasRightInfoBtn().showLogo();
        tvBanner = findViewById(R.id.tvBanner);
        content_view = findViewById(R.id.a_topup_phone_content_view);
        phone_input = findViewById(R.id.a_topup_phone_phone);

        rvTopupFavs = findViewById(R.id.rvTopupFavs);
        rvTopupGiftCardsFavs = findViewById(R.id.rvTopupGiftCardsFavs);
        rvOperators = findViewById(R.id.rvOperators);
        rvDropdown = findViewById(R.id.rvDropdown);

        favorites_container = findViewById(R.id.a_topup_phone_favorites_container);
        favorites_gift_cards_container = findViewById(R.id.a_topup_phone_favorites_gift_cards_container);
        btn_container = findViewById(R.id.a_topup_phone_btn_container);
        bckgnd_logo = findViewById(R.id.a_topup_phone_favorites_bckgnd_logo);
        countryInput = findViewById(R.id.countryInput);

        //Listeners
        findViewById(R.id.a_topup_phone_btn).setOnClickListener(this);
        phone_input.setIconClickListener(this);
        findViewById(R.id.countrySelectorContainer).setOnClickListener(this);
        // Each change to the country text re-runs the country filter, which fills and shows the
        // dropdown.
        countryInput.addTextChangedListener(mCountryInputTextWatcher);

        //Adapters
        mAdapterTopupFavorites = new AdapterFavorites(AdapterFavorites.TYPE_TOPUPS);
        // Both favorites adapters share one click callback, which routes by favorite kind.
        mAdapterTopupFavorites.setListener(mListItemClickCallback);
        mAdapterTopupGiftCardsFavorites = new AdapterFavorites(AdapterFavorites.TYPE_GIFT_CARDS);
        mAdapterTopupGiftCardsFavorites.setListener(mListItemClickCallback);

        //Recycler views
        rvTopupFavs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTopupFavs.setAdapter(mAdapterTopupFavorites);
        rvTopupGiftCardsFavs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTopupGiftCardsFavs.setAdapter(mAdapterTopupGiftCardsFavorites);

        //Recycler views adapters
        mAdapterOperators = new AdapterOperators();
        mAdapterOperators.setListener(mListItemOperatorClickCallback);
        // Operators are laid out two per row; until real operators are set, four placeholder
        // entries fill the grid.
        rvOperators.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvOperators.setAdapter(mAdapterOperators);
        mAdapterOperators.populateWithDummy();
        // Picking a country in the dropdown fills the field and closes the dropdown; the listener
        // returns false.
        mAdapterCountries = new AdapterCountries(this, (v, object, position) -> {
            onGiftCardsCountrySelected(object);
            return false;
        });
        rvDropdown.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDropdown.setAdapter(mAdapterCountries);

        //Enable OneSignal
        if (HUser.instance().isLoggedIn() && !InstantApps.isInstantApp(this)) {
            DiffOneSignal.subscribeWithPhone(HUser.instance().getPhone(""));
        }
        HUser.instance().callRegisterGCM(this, null);

        // Restore the time of the last invite request
        mTimestampOfTopupSmsRequest = UPersistent.getLong(this, SHARED_PREF_DURATION_BETWEEN_VERIF_CODE_REQ);

        enableRatingPopup(content_view);
    }

    /**
     * Click handler for both favorites lists: gift-card favorites fetch gift-card details and the
     * others fetch top-up favorite info. On success, both paths continue to payment methods.
     */
    private ListItemClickCallback.OnListItemClickListener<EFavorite> mListItemClickCallback = (view, item, pos) -> {
        if (item.isGiftCard()) {
            callGetGiftCardsFavoriteInfo(item);
        } else {
            callGetFavoriteInfo(item);
        }
        return false;
    };

    /**
     * Invoked from a dropdown row. The text watcher is detached while the country name is written,
     * otherwise setText would re-run the filter and show the dropdown again. Focus then moves off
     * the field, the keyboard is hidden, the operator grid returns to its top and the dropdown is
     * hidden.
     */
    protected void onGiftCardsCountrySelected(EGiftCardCountry country) {
        countryInput.removeTextChangedListener(mCountryInputTextWatcher);
        countryInput.setText(country.getCountryName());
        countryInput.addTextChangedListener(mCountryInputTextWatcher);

        content_view.requestFocus();
        UMisc.hideSoftKeyboard(this);
        rvOperators.scrollToPosition(0);
        rvDropdown.setVisibility(View.GONE);
    }

    /**
     * Empty hook called when a non-placeholder operator is tapped; subclasses override it to
     * continue the gift-card flow.
     */
    protected void onGiftCardsOperatorSelected(EGiftCardsOperator operator) {
    }

    /**
     * Placeholder operators only show an explanatory toast; real ones are passed to
     * onGiftCardsOperatorSelected.
     */
    private ListItemClickCallback.OnListItemClickListener<EGiftCardsOperator> mListItemOperatorClickCallback = (view, item, pos) -> {
        if (item.isDummy()){
            Toast.makeText(this, R.string.a_topup_phone_gift_cards_dummy_click, Toast.LENGTH_LONG).show();
            return false;
        }
        onGiftCardsOperatorSelected(item);
        return false;
    };

    /**
     * Only onTextChanged does work: it hands the current text to the countries adapter filter.
     */
    private TextWatcher mCountryInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mAdapterCountries.filter(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Once the phone field passes validation, reduced mode sends an invite. Full-featured mode
     * shows the loader and asks which top-ups exist for the number; each outcome of that call
     * hides the loader.
     */
    private void onNextBtnClicked() {
        if (!isValidInput()) return;
        if (!HUser.instance().isFullFeaturedApp()) {
            callSendInvite();
        } else {
            showLoader();
            callGetTopupsForPhone();
        }
    }

    /**
     * Only checks that the phone field is not empty. On failure the field shows its required-field
     * error and the method returns false.
     */
    protected boolean isValidInput() {
        boolean valid = true;
        if (!UString.stringExists(phone_input.getInput())) {
            phone_input.setErrorRequired();
            valid = false;
        }
        return valid;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When this permission result leaves all contact permissions granted, the top-up lookup
        // runs; HPermissions is given the dialog built on content_view.
        if (HPermissions.haveAllContactPermissionsAfterResult(this, requestCode, permissions, grantResults, getDialog(content_view))) {
            callGetTopupsForPhone();
        }
    }

    /**
     * Value of the phone field in the form the server calls expect; each subclass defines how it
     * is built from the input.
     */
    protected abstract String getPhoneInputValueForCall();

    private void callGetTopupsForPhone() {
        // A blacklisted app instance or number is handled by HBlacklisted with a dialog, which
        // stops the flow before any request. The loader shown by onNextBtnClicked is hidden here.
        if (HBlacklisted.handleIfAppInstanceBlackListed(this, getDialog(content_view), getPhoneInputValueForCall())) {
            hideLoader();
            return;
        }
        HTopups.callGetPossibleTopupsForPhone(this, getSessionManager(), getPhoneInputValueForCall(), new HTopups.ICallTopupsForPhone() {
            @Override
            public void onSuccess(final PairPossibleTopups pair) {
                // The contact name lookup reads the whole contact list, so it runs on a separate
                // thread; only the screen change goes back to the main thread through
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Retrieve contact name here, and continue the process on the main thread
                        final String contactName;
                        // Without every contact permission the name is left empty instead of
                        // reading contacts.
                        if (!HPermissions.haveAllContactPermissions(ATopupPhoneMain.this, false)) contactName = "";
                        else contactName = getContactNameForPhone(getPhoneInputValueForCall());
                        // Continue with my loader on the main thread
                        ATopupPhoneMain.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoader();
                                // Opens the amount screen with a TopupHolder carrying the contact
                                // name, the phone value, the country derived from its prefix, the
                                // possible top-ups returned by the server and ATopupPhone as
                                // starter class.
                                startActivity(TopupHolder.addHolderToIntent(
                                        new Intent(ATopupPhoneMain.this, ATopupAmount.class),
                                        new TopupHolder()
                                                .setContactInfo(new ContactInfoHolder()
                                                        .setFullName(contactName)
                                                        .setPhoneNumber(getPhoneInputValueForCall())
                                                        .setPhoneCountry(HPrefixes.getCountryFromNumber(getPhoneInputValueForCall())))
                                                .setPairPossibleTopups(pair)
                                                .setStarterClass(ATopupPhone.class)
                                ));
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError(JsonVolleyError error) {
                hideLoader();
                // A server error may itself signal a blacklisted number; only other errors fall
                // through to the generic error dialog.
                if (HBlacklisted.checkResponseForBlacklistedNumber(ATopupPhoneMain.this, error, getDialog(content_view), getPhoneInputValueForCall()))
                    return;
                HWsErrors.showDialog(getDialog(content_view), error);
            }
        });
    }

    private void callSendInvite() {
        // Rate limit: when a previous invite exists and fewer than 60000 ms (5000 in debug)
        // separate it from now, a wait dialog is shown instead. Example: last invite at t and now
        // t + 30000 gives 30000 < 60000, so the user must wait. Because of Math.abs, a stored time
        // lying ahead of the clock by less than the gap also blocks the request.
        if (mTimestampOfTopupSmsRequest > 0 && Math.abs(mTimestampOfTopupSmsRequest - System.currentTimeMillis()) < ((UDebug.isDebuggable()) ? DURATION_BETWEEN_TOPUP_REQUESTS_MS_DEBUG : DURATION_BETWEEN_TOPUP_REQUESTS_MS)) {
            getDialog(content_view).title(R.string.dialog_info).content(R.string.a_topup_phone_send_invite_dialog_wait_60_seconds).btnOK().show();
            return;
        }

        showLoader();
        WsBuilder.build(this).sendInvite(new ResponseListener<RSendInvite>(getSessionManager()) {
            @Override
            public void onSuccess(RSendInvite data) {
                // Only successful invites start the wait period; on error nothing is stored and
                // the user can retry at once.
                hideLoader();

                // At this point store the time of successful request to PERSISTENT storage.
                mTimestampOfTopupSmsRequest = System.currentTimeMillis();
                UPersistent.setLong(ATopupPhoneMain.this, mTimestampOfTopupSmsRequest, SHARED_PREF_DURATION_BETWEEN_VERIF_CODE_REQ);

                getDialog(content_view).title(R.string.dialog_info).content(R.string.a_topup_phone_send_invite_content_success).btnOK().show();
            }

            @Override
            public void onError(JsonVolleyError<RSendInvite> error) {
                hideLoader();
                HWsErrors.showDialog(getDialog(content_view), error);
            }
        }, HUser.instance().getUserId(), getPhoneInputValueForCall());
    }

    ///////////////////////////////////////////////////////////////////////////
    // HELPERS
    ///////////////////////////////////////////////////////////////////////////
    private String getContactNameForPhone(String phoneNum) {
        // Finds a display name by comparing the digit-only form of the given number with that of
        // each contact's number. The first exact match wins, and an empty string is returned when
        // the list is null, empty or has no match. It reads contacts, so callers run it off the
        // main thread.
        List<TopupHolder> contacts = ATopupContacts.getFilteredAndSortedContacts(this);
        String phoneDigits = HPhone.removeEverythingWithoutNumbers(phoneNum);
        if (contacts != null && contacts.size() > 0) {
            for (TopupHolder holder : contacts) {
                if (holder != null && HPhone.removeEverythingWithoutNumbers(holder.getContactInfo().getPhoneNumber()).contentEquals(phoneDigits)) {
                    return holder.getContactInfo().getFullName();
                }
            }
        }
        return "";
    }

    /**
     * First of two chained requests. Top-up favorites are loaded, then callGetGiftCardsFavorites
     * runs after the response is handled, on success or error, unless the activity has become
     * invalid.
     */
    private void callGetTopupFavorites() {
        // Logged-out users have no favorites: the top-up list is hidden, and the gift-card call
        // hides its section at once for the same reason.
        if (!HUser.instance().isLoggedIn()) {
            hideFavoritesContainer();
            callGetGiftCardsFavorites();
            return;
        }

        showLoader();
        WsBuilder.build(this).getFavorites(new ResponseListener<RFavorites>(getSessionManager()) {
            @Override
            public void onSuccess(RFavorites r) {
                // Responses arriving after the activity is no longer valid are dropped.
                if (UMisc.isContextInvalid(ATopupPhoneMain.this)) return;
                // With favorites present, the container is set INVISIBLE rather than shown, so it
                // takes part in layout while adjustFavoritesSize shrinks the rows; the sizing
                // makes it visible at the end. setData also pads the list to three entries with
                // nulls.
                if (r == null || r.getTopups().size() == 0) {
                    hideFavoritesContainer();
                } else {
                    showFavoritesContainer();
                    mAdapterTopupFavorites.setData(r.getTopups());
                }
                // An empty result goes straight to onFavoritesAvailable, which hides the loader;
                // otherwise names and countries are filled in on a background thread first. The
                // list given to handleFavoritesItems is the one setData just padded, so its null
                // entries are skipped there.
                if (r == null || r.getTopups().size() == 0) {
                    onFavoritesAvailable(r == null ? new ArrayList<EFavorite>() : r.getTopups());
                } else {
                    handleFavoritesItems(r.getTopups());
                }
                // Started right away, without waiting for the background thread; it shows the
                // loader again and hides it on its own outcome.
                callGetGiftCardsFavorites();
            }

            @Override
            public void onError(JsonVolleyError<RFavorites> error) {
                hideLoader();
                HWsErrors.showDialog(getDialog(content_view), error);
                hideFavoritesContainer();
                callGetGiftCardsFavorites();
            }
        }, HUser.instance().getUserId(), TTopup.TOPUP.value);
    }

    /**
     * Requests favorites of the gift-card type. A null or empty result hides the section and
     * clears the adapter, while a non-empty one shows the section and fills it.
     */
    private void callGetGiftCardsFavorites() {
        if (!HUser.instance().isLoggedIn()) {
            hideFavoritesGiftCardsContainer();
            return;
        }

        showLoader();
        WsBuilder.build(this).getFavorites(new ResponseListener<RFavorites>(getSessionManager()) {
            @Override
            public void onSuccess(RFavorites r) {
                if (UMisc.isContextInvalid(ATopupPhoneMain.this)) return;
                if (r == null || r.getGiftCards().size() == 0) {
                    hideFavoritesGiftCardsContainer();
                    mAdapterTopupGiftCardsFavorites.setData(new ArrayList<>());
                } else {
                    showFavoritesGiftCardsContainer();
                    mAdapterTopupGiftCardsFavorites.setData(r.getGiftCards());
                }
                hideLoader();
            }

            @Override
            public void onError(JsonVolleyError<RFavorites> error) {
                hideLoader();
                HWsErrors.showDialog(getDialog(content_view), error);
                hideFavoritesGiftCardsContainer();
            }
        }, HUser.instance().getUserId(), TTopup.GIFT_CARD.value);
    }

    /**
     * INVISIBLE keeps the views in the layout, so adjustFavoritesSize can measure the favorites
     * list without it being seen. The logo and button also stay hidden until that sizing sets the
     * container and button VISIBLE.
     */
    private void showFavoritesContainer() {
        favorites_container.setVisibility(View.INVISIBLE);
        bckgnd_logo.setVisibility(View.INVISIBLE);
        btn_container.setVisibility(View.INVISIBLE);
    }

    /**
     * With no favorites, the list is removed from layout and the background logo and Next button
     * stand alone.
     */
    private void hideFavoritesContainer() {
        favorites_container.setVisibility(View.GONE);
        bckgnd_logo.setVisibility(View.VISIBLE);
        btn_container.setVisibility(View.VISIBLE);
    }

    private void hideFavoritesGiftCardsContainer() {
        favorites_gift_cards_container.setVisibility(View.GONE);
    }

    private void showFavoritesGiftCardsContainer() {
        favorites_gift_cards_container.setVisibility(View.VISIBLE);
    }

    /**
     * On a worker thread, fills each non-null favorite's name from contacts (empty without contact
     * permission) and its country from the number prefix, then hands the list to
     * onFavoritesAvailable on the main thread. If the thread fails, the uncaught-exception handler
     * delivers the list anyway, so the loader is still hidden and rows show whatever was filled
     * in.
     */
    private void handleFavoritesItems(final ArrayList<EFavorite> favorites) {
        Thread favoritesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (favorites != null && favorites.size() >= 0) {
                    for (EFavorite f : favorites) {
                        if (f != null) {
                            // Set country and name for each Favorite item
                            f.name = !HPermissions.haveAllContactPermissions(ATopupPhoneMain.this, false) ? "" : getContactNameForPhone(f.phone);
                            f.countryTopup = HPrefixes.getCountryFromNumber(f.phone);
                        }
                    }
                }
                ATopupPhoneMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Proceed adapter and finish loader
                        if (UMisc.isContextInvalid(ATopupPhoneMain.this)) return;
                        onFavoritesAvailable(favorites);
                    }
                });
            }
        });
        favoritesThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                ATopupPhoneMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFavoritesAvailable(favorites);
                    }
                });
            }
        });
        favoritesThread.start();
    }

    /**
     * Final step of loading top-up favorites: rebinds the adapter, which repeats the three-row
     * padding and the size adjustment, and hides the loader.
     */
    private void onFavoritesAvailable(ArrayList<EFavorite> favorites){
        if(mAdapterTopupFavorites != null)
            mAdapterTopupFavorites.setData(favorites);
        hideLoader();
    }

    /**
     * Fetches details for a top-up favorite and renews the top-up expiry through ATopupHolderBase.
     * It then builds a TopupHolder from the favorite's name, phone and country plus the returned
     * info before loading payment methods. A null favorite does nothing.
     */
    private void callGetFavoriteInfo(final EFavorite favorite) {
        if (favorite == null) return;
        showLoader();
        WsBuilder.build(this).getFavoriteInfo(new ResponseListener<RFavoriteInfo>(getSessionManager()) {
            @Override
            public void onSuccess(RFavoriteInfo r) {
                if (UMisc.isContextInvalid(ATopupPhoneMain.this)) return;
                ATopupHolderBase.setTopupExpiration(ATopupPhoneMain.this);
                callGetSmart2PayPaymentMethods(new TopupHolder().setStarterClass(ATopupPhone.class).setContactInfo(new ContactInfoHolder().setFullName(favorite.name).setPhoneNumber(favorite.phone).setPhoneCountry(favorite.countryTopup)).setFavorite(favorite, r.info));
            }

            @Override
            public void onError(JsonVolleyError<RFavoriteInfo> error) {
                hideLoader();
                HWsErrors.showDialog(getDialog(content_view), error);
            }
        }, HUser.instance().getUserId(), favorite.phone, favorite.topup_id);
    }

    /**
     * Gift-card counterpart: details are requested by the favorite's topup_id_new. The holder
     * carries the country, operator and returned product but no contact info, so the
     * payment-methods call sends an empty phone.
     */
    private void callGetGiftCardsFavoriteInfo(final EFavorite favorite) {
        if (favorite == null) return;
        showLoader();
        WsBuilder.build(this).getGiftCardDetails(new ResponseListener<RGiftCardDetails>(getSessionManager()) {
            @Override
            public void onSuccess(RGiftCardDetails r) {
                if (UMisc.isContextInvalid(ATopupPhoneMain.this)) return;
                ATopupHolderBase.setTopupExpiration(ATopupPhoneMain.this);
                callGetSmart2PayPaymentMethods(new TopupHolder().setStarterClass(ATopupPhone.class).setSelectedGiftCardCountry(favorite.getGiftCardCountry()).setSelectedGiftCardOperator(favorite.giftCardOperator).setFavoriteGiftCard(r.product));
            }

            @Override
            public void onError(JsonVolleyError<RGiftCardDetails> error) {
                hideLoader();
                HWsErrors.showDialog(getDialog(content_view), error);
            }
        }, HUser.instance().getUserId(), favorite.topup_id_new);
    }

    /**
     * Last step before payment. The methods list is requested with the user id, the holder's phone
     * reduced to digits (empty when there is no contact info), the user's country and the device
     * locale string, such as "fr_FR". On success the list is stored in the holder and the
     * payment-method screen opens with it.
     */
    private void callGetSmart2PayPaymentMethods(final TopupHolder topupHolder) {
        showLoader();
        WsBuilder.build(this)
                .getSmart2PayPaymentMethods(new ResponseListener<RSmart2PayPaymentMethods>(getSessionManager()) {
                    @Override
                    public void onSuccess(RSmart2PayPaymentMethods r) {
                        hideLoader();
                        topupHolder.setSmart2PayMethods(r);
                        startActivity(TopupHolder.addHolderToIntent(new Intent(ATopupPhoneMain.this, APaymentMethod.class), topupHolder));
                    }

                    @Override
                    public void onError(JsonVolleyError<RSmart2PayPaymentMethods> error) {
                        hideLoader();
                        HWsErrors.showDialog(getDialog(content_view), error);
                    }
                }, HUser.instance().getUserId(),
                        topupHolder.getContactInfo() == null ? "" : HPhone.removeEverythingWithoutNumbers(topupHolder.getContactInfo().getPhoneNumber()),
                        HUser.instance().getUserCountry(),
                        Locale.getDefault().toString());
    }

    //<editor-fold desc="Favorites Size Handling" >
    private enum TFavoriteSizes {
        /**
         * Size steps tried in declaration order by adjustFavoritesSize, from largest to smallest.
         * Each pairs a row text-size dimension with the vertical padding applied to the button
         * container at that step; the last three share one text size and differ only in padding.
         */
        NORMAL(R.dimen.app_text_small, R.dimen.app_spacing_x7),
        SMALL(R.dimen.app_text_smallest, R.dimen.app_spacing_x6),
        TINY(R.dimen.app_text_tiny, R.dimen.app_spacing_x5),
        SAD(R.dimen.app_text_tiny, R.dimen.app_spacing_x4),
        VERY_SAD(R.dimen.app_text_tiny, R.dimen.app_spacing_x3);

        public int dimenResId;
        public int buttonVerticPaddingResId;

        TFavoriteSizes(int dimenResId, int buttonVerticPaddingResId) {
            this.dimenResId = dimenResId;
            this.buttonVerticPaddingResId = buttonVerticPaddingResId;
        }
    }

    /**
     * Fits the favorites list without scrolling. After the next layout pass, if the content is
     * taller than the list, the button container gets the padding of the current step and the
     * adapter moves to the next smaller step; setNewSize rebinds and calls this again. The loop
     * ends when the list fits or VERY_SAD is reached, and both cases make the container and button
     * VISIBLE. Example: content that scrolls at NORMAL and SMALL but fits at TINY takes three
     * passes, and the button keeps the padding set at SMALL.
     */
    private void adjustFavoritesSize(final TFavoriteSizes size) {
        // An empty adapter is left alone, including the visibility of its container.
        if (mAdapterTopupFavorites.getItemCount() == 0) return;

        UViews.waitForOnGlobalLayout(favorites_container, new UViews.IOnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout(View view) {
                if (UMisc.isContextInvalid(ATopupPhoneMain.this)) return;
                // computeVerticalScrollRange gives the full content height; a value above the view
                // height means the rows would scroll.
                boolean doesRvRequiresScrolling = rvTopupFavs.computeVerticalScrollRange() > rvTopupFavs.getHeight();
                if (doesRvRequiresScrolling) {
                    // Re-position the button
                    int btnContainerPadding = getResources().getDimensionPixelSize(size.buttonVerticPaddingResId);
                    UViews.setDimensions(btn_container, new Dimensions().topPadding(btnContainerPadding).bottomPadding(btnContainerPadding));
                    // Try next smaller item
                    switch (size) {
                        case NORMAL:
                            mAdapterTopupFavorites.setNewSize(TFavoriteSizes.SMALL);
                            break;
                        case SMALL:
                            mAdapterTopupFavorites.setNewSize(TFavoriteSizes.TINY);
                            break;
                        case TINY:
                            mAdapterTopupFavorites.setNewSize(TFavoriteSizes.SAD);
                            break;
                        case SAD:
                            mAdapterTopupFavorites.setNewSize(TFavoriteSizes.VERY_SAD);
                            break;
                        // At the smallest step the list is shown even though it still scrolls.
                        case VERY_SAD:
                            // Show containers
                            favorites_container.setVisibility(View.VISIBLE);
                            btn_container.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    // Show containers
                    favorites_container.setVisibility(View.VISIBLE);
                    btn_container.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    //endregion

    private void callGetBanner() {
        // Requests a banner in the device language code, for example "fr". When present, its
        // message and optional text and background colors are applied and the text view is shown;
        // otherwise, or on error, it is hidden.
        WsBuilder.build(this).getBanner(new ResponseListener<RHeader>(getSessionManager()) {
            @Override
            public void onSuccess(RHeader response) {
                if (UMisc.isContextInvalid(ATopupPhoneMain.this)) return;
                if (response.hasBanner()) {
                    RHeader.Banner banner = response.getBanner();
                    tvBanner.setText(banner.getMessage());
                    if (banner.hasTextColor())
                        tvBanner.setTextColor(Color.parseColor(banner.getTextColor()));
                    if (banner.hasBckgndColor())
                        tvBanner.setBackgroundColor(Color.parseColor(banner.getBckgndColor()));
                    tvBanner.setVisibility(View.VISIBLE);
                    // A TextView runs a marquee, when its layout asks for one, only while it is
                    // selected.
                    tvBanner.setSelected(true);
                } else {
                    tvBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(JsonVolleyError<RHeader> error) {
                if (UMisc.isContextInvalid(ATopupPhoneMain.this)) return;
                tvBanner.setVisibility(View.GONE);
            }
        }, Locale.getDefault().getLanguage());
    }

    ////////////////////////////
    // ADAPTERS
    ////////////////////////////

    public class AdapterFavorites extends RecyclerView.Adapter<AdapterFavorites.FavoriteViewHolder> {
        /**
         * Two row kinds share one layout. TYPE_TOPUPS shows name, phone, flag and top-up value;
         * TYPE_GIFT_CARDS shows operator logo and name, price with currency and the gift-card
         * country flag. mSize holds the current sizing step and starts at NORMAL.
         */
        protected static final int TYPE_TOPUPS = 1;
        protected static final int TYPE_GIFT_CARDS = 2;
        private List<EFavorite> mItems;
        private LayoutInflater mInflater;
        private ListItemClickCallback.OnListItemClickListener<EFavorite> mClickCallback;
        private TFavoriteSizes mSize = TFavoriteSizes.NORMAL;
        private int type;

        /**
         * The no-argument constructor leaves type at 0 and no inflater; this screen creates
         * adapters only through the typed constructor.
         */
        private AdapterFavorites() {
        }

        public AdapterFavorites(int type) {
            this.type = type;
            mInflater = LayoutInflater.from(ATopupPhoneMain.this);
        }

        @Override
        public int getItemCount() {
            // The count includes the null padding rows added by setData.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavoriteViewHolder(mInflater.inflate(R.layout.list_item_favorites, parent, false));
        }

        @Override
        public void onBindViewHolder(FavoriteViewHolder holder, final int position) {
            // Null padding rows get no content and no click listener, but they still receive the
            // font size below.
            final EFavorite item = mItems.get(position);
            if (item != null) {
                if (type == TYPE_TOPUPS) {
                    if (UString.stringExists(item.name)) {
                        // A stored contact name becomes the title with the number below it;
                        // otherwise the number is the title and the second line is empty. A "+" is
                        // prefixed when missing, so "33612345678" shows as "+33612345678".
                        holder.user_name.setText(item.name == null || item.name.contentEquals("") ? ((item.phone.contains("+") ? "" : "+") + item.phone) : item.name);
                        holder.phone.setText((item.phone.contains("+") ? "" : "+") + item.phone);
                    } else {
                        holder.user_name.setText((item.phone.contains("+") ? "" : "+") + item.phone);
                        holder.phone.setText("");
                    }
                    // A countryTopup of -1 means no country was found for the prefix, and the flag
                    // is hidden.
                    holder.flag.setImageResource(HCountries.getFlagForTopupCountry(item.countryTopup));
                    holder.flag.setVisibility(item.countryTopup == -1 ? View.INVISIBLE : View.VISIBLE);
                    // The divider is hidden under the last row, which after padding may be an
                    // empty one.
                    holder.divider.setVisibility(position == mItems.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                    holder.topup_value.setText(item.getTopupIdWithNewLine());
                } else if (type == TYPE_GIFT_CARDS) {
                    holder.operator.setVisibility(View.VISIBLE);
                    // Picasso loads the operator logo asynchronously and shows the placeholder
                    // until it arrives. A favorite without an operator gets a fixed fallback
                    // address and an empty name.
                    Picasso.get().load(item.giftCardOperator == null ? "http://google.com" : item.giftCardOperator.getOperatorLogo()).placeholder(R.drawable.operator_placeholder).into(holder.operator);
                    holder.user_name.setText(item.giftCardOperator != null ? item.giftCardOperator.getOperatorName() : "");
                    // Price and currency are joined with a single space.
                    holder.phone.setText(item.total_price + " " + item.payment_currency);
                    if (item.getGiftCardCountry().getCountryFlag() == -1) {
                        holder.flag.setVisibility(View.INVISIBLE);
                    } else {
                        holder.flag.setVisibility(View.VISIBLE);
                        holder.flag.setImageResource(item.getGiftCardCountry().getCountryFlag());
                    }
                    holder.topup_value.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new ListItemClickCallback<>(mClickCallback, item, position));
            }
            // Text size of the current sizing step, read through UFont and applied to the title
            // and second line of every row.
            float fontSize = UFont.getTextSize(ATopupPhoneMain.this, mSize.dimenResId);
            holder.user_name.setTextSize(fontSize);
            holder.phone.setTextSize(fontSize);
        }

        public void setListener(ListItemClickCallback.OnListItemClickListener<EFavorite> callback) {
            mClickCallback = callback;
        }

        /**
         * Set favorite items, ensuring this, that there will be minimum 3 of those items
         */
        public void setData(List<EFavorite> list) {
            // The given list is stored and padded in place, not copied: a list of one favorite
            // becomes [f, null, null]. Lists with three or more entries, as well as null and empty
            // lists, are kept as they are. Each call restarts sizing from NORMAL.
            mItems = list;
            if (mItems != null && mItems.size() > 0) {
                while (mItems.size() < 3) {
                    mItems.add(null);
                }
            }
            notifyDataSetChanged();
            adjustFavoritesSize(TFavoriteSizes.NORMAL);
        }

        /**
         * Moves to a new sizing step, rebinds all rows and checks again whether the list still
         * needs to scroll.
         */
        public void setNewSize(TFavoriteSizes newSize) {
            mSize = newSize;
            notifyDataSetChanged();
            adjustFavoritesSize(newSize);
        }

        ////////////////////////////
        // CLASSES
        ///////////////////////////

        public class FavoriteViewHolder extends RecyclerView.ViewHolder {
            public TextView user_name, phone, topup_value;
            public ImageView flag, operator;
            public View divider;

            public FavoriteViewHolder(View itemView) {
                super(itemView);
                user_name = itemView.findViewById(R.id.list_item_favorites_name);
                phone = itemView.findViewById(R.id.list_item_favorites_phone);
                flag = itemView.findViewById(R.id.list_item_favorites_flag);
                operator = itemView.findViewById(R.id.list_item_favorites_operator);
                divider = itemView.findViewById(R.id.list_item_favorites_bottom_divider);
                topup_value = itemView.findViewById(R.id.list_item_favorites_topup_value);
            }
        }
    }

    /**
     * Gift-card operator grid. Placeholder items take their name and logo from the arrays below by
     * row position, so a placeholder row must lie within their four entries. Real operators load
     * their logo with Picasso, falling back to a fixed address when the logo string is empty.
     */
    public class AdapterOperators extends RecyclerView.Adapter<AdapterOperators.ViewHolder> {
        private List<EGiftCardsOperator> mItems;
        private LayoutInflater mInflater;
        private ListItemClickCallback.OnListItemClickListener<EGiftCardsOperator> mClickCallback;

        public AdapterOperators() {
            mInflater = LayoutInflater.from(ATopupPhoneMain.this);
        }

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mInflater.inflate(R.layout.list_item_gift_cards_operator, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final EGiftCardsOperator item = mItems.get(position);

            if(item.isDummy()){
                holder.name.setText(dummyNames[position]);
                holder.logo.setImageResource(dummyLogos[position]);
            }else {
                holder.name.setText(item.getOperatorName());
                Picasso.get().load(item.getOperatorLogo().isEmpty() ? "http://google.com" : item.getOperatorLogo()).placeholder(R.drawable.operator_placeholder).into(holder.logo);
            }

            holder.itemView.setOnClickListener(new ListItemClickCallback<>(mClickCallback, item, position));
        }

        /**
         * Parallel arrays indexed by row position, used for the placeholder grid shown before real
         * operators are set.
         */
        private String[] dummyNames = {"Amazon", "Playstation Store", "GooglePlay", "Netflix"};
        private int[] dummyLogos = {R.drawable.ic_gift_card_operator_amazon, R.drawable.ic_gift_card_operator_playstation, R.drawable.ic_gift_card_operator_google_play, R.drawable.ic_gift_card_operator_netflix};
        /**
         * Builds one placeholder operator per placeholder name, four in all, and shows them.
         */
        public void populateWithDummy(){
            ArrayList<EGiftCardsOperator> dummy = new ArrayList<>();
            for(int i = 0; i < dummyNames.length; i++) {
                dummy.add(EGiftCardsOperator.createDummy());
            }
            setData(dummy);
        }

        public void setListener(ListItemClickCallback.OnListItemClickListener<EGiftCardsOperator> callback) {
            mClickCallback = callback;
        }

        /**
         * Replaces the list without copying and redraws every row.
         */
        public void setData(List<EGiftCardsOperator> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView logo;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                logo = itemView.findViewById(R.id.logo);
            }
        }
    }

    /**
     * Country dropdown. mItems holds the full list from setData and mFilteredItems holds what the
     * rows show; only the filter fills mFilteredItems, so the list stays empty until text is
     * typed.
     */
    public class AdapterCountries extends RecyclerView.Adapter<AdapterCountries.ViewHolder> implements Filterable{
        private List<EGiftCardCountry> mItems;
        private List<EGiftCardCountry> mFilteredItems;
        private LayoutInflater mInflater;
        private Context mCtx;
        private ListItemClickCallback.OnListItemClickListener<EGiftCardCountry> mItemClickCallback;

        private AdapterCountries() {
        }

        /**
         * The callback passed here is attached to every row; in this screen it calls
         * onGiftCardsCountrySelected.
         */
        public AdapterCountries(Context ctx, ListItemClickCallback.OnListItemClickListener<EGiftCardCountry> callback) {
            mCtx = ctx;
            mInflater = LayoutInflater.from(mCtx);
            mItemClickCallback = callback;
        }

        @Override
        public Filter getFilter() {
            return new CountriesFilter();
        }

        @Override
        public int getItemCount() {
            return mFilteredItems == null ? 0 : mFilteredItems.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mInflater.inflate(R.layout.list_item_gift_cards_country, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final EGiftCardCountry item = mFilteredItems.get(position);

            holder.name.setText(item.getCountryName());
            holder.flag.setImageResource(item.getCountryFlag());
            holder.itemView.setOnClickListener(new ListItemClickCallback<>(mItemClickCallback, item, position));
        }

        /**
         * Stores the full list and clears what is shown; the dropdown gets rows only after the
         * next filter run.
         */
        public void setData(List<EGiftCardCountry> items) {
            mItems = items;
            mFilteredItems = new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * Android's Filter runs performFiltering on a worker thread and publishResults on the main
         * thread, so typing does not block the UI.
         */
        public void filter(CharSequence text) {
            getFilter().filter(text);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView flag;
            public TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                flag = itemView.findViewById(R.id.flag);
                name = itemView.findViewById(R.id.name);
            }
        }

        /**
         * Case-insensitive substring match on country names: typing "ran" matches "France" and
         * "Iran".
         */
        private class CountriesFilter extends Filter{
            private final List<EGiftCardCountry> filteredList = new ArrayList<>();

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                filteredList.clear();
                final FilterResults results = new FilterResults();

                // Only an empty text skips matching. Text made only of spaces trims to an empty
                // pattern, which every name contains, so all countries are listed.
                if (constraint.length() > 0) {
                    final String filterPattern = constraint.toString().toLowerCase().trim();
                    if(mItems != null) {
                        for (EGiftCardCountry c : mItems) {
                            if (c.getCountryName().toLowerCase().contains(filterPattern))
                                filteredList.add(c);
                        }
                    }
                }
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The dropdown is shown whenever the results carry a list, even an empty one; it
                // is hidden only when the results or their values are null.
                if (mFilteredItems == null)
                    mFilteredItems = new ArrayList<>();

                mFilteredItems.clear();
                if(results == null || results.values == null){
                    mFilteredItems = new ArrayList<>();
                    rvDropdown.setVisibility(View.GONE);
                }else{
                    mFilteredItems.addAll((ArrayList<EGiftCardCountry>) results.values);
                    rvDropdown.setVisibility(View.VISIBLE);
                }

                notifyDataSetChanged();
            }
        }
    }
}
