/*
 * Callbacks HFacebook reports to: the token, then the profile's name, email and id, a cancel, or a
 * coded error.
 */
package com.garvolin.siftlia.social.login.facebook;

import com.facebook.FacebookException;

public interface IFacebookLoginListener {
	int FACEBOOK_LOGIN_ERROR = 1;
	int JSON_PARSE_ERROR = 2;
	void onSuccess(String token);
	void onSuccess(String name, String email, String id);
	void onCancel();
	void onError(int errorCode, FacebookException exception);
}
