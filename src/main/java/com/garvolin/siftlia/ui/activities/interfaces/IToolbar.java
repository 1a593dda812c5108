/*
 * Fluent toolbar setup: every call returns an IToolbar, so buttons, logo, title and click
 * listeners can be chained in one expression.
 */
package com.garvolin.siftlia.ui.activities.interfaces;

import android.app.Activity;

public interface IToolbar
{
	IToolbar hasLeftBackBtn(Activity activity);
	IToolbar hasLeftDrawerBtn();
	IToolbar hasRightInfoBtn();
	IToolbar showLogo();
	IToolbar title(String string);
	IToolbar title(int stringResId);
	IToolbar leftBtnListener(IToolbarLeftBtnClick callback);
	IToolbar rightBtnListener(IToolbarRightBtnClick callback);
}
