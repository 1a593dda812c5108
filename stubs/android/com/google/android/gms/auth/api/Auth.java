// Stand-in for Google Play services' Auth (not the real SDK): Google sign-in answers with an account made from the device's ANDROID_ID.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

/**
 * Unlike Play services, silent sign-in here always succeeds at once, with the same account the
 * interactive flow gives on this device.
 */
public class Auth {
	public static final Object GOOGLE_SIGN_IN_API = new Object();
	public static final SignInApi GoogleSignInApi = new SignInApi();

	public static class SignInApi {
		private static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.ACCOUNT";

		public Intent getSignInIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.auth.api.signin.SIGN_IN").putExtra(EXTRA_ACCOUNT, deviceAccount(client.getContext()));
		}

		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			return new GoogleSignInResult(data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT));
		}

		public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
			return new OptionalPendingResult<>(new GoogleSignInResult(deviceAccount(client.getContext())));
		}

		private GoogleSignInAccount deviceAccount(Context context) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String id = Long.toString(Math.abs((long) String.valueOf(androidId).hashCode()));
			return new GoogleSignInAccount("Google User", "g" + id + "@mail.example", "google-id-token-" + id);
		}
	}
}
