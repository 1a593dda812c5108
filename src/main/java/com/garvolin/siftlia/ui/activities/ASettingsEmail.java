/*
 * Edits the user's e-mail address and saves it through HUser.callUpdate. The field is prefilled
 * from the BUNDLE_EMAIL extra. The validate button checks that the address is present and well
 * formed, and only then does callUpdate show the loader and send it along with the user's current
 * name and phone. On success any stored e-mail login is rewritten with the new address, and the
 * address goes back to the caller with RESULT_OK.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.Dimensions;
import com.garvolin.siftlia.utils.UForm;
import com.garvolin.siftlia.utils.UScreen;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.entities.user.update.RUpdate;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public class ASettingsEmail extends ABase implements View.OnClickListener{

	/* WIDGETS *///==============================================================================================================
	private View content_view;
	private InputField email;

	/* DATA *///=================================================================================================================
	public static final String BUNDLE_EMAIL = "email";

	/* LIFE CYCLE *///===========================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_settings_email);
		init();
	}
	@Override
	public void onBackPressed(){
		if(isLoaderShowing()){return;}
		if(closePopupInfo()){return;}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view){
		if(view.getId()==R.id.a_settings_email_btn){ HGA.sendTap(this,"params_email_validate");onSaveBtnClicked(); }
	}
	@Override
	protected void init(){
		getToolbar()
			.hasLeftBackBtn(this)
		    .hasRightInfoBtn()
			.title(R.string.toolbar_title_settings_email);

		content_view = findViewById(R.id.a_settings_email_content_view);
		email = findViewById(R.id.a_settings_email);
		findViewById(R.id.a_settings_email_btn).setOnClickListener(this);

		// Falls back to an empty string when the key is missing, but getExtras() itself must not
		// be null.
		email.setText(getIntent().getExtras().getString(BUNDLE_EMAIL,""));
		UViews.moveCursorToEnd(email);

		ImageView profile_image = findViewById(R.id.a_settings_profile_image);
		int dimension = (int)(UScreen.getScreenWidth(this)*0.22f);
		UViews.setDimensions(profile_image, new Dimensions().width(dimension).height(dimension));
		HUser.instance().setProfilePic(this, profile_image);
	}

	/* BTN CLICK EVENTS *///=====================================================================================================
	private void onSaveBtnClicked(){
		boolean isOk = true;
		// Checks run in order, so an empty field shows the required error and skips the format
		// check; either failure puts its message on the field and sends no request.
		if(!UString.stringExists(email.getInput())){isOk=false;email.setErrorRequired();}
		else if(!UForm.isValidEmail(email.getInput())){isOk = false;email.setError(R.string.input_error_invalid_email);}

		if(!isOk){return;}

		callUpdate();
	}

	/* WS *///===================================================================================================================
	private void callUpdate(){
		showLoader();
		// Arguments after the listener are user id, new e-mail, null, current name and current
		// phone, so the name and phone are sent again from HUser.
		HUser.instance().callUpdate(this, getDialog(content_view),true, new ResponseListener<RUpdate>(getSessionManager()){
			@Override
			public void onSuccess(RUpdate response){
				hideLoader();
				// A user who logs in by e-mail logs in with the new one from now on.
				HUser.UserCredentials credentials = HUser.instance().getStoredCredentials(ASettingsEmail.this);
				// Only a stored password triggers the rewrite, pairing the new address with the
				// same password; with no password nothing is stored.
				if(UString.stringExists(credentials.password)){HUser.instance().storeCredentialsEmailLogin(ASettingsEmail.this,email.getInput(),credentials.password);}
				Intent resultData = new Intent();
				resultData.putExtra(BUNDLE_EMAIL, email.getInput());
				setResult(Activity.RESULT_OK, resultData);
				finish();
			}
			@Override
			public void onError(JsonVolleyError<RUpdate> error){
				// Only hides the loader; this listener shows no dialog itself, though callUpdate
				// was handed one, and the screen stays open for another try.
				hideLoader();
			}
		},HUser.instance().getUserId(),email.getInput(),null,HUser.instance().getName(""),HUser.instance().getPhone(""));
	}
}
