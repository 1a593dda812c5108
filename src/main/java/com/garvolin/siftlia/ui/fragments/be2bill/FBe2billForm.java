/*
 * Shows a payment provider's form in a web view and turns the pages it reaches into payment
 * outcomes for the host activity. onAttach requires the activity to implement
 * IBe2BillFormCommunicator, which supplies the form type, URLs and placeholder values and receives
 * every callback. onCreateView inflates the layout, and init configures the WebView and loads the
 * form. Each navigation passes through onPageLoading, which hands non-web schemes to other apps,
 * lets the initial page and unknown pages load, and reports success, failure or pending pages on
 * known hosts. loadForm keeps the filled-in URL in mInitialUrl for that check, and the public
 * refresh methods reload through it.
 */
package com.garvolin.siftlia.ui.fragments.be2bill;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.types.TTopupFrequencies;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.garvolin.siftlia.ui.activities.communicators.IBe2BillFormCommunicator;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.ws.WsUrls;

import im.delight.android.webview.AdvancedWebView;

import java.util.Locale;

public class FBe2billForm extends Fragment {
    /**
     * Codes returned by getFormType; PayPal, Smart2Pay, Stripe and TripleA take their page URL
     * from the activity, and the other types take a WsUrls path.
     */
    public static final int FORM_PAYMENT = 0, FORM_SUBSCRIPTION = 1, FORM_PAYSAFE = 2, FORM_PAYPAL = 3, FORM_SMART_2_PAY = 4, FORM_STRIPE = 5, FORM_TRIPLE_A = 6;

    /**
     * Query parameter names read from the failure and success result URLs.
     */
    private final String FAILED_PAYMENT_ERR_CODE_PARAM = "errno";
    private final String SUCCESS_PAYMENT_ID_PARAM = "id";

    private AdvancedWebView webview;

    private IBe2BillFormCommunicator mActivityListener;

    /**
     * URL last passed to loadUrl after placeholders are filled; onPageLoading lets it load without
     * treating it as a result page or a submitted form.
     */
    private String mInitialUrl;

