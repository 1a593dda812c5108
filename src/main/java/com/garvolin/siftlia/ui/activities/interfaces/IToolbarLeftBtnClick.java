/*
 * Callback run when the toolbar's left button is clicked.
 */
package com.garvolin.siftlia.ui.activities.interfaces;

public interface IToolbarLeftBtnClick
{
	void onToolbarLeftBtnClicked();
}
