/*
 * Lets a user finish a password reset by entering the emailed key and a new password twice, then
 * sends the recovery e-mail, key and password to the update-password web service. The recovery
 * e-mail comes from the launching intent or, without that extra, from shared preferences, where it
 * stays until a reset succeeds, so the screen can be reopened without the extra. A non-empty key
 * passed in the intent prefills the key field and switches on deep-link mode, which only changes
 * how back and the success dialog close the screen. The same e-mail drives the request for another
 * key, and hasStoredEmail reports whether one is stored.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.utils.UPersistent;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.user.forgotpass.RForgotPassword;
import com.garvolin.siftlia.ws.entities.user.updatepassword.RUpdatePassword;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public class AForgotPassword extends ABase implements View.OnClickListener {

	/**
	 * Preference key shared by onCreate, the success dialog and hasStoredEmail; it is written when
	 * an e-mail extra arrives and removed only after a password change succeeds and its dialog is
	 * confirmed.
	 */
	private static final String	SHARED_PREF_RECOVER_EMAIL			   = "recover_email";
	public static final String	BUNDLE_EMAIL_STRING					   = "email";
	public static final String	BUNDLE_CAME_KEY_FROM_DEEP_LINK_STRING = "key_from_deep_link";
	
	private View      			content_view;
	private TextView  			header;
	private InputField			key_input;
	private InputField 			password_input;
	private InputField			confirm_password_input;
	private TextView  			request_another_key;
	
	private String mRecoverEmail;
	private String mKeyFromDeepLink;
	/**
	 * True only when the intent carried a non-empty key; it then routes back presses and the
	 * success OK through goToConnectScreen instead of the default back or finish path.
	 */
	private boolean mCameFromDeepLink = false;
	
// LIFE ----------------------------------------------------------------------------------------//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_forgot_password);
		
		// With no extras at all, the stored e-mail is used and deep-link mode stays off.
		this.mRecoverEmail = UPersistent.getString(this, SHARED_PREF_RECOVER_EMAIL, null);
		if(this.getIntent().getExtras() != null) {
			if(this.getIntent().getExtras().containsKey(AForgotPassword.BUNDLE_EMAIL_STRING)) {
				this.mRecoverEmail = this.getIntent().getStringExtra(AForgotPassword.BUNDLE_EMAIL_STRING);
				// Save it in case the activity is opened again later without the email param
				UPersistent.setString(this, this.mRecoverEmail, SHARED_PREF_RECOVER_EMAIL);
			} else {
				this.mRecoverEmail = UPersistent.getString(this, SHARED_PREF_RECOVER_EMAIL, null);
			}
			
			// If opened from a deep link, the key is passed along
			this.mKeyFromDeepLink  = this.getIntent().getStringExtra(BUNDLE_CAME_KEY_FROM_DEEP_LINK_STRING);
			// An absent or empty key string leaves deep-link mode off, so only a real key changes
			// how the screen is left.
			this.mCameFromDeepLink = UString.stringExists(this.mKeyFromDeepLink);
		}
		
		this.init();
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while a request is running, and an open info popup is closed before any
		// navigation happens.
		if(this.isLoaderShowing()) { return; }
		if(this.closePopupInfo()) { return; }
		if(this.mCameFromDeepLink) { 
			this.goToConnectScreen(); 
		} else {
			super.onBackPressed(); 
		}
	}
	
// INTERFACES ----------------------------------------------------------------------------------//

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.a_forgot_password_validate_btn == id) {
			this.onValidateBtnClicked();
		} else if (R.id.a_forgot_password_request_another_key == id) {
			this.callRequestAnotherKey();
		}
	}
	
