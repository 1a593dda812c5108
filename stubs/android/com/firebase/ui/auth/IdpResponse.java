// Stand-in for FirebaseUI's IdpResponse (not the real SDK): reads the verified phone number from the result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
	static final String EXTRA_PHONE_NUMBER = "com.firebase.ui.auth.PHONE_NUMBER";

	private final String mPhoneNumber;

	private IdpResponse(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public static IdpResponse fromResultIntent(Intent data) {
		String phoneNumber = data.getStringExtra(EXTRA_PHONE_NUMBER);
		return phoneNumber == null ? null : new IdpResponse(phoneNumber);
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public Exception getError() {
		return null;
	}
}
