// Stand-in for Google Play services' GoogleSignInResult (not the real SDK).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
	private final GoogleSignInAccount mAccount;

	public GoogleSignInResult(GoogleSignInAccount account) {
		mAccount = account;
	}

	public GoogleSignInAccount getSignInAccount() {
		return mAccount;
	}

	public boolean isSuccess() {
		return mAccount != null;
	}
}
