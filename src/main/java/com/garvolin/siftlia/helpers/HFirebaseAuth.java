/*
 * Runs the phone-number sign-in of FirebaseUI Auth and reads back its result. An Activity calls
 * startPhoneSignInFlow, which launches the sign-in screen under request code 99. That Activity
 * must then pass its own onActivityResult arguments to onActivityResult here, which returns the
 * verified phone number or null. Failures are logged and shown as a short toast.
 */
package com.garvolin.siftlia.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UMisc;

import java.util.Arrays;
import java.util.List;

public class HFirebaseAuth
	{
	/**
	 * Ties the launched sign-in screen to its result, so it must not clash with the calling
	 * activity's other request codes.
	 */
	public static final int REQ_CODE_FIREBASE_AUTH = 99;

	//this method returns the phone number or null
	public static String onActivityResult(Context context, SiftDialog dialog, int requestCode, int resultCode, Intent data)
		{
		if (UMisc.isContextInvalid(context))
			return null;

		// Results for other request codes return null without any toast, so a caller can forward
		// every result here.
		if (requestCode == REQ_CODE_FIREBASE_AUTH)
			{
			if (data == null)
				{
				onError(context, "data null");
				return null;
				}

			IdpResponse response = IdpResponse.fromResultIntent(data);

			if (response == null)
				{
				/* User pressed back*/
				onError(context, "response null");
				return null;
				}

			// A response with no error counts as a successful sign-in.
			if (response.getError() == null)
				{
				// Signed in, now we can check the user
				return response.getPhoneNumber();
				}
			else
				{
				onError(context, response.getError().getMessage());
				return null;
				}

			}

		return null;
		}

	private static void onError(Context context, final String error)
		{
		UDebug.log("ACCOUNT KIT ERROR :: " + error);
		// Toast failures are swallowed, so reporting an error cannot throw out of the result
		// handling.
		try
			{
			Toast.makeText(context, "Error:" + error, Toast.LENGTH_SHORT).show();
			}
		catch (Exception e)
			{ }
		}

	public static void startPhoneSignInFlow(Activity context)
		{
		if (UMisc.isContextInvalid(context))
			return;


		// Phone is the only provider in the list.
		List<AuthUI.IdpConfig> providers = Arrays.asList(
				new AuthUI.IdpConfig.PhoneBuilder().build());

// Create and launch sign-in intent
		context.startActivityForResult(
				AuthUI.getInstance()
						.createSignInIntentBuilder()
						.setTheme(R.style.FirebaseAuth)
						.setAvailableProviders(providers)
						.build(),
				REQ_CODE_FIREBASE_AUTH);
		}
	}
