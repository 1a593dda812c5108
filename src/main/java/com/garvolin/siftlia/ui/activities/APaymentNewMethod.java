/*
 * Collects card and billing details for a new payment method and hands them on to the payment
 * summary screen. init binds every input and the save-card switch, and wires the button, focus
 * advance and switch dialogs. The validate button runs isValidInput, which checks only the billing
 * fields. callCreateStripeCard starts a three-step chain: add the card, refresh the user's card
 * list, then callGoToNextStep. callGoToNextStep copies the inputs onto the topup holder's payment
 * type and opens APaymentSummary for a result. When that returns with REQ_OPEN_SUMMARY, this
 * activity finishes.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.ui.customviews.UserInfoRelativeLayout;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.payment.addstripecard.RAddStripeCard;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

/**
 * Implements InputField.IInputFormatMet so the card number and expiry fields can move focus on
 * once their custom format is filled.
 */
@Deprecated
public class APaymentNewMethod extends ATopupHolderBase implements View.OnClickListener, InputField.IInputFormatMet {

    /**
     * Request code for the summary screen; onActivityResult finishes this activity on it whatever
     * the result code is.
     */
    private final int REQ_OPEN_SUMMARY = 738;

    private UserInfoRelativeLayout user_info;
    private View content_view;
    private SwitchCompat save_payment_switch;
    /**
     * All bound in init and read back in isValidInput and callGoToNextStep.
     */
    private InputField card_number_input, card_expire_date_input, card_cvv_input, name_input, addres_input, city_input, postal_code_input, country_input;

