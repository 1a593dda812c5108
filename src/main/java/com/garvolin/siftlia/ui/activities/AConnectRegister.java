/*
 * Register variant, the one openNewConnectScreen launches. Switching opens the login variant with
 * REQ_CODE_CLOSE_MYSELF, so a successful login there also closes this screen with RESULT_OK.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.user.helpers.HUser;

public class AConnectRegister extends AConnect {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_connect_register);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On every destroy, HUser is asked to clear data when the information is only partial.
        HUser.instance().clearDataIfPartialInformation(this);
    }

    //--------------------------------------------------------- MANDATORY METHODS -----------------------------------------

    @Override
    void switchConnectType() {
        startActivityForResult(new Intent(this, AConnectLogin.class), REQ_CODE_CLOSE_MYSELF);
        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
    }

    @Override
    protected void init() {
        super.init();

        getToolbar().title(R.string.toolbar_title_register);
    }
}
