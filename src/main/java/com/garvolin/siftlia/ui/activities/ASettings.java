/*
 * Shows the account settings screen: a profile picture, the user's name, and rows that open
 * sub-settings activities for a result. onActivityResult applies returned currency and name values
 * to HUser and the screen, and after a logout that ALogout reports as successful it opens
 * ATopupPhone with FLAG_ACTIVITY_CLEAR_TOP. init decides which rows respond: the email row gets a
 * listener only for email logins, and anonymous users get no logout button.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.constants.CCurrency;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.Dimensions;
import com.garvolin.siftlia.utils.UScreen;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;

public class ASettings extends ABase implements View.OnClickListener {
  /**
   * Request codes tell the returning activities apart in onActivityResult; only the currency and
   * name codes have their result data read.
   */
  private final int REQ_CODE_NAME = 654;
  private final int REQ_CODE_EMAIL = 653;
  private final int REQ_CODE_CURRENCY = 652;
  private final int REQ_CODE_CREDIT_CARDS = 651;
  private final int REQ_CODE_PUSH_NOTIF = 650;
  private View content_view, logout_btn;
  private ImageView user_image, email_img;
  private TextView name_value;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_settings);
    init();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only RESULT_OK is read, and the branches then expect data to carry extras.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQ_CODE_CURRENCY:
          HUser.instance().currencyCode = data.getExtras().getString(ASettingsCurrency.BUNDLE_CURRENCY_CODE);
          HUser.instance().currencySymbol = data.getExtras().getString(ASettingsCurrency.BUNDLE_CURRENCY_SYMBOL);
          setCurrency(data.getExtras().getString(ASettingsCurrency.BUNDLE_CURRENCY_SYMBOL), data.getExtras().getString(ASettingsCurrency.BUNDLE_CURRENCY_CODE));
          break;
        case REQ_CODE_NAME:
          // Example: first name "Ana" and an empty last name give "Ana " and trim to "Ana"; two
          // empty names give "", so the row falls back to its label.
          String formatedName = (data.getExtras().getString(ASettingsName.BUNDLE_FIRST_NAME, "") + " " + data.getExtras().getString(ASettingsName.BUNDLE_LAST_NAME, "")).trim();
          name_value.setText(UString.stringExists(formatedName) ? formatedName : getString(R.string.a_settings_item_name));
          break;
      }
    }
    // Checked apart from the switch, so a logout result is handled whatever the result code of the
    // other branches.
    if (ALogout.wasSuccessfulLogout(requestCode, resultCode, data)) { // handle locally after logout
      Intent intent = new Intent(ASettings.this, ATopupPhone.class);
      // With CLEAR_TOP, an ATopupPhone already in the back stack comes forward and the activities
      // above it are closed.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    // A showing loader blocks Back, and an open info popup is closed before the screen is left.
    if (isLoaderShowing()) return;
    if (closePopupInfo()) return;
    super.onBackPressed();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (R.id.a_settings_logout_btn == id) {
      onLogoutClicked();
    } else if (R.id.a_settings_item_name == id) {
      HGA.sendTap(ASettings.this, "params_name");
      onNameClicked();
    } else if (R.id.a_settings_item_email == id) {
      HGA.sendTap(ASettings.this, "params_email");
      onEmailClicked();
    } else if (R.id.a_settings_item_credit_cards == id) {
      HGA.sendTap(ASettings.this, "params_credit_card");
      onCreditCardsClicked();
    } else if (R.id.a_settings_item_push_notif == id) {
      HGA.sendTap(ASettings.this, "params_push_notification");
      onPushNotifClicked();
    }
  }

  @Override
  protected void init() {
    getToolbar()
        .hasLeftDrawerBtn()
        .hasRightInfoBtn()
        .title(R.string.toolbar_title_settings);

    content_view = findViewById(R.id.a_settings_content_view);
    user_image = findViewById(R.id.a_settings_profile_image);
    name_value = findViewById(R.id.a_settings_item_name_value);
    email_img = findViewById(R.id.a_settings_item_email_image);
    logout_btn = findViewById(R.id.a_settings_logout_btn);

    // The email row is left out here and gets its listener in init only for email logins.
    UViews.setOnClickListenerToViews(this,
        findViewById(R.id.a_settings_logout_btn),
        findViewById(R.id.a_settings_item_name),
        findViewById(R.id.a_settings_item_credit_cards),
        findViewById(R.id.a_settings_item_push_notif));

    // Square picture sized at 22% of the screen width; for example, 1080 px gives 237.6, which the
    // cast truncates to 237.
    int userImageSize = (int) (UScreen.getScreenWidth(this) * 0.22f);
    UViews.setDimensions(user_image, new Dimensions().width(userImageSize).height(userImageSize));
    HUser.instance().setProfilePic(ASettings.this, user_image);

    // The currency display starts from the euro constants before any currency result arrives.
    setCurrency(CCurrency.EURO_SYMBOL, CCurrency.EURO_CODE);

    name_value.setText(UString.stringExists(HUser.instance().getName("")) ? HUser.instance().getName("") : getString(R.string.a_settings_item_name));
    // Social and anonymous logins have no email to edit, so the row is greyed and gets no
    // listener.
    if (HUser.instance().isLoggedInWithFacebook() || HUser.instance().isLoggedInWithGoogle()
        || HUser.instance().isLoggedInWithAnonymous()) {
      ((TextView) findViewById(R.id.a_settings_item_email_text)).setTextColor(UViews.getColor(this, R.color.app_light_grey));
      email_img.setImageResource(R.drawable.ic_settings_email_disabled);
    } else {
      findViewById(R.id.a_settings_item_email).setOnClickListener(this);
    }
    // Anonymous users have no account to log out of, so the button is hidden.
    if(HUser.instance().isLoggedInWithAnonymous()){
      logout_btn.setVisibility(View.GONE);
    }

  }

  private void onLogoutClicked() {
    ALogout.openNewLogoutScreen(this);
  }

  private void onNameClicked() {
    Intent intent = new Intent(ASettings.this, ASettingsName.class);
    intent.putExtra(ASettingsName.BUNDLE_FIRST_NAME, HUser.instance().getName(""));
    startActivityForResult(intent, REQ_CODE_NAME);
  }

  private void onEmailClicked() {
    Intent intent = new Intent(ASettings.this, ASettingsEmail.class);
    // Passes the stored email, or the hint string when none exists, under the plain "email" key.
    intent.putExtra("email", HUser.instance().getEmail(getString(R.string.a_settings_hint_email)));
    startActivityForResult(intent, REQ_CODE_EMAIL);
  }

  private void onCurrencyClicked() {
    Intent intent = new Intent(ASettings.this, ASettingsCurrency.class);
    // Sends the current code and symbol; the choice made there comes back under REQ_CODE_CURRENCY.
    intent.putExtra(ASettingsCurrency.BUNDLE_CURRENCY_CODE, HUser.instance().getCurrencyCode());
    intent.putExtra(ASettingsCurrency.BUNDLE_CURRENCY_SYMBOL, HUser.instance().getCurrencySymbol());
    startActivityForResult(intent, REQ_CODE_CURRENCY);
  }

  private void onCreditCardsClicked() {
    startActivityForResult(new Intent(ASettings.this, ASettingsCreditCards.class), REQ_CODE_CREDIT_CARDS);
  }

  private void onPushNotifClicked() {
    startActivityForResult(new Intent(ASettings.this, ASettingsPushNotif.class), REQ_CODE_PUSH_NOTIF);
  }

  private void setCurrency(String symbol, String code) {
  }
}
