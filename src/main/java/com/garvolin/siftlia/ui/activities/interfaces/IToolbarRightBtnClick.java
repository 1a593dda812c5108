/*
 * Callback run when the toolbar's right button is clicked.
 */
package com.garvolin.siftlia.ui.activities.interfaces;

public interface IToolbarRightBtnClick
{
	void onToolbarRightBtnClicked();
}
