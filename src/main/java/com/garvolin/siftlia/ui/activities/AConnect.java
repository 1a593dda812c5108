/*
 * Base sign-in screen shared by the login and register variants, offering Facebook, Google and
 * email entry. A social sign-in result arrives either through onActivityResult (Google) or the
 * Facebook callback, is packed into a HolderRegister and sent to the web service. An active
 * account stores credentials, calls callRegisterGCM, sets RESULT_OK and finishes. An inactive
 * account is sent to the phone verification flow, and the holder is kept in
 * tmpSocialConnectHolder, which is also saved across recreation, so that the SMS code returned
 * later is activated against the right provider. Subclasses must set their layout before calling
 * init and must supply switchConnectType.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.wrappers.InstantApps;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HFirebaseAuth;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.social.login.facebook.HFacebook;
import com.garvolin.siftlia.social.login.facebook.IFacebookLoginListener;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UNetwork;
import com.garvolin.siftlia.utils.UPersistent;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.user.EUser;
import com.garvolin.siftlia.ws.entities.user.facebook.RFacebookLogin;
import com.garvolin.siftlia.ws.entities.user.google.RGoogleLogin;
import com.garvolin.siftlia.ws.entities.user.update.RUpdate;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

/**
 * Abstract. init looks up views by id in the current layout, so a subclass has to call
 * setContentView before init.
 */
public abstract class AConnect extends ABase {

    //region --------------------------------------------- CONSTANTS ------------------------------------------------------------------
    private final String BUNDLE_RESTORE_TMP_SOCIAL = "restore_tmp_social";

    public static String COUNTRY_CODE_FROM_IP;
    public static String PREFIX_FROM_IP;

    /**
     * Delay in milliseconds before the first-run shortcut removal runs.
     */
    private final int REMOVE_SHORTCUT_DELAY = 2000;
    //endregion

    //region --------------------------------------------- VARIABLES ------------------------------------------------------------------
    protected final int REQ_CODE_CLOSE_MYSELF = 954;
    /**
     * Request code for the register screen started by openNewConnectScreen. wasSuccessfulLogin
     * checks it inside the caller's onActivityResult.
     */
    private static final int REQ_CODE_LOGIN_STATE = 1013;

    /**
     * Set in onCreate, before a subclass calls init, because init registers the login callback on
     * it. onActivityResult also forwards every result to it.
     */
    private HFacebook mFacebook;

    /**
     * Filled by init from the current layout. Click handlers tell the buttons apart by comparing
     * them with these references.
     */
    private View content_view, facebook_btn, google_btn, email_btn, switch_connect_type;
    /**
     * Social sign-in data that is waiting for SMS activation. goToActivationPage sets it,
     * callActivateSMSCode reads it, and the instance-state methods save and restore it.
     */
    private ARegister.HolderRegister tmpSocialConnectHolder;

    /**
     * The handler and runnable are kept as fields so that onDestroy can cancel a post that is
     * still pending.
     */
    private Handler mRemoveShortcutHandler;
    private Runnable mRemoveShortcutRunnable;
    //endregion

    public static void openNewConnectScreen(Activity activity) {
        // Nothing is launched when UMisc.isContextInvalid rejects the activity.
        if (UMisc.isContextInvalid(activity)) return;
        // This always opens the register variant. The result returns to the caller under
        // REQ_CODE_LOGIN_STATE.
        activity.startActivityForResult(new Intent(activity, AConnectRegister.class), REQ_CODE_LOGIN_STATE);
    }

    /**
     * True only when both the request code and RESULT_OK match. For example, (1013,
     * RESULT_CANCELED) logs NO and returns false, and any other request code returns false without
     * logging anything.
     */
    public static boolean wasSuccessfulLogin(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQ_CODE_LOGIN_STATE) {
            UDebug.log((resultCode == RESULT_OK) ? "LOGIN STATE : YES" : "LOGIN STATE : NO");
        }
        return (requestCode == REQ_CODE_LOGIN_STATE && resultCode == RESULT_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before a subclass calls init, since init calls setFacebookLoginCallback on
        // it.
        mFacebook = HFacebook.getInstance(this);

        // Push forwarding happens only when the title key and the message key are both present.
        // The nested "push" bundle is copied along with them and may be null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE) && bundle.containsKey(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE)) {
                Intent intent = new Intent(this, APushMessages.class);
                intent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE, bundle.getString(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE));
                intent.putExtra(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE, bundle.getString(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE));
                intent.putExtra("push", bundle.getBundle("push"));
                startActivity(intent);

