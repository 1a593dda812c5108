/*
 * Controls a loading indicator shown with a text, a text resource or neither, with NonUiThread
 * variants of each show call.
 */
package com.garvolin.siftlia.ui.activities.interfaces;

public interface ILoader
{
	void showLoader(String text);
	void showLoader(int text_resId);
	void showLoader();
	void showLoaderFromNonUiThread(String text);
	void showLoaderFromNonUiThread(int text_resId);
	void showLoaderFromNonUiThread();
	void hideLoader();
	boolean isLoaderShowing();
}
