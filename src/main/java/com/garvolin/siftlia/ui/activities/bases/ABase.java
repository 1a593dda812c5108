/*
 * A base activity that removes the title bar and colors the status bar on creation, and keeps a
 * OneSignal receiver registered only between onResume and onPause. It checks activity results for
 * a login first and a logout second, and marks saved state so that persisted user data is reloaded
 * on restore. It tracks one loader and one dialog, which also decide how the back button behaves.
 * Its inner MSession class logs the user back in from stored credentials when a session expires,
 * re-sends the failed request, and reports through a SiftSessionExpiration callback whether a
 * retry was started.
 */
package com.garvolin.siftlia.ui.activities.bases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.diffs.DiffOneSignal;
import com.garvolin.siftlia.helpers.HPopupRating;
import com.garvolin.siftlia.pushnotif.onesignal.OneSignalPushBroadcastReceiver;
import com.garvolin.siftlia.ui.activities.AConnect;
import com.garvolin.siftlia.ui.activities.ALogout;
import com.garvolin.siftlia.ui.activities.interfaces.ILoader;
import com.garvolin.siftlia.ui.activities.interfaces.ISessionManager;
import com.garvolin.siftlia.ui.customviews.SiftLoader;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UScreen;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.rating.RSendReview;
import com.garvolin.siftlia.ws.entities.user.facebook.RFacebookLogin;
import com.garvolin.siftlia.ws.entities.user.google.RGoogleLogin;
import com.garvolin.siftlia.ws.entities.user.login.RLogin;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.requests.JsonObjectRequestWithHeaders;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public abstract class ABase extends ABaseToolbar implements ILoader, ISessionManager
{
	/**
	 * onSaveInstanceState always writes true under this key, so a restore can tell a bundle saved
	 * by this class from an empty or foreign one.
	 */
	private final String BUNDLE_RESTORE_STATE = "restore_state";
	
	/**
	 * Holds only the dialog most recently returned by getDialog; checkAndCloseDialog and
	 * checkDialog look at this one alone.
	 */
	private SiftDialog mDialog;
	/**
	 * Null means no loader exists; hideLoader resets it to null, so the next showLoader builds a
	 * new loader.
	 */
	private SiftLoader mLoader;
	/**
	 * One receiver per activity instance, registered in onResume and unregistered in onPause so
	 * the calls stay paired.
	 */
	private OneSignalPushBroadcastReceiver mBroadcastReceiver = new OneSignalPushBroadcastReceiver();
	
	/**
	 * The context must be an Activity, because it is cast to get the Window. Below API 21 the
	 * method returns without doing anything. The system-bar flag is needed for the status bar
	 * color to be drawn.
	 */
	public static void setStatusBarColor(Context context, int colorId)
	{
		if (UMisc.isContextInvalid(context))
		{
			return;
		}
		
		// If lower is android 5, return.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			return;
		}
		
		Window window = ((Activity) context).getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(UViews.getColor(context, colorId));
	}
	
	protected abstract void init();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UScreen.removeTitleBar(this);
		setStatusBarColor(this, R.color.app_skin);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		DiffOneSignal.registerReceiver(this, mBroadcastReceiver);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		DiffOneSignal.unregisterReceiver(this, mBroadcastReceiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A login result is checked first; the logout check runs only when the result was not a
		// successful login.
		if (!AConnect.wasSuccessfulLogin(requestCode, resultCode, data))
		{
			ALogout.wasSuccessfulLogout(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The flag goes into outState before super is called, so it is saved together with the
		// framework state.
		outState.putBoolean(BUNDLE_RESTORE_STATE, true);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// The flag is true only for state saved by this class, so the user data is reloaded from
		// persistent storage only on a real restore.
		if (savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_RESTORE_STATE))
		{
			// Restore state from saved instance.
			HUser.instance().retrievedPersistedUserData(this);
		}
	}
	
	/**
	 * Enables the rating dialog to be shown if the user wants to rate it.
	 * @param content_view Root content view.
	 */
	protected void enableRatingPopup(View content_view)
	{
		// The rating view is found by its own id; content_view is used only to host the error
		// dialog if sending the review fails.
		HPopupRating ratingDialog = new HPopupRating(this, findViewById(R.id.vRatingDialog));
		
		ratingDialog.setListener(
				(rating, comment) ->
				{
					// A review is sent only for a rating of 3 or less with a non-empty comment.
					// For example, rating 2 with an empty comment, or any rating of 4 or more,
					// sends nothing here.
					if (rating <= 3)
					{
						if (comment != null && !comment.isEmpty())
						{
							showLoader();
							WsBuilder.build(this).sendReview(
									new ResponseListener<RSendReview>(getSessionManager())
									{
										@Override
										public void onSuccess(RSendReview object)
										{
											// If the activity is no longer valid, this returns
											// before hiding the loader or telling the rating
											// helper.
											if (UMisc.isContextInvalid(ABase.this))
											{
												return;
											}
											
											hideLoader();
											ratingDialog.onReviewSendSuccess();
										}
										
										@Override
										public void onError(JsonVolleyError<RSendReview> error)
										{
											hideLoader();
											HWsErrors.showDialog(getDialog(content_view), error);
										}
									},
									HUser.instance().getUserId(), String.valueOf(rating), comment);
						}
					}
				});
		
		ratingDialog.tryToShow();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back is handled in order: a showing loader swallows it completely, then an open dialog
		// is closed, and otherwise ABaseToolbar closes the drawer or performs the normal back.
		if (isLoaderShowing())
		{
			return;
		}
		
		if (checkAndCloseDialog())
		{
			return;
		}
		
		super.onBackPressed();
	}
	
	@Override
	public void showLoader(String text)
	{
		if (UMisc.isContextInvalid(this))
		{
			return;
		}
		// A loader is created on first use and reused after that. When reused, null text becomes
		// "", so showLoader("Saving") followed by showLoader() leaves the loader visible with no
		// text.
		if (mLoader == null)
		{
			if (text != null)
			{
				mLoader = new SiftLoader(this).text(text);
			}
			else
			{
				mLoader = new SiftLoader(this);
			}
			mLoader.show();
		}
		else
		{
			mLoader.text((text == null) ? "" : text);
			if (!mLoader.isShowing())
			{
				mLoader.show();
			}
		}
	}
	
	@Override
	public void showLoader(int text_resId)
	{
		showLoader(getString(text_resId));
	}
	
	@Override
	public void showLoader()
	{
		showLoader(null);
	}
	
	@Override
	public void showLoaderFromNonUiThread(final String text)
	{
		if (!UMisc.isContextInvalid(this))
		{
			// The context is checked when the task is posted; showLoader checks it again on the UI
			// thread, because the activity may become invalid in between.
			this.runOnUiThread(
					new Runnable()
					{
						@Override
						public void run()
						{
							showLoader(text);
						}
					});
		}
	}
	
	@Override
	public void showLoaderFromNonUiThread(int text_resId)
	{
		showLoaderFromNonUiThread(getString(text_resId));
	}
	
	@Override
	public void showLoaderFromNonUiThread()
	{
		showLoaderFromNonUiThread((String) null);
	}
	
	@Override
	public void hideLoader()
	{
		// cancel is tried first, and hide only if cancel throws. Either way the reference is
		// cleared, so isLoaderShowing then returns false and the next showLoader makes a fresh
		// loader.
		if (mLoader != null)
		{
			try
			{
				mLoader.cancel();
			}
			catch (Exception e1)
			{
				try
				{
					mLoader.hide();
				}
				catch (Exception ignored)
				{
				}
			}
			mLoader = null;
		}
	}
	
	@Override
	public boolean isLoaderShowing()
	{
		return mLoader != null && mLoader.isShowing();
	}
	
	@Override
	public MSession getSessionManager()
	{
		// Each call returns a new MSession. It is an inner class, so it is bound to this activity;
		// the context argument is ignored by its constructor.
		return new MSession(this);
	}
	
	/**
	 * A dialog that is showing is hidden, then replaced by a new dialog attached to content and
	 * reset, ready for the caller to configure. Earlier dialogs are no longer tracked.
	 */
	public SiftDialog getDialog(View content)
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.hide();
		}
		return (mDialog = new SiftDialog().with(content).reset());
	}
	
	/**
	 * Checks whether the dialog is showing. If so, hides it.
	 * @return <b>TRUE</b> if hided it, <b>FALSE</b> if not showing it.
	 */
	protected boolean checkAndCloseDialog()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.hide();
			return true;
		}
		return false;
	}
	
	/**
	 * Callback to check whether the dialog exists or not other than the base activity dialog.
	 * @return Whether the dialog is initiated and showing or not.
	 */
	protected boolean checkDialog()
	{
		// Uses the same test as checkAndCloseDialog but does not hide the dialog.
		if (mDialog != null && mDialog.isShowing())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * true means a re-login request was sent and the original call will be repeated if it
	 * succeeds; false means no retry was started.
	 */
	public interface SiftSessionExpiration
	{
		void sessionStatus(boolean recallInProgress);
	}
	
	/**
	 * This class will be responsible in check if the session expired and if it wasn't possible for it to do the call again.
	 */
	public class MSession
	{
		private JsonObjectRequestWithHeaders mRequest;
		
		private MSession()
		{
		}
		
		MSession(Context context)
		{
		}
		
		/**
		 * This method executes immediately with the activity life-cycle.
		 * This implements a method to get a new session and after that it will be possible to make again the call using the <b>request</b>.
		 * This method will NOT work and it MUST NOT be called when the activity is on it's way of destruction/ dying!
		 * @param responseListener Response listener to check whether requiredData is successfully got.
		 * @param request Request to make again the call.
		 */
		public void onSessionExpired(final ResponseListener responseListener, final JsonObjectRequestWithHeaders request, final SiftSessionExpiration sessionExpirationListener)
		{
			// Every guard that fails reports false. A retry needs a valid activity, stored
			// credentials, a request and a response listener.
			if (!UMisc.isContextInvalid(ABase.this))
			{
				// Get sign in data to make the login.
				final HUser.UserCredentials credentials = HUser.instance().getStoredCredentials(ABase.this);
				
				if (UMisc.allObjectsExist(credentials, request, responseListener))
				{
					// At least one login method must be usable: an email and password pair, a
					// Facebook id, or a Google login flag.
					if ((UString.stringsExist(credentials.email, credentials.password) || UString.stringExists(credentials.fbId) || credentials.isGoogleLogin))
					{
						UDebug.toastLong(ABase.this, "SESSION EXPIRED - REMAKING CALL !");
						UDebug.log("SESSION EXPIRED - REMAKING CALL ! :: " + request.getUrl());
						
						// The order is Facebook, then email and password, then Google. Stored
						// credentials with both a Facebook id and an email use Facebook.
						if (UString.stringExists(credentials.fbId))
						{
							// Make the fb login again.
							WsBuilder.build(ABase.this).facebookLogin(new ResponseListener<RFacebookLogin>(null)
									{
										@Override
										public void onSuccess(RFacebookLogin object)
										{
											if (UMisc.isContextInvalid(ABase.this))
											{
												return;
											}
											
											HUser.instance().onUserData(ABase.this, object.getUser());
											// The new user data is stored first, so the request
											// rebuilt with the updated user id carries the new
											// session's user. A login error is passed to the
											// original listener as a Volley error.
											WsBuilder.build(ABase.this).remakeCall(ABase.this, request.getRequestWithUpdatedUserID());
										}
										
										@Override
										public void onError(JsonVolleyError<RFacebookLogin> error)
										{
											if (responseListener != null)
											{
												responseListener.onErrorResponse(error.volleyError);
											}
										}
									}, credentials.fbId, "android", UMisc.getAppVersionName(ABase.this));
							// true is reported as soon as the login request is sent, before its
							// reply arrives, so it means a retry is in progress, not that it
							// succeeded.
							returnSessionState(sessionExpirationListener, true);
						}
						else if (UString.stringsExist(credentials.email, credentials.password))
						{
							// Make the login again.
							WsBuilder.build(ABase.this).login(new ResponseListener<RLogin>(null)
									{
										@Override
										public void onSuccess(RLogin object)
										{
											if (UMisc.isContextInvalid(ABase.this))
											{
												return;
											}
											
											HUser.instance().onUserData(ABase.this, object.getUser());
											WsBuilder.build(ABase.this).remakeCall(ABase.this, request.getRequestWithUpdatedUserID());
										}
										
										@Override
										public void onError(JsonVolleyError<RLogin> error)
										{
											if (responseListener != null)
											{
												responseListener.onErrorResponse(error.volleyError);
											}
										}
									}, credentials.email, credentials.password, "android", UMisc.getAppVersionName(ABase.this));
							returnSessionState(sessionExpirationListener, true);
						}
						else if (credentials.isGoogleLogin)
						{
							// Get the current signed in user.
							GoogleSignInOptions gso = new GoogleSignInOptions
									.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
									.requestIdToken(getString(R.string.google_signin_server_client_id))
									.requestEmail()
									.build();
							try
							{
								final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
										.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
										.build();
								googleApiClient.connect();
								final OptionalPendingResult<GoogleSignInResult> optionalResult = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
								
								// When a sign-in result is already available, it is handled
								// synchronously; otherwise the callback handles it. On both paths
								// the client is disconnected once the result is in.
								if (optionalResult.isDone())
								{
									// Return result immediately.
									GoogleSignInResult result = optionalResult.get();
									GoogleSignInAccount account = result.getSignInAccount();
									googleApiClient.disconnect();
									// A retry needs both an account and its ID token; without
									// either one, false is reported and no login is sent.
									if (account != null && account.getIdToken() != null)
									{
										logBackInWithGoogle(responseListener, request, account.getIdToken());
										returnSessionState(sessionExpirationListener, true);
									}
									else
									{
										returnSessionState(sessionExpirationListener, false);
									}
								}
								else
								{
									optionalResult.setResultCallback(
											new ResultCallback<GoogleSignInResult>()
											{
												@Override
												public void onResult(GoogleSignInResult result)
												{
													if (googleApiClient != null)
													{
														googleApiClient.disconnect();
													}
													
													if (result.isSuccess())
													{
														// Do something with the signed in account.
														GoogleSignInAccount account = result.getSignInAccount();
														if (account != null && account.getIdToken() != null)
														{
															logBackInWithGoogle(responseListener, request, account.getIdToken());
															returnSessionState(sessionExpirationListener, true);
														}
														else
														{
															returnSessionState(sessionExpirationListener, false);
														}
													}
													else
													{
														returnSessionState(sessionExpirationListener, false);
													}
												}
											});
								}
							}
							catch (Exception ex)
							{
								// Any exception while building the client or signing in silently
								// ends with false being reported.
								UDebug.printExceptionStackTrace(ex);
								returnSessionState(sessionExpirationListener, false);
							}
						}
						else
						{
							returnSessionState(sessionExpirationListener, false);
						}
					}
					else
					{
						returnSessionState(sessionExpirationListener, false);
					}
				}
				else
				{
					returnSessionState(sessionExpirationListener, false);
				}
			}
			else
			{
				returnSessionState(sessionExpirationListener, false);
			}
		}
		
		/**
		 * Mirrors the Facebook and email branches: the user data is stored, the request is re-sent
		 * with the updated user id, and errors go to the original listener.
		 */
		private void logBackInWithGoogle(final ResponseListener responseListener, final JsonObjectRequestWithHeaders request, String idToken)
		{
			WsBuilder.build(ABase.this).googleLogin(new ResponseListener<RGoogleLogin>(null)
			{
				@Override
				public void onSuccess(RGoogleLogin object)
				{
					if (UMisc.isContextInvalid(ABase.this))
					{
						return;
					}
					
					HUser.instance().onUserData(ABase.this, object.getUser());
					WsBuilder.build(ABase.this).remakeCall(ABase.this, request.getRequestWithUpdatedUserID());
				}
				
				@Override
				public void onError(JsonVolleyError<RGoogleLogin> error)
				{
					if (responseListener != null)
					{
						responseListener.onErrorResponse(error.volleyError);
					}
				}
			}, idToken, "android", UMisc.getAppVersionName(ABase.this));
		}
		
		/**
		 * A null listener is allowed; the status is then not reported to anyone.
		 */
		private void returnSessionState(SiftSessionExpiration sessionExpirationListener, boolean success)
		{
			if (sessionExpirationListener != null)
			{
				sessionExpirationListener.sessionStatus(success);
			}
		}
	}
}
