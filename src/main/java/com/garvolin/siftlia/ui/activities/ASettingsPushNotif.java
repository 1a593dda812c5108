/*
 * Toggles push notifications and applies the change only when the validate button is pressed. init
 * reads the saved switch state, which defaults to on, and keeps it in mPreviousSwitchStateChecked.
 * The switch or its label flips the switch, and each flip records a tap with the new state. On
 * validate, turning on subscribes, stores true and registers the device; turning off unsubscribes,
 * stores false and unregisters through ALogout. With no change nothing is applied, and the screen
 * finishes in every case.
 */
package com.garvolin.siftlia.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.diffs.DiffOneSignal;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.Dimensions;
import com.garvolin.siftlia.utils.UPersistent;
import com.garvolin.siftlia.utils.UScreen;
import com.garvolin.siftlia.utils.UViews;

public class ASettingsPushNotif extends ABase implements  View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/* WIDGETS *///==============================================================================================================
	private SwitchCompat switch_btn;

	/* DATA *///=================================================================================================================
	private boolean mPreviousSwitchStateChecked;

	/**
	 * Preference key for the last saved choice; init reads it with a default of true.
	 */
	public static final String SHARED_PREF_SWITCH_STATE_BOOL = "switch_state";

	/* LIFE CYCLE *///===========================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_settings_push_notif);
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
		int id = view.getId();
		// A tap on the label flips the switch, which also fires onCheckedChanged.
		if(id==R.id.a_settings_push_notif_switch_text){ switch_btn.setChecked(!switch_btn.isChecked()); }
		else if(id==R.id.a_settings_push_notif_btn){ onSaveBtnClicked(); }
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){HGA.sendTap(this,
		"params_push_notification_validate", switch_btn.isChecked()
			?1L
			:0L);
	}
	@Override
	protected void init(){
		getToolbar()
			.hasLeftBackBtn(this)
			.hasRightInfoBtn()
			.title(R.string.toolbar_title_settings_push_notif);

		switch_btn = findViewById(R.id.a_settings_push_notif_switch);
		UViews.setOnClickListenerToViews(
			this,
			findViewById(R.id.a_settings_push_notif_switch_text),
			findViewById(R.id.a_settings_push_notif_btn));

		mPreviousSwitchStateChecked = UPersistent.getBoolean(this, SHARED_PREF_SWITCH_STATE_BOOL, true);
		switch_btn.setChecked(mPreviousSwitchStateChecked);
		// The listener is attached after the first setChecked, so restoring the saved state
		// records no tap.
		switch_btn.setOnCheckedChangeListener(this);

		ImageView profile_image = findViewById(R.id.a_settings_profile_image);
		int dimension = (int)(UScreen.getScreenWidth(this)*0.22f);
		UViews.setDimensions(profile_image, new Dimensions().width(dimension).height(dimension));
		HUser.instance().setProfilePic(this, profile_image);
	}

	/* BTN CLICK EVENTS *///=====================================================================================================
	private void onSaveBtnClicked(){
		// Compared with the state read in init, so flipping the switch twice before saving counts
		// as no change.
		if(switch_btn.isChecked() && !mPreviousSwitchStateChecked){
			DiffOneSignal.setSubscription(true);
			HGA.sendTap(this,"params_push_notification_validate", 2L);
			UPersistent.setBoolean(this,true,SHARED_PREF_SWITCH_STATE_BOOL);
			HUser.instance().callRegisterGCM(this, null);
		}else if(!switch_btn.isChecked() && mPreviousSwitchStateChecked){
			DiffOneSignal.setSubscription(false);
			HGA.sendTap(this,"params_push_notification_validate", 1L);
			UPersistent.setBoolean(this,false,SHARED_PREF_SWITCH_STATE_BOOL);
			ALogout.staticCallUnregisterDevice(this, getSessionManager());
		}
		finish();
	}
}