    /* ************************
     *
     * LIFE CYCLE
     *
     ************************ */

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.a_payment_new_method);
        init();
    }

    /**
     * Back press is ignored while the loader is visible. When an info popup is open, back only
     * closes that popup. Otherwise the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (isLoaderShowing()) {
            return;
        }
        if (closePopupInfo()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_OPEN_SUMMARY) {
            finish(); // just finish this activity
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.a_payment_new_method_btn == view.getId()) {
            onValidateBtnClicked();
        }
    }

    @Override
    public void onInputFormatBeingMet(InputField inputField, int formatId) {
        int id = inputField.getId();
        if (R.id.a_payment_new_method_card_number == id) {
            card_expire_date_input.requestFocus();
        } else if (R.id.a_payment_new_method_card_expire_date == id) {
            card_cvv_input.requestFocus();
        }
    }

    /* ************************
     *
     * PRIVATE & PROTECTED METHODS
     *
     ************************ */
    @Override
    protected void init() {
        // toolbar
        getToolbar().hasLeftBackBtn(this).hasRightInfoBtn().title(R.string.toolbar_title_payment);
        // layout elements
        content_view = findViewById(R.id.a_payment_new_method_content_view);
        user_info = findViewById(R.id.user_info_container);
        card_number_input = findViewById(R.id.a_payment_new_method_card_number);
        card_expire_date_input = findViewById(R.id.a_payment_new_method_card_expire_date);
        card_cvv_input = findViewById(R.id.a_payment_new_method_card_cvv);
        name_input = findViewById(R.id.a_payment_new_method_name);
        addres_input = findViewById(R.id.a_payment_new_method_address);
        city_input = findViewById(R.id.a_payment_new_method_city);
        postal_code_input = findViewById(R.id.a_payment_new_method_postal_code);
        country_input = findViewById(R.id.a_payment_new_method_country);
        save_payment_switch = findViewById(R.id.a_payment_new_method_switch);
        // on click
        findViewById(R.id.a_payment_new_method_btn).setOnClickListener(this);
        // Only switching off shows the warning; the later setChecked(true) switches on and so
        // shows no dialog.
        save_payment_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    getDialog(content_view).title(R.string.dialog_warning).content(R.string.a_payment_new_method_dialog_switch_off).btnOK().show();
                }
            }
        });
        // custom input: 0 = card number, 1 = card expiry date
        card_number_input.setCustomInputType(0, this);
        card_expire_date_input.setCustomInputType(1, this);
        // user informations
        user_info.setData(getTopupHolder());
        // data
        save_payment_switch.setChecked(true);
        // Debuggable builds prefill sample card and address values. The country is set after this
        // block in every build, from a string resource.
        if (UDebug.isDebuggable()) {
            card_number_input.setText("4242424242424242");
            card_expire_date_input.setText("01/16");
            card_cvv_input.setText("897");
            name_input.setText("Jean Dupont");
            addres_input.setText("Rue de lorraine, 50/5");
            city_input.setText("Paris");
            postal_code_input.setText("540124");
        }
        country_input.setText(getString(R.string.a_payment_new_method_country_text));

        // for recurring payments
        if (getTopupHolder().getStarterClass() == ARecurring.class) {
            save_payment_switch.setEnabled(false);
            save_payment_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog(content_view)
                            .title(R.string.dialog_warning)
                            .content(R.string.a_payment_new_method_dialog_switch_disabled)
                            .btnOK().show();
                }
            });
        }

        // focus
        card_number_input.requestFocus();
    }

    private void onValidateBtnClicked() {
        if (isValidInput()) {
            createStripeCard();
        }
    }

    /**
     * The checks don't stop at the first failure, so every empty field among address, city, postal
     * code and country gets its error mark at once. Name and card fields are not checked here.
     */
    private boolean isValidInput() {
        boolean isValid = true;
        if (!UString.stringExists(addres_input.getInput())) {
            addres_input.setErrorRequired();
            isValid = false;
        }
        if (!UString.stringExists(city_input.getInput())) {
            city_input.setErrorRequired();
            isValid = false;
        }
        if (!UString.stringExists(postal_code_input.getInput())) {
            postal_code_input.setErrorRequired();
            isValid = false;
        }
        if (!UString.stringExists(country_input.getInput())) {
            country_input.setErrorRequired();
            isValid = false;
        }
        return isValid;
    }

    private void createStripeCard() {
    }

    /**
     * Takes the part before the first slash once there are at least two parts: "01/16" gives "01",
     * "01/16/x" also gives "01", and "0116" gives "".
     */
    private String getMonthFromExpDate(String input_date) {
        String month = "";
        if (input_date != null) {
            String[] dates_array = input_date.split("/");
            if (dates_array != null && dates_array.length > 1) {
                month = dates_array[0];
            }
        }
        return month;
    }

    /**
     * Needs exactly two parts: "01/16" gives "16", while "01/16/x" or null gives "".
     */
    private String getYearFromExpDate(String input_date) {
        String year = "";
        if (input_date != null) {
            String[] dates_array = input_date.split("/");
            if (dates_array != null && dates_array.length == 2) {
                year = dates_array[1];
            }
        }
        return year;
    }
    /* ************************
     *
     * WS
     *
     ************************ */

    private void callCreateStripeCard(String card_id) {
        // The loader stays up until callRefreshCardsList's callbacks or the onError below hide it.
        showLoader();
        WsBuilder.build(this).addStripeCard(new ResponseListener<RAddStripeCard>(getSessionManager()) {
                @Override
                public void onSuccess(RAddStripeCard response) {
                    // The new card's id is passed on as a string to the refresh and then to the
                    // holder.
                    callRefreshCardsList(String.valueOf(response.getCard_id()));
                }

                @Override
                public void onError(JsonVolleyError<RAddStripeCard> errors) {
                    hideLoader();
                    // handle error & open dialog with error message
                    HWsErrors.showDialog(getDialog(content_view), errors);
                }
            }, HUser.instance().getUserId(), card_id, save_payment_switch.isChecked()
        );
    }

    private void callRefreshCardsList(final String cardId) {
        // The refresh result is not used: on success or error the loader is hidden and the flow
        // continues with the same card id.
        HUser.instance().callGetCards(this, new ResponseListener<RCards>(getSessionManager()) {
                @Override
                public void onSuccess(RCards response) {
                    hideLoader();
                    callGoToNextStep(cardId);
                }

                @Override
                public void onError(JsonVolleyError<RCards> errors) {
                    hideLoader();
                    callGoToNextStep(cardId);
                }
            }
        );
    }

    /**
     * Copies the card id, every input and the store flag onto the holder's payment type, then
     * opens the summary.
     */
    private void callGoToNextStep(final String cardId) {
        // save data on holder
        getTopupHolder().getPaymentType()
            .setCardId(String.valueOf(cardId))
            .setCardNumber(card_number_input.getInput())
            .setCardExpDate(card_expire_date_input.getInput())
            .setCardCVV(card_cvv_input.getInput())
            .setClientName(name_input.getInput())
            .setClientAddress(addres_input.getInput())
            .setClientCity(city_input.getInput())
            .setClientPostalCode(postal_code_input.getInput())
            .setStoreCard(save_payment_switch.isChecked())
        ;
        // go to summary class
        Intent intent = new Intent(this, APaymentSummary.class);
        // The holder travels in the intent so the summary screen works on the same topup data.
        intent = TopupHolder.addHolderToIntent(intent, getTopupHolder());
        startActivityForResult(intent, REQ_OPEN_SUMMARY);
    }
}
