/*
 * Shows an agreement page in a WebView and reports its outcome to the caller as an activity
 * result. onCreate reads the link from the intent before calling init(), because init() ends by
 * loading mAgreementLink. The page signals the outcome by navigating to a URL ending in "#success"
 * or "#failed". The WebViewClient catches that URL, sets RESULT_SUCCESS or RESULT_FAILED and
 * finishes. An info dialog asking the user to log in and approve is shown over the page as soon as
 * loading starts.
 */
package com.garvolin.siftlia.ui.activities;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.utils.UDebug;

public class APaypalAgreement extends ABase
{
	/**
	 * Intent extra key for the URL loaded into the WebView; when the extra is absent,
	 * mAgreementLink stays null.
	 */
	public static final String BUNDLE_PAYPAL_AGREEEMNT_LINK = "paypal_agreement_link";

	/**
	 * Result codes passed to setResult just before finishing, chosen by the URL fragment the page
	 * reaches.
	 */
	public static final int RESULT_SUCCESS = 819;
	public static final int RESULT_FAILED = 818;

	private static final int REQ_CODE_PAYPAL_SUBSCRIPTION = 684;

	private View content_view;
	private WebView webview;

	private String mAgreementLink;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_paypal_agreement);
		// Must run before init(), which loads mAgreementLink into the WebView.
		if(getIntent().hasExtra(BUNDLE_PAYPAL_AGREEEMNT_LINK))
			mAgreementLink = getIntent().getStringExtra(BUNDLE_PAYPAL_AGREEEMNT_LINK);
		init();
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored while the loader is visible, and closing an open popup takes the place
		// of leaving the screen.
		if(isLoaderShowing())
			return;
		if(closePopupInfo())
			return;
		super.onBackPressed();
	}

	@Override
	protected void init()
	{
		getToolbar().hasLeftBackBtn(this).hasRightInfoBtn().title(R.string.toolbar_title_paypal_agreement);

		content_view = findViewById(R.id.a_paypal_agreement_content_view);
		webview = findViewById(R.id.a_paypal_agreement_webview);

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// Each open fetches the page fresh rather than from cache, and typed form data is not
		// saved.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSaveFormData(false);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);

		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				UDebug.log("WEBVIEW URL :: " + url);
				// A URL such as ".../done#success" is consumed here: returning true stops the
				// WebView from loading it, and the activity finishes with RESULT_SUCCESS. A null
				// URL, or any other ending, returns false so the WebView loads it normally.
				if(url != null)
				{
					if(url.endsWith("#success"))
					{
						setResult(RESULT_SUCCESS);
						finish();
						return true;
					}
					else if(url.endsWith("#failed"))
					{
						setResult(RESULT_FAILED);
						finish();
						return true;
					}
				}
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				super.onReceivedSslError(view, handler, error);
			}
		});

		//load url in the web view
		openAgreement();

		// Anchored to content_view, this dialog is shown on top of the already-loading page.
		getDialog(content_view).title(R.string.dialog_info).content(R.string.a_paypal_agreeement_dialog_msg_login_and_approve).btnOK().show();
	}

	private void openAgreement()
	{
		webview.loadUrl(mAgreementLink);
	}
}
