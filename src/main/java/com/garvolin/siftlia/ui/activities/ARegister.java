/*
 * Runs a three-page sign-up wizard (email and password, phone and name, SMS code) whose fragments
 * report back through the IRegisterCommunicator callbacks, each adding to one shared
 * HolderRegister. Email and password now start the phone sign-in flow of HFirebaseAuth, whose
 * result comes back through onActivityResult and then triggers callRegisterWithFirebaseAuth. The
 * older path goes from a phone number to callRegister or callUpdate, then to an SMS code request,
 * then to callValidateSmsCode. A caller that passes a HolderRegister opens the wizard on the phone
 * page, which changes how Back behaves there. Each successful ending records the sign-up, sets
 * RESULT_OK and finishes.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HFirebaseAuth;
import com.garvolin.siftlia.helpers.tracking.HConversionTracking;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.activities.communicators.IRegisterCommunicator;
import com.garvolin.siftlia.ui.activities.interfaces.ILoader;
import com.garvolin.siftlia.ui.customviews.FreezableViewPager;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.ui.fragments.register.FRegisterEmail;
import com.garvolin.siftlia.ui.fragments.register.FRegisterPhone;
import com.garvolin.siftlia.ui.fragments.register.FRegisterVerifCode;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.user.getsmscode.RGetSmsCode;
import com.garvolin.siftlia.ws.entities.user.register.RRegister;
import com.garvolin.siftlia.ws.entities.user.update.RUpdate;
import com.garvolin.siftlia.ws.entities.user.validatesmscode.RValidateSmsCode;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ARegister extends ABase implements IRegisterCommunicator {
  /**
   * Intent extra key; when present, onCreate uses the caller's holder instead of purging the
   * stored user, and init opens the phone page.
   */
  public static final String BUNDLE_INFO_HOLDER = "info_holder";

  /**
   * Minimum gap between SMS code requests, checked in requestAnotherCode: 60000 ms in release
   * builds, and 5000 ms (the next constant) when UDebug reports a debuggable build.
   */
  private final int DURATION_BETWEEN_VERIF_CODE_REQUESTS_MS = 60 * 1000;
  private final int DURATION_BETWEEN_VERIF_CODE_REQUESTS_MS_DEBUG = 5 * 1000;
  /**
   * The page indices must match the order in which init adds the fragments to mPages.
   */
  private final int PAGE_EMAIL = 0;
  private final int PAGE_PHONE = 1;
  private final int PAGE_VERIF_CODE = 2;
  private View content_view;
  private FreezableViewPager pager;
  private List<Fragment> mPages;
  /**
   * Collects everything the fragments enter; onCreate can replace the whole object with the one
   * passed in the intent.
   */
  private HolderRegister mHolder = new HolderRegister();
  private boolean mGoDirectlyToPhoneActivation = false;
  /**
   * Zero means no code has been requested yet, so the first call to requestAnotherCode is never
   * throttled.
   */
  private long mTimestampOfLastVerifCodeRequest = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_register);

    // The stored user is purged only when no holder was passed, so data prepared by the caller is
    // kept.
    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(BUNDLE_INFO_HOLDER)) {
      mHolder = (HolderRegister) getIntent().getExtras().getSerializable(BUNDLE_INFO_HOLDER);
      mGoDirectlyToPhoneActivation = true;
    } else {
      // Make sure we start with a fresh user object...
      HUser.instance().purge(this);
    }

    // Runs after setContentView so that the findViewById calls in init find the views.
    init();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A non-null value is taken as the phone credential and finishes registration; a null value
    // leaves the wizard where it is.
    String authCode = HFirebaseAuth.onActivityResult(this, getDialog(content_view), requestCode, resultCode, data);
    if (authCode != null) {
      mHolder.phone_number_firebase = authCode;
      UDebug.log("Authorization code received");
      callRegisterWithFirebaseAuth();
    }
  }

  @Override
  public SiftDialog getSiftDialog() {
    return getDialog(content_view);
  }

  @Override
  public ILoader getLoader() {
    return this;
  }

  @Override
  public void onBackPressed() {
    // The order matters: while the loader shows, Back is ignored, and an open dialog is closed
    // before any page changes.
    if (isLoaderShowing()) return;
    if (checkAndCloseDialog()) return;
    // On the first page with user data already stored, leaving needs confirmation, and a yes also
    // purges that data.
    if (pager.getCurrentItem() == PAGE_EMAIL && HUser.instance().haveUserData()) {
      getDialog(content_view)
          .title(R.string.dialog_info)
          .listen(new ISiftDialogListener() {
            @Override
            public void onSiftDialogBtnsClick(SiftDialog dialog, int button_id) {
              if (R.string.dialog_yes == button_id) {
                ARegister.super.onBackPressed();
                HUser.instance().purge(ARegister.this); // make sure that the App starts fresh...
              }
            }
          })
          .content(R.string.a_register_back_button)
          .btn(R.string.dialog_no)
          .btn(R.string.dialog_yes, true)
          .show();
    } else if (mGoDirectlyToPhoneActivation && pager.getCurrentItem() == PAGE_PHONE) { // Last page when going immediately to phone activation
      if (mHolder != null && mHolder.return_class == AConnect.class) {
        HUser.instance().purge(ARegister.this); // a flow has not been completed
      }
      if (mHolder != null && mHolder.return_class == ALogin.class) {
        HUser.instance().purge(ARegister.this); // a flow has not been completed
      }
      super.onBackPressed();
    } else if (pager.getCurrentItem() != PAGE_EMAIL) {
      // Swiping is disabled, so Back is the only way to step one page back.
      pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onEmailAndPass(String email, String pass) {
    mHolder.email = email;
    mHolder.password = pass;
    // The entered email and password wait in mHolder until the sign-in result reaches
    // onActivityResult.
    HFirebaseAuth.startPhoneSignInFlow(this);
  }

  @Override
  public void onPhoneNumber(final String phone_number, String name) {
    mHolder.phone = phone_number;
    mHolder.name = name;
    // Picks an update for a stored account that is not active yet, and a new registration
    // otherwise.
    if (HUser.instance().haveUserData() && !HUser.instance().isAccountActive()) {
      callUpdate();
    } else {
      callRegister();
    }
  }

  @Override
  public void onVerificationCode(String code) {
    mHolder.verif_code = code;
    callValidateSmsCode();
  }

  @Override
  public void requestAnotherCode() {
    // Example in a release build: code requested at t, tapped again at t+30 s gives 30000 < 60000,
    // so the wait dialog shows; at t+61 s a new request goes out. Math.abs also throttles if the
    // clock has moved back.
    if (mTimestampOfLastVerifCodeRequest > 0
        && Math.abs(mTimestampOfLastVerifCodeRequest - System.currentTimeMillis()) < (UDebug.isDebuggable() ? DURATION_BETWEEN_VERIF_CODE_REQUESTS_MS_DEBUG : DURATION_BETWEEN_VERIF_CODE_REQUESTS_MS)) {
      getDialog(content_view)
          .title(R.string.dialog_info)
          .content(R.string.a_register_verif_code_dialog_wait_60_seconds)
          .btnOK().show();
    } else {
      callRequestVerifCode();
    }
  }

  @Override
  protected void init() {
    getToolbar()
        .title(R.string.toolbar_title_register)
        .hasLeftBackBtn(this);

    content_view = findViewById(R.id.a_register_content_view);
    pager = findViewById(R.id.a_register_pager);

    mPages = new ArrayList<>();
    mPages.add(new FRegisterEmail());
    mPages.add(new FRegisterPhone());
    mPages.add(new FRegisterVerifCode());
    // Every fragment is added by the adapter itself, so isViewFromObject can match a page by the
    // fragment's root view.
    pager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return mPages.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object page) {
        return view == ((Fragment) page).getView();
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        // commitNow attaches the fragment at once, so its view exists before the pager calls
        // isViewFromObject.
        getFragmentManager().beginTransaction().add(container.getId(), mPages.get(position)).commitNow();
        return mPages.get(position);
      }
    });

    // A limit equal to the page count keeps all three fragments attached once they are created.
    pager.setOffscreenPageLimit(mPages.size());
    // With paging off, pages change only through setCurrentItem calls in this class.
    pager.setPagingEnabled(false);

    // Jumps without animation so the email page never shows.
    if (mGoDirectlyToPhoneActivation) {
      pager.setCurrentItem(PAGE_PHONE, false);
    }
  }

  /**
   * Sends email, password, name (empty in the full-featured app) and the phone credential; on
   * success stores the returned user and closes with RESULT_OK.
   */
  private void callRegisterWithFirebaseAuth() {
    showLoader();
    WsBuilder.build(this).registerEmail(new ResponseListener<RRegister>(null) {
      @Override
      public void onSuccess(RRegister res) {
        hideLoader();
        HUser.instance().onUserData(ARegister.this, res.getUser());
        onRegistrationSuccessful(ARegister.this);
        setResult(Activity.RESULT_OK);
        finish();
      }

      @Override
      public void onError(final JsonVolleyError<RRegister> err) {
        hideLoader();
        // When the user taps the error dialog, any user object carried in the error body is still
        // stored.
        HWsErrors.showDialog(getDialog(content_view), err, new ISiftDialogListener() {
          @Override
          public void onSiftDialogBtnsClick(SiftDialog dialog, int button_id) {
            if (err.errObject != null)
              HUser.instance().onUserData(ARegister.this, err.errObject.getUser());
          }
        });
      }
    }, mHolder.email, mHolder.password, HUser.instance().isFullFeaturedApp() ? "" : mHolder.name, mHolder.phone_number_firebase);
  }

  @Deprecated
  private void callRegister() {
    showLoader();
    WsBuilder.build(this).register(new ResponseListener<RRegister>(null) {
      @Override
      public void onSuccess(RRegister res) {
        hideLoader();
        HUser.instance().onUserData(ARegister.this, res.getUser());
        // This also stamps the time of the SMS request that the registration triggered.
        goToCodeVerificationStep();
      }

      @Override
      public void onError(final JsonVolleyError<RRegister> err) {
        hideLoader();
        HWsErrors.showDialog(getDialog(content_view), err, new ISiftDialogListener() {
          @Override
          public void onSiftDialogBtnsClick(SiftDialog dialog, int button_id) {
            if (err.errObject != null)
              HUser.instance().onUserData(ARegister.this, err.errObject.getUser());
            // Special treatment if we changed the email a second time (email exists BUT pass was wrong)
            if (HWsErrors.registrationFailedWithInvalidEmailOrPass(err))
              pager.setCurrentItem(PAGE_EMAIL, true);
          }
        });
      }
    }, mHolder.email, mHolder.password, HUser.instance().isFullFeaturedApp() ? "" : mHolder.name, mHolder.phone);
  }

  @Deprecated
  private void callUpdate() {
    showLoader();
    // onSuccess does not hide the loader because callRequestVerifCode shows it again and hides it
    // when the SMS request ends.
    HUser.instance().callUpdate(this, new ResponseListener<RUpdate>(null) {
      @Override
      public void onSuccess(RUpdate res) {
        callRequestVerifCode();
      }

      @Override
      public void onError(final JsonVolleyError<RUpdate> err) {
        hideLoader();
        HWsErrors.showDialog(getDialog(content_view), err, new ISiftDialogListener() {
          @Override
          public void onSiftDialogBtnsClick(SiftDialog dialog, int button_id) {
            if (err.errObject != null)
              HUser.instance().onUserData(ARegister.this, err.errObject.getUser());
            // Special treatment if we changed the email a second time (email exists BUT pass was wrong)
            if (HWsErrors.registrationFailedWithInvalidEmailOrPass(err))
              pager.setCurrentItem(PAGE_EMAIL, true);
          }
        });
      }
    }, HUser.instance().getUserId(),
        mHolder.email, mHolder.password,
        HUser.instance().isFullFeaturedApp() ? "" : mHolder.name,
        mHolder.phone);
  }

  @Deprecated
  private void callRequestVerifCode() {
    HGA.sendTap(ARegister.this, "use_pas_de_code");
    showLoader();
    WsBuilder.build(this).requestSmsCode(new ResponseListener<RGetSmsCode>(null) {
      @Override
      public void onSuccess(RGetSmsCode res) {
        hideLoader();
        goToCodeVerificationStep();
      }

      @Override
      public void onError(JsonVolleyError<RGetSmsCode> err) {
        hideLoader();
        HWsErrors.showDialog(getDialog(content_view), err);
      }
    }, HUser.instance().getUserId());
  }

  private void goToCodeVerificationStep() {
    // Set every time the code page is reached, so the throttle in requestAnotherCode counts from
    // the most recent request.
    mTimestampOfLastVerifCodeRequest = System.currentTimeMillis();
    pager.setCurrentItem(PAGE_VERIF_CODE, true);
  }

  @Deprecated
  private void callValidateSmsCode() {
    showLoader();
    WsBuilder.build(this).validateSmsCode(new ResponseListener<RValidateSmsCode>(null) {
      @Override
      public void onSuccess(RValidateSmsCode res) {
        hideLoader();
        HGA.sendTap(ARegister.this, "sms_code_ok");

        // Only continue if the account is appropriate for this app
        if (HUser.instance().isAppropriateAccountForApp(res.getUser())) {
          HGA.sendTap(ARegister.this, HUser.instance().isFullFeaturedApp() ? "recharge_search_phone" : "recharge_moi_search_phone");
          HUser.instance().onUserData(ARegister.this, res.getUser());
          // Stores credentials that match how the holder was built: the social id for a social
          // connect, or email and password otherwise.
          if (mHolder != null && mHolder.isFacebookConnect) {
            HUser.instance().storeCredentialsFacebookLogin(ARegister.this, mHolder.facebookId);
            HUser.instance().setUserPicURL(ARegister.this, "https://graph.facebook.com/" + mHolder.facebookId + "/picture?type=large");
            HUser.instance().setIsLoggedInWithFb(ARegister.this);
          } else {
            HUser.instance().storeCredentialsEmailLogin(ARegister.this, mHolder.email, mHolder.password);
          }
          onRegistrationSuccessful(ARegister.this);
          setResult(Activity.RESULT_OK);
          finish();
        } else {
          HUser.instance().handleInappropriateAccountForApp(ARegister.this, getDialog(content_view));
        }
      }

      @Override
      public void onError(final JsonVolleyError<RValidateSmsCode> err) {
        hideLoader();
        HGA.sendTap(ARegister.this, "sms_code_nok");
        HWsErrors.showDialog(getDialog(content_view), err);
      }
    }, HUser.instance().getUserId(), mHolder.verif_code);
  }

  /**
   * Static so other activities can end a sign-up the same way: it records the conversion, sets
   * RESULT_OK on the given activity and finishes it.
   */
  public static void onRegistrationSuccessful(Activity act) {
    HConversionTracking.signUp(act);
    act.setResult(Activity.RESULT_OK);
    act.finish();
  }

  /**
   * Serializable so a caller can pass it as an intent extra under BUNDLE_INFO_HOLDER.
   */
  public static class HolderRegister implements Serializable {
    public String email;
    public String password;
    public String name;
    @Deprecated
    public String phone; // replaced with phone_number_firebase
    public String phone_number_firebase;
    @Deprecated
    public String verif_code;
    /**
     * Read by onBackPressed to decide whether leaving the phone page purges the stored user.
     */
    public Class return_class;
    public boolean isFacebookConnect = false;
    public boolean isGoogleConnect = false;
    public String facebookId;
    public String googleToken;
    public String googleImageUrl;
  }
}
