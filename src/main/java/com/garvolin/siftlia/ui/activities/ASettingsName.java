/*
 * Edits the user's name and saves it through HUser.callUpdate, the same flow as the e-mail screen
 * but with no input check. The field is prefilled from BUNDLE_FIRST_NAME, and the validate button
 * sends the name with the user's current e-mail and phone. On success the entered name goes back
 * to the caller under BUNDLE_FIRST_NAME with RESULT_OK, and on error only the loader is hidden.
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
import com.garvolin.siftlia.utils.UScreen;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.entities.user.update.RUpdate;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public class ASettingsName extends ABase implements View.OnClickListener {

	/* WIDGETS *///==============================================================================================================
	private View content_view;
	private InputField first_name;

	/* DATA *///=================================================================================================================
	public static final String BUNDLE_FIRST_NAME = "first_name";
	public static final String BUNDLE_LAST_NAME = "last_name";

	/* LIFE CYCLE *///===========================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_settings_name);
		init();
	}

	@Override
	public void onClick(View view){
		// Records the tap, then saves.
		if(view.getId()==R.id.a_settings_name_btn){ HGA.sendTap(this, "params_name_validate"); onSaveBtnClicked(); }
	}
	@Override
	public void onBackPressed(){
		if(isLoaderShowing()){return;}
		if(closePopupInfo()){return;}
		super.onBackPressed();
	}

	@Override
	protected void init(){
		getToolbar()
			.hasLeftBackBtn(this)
			.hasRightInfoBtn()
			.title(R.string.toolbar_title_settings_name);

		content_view = findViewById(R.id.a_settings_name_content_view);
		first_name = findViewById(R.id.a_settings_name_first_name);
		findViewById(R.id.a_settings_name_btn).setOnClickListener(this);

		// Empty when the key is absent; getExtras() must not be null.
		first_name.setText(getIntent().getExtras().getString(BUNDLE_FIRST_NAME, ""));
		UViews.moveCursorToEnd(first_name);

		ImageView profile_image = findViewById(R.id.a_settings_profile_image);
		int dimension = (int)(UScreen.getScreenWidth(this)*0.22f);
		UViews.setDimensions(profile_image, new Dimensions().width(dimension).height(dimension));
		HUser.instance().setProfilePic(this, profile_image);
	}

	/* BTN CLICK EVENTS *///=====================================================================================================
	private void onSaveBtnClicked(){
		// No validation: whatever is in the field is sent, and an input that UString.stringExists
		// rejects goes out as an empty string.
		callUpdate();
	}
	/* WS *///===================================================================================================================
	private void callUpdate(){
		showLoader();
		HUser.instance().callUpdate(this, getDialog(content_view),true, new ResponseListener<RUpdate>(getSessionManager()){
			@Override
			public void onSuccess(RUpdate response){
				hideLoader();
				Intent resultData = new Intent();
				// Returns the raw field input, not the substituted empty string that may have been
				// sent to the server.
				resultData.putExtra(BUNDLE_FIRST_NAME, first_name.getInput());
				setResult(Activity.RESULT_OK, resultData);
				finish();
			}
			@Override
			public void onError(JsonVolleyError<RUpdate> error){
				// Only hides the loader; the screen stays open with the typed name.
				hideLoader();
			}
		},
		HUser.instance().getUserId(),
		HUser.instance().getEmail(""),
		null,
		UString.stringExists(first_name.getInput())?first_name.getInput():"",
		HUser.instance().getPhone(""));
	}
}