                // remove message so that it is not displayed on later Activities fired by user
                bundle.remove(APushMessages.BUNDLE_ONESIGNAL_PUSH_TITLE);
                // The keys are removed from the bundle returned by getExtras. Whether that changes
                // the Intent's own extras depends on the platform returning a copy or not.
                bundle.remove(APushMessages.BUNDLE_ONESIGNAL_PUSH_MESSAGE);
                bundle.remove("push");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // IMPORTANT KILL THE HANDLER IF THE ACTIVITY CLOSES
        if (mRemoveShortcutRunnable != null && mRemoveShortcutHandler != null) {
            // The runnable reads and writes preferences through AConnect.this, so a pending post
            // must not outlive the activity.
            mRemoveShortcutHandler.removeCallbacks(mRemoveShortcutRunnable);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a non-null holder is saved. HolderRegister has to be Serializable for
        // putSerializable and for the cast used when restoring it.
        if (tmpSocialConnectHolder != null)
            outState.putSerializable(BUNDLE_RESTORE_TMP_SOCIAL, tmpSocialConnectHolder);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The holder is restored here so that an SMS result delivered after recreation still finds
        // it in callActivateSMSCode.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_RESTORE_TMP_SOCIAL)) {
            tmpSocialConnectHolder = (ARegister.HolderRegister) savedInstanceState.getSerializable(BUNDLE_RESTORE_TMP_SOCIAL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful email login (ALogin) or login variant closes this screen as well, and the
        // success is passed on to this screen's own caller. Execution still continues into the
        // handlers below after finish().
        if (requestCode == REQ_CODE_CLOSE_MYSELF && resultCode == RESULT_OK) {
            HUser.instance().callRegisterGCM(AConnect.this, null);
            setResult(RESULT_OK);
            finish();
        }

        // FACEBOOK
        mFacebook.onActivityResult(requestCode, resultCode, data);

        // VALIDATE SMS CODE
        String smsCode = HFirebaseAuth.onActivityResult(this, getDialog(content_view), requestCode, resultCode, data);
        // A non-null code from HFirebaseAuth starts activation, provided the activity is still
        // usable.
        if (smsCode != null) {
            if (UMisc.isContextInvalid(this)) return;
            callActivateSMSCode(smsCode);
        }

        // GOOGLE
        if (requestCode == REQ_CODE_GOOGLE_SIGN_IN) {
            // Any exception while reading the sign-in result, including a null result, shows the
            // same failure toast as a null account.
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    // The id token and photo URL are passed on. callGoogleLogin uses the token as
                    // the service key.
                    onGoogleLoginSuccessful(acct.getDisplayName(), acct.getEmail(), acct.getIdToken(), acct.getPhotoUrl());
                } else {
                    if (UMisc.isContextInvalid(this)) return;
                    Toast.makeText(this, "Google failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (UMisc.isContextInvalid(this)) return;
                Toast.makeText(this, "Google failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void init() {
        // Every variant gets a back button and an info button. Each subclass then sets its own
        // title after calling super.init().
        getToolbar().hasLeftBackBtn(this).hasRightInfoBtn();

        content_view = findViewById(R.id.a_connect_content_view);
        facebook_btn = findViewById(R.id.a_connect_fb_btn);
        google_btn = findViewById(R.id.a_connect_google_btn);
        email_btn = findViewById(R.id.a_connect_email_btn);
        switch_connect_type = findViewById(R.id.a_connect_switch_connect_type);

        // Google sign-in is hidden in an instant app. removeShortcut also returns early in that
        // case.
        if (InstantApps.isInstantApp(this)) {
            google_btn.setVisibility(View.GONE);
        }

        // One listener serves all three buttons. The switch button has its own listener, which is
        // routed to the abstract switchConnectType.
        UViews.setOnClickListenerToViews(mConnectBtnsClickCallback, facebook_btn, email_btn, google_btn);
        switch_connect_type.setOnClickListener(mSwitchConnectTypeClickCallback);

        // Only the success overload that carries name, email and id, and the error callback, take
        // any action. The message-only success and the cancel callback do nothing.
        mFacebook.setFacebookLoginCallback(new IFacebookLoginListener() {
            @Override
            public void onSuccess(String name, String email, String fbId) {
                onFacebookLoginSuccessful(name, email, fbId);
            }

            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int code, FacebookException exception) {
                switch (code) {
                    case IFacebookLoginListener.FACEBOOK_LOGIN_ERROR:
                        Toast.makeText(AConnect.this, "Error :: " + exception.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    case IFacebookLoginListener.JSON_PARSE_ERROR:
                        // JSON_PARSE_ERROR may come without an exception, and then "/" is shown in
                        // its place.
                        String msg = exception != null ? exception.getMessage() : "/";
                        Toast.makeText(AConnect.this, "Error - " + msg, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });

        //region --------------------------------------------------------- REMOVE SHORTCUTS -----------------------------------------
        removeShortcutOnFirstAppRun();
        //endregion
    }

    /**
     * The Facebook id is the login key sent to the service. Email is set to an empty string
     * instead of the received value. isFacebookConnect later decides which credentials
     * callActivateSMSCode stores.
     */
    private void onFacebookLoginSuccessful(String name, String email, String facebook_id) {
        final ARegister.HolderRegister holder = new ARegister.HolderRegister();
        holder.email = "";
        holder.name = name;
        holder.facebookId = facebook_id;
        holder.return_class = AConnect.class;
        holder.isFacebookConnect = true;

        callFacebookLogin(holder);
    }

    /**
     * googleImageUrl falls back to an empty string when the account has no photo. isGoogleConnect
     * selects the Google branch in callActivateSMSCode.
     */
    private void onGoogleLoginSuccessful(String name, String email, String id_token, Uri uri) {
        final ARegister.HolderRegister holder = new ARegister.HolderRegister();
        holder.email = "";
        holder.name = name;
        holder.googleToken = id_token;
        holder.googleImageUrl = uri != null ? uri.toString() : "";
        holder.return_class = AConnect.class;
        holder.isGoogleConnect = true;

        callGoogleLogin(holder);
    }

    private void callFacebookLogin(final ARegister.HolderRegister holder) {
        // The loader is hidden first thing in both callbacks.
        showLoader();
        WsBuilder.build(this).facebookLogin(new ResponseListener<RFacebookLogin>(null) {
            @Override
            public void onSuccess(RFacebookLogin facebookLogin) {
                hideLoader();

                // If the service rejects the account for this app, a dialog is shown and nothing
                // is stored. Otherwise the user data is stored before isAccountActive is checked.
                if (HUser.instance().isAppropriateAccountForApp(facebookLogin.getUser())) {
                    HUser.instance().onUserData(AConnect.this, facebookLogin.getUser());
                    if (!HUser.instance().isAccountActive()) {
                        // The account is accepted but not active. An info dialog is shown before
                        // activation (firstLoginFromScreen true).
                        onFacebookNotActivated(holder, true);
                    } else {
                        HUser.instance().storeCredentialsFacebookLogin(AConnect.this, holder.facebookId);
                        HUser.instance().setUserPicURL(AConnect.this, "https://graph.facebook.com/" + holder.facebookId + "/picture?type=large");
                        HUser.instance().setIsLoggedInWithFb(AConnect.this);
                        HUser.instance().callRegisterGCM(AConnect.this, null);
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    HUser.instance().handleInappropriateAccountForApp(AConnect.this, getDialog(content_view));
                }
            }

            @Override
            public void onError(final JsonVolleyError<RFacebookLogin> err) {
                hideLoader();

                // On a not-activated error, user data is refreshed when the error carries a body.
                // Then any dialog button goes straight to activation, with no second info dialog.
                if (HWsErrors.userIsNotActivated(err)) {
                    // onUserData if the WS replied back with new data
                    if (err.errObject != null) HUser.instance().onUserData(AConnect.this, err.errObject.getUser());
                    HWsErrors.showDialog(getDialog(content_view), err, new ISiftDialogListener() {
                        @Override
                        public void onSiftDialogBtnsClick(SiftDialog dialog, int button) {
                            onFacebookNotActivated(holder, false);
                        }
                    });
                } else {
                    // On any other error, Retry sends the same holder again and every other button
                    // purges user data.
                    HWsErrors.showDialog(getDialog(content_view), err, true, new ISiftDialogListener() {
                        @Override
                        public void onSiftDialogBtnsClick(SiftDialog dialog, int button) {
                            if (R.string.sift_dialog_btn_retry == button) {
                                callFacebookLogin(holder);
                            } else {
                                HUser.instance().purge(AConnect.this);
                            }
                        }
                    });
                }
            }
        }, holder.facebookId, "android", UMisc.getAppVersionName(this));
    }

    /**
     * Same flow as callFacebookLogin, but keyed by the Google id token. The picture stored is the
     * account photo URL, which may be empty.
     */
    private void callGoogleLogin(final ARegister.HolderRegister holder) {
        showLoader();
        WsBuilder.build(this).googleLogin(new ResponseListener<RGoogleLogin>(null) {
            @Override
            public void onSuccess(RGoogleLogin googleLogin) {
                hideLoader();

                // Same order as the Facebook path: the account is checked for this app first, then
                // its data is stored, then it is checked for being active.
                if (HUser.instance().isAppropriateAccountForApp(googleLogin.getUser())) {
                    HUser.instance().onUserData(AConnect.this, googleLogin.getUser());
                    if (!HUser.instance().isAccountActive()) {
                        onGoogleNotActivated(holder, true);
                    } else {
                        HUser.instance().storeCredentialsGoogleLogin(AConnect.this, true);
                        HUser.instance().setUserPicURL(AConnect.this, holder.googleImageUrl);
                        HUser.instance().setIsLoggedInWithGoogle(AConnect.this);
                        HUser.instance().callRegisterGCM(AConnect.this, null);
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    HUser.instance().handleInappropriateAccountForApp(AConnect.this, getDialog(content_view));
                }
            }

            @Override
            public void onError(final JsonVolleyError<RGoogleLogin> err) {
                hideLoader();

                // On a not-activated error, user data is refreshed from the error body when
                // present, and any button then leads to activation.
                if (HWsErrors.userIsNotActivated(err)) {
                    // onUserData if the WS replied back with new data
                    if (err.errObject != null) HUser.instance().onUserData(AConnect.this, err.errObject.getUser());
                    HWsErrors.showDialog(getDialog(content_view), err, new ISiftDialogListener() {
                        @Override
                        public void onSiftDialogBtnsClick(SiftDialog dialog, int button) {
                            onGoogleNotActivated(holder, false);
                        }
                    });
                } else {
                    // Retry repeats the Google login with the same token. Any other button purges
                    // user data.
                    HWsErrors.showDialog(getDialog(content_view), err, true, new ISiftDialogListener() {
                        @Override
                        public void onSiftDialogBtnsClick(SiftDialog dialog, int button) {
                            if (R.string.sift_dialog_btn_retry == button) {
                                callGoogleLogin(holder);
                            } else {
                                HUser.instance().purge(AConnect.this);
                            }
                        }
                    });
                }
            }
        }, holder.googleToken, "android", UMisc.getAppVersionName(this));
    }

    /**
     * The provider flag is set again here, so activation stores Facebook credentials. true means
     * the login call succeeded but the account is inactive, so an info dialog comes first. false
     * means an error dialog was already shown.
     */
    private void onFacebookNotActivated(final ARegister.HolderRegister holder, boolean firstLoginFromScreen) {
        holder.isFacebookConnect = true;

        if (firstLoginFromScreen) {
            getDialog(content_view).listen(new ISiftDialogListener() {
                @Override
                public void onSiftDialogBtnsClick(SiftDialog dialog, int button) {
                    goToActivationPage(holder);
                }
            }).title(R.string.dialog_info).content(R.string.a_connect_login_facebook_activation_required).btnOK().show();
        } else {
            goToActivationPage(holder);
        }
    }

    /**
     * Google counterpart of onFacebookNotActivated. The only difference is the dialog text and the
     * flag set on the holder.
     */
    private void onGoogleNotActivated(final ARegister.HolderRegister holder, boolean firstLoginFromScreen) {
        holder.isGoogleConnect = true;

        if (firstLoginFromScreen) {
            getDialog(content_view).listen(new ISiftDialogListener() {
                @Override
                public void onSiftDialogBtnsClick(SiftDialog dialog, int button) {
                    goToActivationPage(holder);
                }
            }).title(R.string.dialog_info).content(R.string.a_connect_login_google_activation_required).btnOK().show();
        } else {
            goToActivationPage(holder);
        }
    }

    /**
     * The holder must be stored before the phone flow starts. The SMS result comes back through
     * onActivityResult, and callActivateSMSCode reads only this field.
     */
    private void goToActivationPage(ARegister.HolderRegister holder) {
        tmpSocialConnectHolder = holder;
        HFirebaseAuth.startPhoneSignInFlow(this);
    }

    //--------------------------------------------------------- CALLBACKS -----------------------------------------

    private View.OnClickListener mConnectBtnsClickCallback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button sends an analytics tap before it acts.
            if (v.equals(facebook_btn)) {
                HGA.sendTap(AConnect.this, "fb_inscription");
                signInWithFacebook();
            } else if (v.equals(email_btn)) {
                HGA.sendTap(AConnect.this, "email_inscription");
                // Email login uses REQ_CODE_CLOSE_MYSELF, so its success also closes this screen
                // in onActivityResult.
                startActivityForResult(new Intent(AConnect.this, ALogin.class), REQ_CODE_CLOSE_MYSELF);
            } else if (v.equals(google_btn)) {
                HGA.sendTap(AConnect.this, "google_inscription");
                signInWithGoogle();
            }
        }
    };

    /**
     * Overriden in subclasses
     */
    abstract void switchConnectType();

    /**
     * The switch button delegates to the subclass: register opens login, and login closes itself.
     */
    private View.OnClickListener mSwitchConnectTypeClickCallback = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switchConnectType();
        }
    };

    //--------------------------------------------------------- FACEBOOK -----------------------------------------

    private void signInWithFacebook() {
        // Facebook sign-in checks the network first and shows an error dialog when it is
        // unavailable. The Google path has no such check.
        if (!UNetwork.isNetworkAvailable(this)) {
            getDialog(content_view).title(R.string.dialog_error).content(R.string.no_network_available).btnOK().show();
            return;
        }

        mFacebook.signInWithFacebook();
    }

    //--------------------------------------------------------- GOOGLE -----------------------------------------

    private static final int REQ_CODE_GOOGLE_SIGN_IN = 5341;
    /**
     * Built on the first Google tap and reused after that. enableAutoManage ties its connection to
     * this activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;

    private void signInWithGoogle() {
        // Requesting an id token with the server client id is what makes getIdToken return a value
        // for callGoogleLogin.
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_signin_server_client_id))
                .requestEmail()
                .build();

        // The client is built only once. enableAutoManage may be set up only once per activity, so
        // later taps reuse the existing client.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, mGoogleApiConnectionFailed)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, REQ_CODE_GOOGLE_SIGN_IN);
    }

    /**
     * Connection failures are ignored. A failed sign-in still shows up as a null account in
     * onActivityResult.
     */
    private GoogleApiClient.OnConnectionFailedListener mGoogleApiConnectionFailed = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
        }
    };

    //region --------------------------------------------- REMOVE SHORTCUTS ----------------------------------------------
    private void removeShortcutOnFirstAppRun() {
        // Remove the app's launcher shortcut 2 seconds after the screen is set up
        mRemoveShortcutRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag defaults to true when it was never written. Once it is set to false,
                // later screens skip the removal.
                if (UPersistent.getBoolean(AConnect.this, ASplashscreen.SHARED_PREF_FIRST_APP_RUN, true)) {
                    removeShortcut();
                    UPersistent.setBoolean(AConnect.this, false, ASplashscreen.SHARED_PREF_FIRST_APP_RUN);
                }
            }
        };
        // The Handler is created in init, so it posts to that thread's looper.
        mRemoveShortcutHandler = new Handler();
        mRemoveShortcutHandler.postDelayed(mRemoveShortcutRunnable, REMOVE_SHORTCUT_DELAY);
    }

    private void removeShortcut() {
        // Instant apps have no launcher shortcut to remove.
        if (InstantApps.isInstantApp(this)) return;

        try {
            final PackageManager pm = getPackageManager();
            final ApplicationInfo app_info = pm.getApplicationInfo(getPackageName(), 0);

            if (app_info != null) {
                // Without a launch intent there is no shortcut to match, so nothing is broadcast.
                Intent app_intent = pm.getLaunchIntentForPackage(getPackageName());
                if (app_intent != null) {
                    Intent intent = new Intent();
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, app_intent);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app_info.loadLabel(pm));
                    intent.putExtra("duplicate", false);
                    // The uninstall broadcast identifies the shortcut by its launch intent and app
                    // label. A launcher that does not handle this action ignores it.
                    intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                    sendBroadcast(intent);
                }
            }
        } catch (Exception ex) {
            // Any failure, such as the package lookup throwing, is only logged.
            UDebug.printExceptionStackTrace(ex);
        }
    }
    //endregion


    //region --------------------------------------------- ACTIVATE SMS ----------------------------------------------

    private void callActivateSMSCode(final String smsCode) {
        // Activation needs the holder saved by goToActivationPage. Without it, no request is sent.
        if (tmpSocialConnectHolder != null) {
            showLoader();
            // Unlike the login calls, this request passes the session manager, and it sends the
            // current user id together with the holder's email and name.
            WsBuilder.build(this).activateSmsCode(new ResponseListener<RUpdate>(getSessionManager()) {
                @Override
                public void onSuccess(RUpdate response) {
                    hideLoader();

                    // A null response hides the loader and leaves the screen open.
                    if (response != null) {
                        EUser user = response.getUser();

                        HUser.instance().onUserData(AConnect.this, user);

                        // SAVE CREDENTIALS BASED ON PREVIOUS CHOICE
                        if (tmpSocialConnectHolder.isFacebookConnect) {
                            HUser.instance().storeCredentialsFacebookLogin(AConnect.this, tmpSocialConnectHolder.facebookId);
                            HUser.instance().setUserPicURL(AConnect.this, "https://graph.facebook.com/" + tmpSocialConnectHolder.facebookId + "/picture?type=large");
                            HUser.instance().setIsLoggedInWithFb(AConnect.this);
                        } else if (tmpSocialConnectHolder.isGoogleConnect) {
                            HUser.instance().storeCredentialsGoogleLogin(AConnect.this, true);
                            HUser.instance().setUserPicURL(AConnect.this, tmpSocialConnectHolder.googleImageUrl);
                            HUser.instance().setIsLoggedInWithGoogle(AConnect.this);
                        }

                        // An anonymous account gets an extra flag on top of the provider flag set
                        // above.
                        if (user.isAnonymous()) {
                            HUser.instance().setIsLoggedInWithAnonymous(AConnect.this);
                        }

                        // Registration success handling is left to ARegister, and then this screen
                        // closes.
                        ARegister.onRegistrationSuccessful(AConnect.this);

                        finish();
                    }
                }

                @Override
                public void onError(final JsonVolleyError<RUpdate> err) {
                    hideLoader();
                    // User data from the error body is applied only when the dialog button is
                    // pressed.
                    HWsErrors.showDialog(getDialog(content_view), err, new ISiftDialogListener() {
                        @Override
                        public void onSiftDialogBtnsClick(SiftDialog dialog, int button) {
                            // onUserData if the WS replied back with new data
                            if (err.errObject != null) HUser.instance().onUserData(AConnect.this, err.errObject.getUser());
                        }
                    });
                }
            }, HUser.instance().getUserId(), tmpSocialConnectHolder.email, tmpSocialConnectHolder.name, smsCode);

        } else {
            try {
                // With no holder, a non-fatal exception is recorded instead of activating.
                // Throwing and catching it gives the report a stack trace.
                throw new NullPointerException("Not a crash. The tmpSocialConnectHolder was null");
            } catch(NullPointerException exc) {
                try { // `getInstance()` may throw an IllegalStateException
                    FirebaseCrashlytics.getInstance().recordException(exc);
                } catch (IllegalStateException ex) {
                    // do nothing
                }
            }
        }
    }
    //endregion

}
