/*
 * Gives recurring top-up views their host's TopupHolder, dialog and read-only flag, plus calls to
 * scroll a container into view and to finish.
 */
package com.garvolin.siftlia.ui.activities.communicators;

import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;

public interface IRecurringCommunicator
{
	TopupHolder getTHolder();
	void bringExpandableContainerIntoView(int positionToScrollTo);
	void onFinishBtnPressed();
	boolean isReadOnly();
	SiftDialog getSiftDialog();
}
