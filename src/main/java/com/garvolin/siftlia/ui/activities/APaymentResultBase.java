/*
 * Sets the toolbar title and right info button shared by the payment result screens; subclasses
 * call super.init() first and then add their own items.
 */
package com.garvolin.siftlia.ui.activities;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;

public class APaymentResultBase extends ATopupHolderBase {

    @Override
    protected void init() {
        getToolbar().title(R.string.toolbar_title_result).hasRightInfoBtn();
    }
}
