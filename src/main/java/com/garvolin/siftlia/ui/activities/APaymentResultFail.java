/*
 * Shows a payment failure screen whose cause text comes from the error code passed in the intent.
 * init looks up a string resource named payment_error_ plus that code. It fills in either the
 * recipient's formatted phone or the selected topup's operator, then sets the cause view. The
 * go-back button and the back key share onBackPressed, so the loader and popup rules apply to
 * both.
 */
package com.garvolin.siftlia.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.types.TPrefixes;

public class APaymentResultFail extends APaymentResultBase {
    /**
     * Placeholder tokens searched in the translated message; the operator token is a prefix of the
     * recipient token.
     */
    private final String PLACEHOLDER_CAUSE_MSG_OPERATOR = "XXXX";
    private final String PLACEHOLDER_CAUSE_MSG_RECIPIENT = "XXXXX";
    /**
     * Intent extra key holding the error code as a string.
     */
    public static final String BUNDLE_ERROR_CODE = "com.sift.payment_failed.err_code";

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.a_payment_result_fail);
        init();
    }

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
    protected void init() {
        super.init();
        getToolbar().hasLeftBackBtn(this);
        // on click
        findViewById(R.id.a_payment_result_fail_go_back).setOnClickListener(mBtnClickCallback);
        //layout
        if (getIntent() != null && getIntent().hasExtra(BUNDLE_ERROR_CODE)) {
            String errCode = getIntent().getStringExtra(BUNDLE_ERROR_CODE);
            if (errCode != null) {
                //get the translated msg
                int trMsgKey = getResources().getIdentifier("payment_error_"+errCode,"string", getPackageName());
                if (trMsgKey != 0) {
                    String trMsg = getString(trMsgKey);
                    //placehold the msg (the recipient placeholder contains the operator one, so it is checked first)
                    if (trMsg.contains(PLACEHOLDER_CAUSE_MSG_RECIPIENT)) {
                        trMsg = trMsg.replace(PLACEHOLDER_CAUSE_MSG_RECIPIENT, HPhone.formatPhoneWithPrefixAlreadyIncluded(getTopupHolder().getContactInfo().getPhoneNumber(), TPrefixes.prefixes));
                    } else if (trMsg.contains(PLACEHOLDER_CAUSE_MSG_OPERATOR)) {
                        trMsg = trMsg.replace(PLACEHOLDER_CAUSE_MSG_OPERATOR, getTopupHolder().getSelectedTopup().getOperator());
                    }
                    //set the text
                    ((TextView)findViewById(R.id.a_payment_result_fail_cause)).setText(trMsg);
                }
            }
        }
    }

    @Override
    protected boolean shouldCheckTopupExpiration() {
        return true;
    }

    /**
     * Routes the button through onBackPressed, so a visible loader or open popup blocks it just as
     * it blocks the back key.
     */
    private View.OnClickListener mBtnClickCallback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
}
