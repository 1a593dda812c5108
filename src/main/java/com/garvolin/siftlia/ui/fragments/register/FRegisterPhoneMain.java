/*
 * Phone-number registration step shared by its subclasses. init binds a prefix field and a number
 * field, builds a country chooser over the register country names and TPrefixesRegister.prefixes,
 * and pre-fills the prefix from AConnect.PREFIX_FROM_IP when it matches a known prefix. Tapping
 * the prefix field opens the chooser in a host-supplied SiftDialog, and picking an entry fills the
 * prefix and hides that dialog. Continue validates both fields, then shows a confirmation dialog
 * whose OK button passes the number to the host through onPhoneNumber. Subclasses decide which
 * number string and name are sent.
 */
package com.garvolin.siftlia.ui.fragments.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterCountryChooser;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.types.TPrefixesRegister;
import com.garvolin.siftlia.ui.activities.AConnect;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UString;

public abstract class FRegisterPhoneMain extends FRegisterBase implements View.OnClickListener,AdapterCountryChooser.ICountryChooser { 

	protected InputField	prefix_input;
	protected InputField	phone_input;
	/**
	 * Holds the chooser dialog that was last shown so onCountryPrefixChosen can hide it; it stays
	 * null until the chooser is first opened.
	 */
	private SiftDialog		mDialog;

	private AdapterCountryChooser		mAdapter;
	
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.f_register_phone, container, false );
		HGA.sendScreen(getActivity(), HGA.SCREEN_REGISTER_PHONE);
		
        init( view );
        return view;
	}
	

	@Override
	public void onClick( View v ) {
		final int id = v.getId();
		
		if ( R.id.f_register_phone_btn == id ) {
			HGA.sendTap(getActivity(), "user_inscription_phone");
			onContinueBtnClicked();
		} else if ( R.id.f_register_phone_phone_prefix == id ) {
			displayCountryPrefixChooser();
		}
	}
	
	/*
	 * DIALOGS CALLBACKS
	 */
	@Override
	public void onCountryPrefixChosen( String prefix, int position ) {
		prefix_input.setText( prefix );
		
		if ( mDialog != null ) mDialog.hide();
	}
	
	
	
	
	
	
	/**
	 * Inner helpers
	 */

	@Override
	protected void init( View view ) {
		prefix_input = view.findViewById( R.id.f_register_phone_phone_prefix );
		phone_input = view.findViewById( R.id.f_register_phone_phone );
		
		view.findViewById( R.id.f_register_phone_btn ).setOnClickListener( this );

		prefix_input.setOnClickListener(this);
		
		mAdapter = new AdapterCountryChooser(getActivity(), this, getResources().getStringArray(R.array.list_countries_register), TPrefixesRegister.prefixes, true);
		
		
		
		
		// prepopulate prefix
		prepopulatePrefix();
	}
	
	
	/*
	 * Inner helpers
	 */
	
	private void onContinueBtnClicked() {
		if ( isValidInput() ) {
			// hide keyboard
			UMisc.hideSoftKeyboard( getActivity() );
			
			// dialog confirm phone
			getCommunicator().getSiftDialog()
							.listen( new ISiftDialogListener() {
								@Override
								public void onSiftDialogBtnsClick( SiftDialog dialog, int btnType ) {
									if ( btnType == R.string.sift_dialog_btn_ok ) {
										// The name is sent only when the app is not full-featured;
										// the full-featured app passes null instead. The number is
										// rebuilt from the fields at the moment OK is clicked.
										getCommunicator().onPhoneNumber( getPhoneInputValueForCall(), HUser.instance().isFullFeaturedApp() ? null : getNameInputValue() );
									}
								}
							} )
							.title( R.string.a_register_phone_dialog_title )
							.content( String.format( getString( R.string.a_register_phone_dialog_content ), 
															HUser.instance().isFullFeaturedApp()
															? HPhone.formatPhoneWithPrefixAlreadyIncluded( getPhoneInputValueForCall(), TPrefixesRegister.prefixes )
																													: getPhoneInputValueForCall() ) ) 	// phone number
							.btn( R.string.a_register_phone_dialog_btn_modify )
							.btnOK()
							.show();
		}
	}
	
	/**
	 * Protected so subclasses can override it. Both fields are always checked, so each empty field
	 * shows its own required error.
	 */
	protected boolean isValidInput() {
		boolean isValid = true;
		
		if ( ! UString.stringExists( prefix_input.getInput() ) ) {
			prefix_input.setErrorRequired();
			isValid = false;
		}
		
		if ( ! UString.stringExists( phone_input.getInput() ) ) {
			phone_input.setErrorRequired();
			isValid = false;
		}
		
		return isValid;
	}
	
	
	private void displayCountryPrefixChooser() {
		
		// Clears any required error left on the prefix by an earlier failed validation before the
		// chooser opens.
		prefix_input.setError(null);
		
		mDialog = getCommunicator().getSiftDialog()
			.title( R.string.country_chooser_title )
			.list( mAdapter )
			.btnCancel()
			.show();
	}
	
	
	private void prepopulatePrefix() {
		String prefix = AConnect.PREFIX_FROM_IP;
		boolean exists = false;
		
		if ( UString.stringExists( prefix ) ) {
			// The IP-derived prefix is compared with its first character dropped when it contains
			// a plus, so "+33" becomes "33", is looked up in the list, and is written back as
			// "+33".
			prefix = prefix.contains("+")?prefix.substring(1, prefix.length()):prefix;
			for (String s : TPrefixesRegister.prefixes) {
				if (prefix.equals(s)) {
					exists = true;
					break;
				}
			}
			// A prefix not in the list leaves the field as it is for the user to choose.
			if(exists)
				prefix_input.setText( "+" + prefix );
		}
	}
	
	
	/*
	 * ABSTRACT 
	 */
	protected abstract String getPhoneInputValueForCall();
	
	
	protected abstract String getNameInputValue();
}