    public FBe2billForm() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_be2bill_form, container, false);

        init(v);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast listener is used by every callback, so an activity without the interface fails
        // here at attach time and not later during loading.
        super.onAttach(activity);
        if (activity instanceof IBe2BillFormCommunicator) {
            mActivityListener = (IBe2BillFormCommunicator) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement a subclass of IBe2BillFormCommunicator");
        }
    }

    private void init(View v) {
        webview = v.findViewById(R.id.f_be2bill_form_webview);

        // JavaScript is on for the provider pages; nothing is cached or kept as saved form data,
        // and the page is fitted to the screen with zoom disabled.
        final WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSaveFormData(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);

        webview.setBackgroundColor(getResources().getColor(R.color.app_screen_bckgnd));

        // Both shouldOverrideUrlLoading and onPageStarted run onPageLoading, so one URL can be
        // handled twice; onPageStarted ignores the return value.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UDebug.log("WEBVIEW URL - shouldOverrideUrlLoading:: " + url);
                return onPageLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                UDebug.log("WEBVIEW URL - ON PAGE STARTED :: " + url);
                mActivityListener.onURLStartedLoading();
                onPageLoading(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                mActivityListener.onURLFinishedLoading();
                super.onPageFinished(view, url);

                // onPageLoading hides the view, and it is shown again only 200 ms after a page
                // finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        loadForm();
    }

    /**
     * Returns true when the fragment has dealt with the URL and the WebView must not load it, and
     * false to let it load. The view is hidden first and stays hidden until the page finishes or a
     * scheme is handed off.
     */
    private boolean onPageLoading(String url) {
        webview.setVisibility(View.INVISIBLE);

        try {
            // A blank or empty URL loads normally with no callbacks.
            if (url.equals("about:blank") || url.isEmpty()) {
                return false;
            }

            // Any URL starting with "https" also starts with "http", so only non-web schemes such
            // as "tel:" reach this branch; the form page stays, so the view is shown again.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // non-web schemes are handed to an external app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                webview.setVisibility(View.VISIBLE);
                return true;
            }

            if (url == null) {
                mActivityListener.onURLStartedLoading();
                return false;
            }
        } catch (ActivityNotFoundException e) {
            mActivityListener.getSiftDialog().listen(new ISiftDialogListener() {
                @Override
                public void onSiftDialogBtnsClick(SiftDialog siftDialog, int btnId) {
                    mActivityListener.goBackToSummaryInitialScreen();
                }
            }).title(R.string.dialog_error).content(R.string.toast_no_application_found_for_action).btnOK().show();

            return true;
        }

        // With Stripe and a stored card, the initial URL gets no exemption and goes through the
        // result checks like any other page.
        boolean isStripeWithSavedCard = mActivityListener.isPaymentWithStoredCard() && mActivityListener.getFormType() == FORM_STRIPE;
        if (!isStripeWithSavedCard && UString.stringExists(mInitialUrl) && url.equals(mInitialUrl)) {
            HUser.instance().isFromFR();
            return false;
        }

        // The result checks apply only to known hosts; an unrecognised result page from another
        // host falls through to the generic handling below.
        if (isOurUrl(url)) {
            // check if payment has been successful or failed
            if (url.endsWith("payment_success") || url.endsWith("success")) {
                String paymentId = null;
                try {
                    paymentId = Uri.parse(url).getQueryParameter(SUCCESS_PAYMENT_ID_PARAM);
                } catch (Exception e) {
                    // unparsable URL: paymentId stays null
                }
                mActivityListener.onFormPaymentSuccess(paymentId);

                return true;
            } else if (url.endsWith("payment_failed") || url.endsWith("failed")) {
                String errorCode = null;
                try {
                    errorCode = Uri.parse(url).getQueryParameter(FAILED_PAYMENT_ERR_CODE_PARAM);
                } catch (Exception e) {
                    // unparsable URL: errorCode stays null
                }
                mActivityListener.onFormPaymentFailed(errorCode);

                return true;
            } else if (url.contains("pending/")) {
                // The 8 skipped characters are "pending/", so ".../pending/123" yields "123" and
                // the callback gets 123; text that is not an integer leaves -1.
                String pendingPaymentId = url.substring(url.indexOf("pending/") + 8);
                Integer pendingPaymentIdInt = -1;
                try {
                    pendingPaymentIdInt = Integer.valueOf(pendingPaymentId);
                } catch (Exception e) {
                    Log.e("FBe2billForm", "FAILED TO PARSE pending URL: " + pendingPaymentId);
                }
                mActivityListener.onFormPaymentPending(pendingPaymentIdInt);

                return true;
            }
        }

        // Any other page is taken as a step after the user submitted the form, and it loads
        // normally.
        HUser.instance().isFromFR();
        mActivityListener.onPayWithBe2BillProbablyClicked();
        mActivityListener.onURLStartedLoading();
        return false;
    }

    private boolean isOurUrl(String url) {
        // Prefix match against fixed hosts; the portal is accepted over both http and https.
        return (url.startsWith("https://api.service.example/api/v2")
                || url.startsWith("https://portal.example")
                || url.startsWith("http://portal.example")
                || url.startsWith("https://api.service.example/api/v2".replaceFirst("http://", "https://")));
    }

    private void loadForm() {
        // Before the view exists there is nothing to load into; init loads the form then.
        if (webview == null) {
            return;
        }
        // Provider types take a ready URL from the activity; every other type builds one from a
        // WsUrls path via getUrlFromFormType.
        int formType = mActivityListener.getFormType();
        String urlToLoad = null;
        if (formType == FORM_PAYPAL) {
            urlToLoad = mActivityListener.getPaypalPaymentUrl();
        } else if (formType == FORM_SMART_2_PAY) {
            urlToLoad = mActivityListener.getSmart2PayPageUrl();
        } else if (formType == FORM_STRIPE) {
            urlToLoad = mActivityListener.getStripePageUrl();
        } else if (formType == FORM_TRIPLE_A) {
            urlToLoad = mActivityListener.getTripleAPageUrl();
        } else {
            urlToLoad = WsUrls.compoundUrl(getUrlFromFormType(formType));
        }

        // With no URL, forceCrash is given the form type, ids and phone; if it throws, the
        // exception goes to Crashlytics and the thread pauses 3 seconds. In either case nothing is
        // loaded and mInitialUrl keeps its previous value.
        if (urlToLoad == null) {
            try {
                UDebug.forceCrash("Url="+urlToLoad
                        +"::formType="+formType
                        +"::formTopupId="+mActivityListener.getFormTopupId()
                        +"::msisdn"+mActivityListener.getFormPhone()
                        +"::userId="+ HUser.instance().getUserId()
                );
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
            }
            return;
        }

        // Only the first occurrence of each double-brace placeholder is replaced, and a missing
        // placeholder leaves the URL unchanged. The email is URL-encoded, and plus signs are
        // stripped from the identifier, so "+33612345678" becomes "33612345678".
        String payWithCardUrl = urlToLoad
                .replaceFirst("\\{\\{user_id\\}\\}", mActivityListener.getFormUserId())
                .replaceFirst("\\{\\{msisdn\\}\\}", mActivityListener.getFormPhone())
                .replaceFirst("\\{\\{topup_id\\}\\}", mActivityListener.getFormTopupId())
                .replaceFirst("\\{\\{token\\}\\}", mActivityListener.getFormToken())
                .replaceFirst("\\{\\{lang\\}\\}", Locale.getDefault().getLanguage())
                .replaceFirst("\\{\\{action\\}\\}", "0")
                .replaceFirst("\\{\\{temail\\}\\}", Uri.encode(HUser.instance().getEmail("user@mail.example")))
                .replaceFirst("\\{\\{credit_party_identifier\\}\\}", mActivityListener.getInputFieldValue().replaceAll("\\+", ""));
        // The interval placeholder exists only for subscriptions; it takes the lower-cased
        // web-service name of the chosen frequency.
        if (mActivityListener.getFormType() == FORM_SUBSCRIPTION) {
            payWithCardUrl = payWithCardUrl
                    .replaceFirst("\\{\\{interval\\}\\}", TTopupFrequencies.getWsFrequency(mActivityListener.getSubscriptionFrequency()).toLowerCase());
        }
        UDebug.log("Displaying Be2Bill url :: " + payWithCardUrl);
        // This is set before loadUrl so that onPageStarted for this same URL already finds it and
        // lets it load.
        mInitialUrl = payWithCardUrl;
        webview.loadUrl(payWithCardUrl);
        mActivityListener.onURLStartedLoading();
    }

    /**
     * FORM_PAYMENT uses the card form when the flow started from ATopupPhone. A type with no case
     * returns an empty path, which is still passed to compoundUrl.
     */
    private String getUrlFromFormType(int formType) {
        String url = "";
        switch (formType) {
            case FORM_PAYMENT:
                if (mActivityListener.getStarterClass().equals(ATopupPhone.class)) {
                    url = WsUrls.GET_BE2BILL_PAYMENT_FORM_FOR_CARD;
                } else {
                    url = WsUrls.GET_BE2BILL_PAYMENT_FORM;
                }
                break;
            case FORM_SUBSCRIPTION:
                url = WsUrls.GET_BE2BILL_SUBSCRIPTION_FORM;
                break;
            case FORM_PAYSAFE:
                url = WsUrls.GET_PAYSAFE_PAYMENT_FORM;
                break;
            case FORM_PAYPAL:
                url = mActivityListener.getPaypalPaymentUrl();
                break;
            case FORM_SMART_2_PAY:
                url = mActivityListener.getSmart2PayPageUrl();
                break;
            case FORM_STRIPE:
                url = mActivityListener.getStripePageUrl();
                break;
            case FORM_TRIPLE_A:
                return mActivityListener.getTripleAPageUrl();
        }

        return url;
    }

    public void refreshFormOnCoupon() {
        loadForm();
    }

    /**
     * Steps back one history entry when there is one, and otherwise reloads the form. Without a
     * web view, loadForm returns at once.
     */
    public void goBackToInitialUrl() {
        if (webview == null) {
            loadForm();
        } else {
            if (webview.copyBackForwardList().getCurrentIndex() > 0) {
                webview.goBack();
            } else {
                loadForm();
            }
            webview.setVisibility(View.INVISIBLE);
            mActivityListener.onURLStartedLoading();
        }
    }

    public void refreshPaysafeRootLink() {
        loadForm();
    }

    /**
     * Reloads in every case but one: when reloadPage is true and the Stripe URL is on a known host
     * and contains "pending/", nothing is reloaded.
     */
    public void refreshStripeRootLink(boolean reloadPage) {
        if (reloadPage) {
            if (mActivityListener.getStripePageUrl() != null) {
                if (!isOurUrl(mActivityListener.getStripePageUrl())) {
                     loadForm();
                } else if (!mActivityListener.getStripePageUrl().contains("pending/")) {
                    loadForm();
                }
            } else {
                loadForm();
            }
        } else {
            loadForm();
        }
    }

    public void makeWebViewBackgroundVisible() {
    }

    public void makeWebViewBackgroundInvisible() {
    }
}
