// Stand-in for Google Play services' GoogleSignInAccount (not the real SDK).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
	private final String mDisplayName;
	private final String mEmail;
	private final String mIdToken;

	public GoogleSignInAccount(String displayName, String email, String idToken) {
		mDisplayName = displayName;
		mEmail = email;
		mIdToken = idToken;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getIdToken() {
		return mIdToken;
	}

	/**
	 * Always null here, while Play services gives the profile photo URL when the account has one.
	 */
	public Uri getPhotoUrl() {
		return null;
	}
}
