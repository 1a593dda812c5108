/*
 * Startup screen that runs a chain of callbacks before moving on to ATopupPhone. The order is
 * onCreate, then init, which loads the stored user and checks for a password-reset deep link, then
 * the force-update check, then relogin. Relogin can go through Facebook, email and password, or a
 * Google silent sign-in, and is followed by push-token registration, a cards fetch for
 * full-featured active users, a hop through a background thread, and the prefix-by-IP lookup.
 * Nearly every step moves on in both its success and error callbacks, so a failed request does not
 * stall startup; the mandatory update dialog is the exception and stops the chain.
 * jumpToAppropriateActivity shows the terms popup until they are accepted, then keeps the splash
 * on screen until SPLASHSCREEN_DELAY_MS have passed since mStartTimestamp.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.diffs.DiffOneSignal;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UAssurance;
import com.garvolin.siftlia.utils.UIntents;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.device.registergcm.RRegisterGCM;
import com.garvolin.siftlia.ws.entities.forceupdate.RForceUpdate;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;
import com.garvolin.siftlia.ws.entities.prefix.RPrefix;
import com.garvolin.siftlia.ws.entities.user.facebook.RFacebookLogin;
import com.garvolin.siftlia.ws.entities.user.google.RGoogleLogin;
import com.garvolin.siftlia.ws.entities.user.login.RLogin;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public class ASplashscreen extends ABase {
    public static final String SHARED_PREF_FIRST_APP_RUN = "first_app_run";

    /**
     * Kept so onBackPressed can block back while either update dialog shows, and so the optional
     * dialog's cancel branch can hide it.
     */
    private SiftDialog mForceUpdateDialog;

    /**
     * Minimum time the splash stays visible, counted from mStartTimestamp. Network steps that take
     * longer than this cause no extra wait.
     */
    private final int SPLASHSCREEN_DELAY_MS = 2000;

    private View spinner;

    /**
     * Set at the very start of init, so the delay covers all the network calls made after it.
     */
    private long mStartTimestamp;

    // ==============================================================================================
    // ACTIVITY METHODS
    // ==============================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If inflating the layout throws, the activity finishes at once and init never runs.
        try {
            setContentView(R.layout.a_splashscreen);
        } catch (Exception exception) {
            // The layout could not be set: close the splashscreen
            finish();
            return;
        }

        spinner = findViewById(R.id.a_splashscreen_logo);


        // Check if a need to disable the app exists!
        if (UAssurance.disableAppIfNeeded(this, getDialog(findViewById(R.id.a_splashscreen_content_view)))) {
            return;
        }

        init();
    }

    @Override
    public void onBackPressed() {
        // Back is checked in order: an open info popup is closed first, then back is ignored while
        // an update dialog shows, and otherwise the default behaviour applies.
        if (closePopupInfo()) {
            return; // Popup info will be closed
        }

        if (null != mForceUpdateDialog && mForceUpdateDialog.isShowing()) {
            return; // Do not allow back press to close the splashscreen
        }

        super.onBackPressed();
    }

    // ==============================================================================================
    // INIT METHODS
    // ==============================================================================
    @Override
    protected void init() {
        mStartTimestamp = System.currentTimeMillis();

        // The stored user data is loaded first because checkIfDeepLinkingParams and relogin both
        // read the login state through HUser.
        HUser.instance().retrievedPersistedUserData(this);

        // Check if all the user data are retrieved
        HUser.instance().clearDataIfPartialInformation(this);

        // Check if deep linking params exists for password reset
        if (checkIfDeepLinkingParams()) {
            return;
        }

        setStatusBarColor(this, R.color.splashscreen_title_color);

        // Check that if a force update exists!
        callGetForceUpdate();
    }

    // ==============================================================================================
    // LISTENER METHODS
    // ==============================================================================

    @Override
    public void onPopupInfoPositiveBtnClicked() {
        // The terms popup is shown by jumpToAppropriateActivity, and its positive button calls
        // that method again, which checks acceptance once more.
        jumpToAppropriateActivity();
    }

    // ==============================================================================================
    // PRIVATE METHODS
    // ==============================================================================
    private void callGetCards() {
        // Cards are fetched only for a user with data and an active account. The response is not
        // used here; both outcomes just continue to getContacts.
        if (HUser.instance().haveUserData() && HUser.instance().isAccountActive()) {

            HUser.instance().callGetCards(this,
                    new ResponseListener<RCards>(getSessionManager()) {
                        @Override
                        public void onSuccess(RCards response) {
                            getContacts();
                        }

                        @Override
                        public void onError(JsonVolleyError<RCards> volleyError) {
                            getContacts();
                        }
                    });
        } else {
            getContacts();
        }
    }

    private void getContacts() {
        // The worker thread only checks that the activity is still valid and posts back to the UI
        // thread. The check is repeated there because the activity may be destroyed in between.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (UMisc.isContextInvalid(ASplashscreen.this)) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UMisc.isContextInvalid(ASplashscreen.this)) {
                            return;
                        }

                        callGetSubscriptions();
                    }
                });
            }
        }).start();
    }

    private void callGetSubscriptions() {
        // Does nothing but forward to the prefix lookup.
        callGetPrefix();
    }

    private void callGetPrefix() {
        WsBuilder.build(this).getPrefixFromIP(new ResponseListener<RPrefix>(null) {
            @Override
            public void onSuccess(RPrefix response) {
                // A null response leaves the AConnect prefix and country code unchanged. Success
                // and error both go on to the next screen.
                if (null != response) {
                    AConnect.PREFIX_FROM_IP = response.getPrefix();
                    AConnect.COUNTRY_CODE_FROM_IP = response.getCountryCode();
                }
                jumpToAppropriateActivity();
            }

            @Override
            public void onError(JsonVolleyError<RPrefix> volleyError) {
                jumpToAppropriateActivity();
            }
        });
    }

    private void jumpToAppropriateActivity() {
        if (!hasAlreadyAcceptedTC()) {
            // Show t&c!
            showPopupInfo();
            return;
        }
        // Worked example: 500 ms elapsed gives a wait of 2000 - 500 = 1500 ms, while 2500 ms
        // elapsed gives a wait of 0.
        int timeElapsedSinceStartup = (int) (System.currentTimeMillis() - mStartTimestamp);
        int remainingTimeToWait = timeElapsedSinceStartup > SPLASHSCREEN_DELAY_MS ? 0 : SPLASHSCREEN_DELAY_MS - timeElapsedSinceStartup;
        // Show still the splashscreen
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next screen is always ATopupPhone, whether the user is logged in, a guest,
                // or had the relogin fail.
                Intent intent = new Intent(ASplashscreen.this, ATopupPhone.class);

                // Check if parse push data exist
                if (getIntent() != null && getIntent().getExtras() != null) {
                    // Add the parse push data if any
                    Bundle extras = getIntent().getExtras();
                    // The push title and message are copied only when both keys are present. The
                    // "push" bundle is copied along with them.
                    if (extras.containsKey(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE)
                            && extras.containsKey(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE)) {
                        intent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE,
                                extras.getString(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE));
                        intent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE,
                                extras.getString(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE));
                        intent.putExtra("push",
                                extras.getBundle("push"));
                    }
                }
                DiffOneSignal.setExtrasIfAny(intent);
                // An ActivityNotFoundException is caught with no handling, and the splash finishes
                // either way.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }
                ASplashscreen.this.finish();
            }
        }, remainingTimeToWait);
    }

    private boolean checkIfDeepLinkingParams() {
        // A deep link is handled only after a forgot-password request has stored an email and
        // while no user is logged in. If the URI has no "key" parameter, getQueryParameter returns
        // null and null is passed on.
        if (AForgotPassword.hasStoredEmail(this) // User has sent the forgot password request
                && !HUser.instance().isLoggedIn()) { // User is not logged in
            Intent appLinkIntent = getIntent();
            Uri appLinkData = appLinkIntent.getData();
            if (null != appLinkData) {
                appLinkData.getScheme();
                String key = appLinkData.getQueryParameter("key");
                Intent intent = new Intent(this, AForgotPassword.class);
                intent.putExtra(AForgotPassword.BUNDLE_CAME_KEY_FROM_DEEP_LINK_STRING,
                        key);
                // SINGLE_TOP together with CLEAR_TOP reuses an AForgotPassword instance already in
                // the task instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return false;
    }

    private void callGetForceUpdate() {
        WsBuilder.build(this).getForceUpdate(new ResponseListener<RForceUpdate>(getSessionManager()) {
            @Override
            public void onSuccess(RForceUpdate response) {
                if (UMisc.isContextInvalid(ASplashscreen.this)) {
                    return;
                }

                // 248 is the current version code of the app
                if (248 < response.getMandatory()) {
                    // A true need for update exists!
                    setSpinnerVisibility(false);
                    // With auto-hide turned off and every button opening the store, this dialog
                    // never closes itself and the startup chain does not continue.
                    mForceUpdateDialog = getDialog(findViewById(R.id.a_splashscreen_content_view))
                            .listen(new ISiftDialogListener() {
                                @Override
                                public void onSiftDialogBtnsClick(SiftDialog dialog, int buttonStringId) {
                                    UIntents.openAppInGoogleStore(ASplashscreen.this, ASplashscreen.this.getPackageName());
                                }
                            })
                            .content(R.string.force_update_content_force)
                            .btn(R.string.force_update_btn_update, true)
                            .setAutoHideOnButtonClick(false)
                            .show();
                } else if (248 < response.getOptional()) {
                    setSpinnerVisibility(false);
                    mForceUpdateDialog = getDialog(findViewById(R.id.a_splashscreen_content_view))
                            .listen(new ISiftDialogListener() {
                                @Override
                                public void onSiftDialogBtnsClick(SiftDialog dialog, int buttonStringId) {
                                    // The update button opens the store and leaves the dialog up.
                                    // Any other button brings the spinner back, hides the dialog
                                    // and resumes the chain with relogin.
                                    if (R.string.force_update_btn_update == buttonStringId) {
                                        UIntents.openAppInGoogleStore(ASplashscreen.this, ASplashscreen.this.getPackageName());
                                    } else {
                                        setSpinnerVisibility(true);
                                        mForceUpdateDialog.hide();
                                        relogin();
                                    }
                                }
                            })
                            .content(R.string.force_update_content_optional)
                            .btn(R.string.force_update_btn_update, true)
                            .btn(R.string.force_update_btn_cancel)
                            .setAutoHideOnButtonClick(false)
                            .show();
                } else {
                    relogin();
                }
            }

            @Override
            public void onError(JsonVolleyError<RForceUpdate> volleyError) {
                if (UMisc.isContextInvalid(ASplashscreen.this)) {
                    return;
                }

                // A failed update check does not block startup; it goes straight on to relogin.
                relogin();
            }
        });
    }

    private void setSpinnerVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden spinner takes up no layout space.
        spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void relogin() {
        if (!HUser.instance().isLoggedIn()) {
            // User is not logged in
            continueAfterRelogin();
        } else {
            // User is logged in
            HUser.UserCredentials userCredentials = HUser.instance().getStoredCredentials(this);
            // Stored credentials must exist with at least one usable form. Facebook is tried
            // first, then email and password, then Google, so a stored fbId wins even when an
            // email is also stored.
            if (UMisc.allObjectsExist(userCredentials)
                    && (UString.stringsExist(userCredentials.email, userCredentials.password)
                    || UString.stringExists(userCredentials.fbId)
                    || userCredentials.isGoogleLogin)) {
                if (UString.stringExists(userCredentials.fbId)) {
                    // Facebook login in user
                    WsBuilder.build(this).facebookLogin(new ResponseListener<RFacebookLogin>(null) {
                        @Override
                        public void onSuccess(RFacebookLogin response) {
                            // After a successful login, the user data is stored and the chain
                            // continues only if the activity is still valid.
                            if (!UMisc.isContextInvalid(ASplashscreen.this)) {
                                HUser.instance().onUserData(ASplashscreen.this, response.getUser());
                                continueAfterRelogin();
                            }
                        }

                        @Override
                        public void onError(JsonVolleyError<RFacebookLogin> volleyError) {
                            // After a failed login, an error dialog is shown and the chain
                            // continues only when the user taps one of its buttons.
                            HWsErrors.showDialog(getDialog(findViewById(R.id.a_splashscreen_content_view)),
                                    volleyError,
                                    new ISiftDialogListener() {
                                        @Override
                                        public void onSiftDialogBtnsClick(SiftDialog dialog, int buttonStringId) {
                                            continueAfterRelogin();
                                        }
                                    });
                        }
                    },
                            userCredentials.fbId,
                            "android",
                            UMisc.getAppVersionName(this));
                } else if (UString.stringsExist(userCredentials.email, userCredentials.password)) {
                    // "Normal" login in user
                    WsBuilder.build(this).login(new ResponseListener<RLogin>(null) {
                        @Override
                        public void onSuccess(RLogin response) {
                            if (!UMisc.isContextInvalid(ASplashscreen.this)) {
                                HUser.instance().onUserData(ASplashscreen.this, response.getUser());
                                continueAfterRelogin();
                            }
                        }

                        @Override
                        public void onError(JsonVolleyError<RLogin> volleyError) {
                            HWsErrors.showDialog(getDialog(findViewById(R.id.a_splashscreen_content_view)),
                                    volleyError,
                                    new ISiftDialogListener() {
                                        @Override
                                        public void onSiftDialogBtnsClick(SiftDialog dialog, int buttonStringId) {
                                            continueAfterRelogin();
                                        }
                                    });
                        }
                    },
                            userCredentials.email,
                            userCredentials.password,
                            "android",
                            UMisc.getAppVersionName(this));
                } else if (userCredentials.isGoogleLogin) {
                    // Google login in user
                    // Start with a silent sign-in !
                    // Build GoogleSignInOptions to request the user's ID, email address and basic
                    // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.google_signin_server_client_id))
                            .requestEmail()
                            .build();

                    // Build a GoogleApiClient with access to GoogleSignIn.API and the options above.
                    GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                            .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(ConnectionResult connectionResult) {
                                    continueAfterRelogin();
                                }
                            })
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();

                    OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
                    // A cached valid sign-in is available at once. Otherwise the callback below
                    // receives the result later.
                    if (opr.isDone()) {
                        // Good!
                        // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
                        // and the GoogleSignInResult will be available instantly.
                        final GoogleSignInResult result = opr.get();
                        GoogleSignInAccount acct = result.getSignInAccount();
                        // A missing account or ID token skips the server login and continues as
                        // is.
                        if (null == acct || null == acct.getIdToken()) {
                            continueAfterRelogin();
                        } else {
                            logBackInWithGoogle(acct.getIdToken());
                        }
                    } else {
                        // Bad!
                        // If the user has not previously signed in on this device or the sign-in has expired,
                        // this asynchronous branch will attempt to sign in the user silently and get a valid
                        // ID token.
                        opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                            @Override
                            public void onResult(GoogleSignInResult result) {
                                if (result.isSuccess()) {
                                    GoogleSignInAccount acct = result.getSignInAccount();
                                    if (null == acct || null == acct.getIdToken()) {
                                        continueAfterRelogin();
                                    } else {
                                        logBackInWithGoogle(acct.getIdToken());
                                    }
                                } else {
                                    continueAfterRelogin();
                                }
                            }
                        });
                    }
                }
            } else {
                continueAfterRelogin();
            }
        }
    }

    private void logBackInWithGoogle(String idToken) {
        WsBuilder.build(this).googleLogin(new ResponseListener<RGoogleLogin>(null) {
            @Override
            public void onSuccess(RGoogleLogin response) {
                if (UMisc.isContextInvalid(ASplashscreen.this)) {
                    return;
                }

                HUser.instance().onUserData(ASplashscreen.this, response.getUser());
                continueAfterRelogin();
            }

            @Override
            public void onError(JsonVolleyError<RGoogleLogin> volleyError) {
                HWsErrors.showDialog(getDialog(findViewById(R.id.a_splashscreen_content_view)),
                        volleyError,
                        new ISiftDialogListener() {
                            @Override
                            public void onSiftDialogBtnsClick(SiftDialog dialog, int buttonStringId) {
                                continueAfterRelogin();
                            }
                        });
            }
        },
                idToken,
                "android",
                UMisc.getAppVersionName(this));
    }

    private void continueAfterRelogin() {
        callRegisterToken();
    }

    private void callRegisterToken() {
        // A false return means the chain continues here directly. A true return leaves
        // continuation to the listener, which moves on after both success and error.
        if (!HUser.instance().callRegisterGCM(this, new ResponseListener<RRegisterGCM>(null) {
            @Override
            public void onSuccess(RRegisterGCM response) {
                continueAfterRegisterToken();
            }

            @Override
            public void onError(JsonVolleyError<RRegisterGCM> volleyError) {
                continueAfterRegisterToken();
            }
        })) {
            continueAfterRegisterToken();
        }
    }

    private void continueAfterRegisterToken() {
        // Full-featured users go through the cards fetch first; guests skip it and go straight to
        // getContacts.
        if (HUser.instance().isFullFeaturedApp()) {
            // The user has logged in! Fully-featured
            // Call get cards
            callGetCards();
        } else {
            // The user has decided to use the app as a guest!
            // But still continue to "Phone topup" activity!
            getContacts();
        }
    }
}
