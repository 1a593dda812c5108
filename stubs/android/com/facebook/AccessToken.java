// Stand-in for the Facebook SDK's AccessToken (not the real SDK): the token of the stand-in login, kept in memory.
package com.facebook;

public class AccessToken {
	private static AccessToken sCurrent;

	private final String mToken;
	private final String mUserId;

	public AccessToken(String token, String userId) {
		mToken = token;
		mUserId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrent;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		sCurrent = accessToken;
	}

	public String getToken() {
		return mToken;
	}

	public String getUserId() {
		return mUserId;
	}
}
