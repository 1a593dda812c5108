/*
 * Signs a user in with e-mail and password and offers a forgot-password dialog. Form checks run
 * first; a successful login with an account accepted for this app stores the credentials, hands
 * the user to HUser and closes with RESULT_OK. A login refused because the account is not
 * activated sends the user to ARegister for activation, and a RESULT_OK from there is passed
 * straight back to this screen's caller. The forgot-password dialog validates its e-mail through
 * isSiftDialogInputValid and, once the request succeeds, opens AForgotPassword with that address.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogValidateInput;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UForm;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.user.EUser;
import com.garvolin.siftlia.ws.entities.user.forgotpass.RForgotPassword;
import com.garvolin.siftlia.ws.entities.user.login.RLogin;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public class ALogin extends ABase implements View.OnClickListener, ISiftDialogValidateInput {
	
	/**
	 * Request code that ties the ARegister activation launched after a failed login to
	 * onActivityResult.
	 */
	private final int  REQ_CODE_ACTIVATE_LOGIN_ACCOUNT = 455;
	
	private View       content_view;
	private InputField email_input;
	private InputField password_input;
	private View       login_btn;
	
	private SiftDialog mDialog;
	
// LIFE ----------------------------------------------------------------------------------------//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_login);
		this.init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result is ignored, leaving the user on the login form.
		if(requestCode == this.REQ_CODE_ACTIVATE_LOGIN_ACCOUNT && resultCode == Activity.RESULT_OK) {
			this.setResult(Activity.RESULT_OK);
			// Going back after setting the result closes this screen, unless a loader or dialog is
			// showing, in which case onBackPressed returns early.
			this.onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(this.isLoaderShowing()) 		  { return; }
		if(this.checkAndCloseDialog()) { return; }
		super.onBackPressed();
	}
	
// INTERFACES ----------------------------------------------------------------------------------//

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.a_login_forgot_password == id) {
			HGA.sendTap(this, "user_forgot_password");
			this.showForgotPasswordDialog();
		} else if(R.id.a_login_btn_login == id) {
			HGA.sendTap(this, "user_login");
			this.onLoginBtnClicked();
		}
	}
	
	@Override
	public int isSiftDialogInputValid(String value) {
		int errorStringId = 0;
		if(!UString.stringExists(value)) {
			errorStringId = R.string.input_error_required;
		} else if(!UForm.isValidEmail(value)) {
			errorStringId = R.string.input_error_invalid_email;
		}
		return errorStringId;
	}
	
