/*
 * Collects an email, a password and a password confirmation for registration. onCreateView
 * inflates the layout, logs the screen view and calls init, which binds the three inputs and
 * routes the register button's clicks to this fragment. A click runs isValidInput, and only when
 * that passes does it log a tap and hand the email and password to the host through
 * onEmailAndPass.
 */
package com.garvolin.siftlia.ui.fragments.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.utils.UForm;
import com.garvolin.siftlia.utils.UString;

public class FRegisterEmail extends FRegisterBase implements View.OnClickListener {
	
	
	private InputField	email_input;
	private InputField	password_input;
	private InputField	confirm_password_input;
	
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.f_register_email, container, false );
		HGA.sendScreen(getActivity(), HGA.SCREEN_REGISTER_INFO);
		
        init( view );
        
        return view;
	}
	
	@Override
	public void onClick( View v ) {
		if ( R.id.a_register_email_btn == v.getId() ) {
			onRegisterBtnClicked();
		}
	}
	
	
	
	
	
	/**
	 * Inner helpers
	 */

	@Override
	protected void init( View view ) {
		email_input = view.findViewById( R.id.f_register_email_email );
		password_input = view.findViewById( R.id.f_register_email_password );
		confirm_password_input = view.findViewById( R.id.f_register_email_confirm_password );
		
		view.findViewById( R.id.a_register_email_btn ).setOnClickListener( this );
		
	}

	 /**
     *  On register btn clicked
     */
	private void onRegisterBtnClicked() {

		if ( isValidInput() ) {
			HGA.sendTap(getActivity(), "user_inscription");
			// The confirmation is only used for validation and is not passed to the host.
			getCommunicator().onEmailAndPass( email_input.getInput(), password_input.getInput() );
		}
	}
	
	
	 /**
	  * Checks every field instead of stopping at the first failure, so each invalid field shows
	  * its own error at the same time. The email gets either a required error or an invalid-format
	  * error, never both.
	  */
	 private boolean isValidInput() {
		boolean isValid = true;
		
		if ( ! UString.stringExists( email_input.getInput() ) ) {
			email_input.setErrorRequired();
			isValid = false;
		} else if ( ! UForm.isValidEmail( email_input.getInput() ) ) {
			email_input.setError( R.string.input_error_invalid_email );
			isValid = false;
		}
		
		if ( ! UString.stringExists( password_input.getInput() ) ) {
			password_input.setErrorRequired();
			isValid = false;
		}
		
		if ( ! UString.stringExists( confirm_password_input.getInput() ) ) {
			confirm_password_input.setErrorRequired();
			isValid = false;
		} else if ( isValid && ! password_input.getInput().contentEquals( confirm_password_input.getInput() ) ) {
			confirm_password_input.setError( R.string.input_error_passwords_dont_match );
			isValid = false;
		}
		
		return isValid;
	}
}
