/*
 * Checks and requests runtime permissions and handles the answer. havePermission checks one
 * permission and can start a request under that permission's own request code. The activity's
 * permission-result callback then passes its arguments to havePermissionAfterResult, which matches
 * that code and, on a refusal, offers a dialog leading to the app's system settings. The contact
 * helpers apply the same two steps to READ_CONTACTS.
 */
package com.garvolin.siftlia.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.wrappers.InstantApps;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;

public class HPermissions {
	/**
	 * Each entry ties together a request code, an info text shown after a refusal, and the Android
	 * permission name. The request code is how a result is matched back to its entry.
	 */
	public enum TPermission {
		READ_CONTACTS(1234, R.string.permission_info, Manifest.permission.READ_CONTACTS),
		PUSH_NOTIFICATION(1237, R.string.stripe_permission_info, Manifest.permission.POST_NOTIFICATIONS),
		LOCATION(1238, R.string.stripe_permission_info, Manifest.permission.ACCESS_FINE_LOCATION);;

		public int reqCode;
		String permissionName;
		int infoResId;

		TPermission(int reqCode, int infoResId, String permissionName) {
			this.reqCode = reqCode;
			this.permissionName = permissionName;
			this.infoResId = infoResId;
		}
	}

	public static boolean havePermission(final Activity activity, final TPermission permission, boolean requestIfDontHaveIt) {
		if (ContextCompat.checkSelfPermission(activity, permission.permissionName) != PackageManager.PERMISSION_GRANTED) {
			if (requestIfDontHaveIt) {
				// Only one permission is asked for per request, which is why the result handler
				// reads index 0 only. The method returns false at once; the answer arrives later
				// through the activity's result callback.
				ActivityCompat.requestPermissions(activity, new String[]{permission.permissionName}, permission.reqCode);
			}
			return false;
		}
		return true;
	}

	public static boolean havePermissionAfterResult(final Activity activity, int requestCode, String permissions[], int[] grantResults, final TPermission permission, SiftDialog siftDialog) {
		// A result for another request code returns false without showing anything; for example,
		// code 1234 matches only READ_CONTACTS.
		if (requestCode == permission.reqCode) {
			// an empty result (the request was interrupted) is no grant and shows nothing
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
				return true;
			} else if (grantResults.length > 0) {
				// Both branches offer the settings dialog. The only refusal that gets no dialog is
				// an instant app in the second branch.
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
					showJumpToSettings(activity, permission.infoResId, siftDialog);
				} else {
					if (! InstantApps.isInstantApp(activity)) {
						showJumpToSettings(activity, permission.infoResId, siftDialog);
					}
				}
			}
		}

		return false;
	}

	public static boolean haveAllContactPermissions(final Activity activity, boolean requestIfDontHaveIt) {
		if (! havePermission(activity, TPermission.READ_CONTACTS, requestIfDontHaveIt))
			return false;
		return true;
	}

	public static boolean haveAllContactPermissionsAfterResult(final Activity activity, int requestCode, String permissions[], int[] grantResults, SiftDialog siftDialog) {
		return havePermissionAfterResult(activity, requestCode, permissions, grantResults, TPermission.READ_CONTACTS, siftDialog);
	}

	private static void showJumpToSettings(final Activity activity, int permissionInfoResId, SiftDialog siftDialog) {
		// Without a dialog object, nothing is shown. The settings button opens the system details
		// page for this app's package; any other button does nothing here.
		if (siftDialog != null) {
			siftDialog.content(activity.getString(permissionInfoResId))
					.btn(R.string.permission_info_settings)
					.btnCancel().listen(new ISiftDialogListener() {
				@Override
				public void onSiftDialogBtnsClick(SiftDialog siftDialog, int buttonTitlePressedResId) {
					if (buttonTitlePressedResId == R.string.permission_info_settings) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
						intent.setData(uri);
						activity.startActivity(intent);
					}
				}
			}).show();
		}
	}
}
