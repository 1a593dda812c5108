/*
 * Runs a phone topup screen with two tabs. On the topup tab the user picks a dialing prefix from a
 * sliding country picker and types a number. On the gift-card tab, choosing a country loads its
 * operators, and choosing an operator loads that operator's gift cards before opening
 * ATopupAmount. init wires the views, fills both country lists from the same string array, picks
 * the starting tab and then calls the base init. The picker's confirm callback writes the prefix
 * into prefix_input, which getPhoneInputValueForCall and isValidInput later read.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HCountries;
import com.garvolin.siftlia.helpers.HTopups;
import com.garvolin.siftlia.holders.topup.PairPossibleTopups;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.types.TCountryIso3Codes;
import com.garvolin.siftlia.types.TPrefixes;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.ui.customviews.picker.picker.PickerUI;
import com.garvolin.siftlia.ui.customviews.picker.picker.PickerUI.PickerUIItemClickListener;
import com.garvolin.siftlia.ui.customviews.picker.picker.PickerUIAdapter.ItemHolder;
import com.garvolin.siftlia.ui.customviews.picker.picker.PickerUISettings;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCard;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardCountry;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardsOperator;
import com.garvolin.siftlia.ws.entities.giftcards.RGiftCards;
import com.garvolin.siftlia.ws.entities.giftcards.RGiftCardsOperators;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ATopupPhone extends ATopupPhoneMain implements View.OnClickListener {

    private TextView tabTopup, tabGiftCards;
    private View giftCardsContainer;

    /**
     * Intent extra that picks the starting tab: 1 opens topups and 2 opens gift cards. A missing
     * or other value leaves the topup tab selected.
     */
    public static String KEY_JUMP_TO = "jump_to";
    public static int VALUE_TAB_TOPUP = 1;
    public static int VALUE_TAB_GIFT_CARDS = 2;

    /**
     * Starts as NONE so the first onTabSelected(TOPUPS) call in init is not dropped by the
     * same-tab check.
     */
    private Tab curTabSelected = Tab.NONE;

    private PickerUI picker;
    private InputField prefix_input;

    /**
     * Kept so that callGetGiftCardsForOperator can pass the country, together with the chosen
     * operator, to the next screen.
     */
    protected EGiftCardCountry selectedGiftCardCountry;

    @Override
    public void onBackPressed() {
        // Back closes an open picker first and only leaves the screen when no picker is showing.
        if (picker != null && picker.isPanelShown()) {
            picker.slide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPhoneInputValueForCall() {
        // Joins the picker-set prefix and the typed number, e.g. "+48" and "123456789" give
        // "+48123456789".
        return prefix_input.getInput() + phone_input.getInput();
    }

    // ****************************** METHODS **********************************

    /**
     * On click
     */
    public void onClick(View v) {
        // The base class handles its own views first; only the prefix field is handled here.
        super.onClick(v);
        if (R.id.a_topup_phone_prefix == v.getId()) {
            displayCountryPrefixChooser();
        }
    }

    protected void init() {

        prefix_input = findViewById(R.id.a_topup_phone_prefix);
        picker = findViewById(R.id.a_topup_phone_picker);
        tabTopup = findViewById(R.id.tab_topups);
        tabGiftCards = findViewById(R.id.tab_gift_cards);
        giftCardsContainer = findViewById(R.id.a_topup_phone_gift_cards_container);

        prefix_input.setOnClickListener(this);
        picker.setOnClickItemPickerUIListener(mPickerCallback);

        String[] countries_list = getResources().getStringArray(R.array.list_countries);

        List<ItemHolder> items = new ArrayList<>();
        // Prefix and flag are taken by the same index i as the country name, so TPrefixes.prefixes
        // must be at least as long as the country array. Sorting happens afterwards, which keeps
        // each triple together.
        for (int i = 0; i < countries_list.length; i++) {
            items.add(new ItemHolder(TPrefixes.prefixes[i], countries_list[i], HCountries.getFlagForTopupCountry(i)));
        }
        Collections.sort(items, new Comparator<ItemHolder>() {
            public int compare(ItemHolder item1, ItemHolder item2) {
                // Diacritics are stripped and case is ignored, so a name starting with "É" sorts
                // among names starting with "E".
                return UString.removeDiacriticalMarks(item1.country).compareToIgnoreCase(UString.removeDiacriticalMarks(item2.country));
            }
        });

        // With auto-dismiss off and items not clickable, a choice is committed only through the
        // positive button in mPickerCallback.
        PickerUISettings settings = new PickerUISettings.Builder().
                withItems(items).withAutoDismiss(false).withItemsClickables(false).withUseBlur(false).build();
        picker.setSettings(settings);

        tabTopup.setOnClickListener(v -> onTabSelected(Tab.TOPUPS));
        tabGiftCards.setOnClickListener(v -> onTabSelected(Tab.GIFT_CARDS));


        // Set default tab
        onTabSelected(Tab.TOPUPS);
        // The extra overrides the default tab. VALUE_TAB_TOPUP hits the same-tab early return
        // because TOPUPS is already selected.
        if (getIntent().hasExtra(KEY_JUMP_TO)) {
            int valueTab = getIntent().getIntExtra(KEY_JUMP_TO, VALUE_TAB_TOPUP);
            if (valueTab == VALUE_TAB_TOPUP) {
                onTabSelected(Tab.TOPUPS);
            } else if (valueTab == VALUE_TAB_GIFT_CARDS) {
                onTabSelected(Tab.GIFT_CARDS);
            }
        }
        super.init();

        // Runs after super.init and fills the inherited country adapter.
        initGiftCardCountries();
    }

    @Override
    protected boolean isValidInput() {
        // Every check runs without short-circuiting, so the base fields and the prefix can show
        // their errors together. The prefix stays empty until the picker is confirmed.
        boolean isValidInput = super.isValidInput();
        if (!UString.stringExists(prefix_input.getInput())) {
            prefix_input.setErrorRequired();
            isValidInput = false;
        }
        return isValidInput;
    }

    @Override
    protected void onGiftCardsCountrySelected(EGiftCardCountry country) {
        super.onGiftCardsCountrySelected(country);
        // Stored before the request so the later operator step can forward it.
        selectedGiftCardCountry = country;
        callGetGiftCardOperators(country);
    }

    @Override
    protected void onGiftCardsOperatorSelected(EGiftCardsOperator operator) {
        super.onGiftCardsOperatorSelected(operator);
        callGetGiftCardsForOperator(operator);
    }

    private void onTabSelected(Tab tab) {
        // The keyboard is hidden even when the current tab is tapped again. Only the recolouring
        // is skipped.
        UMisc.hideSoftKeyboard(this);
        if (tab == curTabSelected) {
            return;
        }

        curTabSelected = tab;
        // The selected tab gets a white background with skin text and the other tab the reverse.
        // The gift-card container is visible only on the gift-card tab, and NONE changes nothing.
        switch (curTabSelected) {
            case TOPUPS:
                tabTopup.setBackgroundColor(ContextCompat.getColor(this, R.color.app_white));
                tabTopup.setTextColor(ContextCompat.getColor(this, R.color.app_skin));
                tabGiftCards.setBackgroundColor(ContextCompat.getColor(this, R.color.app_skin));
                tabGiftCards.setTextColor(ContextCompat.getColor(this, R.color.app_white));
                giftCardsContainer.setVisibility(View.GONE);
                break;
            case GIFT_CARDS:
                tabGiftCards.setBackgroundColor(ContextCompat.getColor(this, R.color.app_white));
                tabGiftCards.setTextColor(ContextCompat.getColor(this, R.color.app_skin));
                tabTopup.setBackgroundColor(ContextCompat.getColor(this, R.color.app_skin));
                tabTopup.setTextColor(ContextCompat.getColor(this, R.color.app_white));
                giftCardsContainer.setVisibility(View.VISIBLE);
                break;
            case NONE:
                break;
        }
    }

    /**
     * Displays the <code>PickerUI</code> for choosing the country prefix
     */
    private void displayCountryPrefixChooser() {
        // Clears any "required" error set by isValidInput before the picker opens. slide toggles
        // the panel, and the callbacks and onBackPressed use it to close.
        prefix_input.setError(null);
        picker.slide();
    }

    /**
     * Options for sliding picker callback
     */
    private PickerUIItemClickListener mPickerCallback = new PickerUIItemClickListener() {
        @Override
        public void onItemClickPickerUI(int which_picker, int position, ItemHolder item) {
        }

        @Override
        public void onPositiveBtnClicked() {
            // Returns while the picker stays open when nothing is selected.
            ItemHolder item = picker.getSelectedItem();
            if (item == null) {
                return;
            }
            // The shown text gets a leading "+", and the tag keeps the country name.
            prefix_input.setText("+" + item.prefix);
            prefix_input.setTag(item.country);
            picker.slide();
        }

        @Override
        public void onNegativeBtnClicked() {
            picker.slide();
        }

        @Override
        public void onFinishedShowingAnimation() {
            // The backdrop is dimmed only once the panel is fully shown, and cleared as soon as
            // hiding starts.
            picker.setBackgroundColor(UViews.getColor(ATopupPhone.this, R.color.app_semitransparent_black));
        }

        @Override
        public void onStartedHidingAnimation() {
            picker.setBackgroundColor(Color.TRANSPARENT);
        }
    };

    /**
     * Initialize the gift card countries
     */
    private void initGiftCardCountries() {

        // Uses the same country array as the prefix picker, paired by index with
        // TCountryIso3Codes.countriesIso3, so that array must be at least as long.
        String[] countries = getResources().getStringArray(R.array.list_countries);
        List<EGiftCardCountry> giftCardCountries = new ArrayList<>();

        for (int i = 0; i < countries.length; i++) {
            giftCardCountries.add(new EGiftCardCountry(TCountryIso3Codes.countriesIso3[i], countries[i], HCountries.getFlagForTopupCountry(i)));
        }

        Collections.sort(giftCardCountries, new Comparator<EGiftCardCountry>() {
            public int compare(EGiftCardCountry item1, EGiftCardCountry item2) {
                return UString.removeDiacriticalMarks(item1.getCountryName()).compareToIgnoreCase(UString.removeDiacriticalMarks(item2.getCountryName()));
            }
        });

        // These countries feed the gift-card country list, whose selection arrives in
        // onGiftCardsCountrySelected.
        mAdapterCountries.setData(giftCardCountries);

    }

    /**
     * Calls get gift card operators method
     */
    private void callGetGiftCardOperators(EGiftCardCountry country) {

        showLoader();

        // Sends the selected country's ISO code. On success the operators replace the operator
        // adapter's data.
        WsBuilder.build(this).getGiftCardsOperators(new ResponseListener<RGiftCardsOperators>(getSessionManager()) {
            @Override
            public void onSuccess(RGiftCardsOperators response) {
                // If the activity is no longer valid, the response is dropped before any view is
                // touched.
                if(UMisc.isContextInvalid(ATopupPhone.this)) return;
                ArrayList<EGiftCardsOperator> operatorsList = response.getOperators();
                mAdapterOperators.setData(operatorsList);
                hideLoader();
            }

            @Override
            public void onError(JsonVolleyError<RGiftCardsOperators> errors) {
                hideLoader();
                // Errors hide the loader and show the server errors in a dialog bound to
                // content_view.
                HWsErrors.showDialog(getDialog(content_view), errors);
            }
        }, country.getCountryIso());

    }

    /**
     * Calls get gift card method
     */
    private void callGetGiftCardsForOperator(EGiftCardsOperator operator) {

        showLoader();

        // Sends the current user's id together with the operator's country ISO code and operator
        // id.
        WsBuilder.build(this).getGiftCardsForOperator(new ResponseListener<RGiftCards>(getSessionManager()) {
            @Override
            public void onSuccess(RGiftCards response) {
                if(UMisc.isContextInvalid(ATopupPhone.this)) return;

                hideLoader();

                ArrayList<EGiftCard> giftCardsList = response.getGiftCards();

                PairPossibleTopups possibleTopups = new PairPossibleTopups();
                final ArrayList<PossibleTopupHolder> topupHolders = new ArrayList<>();
                // Each gift card becomes a PossibleTopupHolder. An empty response still opens the
                // amount screen, with an empty list.
                for (EGiftCard giftCard : giftCardsList) {
                    topupHolders.add(HTopups.getPossibleTopupFromTopup(giftCard));
                }
                possibleTopups.topups = topupHolders;

                // The topup expiration is set before ATopupAmount starts.
                ATopupHolderBase.setTopupExpiration(ATopupPhone.this);
                Intent intent = new Intent(ATopupPhone.this, ATopupAmount.class);
                // The holder records ATopupPhone as the starter class, the possible topups, and
                // the selected country and operator for the amount screen.
                startActivity(TopupHolder.addHolderToIntent(intent, new TopupHolder().setStarterClass(ATopupPhone.class).setPairPossibleTopups(possibleTopups)
                        .setSelectedGiftCardCountry(selectedGiftCardCountry).setSelectedGiftCardOperator(operator)));
            }

            @Override
            public void onError(JsonVolleyError<RGiftCards> errors) {
                hideLoader();
                HWsErrors.showDialog(getDialog(content_view), errors);
            }
        }, HUser.instance().getUserId(), operator.getCountryIso(), operator.getOperatorId());

    }

    /**
     * Selected tab state. NONE is used only as the initial value, so the first real selection
     * always applies.
     */
    public enum Tab {
        NONE, // Initial value
        TOPUPS,
        GIFT_CARDS
    }



}
