/*
 * Screen with four share buttons, each of which reports its tap label through HGA.sendTap before
 * acting. The SMS and email buttons open the system contact picker. onActivityResult then reads
 * the phone number or email address from the returned row and opens a composer filled with preset
 * text. The Facebook and Messenger buttons show the SDK share dialogs with link content, or a
 * warning SiftDialog when the SDK cannot present them. content_view is assigned in init and used
 * as the parent for every dialog, so init must run before any tap is handled.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.utils.UIntents;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;

public class AShare extends ABase implements View.OnClickListener {
    /**
     * The two request codes tell the picker results apart in onActivityResult, so they must differ
     * from each other.
     */
    private final int REQ_CODE_SMS_CONTACTS = 123;
    private final int REQ_CODE_EMAIL_CONTACTS = 124;

    /**
     * Parent view handed to getDialog for every dialog on this screen. It is set in init, which
     * onCreate calls before any button can be tapped.
     */
    private View content_view;

    // ==============================================================================================
    // ACTIVITY METHODS
    // ==============================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up the toolbar target and the
        // buttons with findViewById.
        setContentView(R.layout.a_share);
        init();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the loader shows. Otherwise an open info popup is closed
        // first, and only when neither applies does the activity go back normally.
        if (isLoaderShowing()) {
            return;
        }

        if (closePopupInfo()) {
            return; // Popup info will be closed
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the four ids registered in init are handled; a click from any other view does
        // nothing.
        int id = v.getId();
        if (R.id.a_share_sms == id) {
            HGA.sendTap(this, "share_sms");
            onSmsBtnClicked();
        } else if (R.id.a_share_email == id) {
            HGA.sendTap(this, "share_email");
            onEmailBtnClicked();
        } else if (R.id.a_share_fb == id) {
            HGA.sendTap(this, "share_fb");
            onFbBtnClicked();
        } else if (R.id.a_share_fb_mess == id) {
            HGA.sendTap(this, "share_fb_messenger");
            onFbMessBtnClicked();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled for each request code, so a cancelled picker returns to the
        // screen silently with no dialog.
        if (requestCode == REQ_CODE_SMS_CONTACTS) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                // Only the phone NUMBER column is queried from the picked URI. A row with an empty
                // number shows the same failure dialog as a missing row.
                Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                // A null cursor or a query with no rows both count as "no contact found".
                if (c != null && c.moveToFirst()) {
                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (UString.stringExists(number)) {
                        onHaveContactNumber(number);
                    } else {
                        // No number could be retrieved
                        showFailedToLoadSMSContactDialog();
                    }
                } else {
                    // No contact found
                    showFailedToLoadSMSContactDialog();
                }
                // The cursor is closed after the composer has been opened or the dialog shown, on
                // both paths.
                if (c != null) {
                    c.close();
                }
            }
        } else if (requestCode == REQ_CODE_EMAIL_CONTACTS) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                // Same flow as the SMS branch, but it reads the Email.DATA column, which holds the
                // address itself.
                Cursor c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Email.DATA}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    String email = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    if (UString.stringExists(email)) {
                        onHaveContactEmail(email);
                    } else {
                        // No email could be retrieved
                        showFailedToLoadEmailContactDialog();
                    }
                } else {
                    // No contact found
                    showFailedToLoadEmailContactDialog();
                }
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    // ==============================================================================================
    // INIT METHODS
    // ==============================================================================
    @Override
    protected void init() {
        getToolbar().hasLeftDrawerBtn().hasRightInfoBtn()
                .title(R.string.toolbar_title_share);

        content_view = findViewById(R.id.a_share_content_view);

        // These four views are the only ones wired to onClick, and they match the ids checked in
        // onClick.
        View[] views = new View[]{
                findViewById(R.id.a_share_sms),
                findViewById(R.id.a_share_email),
                findViewById(R.id.a_share_fb),
                findViewById(R.id.a_share_fb_mess)
        };
        UViews.setOnClickListenerToViews(this, views);
    }

    // ==============================================================================================
    // PRIVATE METHODS
    // ==============================================================================
    private void onSmsBtnClicked() {
        // The picker is asked for phone-number entries, so the URI it returns points at a row that
        // has the NUMBER column read in onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // If no app on the device can handle the pick action, a toast is shown instead of
        // crashing.
        try {
            startActivityForResult(i, REQ_CODE_SMS_CONTACTS);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_no_application_found_for_action), Toast.LENGTH_LONG).show();
        }
    }

    private void onEmailBtnClicked() {
        // The email picker is built from Email.CONTENT_URI and Email.CONTENT_TYPE, so the result
        // row carries Email.DATA.
        Intent i = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        i.setType(ContactsContract.CommonDataKinds.Email.CONTENT_TYPE);
        try {
            startActivityForResult(i, REQ_CODE_EMAIL_CONTACTS);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_no_application_found_for_action), Toast.LENGTH_LONG).show();
        }
    }

    private void onFbBtnClicked() {
        // When the Facebook share dialog cannot show link content, a warning dialog with only an
        // OK button appears instead.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The Facebook post carries both a quote and a URL, each taken from string resources.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote(getString(R.string.a_share_fb_content))
                    .setContentUrl(Uri.parse(getString(R.string.a_share_fb_url)))
                    .build();
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show(content);
        } else {
            getDialog(content_view)
                    .title(R.string.dialog_warning)
                    .content(R.string.a_share_dialog_fail_share_fb)
                    .btnOK()
                    .show();
        }
    }

    private void onFbMessBtnClicked() {
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            // Unlike the Facebook share, the Messenger content holds only a URL and no quote text.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getString(R.string.a_share_fb_mess_url)))
                    .build();
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.show(content);
        } else {
            getDialog(content_view)
                    .listen(new ISiftDialogListener() {
                        @Override
                        public void onSiftDialogBtnsClick(SiftDialog dialog, int buttonStringId) {
                            if (R.string.a_share_dialog_fail_share_fb_mess_dialog_download_app == buttonStringId) {
                                // User wants to download the Facebook Messenger
                                UIntents.openAppInGoogleStore(AShare.this, "com.facebook.orca");
                            }
                        }
                    })
                    .title(R.string.dialog_warning)
                    .content(R.string.a_share_dialog_fail_share_fb_mess)
                    .btn(R.string.a_share_dialog_fail_share_fb_mess_dialog_download_app)
                    .btnOK()
                    .show();
        }
    }

    private void onHaveContactNumber(String number) {
        // The picked number and the preset SMS text are handed to UIntents.openSMS.
        UIntents.openSMS(this, number, getString(R.string.a_share_message_sms_content));
    }

    private void onHaveContactEmail(String email) {
        UIntents.openEmail(this,
                email,
                getString(R.string.a_share_message_email_subject),
                Html.fromHtml(getString(R.string.a_share_message_email_body)),
                getString(R.string.choose_email_app));
    }

    private void showFailedToLoadSMSContactDialog() {
        // Unlike the warning dialogs, no button is added to these error dialogs here.
        getDialog(content_view)
                .title(R.string.dialog_error)
                .content(R.string.a_share_dialog_fail_retrieve_contact_sms)
                .show();
    }

    private void showFailedToLoadEmailContactDialog() {
        getDialog(content_view)
                .title(R.string.dialog_error)
                .content(R.string.a_share_dialog_fail_retrieve_contact_emali)
                .show();
    }
}
