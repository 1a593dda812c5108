// Stand-in for FirebaseUI's AuthUI (not the real SDK): the phone sign-in intent carries the verified number that the result hands back.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public class AuthUI {
	public static AuthUI getInstance() {
		return new AuthUI();
	}

	public SignInIntentBuilder createSignInIntentBuilder() {
		return new SignInIntentBuilder();
	}

	public static class SignInIntentBuilder {
		public SignInIntentBuilder setTheme(int theme) {
			return this;
		}

		public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
			return this;
		}

		public Intent build() {
			return new Intent("com.firebase.ui.auth.PHONE_SIGN_IN").putExtra(IdpResponse.EXTRA_PHONE_NUMBER, "+33612345678");
		}
	}

	public static class IdpConfig {
		public static class PhoneBuilder {
			public IdpConfig build() {
				return new IdpConfig();
			}
		}
	}
}
