// Stand-in for the Facebook SDK's LoginManager (not the real SDK): logging in hands the callback a token whose user id comes from the device's ANDROID_ID.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();

	private FacebookCallback<LoginResult> mCallback;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String userId = Long.toString(Math.abs((long) String.valueOf(androidId).hashCode()));
		AccessToken accessToken = new AccessToken("fb-token-" + userId, userId);
		AccessToken.setCurrentAccessToken(accessToken);
		new Handler(Looper.getMainLooper()).post(() -> mCallback.onSuccess(new LoginResult(accessToken)));
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
