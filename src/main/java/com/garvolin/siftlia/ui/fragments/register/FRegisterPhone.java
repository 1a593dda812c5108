/*
 * Concrete phone step: it sends the number as the prefix in parentheses followed by the cleaned
 * number, and supplies an empty name. Layout, validation and init come from the parent.
 */
package com.garvolin.siftlia.ui.fragments.register;

import android.view.View;

import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.utils.UString;

public class FRegisterPhone extends FRegisterPhoneMain {

	@Override
	protected String getPhoneInputValueForCall() {
		if ( UString.stringExists( phone_input.getInput() ) )
			return "(" + prefix_input.getInput() + ") " + HPhone.removeEverythingWithoutNumbers( phone_input.getInput() );
		
		// With no number typed, the raw input is returned with no prefix added.
		return phone_input.getInput();
	}

	@Override
	protected void init( View view ) {
		super.init( view );
		
	}


	@Override
	protected boolean isValidInput() {
		return super.isValidInput();
	}


	@Override
	protected String getNameInputValue() {
		return "";
	}
}
