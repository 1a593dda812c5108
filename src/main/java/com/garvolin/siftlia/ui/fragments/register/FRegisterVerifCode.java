/*
 * Final registration step, where the user enters the verification code they received. init binds
 * the code field, the enter button and a request-code text whose label is rendered from HTML. The
 * enter button logs a tap and, when the field is non-empty, passes the code to the host through
 * onVerificationCode. The request-code text uses a touch listener that swaps its label while it is
 * pressed and asks the host for another code.
 */
package com.garvolin.siftlia.ui.fragments.register;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.utils.UString;

public class FRegisterVerifCode extends FRegisterBase implements View.OnClickListener {

	private InputField	verif_code_input;
	private TextView	request_code_btn;

	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.f_register_verif_code, container, false );
		HGA.sendScreen(getActivity(), HGA.SCREEN_REGISTER_SMS_CODE);
		
        init( view );
        return view;
	}
	
	@Override
	public void onClick( View v ) {
		final int id = v.getId();
		
		if ( R.id.f_register_verif_code_btn == id ) {
			HGA.sendTap(getActivity(), "user_inscription_sms_code");
			onEnterAppBtnClicked();
		}
	}
	
	
	
	
	/*
	 * Listeners callbacks
	 */

	private View.OnTouchListener	mReqCodeTextTouchListener	= new View.OnTouchListener() {
															
															@Override
															public boolean onTouch( View v, MotionEvent event ) {
																// ACTION_DOWN shows the selected label, and UP or
																// CANCEL restores the normal one, so the text looks
																// pressed only while a finger is on it.
																if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
																	request_code_btn.setText( Html.fromHtml( getString( R.string.a_register_verif_code_req_code_selected ) ) );
																} else if ( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
																	request_code_btn.setText( Html.fromHtml( getString( R.string.a_register_verif_code_req_code ) ) );
																}
																
																// A new code is requested only on an UP inside the
																// view, never on CANCEL.
																if ( event.getAction() == MotionEvent.ACTION_UP
																		&& event.getX() >= 0 && event.getX() < v.getWidth() && event.getY() >= 0 && event.getY() < v.getHeight() ) {
																	getCommunicator().requestAnotherCode();
																}
																
																// Consuming every event keeps the rest of the
																// gesture coming to this listener after DOWN.
																// Because of this the view's own click handling
																// never runs, which is why the request is made here.
																return true;
															}
														};
	
	
	
	
	
	
	/**
	 * Inner helpers
	 */

	@Override
	protected void init( View view ) {
		verif_code_input = view.findViewById( R.id.f_register_verif_code_phone );
		request_code_btn = view.findViewById( R.id.f_register_verif_code_request_code );
		
		view.findViewById( R.id.f_register_verif_code_btn ).setOnClickListener( this );		
		request_code_btn.setOnTouchListener(mReqCodeTextTouchListener);
	
		// Sets the unpressed label at start so it matches the label the touch listener restores on
		// UP.
		request_code_btn.setText(Html.fromHtml(getString(R.string.a_register_verif_code_req_code)));
	}

	private void onEnterAppBtnClicked() {
		if ( isValidInput() ) {
			getCommunicator().onVerificationCode( verif_code_input.getInput() );
		}
	}
	
	/**
	 * Only checks that a code was typed; no format or length check happens here.
	 */
	private boolean isValidInput() {
		boolean isValid = true;
		
		if ( ! UString.stringExists( verif_code_input.getInput() ) ) {
			verif_code_input.setErrorRequired();
			isValid = false;
		}
		
		return isValid;
	}
}