// HELPERS -------------------------------------------------------------------------------------//
	
	@Override
	protected void init() {
		this.getToolbar().title(R.string.toolbar_title_login).hasLeftBackBtn(this);
		this.content_view   = this.findViewById(R.id.a_login_content_view);
		this.email_input    = this.findViewById(R.id.a_login_email);
		this.password_input = this.findViewById(R.id.a_login_password);
		// login_btn is assigned inside the argument list, so both views get this click listener
		// and the field still keeps the login button.
		UViews.setOnClickListenerToViews(this,
				this.login_btn        = this.findViewById(R.id.a_login_btn_login),
				this.findViewById(R.id.a_login_forgot_password));
		
	}
	
	private void showForgotPasswordDialog() {
		this.getDialog(this.content_view)
			.listen(new ISiftDialogListener() {
				@Override
				public void onSiftDialogBtnsClick(SiftDialog dialog, int btnId) {
					if(R.string.sift_dialog_btn_ok == btnId) {
						ALogin.this.callForgotPassword(dialog.getInputValue());
					}
				}
			})
			.title(R.string.a_login_forgot_password_dialog_title)
			.content(R.string.a_login_forgot_password_dialog_content)
			.input(R.string.a_login_forgot_password_dialog_input_hint, this.email_input.getInput(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, this, R.string.sift_dialog_btn_ok)
			.btn(R.string.sift_dialog_btn_cancel)
			.btnOK()
			.show();
	}
	
	private void onLoginBtnClicked() {
		if(this.isValidInput()) {
			UMisc.hideSoftKeyboard(this);
			this.callLogin();
		}
	}
	
	/**
	 * Both fields are checked so each shows its own error; passwords under four characters are
	 * refused, e.g. "abc" (length 3) fails while "abcd" passes.
	 */
	private boolean isValidInput() {
		boolean isValid = true;
		
		if(!UString.stringExists(this.email_input.getInput())) {
			this.email_input.setErrorRequired();
			isValid = false;
		} else if(!UForm.isValidEmail(this.email_input.getInput())) {
			this.email_input.setError(R.string.input_error_invalid_email);
			isValid = false;
		}
		
		if(!UString.stringExists(this.password_input.getInput())) {
			this.password_input.setErrorRequired();
			isValid = false;
		} else if(this.password_input.getInput().length() < 4) {
			this.password_input.setError(R.string.input_error_passwords_too_short);
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Call WS to make the login
	 */
	private void callLogin() {
		this.showLoader();
		// The platform name and the app version name are sent along with the credentials.
		WsBuilder.build(this).login(new ResponseListener<RLogin>(null) {
			@Override
			public void onSuccess(RLogin r) {
				ALogin.this.hideLoader();
				ALogin.this.onLoginSuccessful(r.getUser());
			}
			@Override
			public void onError(final JsonVolleyError<RLogin> err) {
				ALogin.this.hideLoader();
				if(HWsErrors.userIsNotActivated(err)) {
					// A not-activated error still carries user data in errObject, which is handed
					// to HUser before the error dialog appears.
					HUser.instance().onUserData(ALogin.this, err.errObject);
				}
				
				HWsErrors.showDialog(
						ALogin.this.getDialog(ALogin.this.content_view),
						err,
						new ISiftDialogListener() {
							@Override
							public void onSiftDialogBtnsClick(SiftDialog dialog, int btnId) {
								// A not-activated account goes on to its phone activation.
								if(HWsErrors.userIsNotActivated(err)) {
									ARegister.HolderRegister holder = new ARegister.HolderRegister();
									holder.email = ALogin.this.email_input.getInput();
									holder.password = ALogin.this.password_input.getInput();
									holder.return_class = ALogin.class;
									ALogin.this.startActivityForResult(new Intent(ALogin.this, ARegister.class).putExtra(ARegister.BUNDLE_INFO_HOLDER, holder), ALogin.this.REQ_CODE_ACTIVATE_LOGIN_ACCOUNT);
								}
							}
						});
			}
		}, this.email_input.getInput(), this.password_input.getInput(), "android", UMisc.getAppVersionName(this));
	}
	
	/**
	 * Call to recover password
	 */
	private void callForgotPassword(final String recoverEmail) {
		this.showLoader();
		WsBuilder.build(this).forgotPassword(new ResponseListener<RForgotPassword>(null) {
			@Override 
			public void onSuccess(RForgotPassword r) {
				ALogin.this.hideLoader();
				
				Intent intent = new Intent(ALogin.this, AForgotPassword.class);
				intent.putExtra(AForgotPassword.BUNDLE_EMAIL_STRING, recoverEmail);
				// setFlags replaces any earlier flags; with SINGLE_TOP plus CLEAR_TOP an existing
				// AForgotPassword instance in the task is reused and the activities above it are
				// cleared, instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				ALogin.this.startActivity(intent);
			}
			@Override
			public void onError(JsonVolleyError<RForgotPassword> e) {
				ALogin.this.hideLoader();
				HWsErrors.showDialog(
						ALogin.this.getDialog(ALogin.this.content_view), 
						e,
						new ISiftDialogListener() {
							@Override
							public void onSiftDialogBtnsClick(SiftDialog dialog, int btnId) {
								// Any button on the error dialog reopens the forgot-password
								// dialog so the user can correct the address and retry.
								ALogin.this.showForgotPasswordDialog();
							}
						});
			}
		}, recoverEmail);
	}

	private void onLoginSuccessful(EUser user) {
		// Credentials are stored and user data applied only for an account accepted for this app;
		// otherwise HUser handles the refusal in this screen's dialog and the user stays here.
		if(HUser.instance().isAppropriateAccountForApp(user)) {
			HUser.instance().storeCredentialsEmailLogin(this, this.email_input.getInput(), this.password_input.getInput());
			HUser.instance().onUserData(ALogin.this, user);
			
			this.setResult(Activity.RESULT_OK);
			this.onBackPressed();
		} 
		else {
			HUser.instance().handleInappropriateAccountForApp(this, this.getDialog(this.content_view));
		}
	}
	
}
