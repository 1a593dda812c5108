/*
 * Wraps Facebook login for one activity. The constructor registers a login callback on a fresh
 * CallbackManager, which only receives results if the activity forwards onActivityResult here.
 * signInWithFacebook reuses a current access token or starts a login asking for public_profile and
 * email. Each success reports the token to the listener and then requests the profile, whose name,
 * email and id arrive later through the second onSuccess. setFacebookLoginCallback must be called
 * before signInWithFacebook.
 */
package com.garvolin.siftlia.social.login.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class HFacebook {
	private IFacebookLoginListener mLoginCallback;
	private CallbackManager mCallbackManager;
	private Activity mActivity;

	/**
	 * Each call builds a new object with its own CallbackManager; no instance is shared.
	 */
	public static synchronized HFacebook getInstance(Activity activity) {
		return new HFacebook(activity);
	}

	private HFacebook(Activity activity) {
		mActivity = activity;
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// getMe only starts an asynchronous request, so the token callback
						// normally comes before the profile callback.
						getMe(loginResult.getAccessToken());
						if (mLoginCallback != null) {
							mLoginCallback.onSuccess(loginResult.getAccessToken().getToken());
						}
					}

					@Override
					public void onCancel() {
						if (mLoginCallback != null) {
							mLoginCallback.onCancel();
						}
					}

					@Override
					public void onError(FacebookException exception) {
						if (mLoginCallback != null) {
							mLoginCallback.onError(IFacebookLoginListener.FACEBOOK_LOGIN_ERROR, exception);
						}
					}
				});
	}

	public void setFacebookLoginCallback(IFacebookLoginListener loginCallback) {
		this.mLoginCallback = loginCallback;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void signInWithFacebook() {
		if (AccessToken.getCurrentAccessToken() != null) {
			getMe(AccessToken.getCurrentAccessToken());
			mLoginCallback.onSuccess(AccessToken.getCurrentAccessToken().getToken());
			return;
		}
		LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
	}

	public void singOutOfFacebook() {
		// Without a current token there is no session to log out of.
		if (AccessToken.getCurrentAccessToken() == null) {
			return;
		}
		LoginManager.getInstance().logOut();
	}

	private void getMe(AccessToken accessToken) {
		GraphRequest request = GraphRequest.newMeRequest(
				accessToken,
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						if (mLoginCallback == null) {
							return;
						}
						// A failed request gives no profile: the listener hears of it as a login error.
						if (object == null) {
							mLoginCallback.onError(IFacebookLoginListener.FACEBOOK_LOGIN_ERROR, new FacebookException("The Facebook profile could not be read."));
							return;
						}

						// org.json getString throws when a key is missing, for example email when
						// the account has none, and this becomes JSON_PARSE_ERROR. Any other
						// exception, including one thrown by the listener, restarts the login
						// prompt.
						try {
							mLoginCallback.onSuccess(object.getString("name"), object.getString("email"), object.getString("id"));
						} catch (JSONException e) {
							mLoginCallback.onError(IFacebookLoginListener.JSON_PARSE_ERROR, new FacebookException(e.getMessage()));
						} catch (Exception e) {
							LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
						}
					}
				});
		Bundle parameters = new Bundle();
		// Only these three fields are requested, matching the keys read in onCompleted.
		parameters.putString("fields", "id, name, email");
		request.setParameters(parameters);
		request.executeAsync();
	}
}
