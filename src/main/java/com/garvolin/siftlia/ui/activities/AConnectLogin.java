/*
 * Login variant of the connect screen. It sets its layout before init and shows the login title.
 * Its switch button simply closes it with the middle animation, which returns to the screen that
 * opened it.
 */
package com.garvolin.siftlia.ui.activities;

import android.os.Bundle;

import com.garvolin.siftlia.R;

public class AConnectLogin extends AConnect {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_connect_login);

        init();
    }

    //--------------------------------------------------------- MANDATORY METHODS -----------------------------------------

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The animation is applied after the back navigation so that leaving looks the same as
        // switching.
        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
    }

    @Override
    void switchConnectType() {
        finish();
        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
    }

    @Override
    protected void init() {
        super.init();

        getToolbar().title(R.string.toolbar_title_login);
    }
}
