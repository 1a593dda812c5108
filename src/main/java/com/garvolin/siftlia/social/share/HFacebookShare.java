/*
 * Keeps the Activity passed to onCreate in mActivity for the other methods; hasPublishPermission
 * always returns true, and publishWithNoOfficialAppInstalledWithOpenedSession hands straight off
 * to publishWithWebdialog.
 */
package com.garvolin.siftlia.social.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HFacebookShare {

	private Activity mActivity;

	private static final String PERMISSION = "publish_actions";

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		this.mActivity = activity;

	}

	private void publishWithNoOfficialAppInstalledWithOpenedSession() {
		publishWithWebdialog();
	}

	private void publishWithNoOfficialAppInstalled() {
	}

	private void publishWithWebdialog() {

	}

	public void share() {
	}

	private boolean hasPublishPermission() {
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
