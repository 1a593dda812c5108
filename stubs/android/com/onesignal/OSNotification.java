// Stand-in for the OneSignal SDK's OSNotification (not the real SDK).
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
	private final String mTitle;
	private final String mBody;
	private final JSONObject mAdditionalData;

	public OSNotification(String title, String body, JSONObject additionalData) {
		mTitle = title;
		mBody = body;
		mAdditionalData = additionalData;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getBody() {
		return mBody;
	}

	public JSONObject getAdditionalData() {
		return mAdditionalData;
	}
}
