// Stand-in for the Facebook SDK's ShareDialog (not the real SDK): shares the link through the system share chooser.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private final Activity mActivity;

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void show(ShareLinkContent content) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
		mActivity.startActivity(Intent.createChooser(send, null));
	}
}
