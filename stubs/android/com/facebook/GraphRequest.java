// Stand-in for the Facebook SDK's GraphRequest (not the real SDK): "me" answers the token's user id with a name and an e-mail.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

public class GraphRequest {
	private final AccessToken mAccessToken;
	private final GraphJSONObjectCallback mCallback;

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		mAccessToken = accessToken;
		mCallback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		String id = mAccessToken.getUserId();
		JSONObject me = new JSONObject(Map.of("id", id, "name", "Facebook User", "email", "fb" + id + "@mail.example"));
		new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(me, new GraphResponse()));
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}
}
