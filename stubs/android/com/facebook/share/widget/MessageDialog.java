// Stand-in for the Facebook SDK's MessageDialog (not the real SDK): shares like ShareDialog.
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {
	public MessageDialog(Activity activity) {
		super(activity);
	}
}
