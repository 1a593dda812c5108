/*
 * Confirms and performs a user logout as a screen started for a result. A caller opens it with
 * openNewLogoutScreen and later passes its onActivityResult arguments to wasSuccessfulLogout. On
 * create, a warning dialog is shown. OK unsubscribes push and sends an unregister request; on
 * either reply it purges the user, clears the notification and finishes with RESULT_OK, while
 * cancel finishes without a result. staticCallUnregisterDevice sends the same request without
 * touching any screen.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.global.AppBase;
import com.garvolin.siftlia.pushnotif.HNotification;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.device.unregistergcm.RUnregisterGCM;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public class ALogout extends ABase {


    /**
     * Request code shared by openNewLogoutScreen and wasSuccessfulLogout; both must use the same
     * value for the result to be recognised.
     */
    private static final int REQ_CODE_LOGOUT_STATE = 1015;
    private View content_view;
    private SiftDialog mDialog;


    public static void openNewLogoutScreen(Activity activity){
        // With an invalid context nothing is launched, so the caller never receives a result for
        // this request.
        if(UMisc.isContextInvalid(activity))
            return;

        activity.startActivityForResult(new Intent(activity, ALogout.class), REQ_CODE_LOGOUT_STATE);
    }


    /**
     * True only when the result belongs to this screen's request and it ended with RESULT_OK;
     * cancel, back or an unrelated request code all give false.
     */
    public static boolean wasSuccessfulLogout(int requestCode, int resultCode, Intent data) {

        if(requestCode == REQ_CODE_LOGOUT_STATE)
            UDebug.log(resultCode == RESULT_OK ? "LOGOUT STATE : YES" : "LOGOUT STATE : NO");

        return (requestCode == REQ_CODE_LOGOUT_STATE && resultCode == RESULT_OK);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_logout);
        init();
    }


    @Override
    public void onBackPressed() {
        // Back only leaves while the dialog is showing; otherwise the press is ignored, for
        // example while the unregister request runs. super is never called, so the default back
        // path never finishes this screen.
        if(mDialog.isShowing()){
            finish();
        }
    }

    @Override
    protected void init() {
        content_view = findViewById(R.id.a_logout_content_view);

        mDialog = getDialog(content_view)
                .title(R.string.dialog_warning)
                .listen(new ISiftDialogListener() {
                    @Override
                    public void onSiftDialogBtnsClick(SiftDialog dialog, int btnId) {

                        if(R.string.sift_dialog_btn_ok == btnId){

                            onConfirmLogout();

                        } else if (R.string.sift_dialog_btn_cancel == btnId) {
                            // Finishing without setResult leaves the default RESULT_CANCELED,
                            // which wasSuccessfulLogout reads as no logout.
                            finish();
                        }
                    }
                })
                .content(R.string.a_logout_confirm_dialog)
                .btn(R.string.sift_dialog_btn_cancel)
                .btnOK()
                .show();

    }


    private void onConfirmLogout() {

        ((AppBase) getApplication()).unsubscribeOneSignal();

        nonstaticCallUnregisterDevice();
    }

    public void nonstaticCallUnregisterDevice() {
        showLoader();

        // The user id is read when the request is built, before any reply, so it is still set; the
        // purge happens only later in continueWithLogout.
        WsBuilder.build(ALogout.this).unregisterGCM(new ResponseListener<RUnregisterGCM>(getSessionManager()) {

            @Override
            public void onSuccess(RUnregisterGCM response) {
                hideLoader();
                continueWithLogout();
            }

            // An error is handled exactly like success, so a failed network call cannot keep the
            // user logged in locally.
            @Override
            public void onError(JsonVolleyError<RUnregisterGCM> error) {
                hideLoader();
                continueWithLogout();
            }
        }, HUser.instance().getUserId());
    }

    private void continueWithLogout() {
        HUser.instance().purge(ALogout.this);

        UMisc.cancelNotifiation(this, HNotification.NOTIFICATION_ID);
        // setResult must come before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);

        finish();
    }

    /**
     * Fire-and-forget variant for callers without this screen: no loader, no purge, and errors are
     * only printed.
     */
    public static void staticCallUnregisterDevice(Context context, MSession session) {
        WsBuilder.build(context).unregisterGCM(new ResponseListener<RUnregisterGCM>(session) {

            @Override
            public void onSuccess(RUnregisterGCM response) {
            }

            @Override
            public void onError(JsonVolleyError<RUnregisterGCM> error) {
                UDebug.printExceptionStackTrace(error.volleyError);
            }
        }, HUser.instance().getUserId());

    }
}
