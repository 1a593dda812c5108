// Stand-in for Google Play services' GoogleApiClient (not the real SDK): keeps only its context.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	private final Context mContext;

	private GoogleApiClient(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Does nothing, unlike Play services, so the listener given to enableAutoManage is never
	 * called.
	 */
	public void connect() {
	}

	public void disconnect() {
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context mContext;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(Object api, GoogleSignInOptions options) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mContext);
		}
	}
}