// HELPERS -------------------------------------------------------------------------------------//

	@Override
	protected void init() {
		
		this.getToolbar().hasLeftBackBtn(this).title(R.string.toolbar_title_forgot_password).hasRightInfoBtn();
		
		this.content_view 		     = this.findViewById(R.id.a_forgot_password_content_view);
		this.header  				 = this.findViewById(R.id.a_forgot_password_header);
		this.key_input 				 = this.findViewById(R.id.a_forgot_password_key);
		this.password_input			 = this.findViewById(R.id.a_forgot_password_password);
		this.confirm_password_input	 = this.findViewById(R.id.a_forgot_password_confirm_password);
		this.request_another_key     = this.findViewById(R.id.a_forgot_password_request_another_key);
		
		UViews.setOnClickListenerToViews(this, 
				this.findViewById(R.id.a_forgot_password_validate_btn),
				this.request_another_key);
		
		// Prefilling the key and moving focus to the password field means a deep-link user only
		// has to type the new password twice.
		if(UString.stringExists(this.mKeyFromDeepLink)) {
			this.key_input.setText(this.mKeyFromDeepLink);
			this.password_input.requestFocus();
		}
		
		// Both strings are formatted with mRecoverEmail, so it must be resolved before init runs,
		// which onCreate ensures by reading it first.
		this.header.setText(String.format(this.getString(R.string.a_forgot_password_header), this.mRecoverEmail));
		this.request_another_key.setText(String.format(this.getString(R.string.a_forgot_password_request_another_email), this.mRecoverEmail));
	}
	
	private void onValidateBtnClicked() {
		if(this.isValidInput()) {
			this.callRecoverPassword();
		}
	}
	
	/**
	 * Every field is checked so each empty one shows its own required error at once; the match
	 * check runs only when all three are filled, because it needs isValid still true. Example: key
	 * empty, passwords "abcd" and "abce" shows only the key error, and the mismatch appears on the
	 * next tap once the key is filled.
	 */
	private boolean isValidInput() {
		boolean isValid = true;
		
		if(!UString.stringExists(this.key_input.getInput())) {
			this.key_input.setErrorRequired();
			isValid = false;
		}
		
		if(!UString.stringExists(this.password_input.getInput())) {
			this.password_input.setErrorRequired();
			isValid = false;
		}
		
		if(!UString.stringExists(this.confirm_password_input.getInput())) {
			this.confirm_password_input.setErrorRequired();
			isValid = false;
		} else if(isValid && !this.password_input.getInput().contentEquals(this.confirm_password_input.getInput())) {
			this.confirm_password_input.setError(R.string.input_error_passwords_dont_match);
			isValid = false;
		}
		
		return isValid;
	}
	
	/**
	 * Call WS to recover password
	 */
	private void callRecoverPassword() {
		// The loader blocks back presses until one of the two callbacks hides it.
		this.showLoader();
		WsBuilder.build(this).updatePassword(new ResponseListener<RUpdatePassword>(null) {
			@Override 
			public void onSuccess(RUpdatePassword r) {
				AForgotPassword.this.hideLoader();
				AForgotPassword.this.getDialog(AForgotPassword.this.content_view)
					.listen(new ISiftDialogListener() {
						@Override
						public void onSiftDialogBtnsClick(SiftDialog dialog, int btnId) {
							if(R.string.sift_dialog_btn_ok == btnId) {
								// Only the OK button of the success dialog forgets the stored
								// e-mail and leaves the screen; after this, hasStoredEmail returns
								// false.
								UPersistent.removeKeyValuePair(AForgotPassword.this, SHARED_PREF_RECOVER_EMAIL); // Forget this email
								if(AForgotPassword.this.mCameFromDeepLink) {
									AForgotPassword.this.goToConnectScreen();
								} else {
									AForgotPassword.this.finish();	
								}
							}
						}
					})
					.title(R.string.dialog_info)
					.content(R.string.a_forgot_password_dialog_password_changed_successfuly)
					.btnOK()
					.show();
			}
			@Override
			public void onError(JsonVolleyError<RUpdatePassword> e) {
				AForgotPassword.this.hideLoader();
				HWsErrors.showDialog(AForgotPassword.this.getDialog(AForgotPassword.this.content_view), e);
			}
		}, this.mRecoverEmail, this.key_input.getInput(), this.password_input.getInput());
	}
	
	/**
	 * Call WS to request a another key from email to change the password
	 */
	private void callRequestAnotherKey() {
		this.showLoader();
		// Sends only the recovery e-mail; the user stays on this screen, and the success message
		// repeats the address the new key was requested for.
		WsBuilder.build(this).forgotPassword(new ResponseListener<RForgotPassword>(null) {
			@Override 
			public void onSuccess(RForgotPassword r) {
				AForgotPassword.this.hideLoader();
				AForgotPassword.this.getDialog(AForgotPassword.this.content_view)
					.title(R.string.dialog_info)
					.content(String.format(AForgotPassword.this.getString(R.string.a_forgot_password_another_key_request_successful), AForgotPassword.this.mRecoverEmail))
					.btnOK()
					.show();
			}
			@Override
			public void onError(JsonVolleyError<RForgotPassword> e) {
				AForgotPassword.this.hideLoader();
				HWsErrors.showDialog(AForgotPassword.this.getDialog(AForgotPassword.this.content_view), e);
			}
		}, this.mRecoverEmail);
	}
	
	/**
	 * Both deep-link exits, from back and from the success dialog, end here by finishing the
	 * activity.
	 */
	private void goToConnectScreen() {
		this.finish();
	}

	// PUBLIC STATIC -----------------------------------------------------------------------------//
	
	/**
	 * Whether a recovery e-mail is currently stored
	 */
	public static boolean hasStoredEmail(Context context) {
		// True only when the preference holds a non-empty e-mail, that is, after an e-mail extra
		// was saved and before a confirmed successful change removes it.
		return UString.stringExists(UPersistent.getString(context, AForgotPassword.SHARED_PREF_RECOVER_EMAIL, null));
	}
	
}
