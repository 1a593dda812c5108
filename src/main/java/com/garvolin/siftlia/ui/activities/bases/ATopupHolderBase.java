package com.garvolin.siftlia.ui.activities.bases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UPersistent;

public abstract class ATopupHolderBase extends ABase
{
	private final String BUNDLE_RESTORE_TOPUP_HOLDER = "restore_topup_holder";
	private static final String SHARED_PREFS_TOPUP_HOLDER_EXPIRE_TIMESTAMP = "topup_holder_expire_timestamp";
	
	/**
	 * 30 minutes.
	 */
	private final int TOPUP_HOLDER_EXPIRATION_MS = 60000 * 30;
	
	private TopupHolder mTopupHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This holder comes from the intent. onRestoreInstanceState runs after onCreate and
		// replaces it with the saved holder when one exists.
		mTopupHolder = TopupHolder.getHolderFromIntent(getIntent());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if (mTopupHolder != null)
		{
			outState.putSerializable(BUNDLE_RESTORE_TOPUP_HOLDER, mTopupHolder);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_RESTORE_TOPUP_HOLDER))
		{
			mTopupHolder = (TopupHolder) savedInstanceState.getSerializable(BUNDLE_RESTORE_TOPUP_HOLDER);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (shouldCheckTopupExpiration())
		{
			checkTopupExpiration();
		}
	}
	
	/**
	 * @return Get whether it should check for the top-up expiration or not.
	 */
	protected boolean shouldCheckTopupExpiration()
	{
		// This returns false by default. Subclasses override it to turn on the expiry check in
		// onResume.
		return false;
	}
	
	protected TopupHolder getTopupHolder()
	{
		return mTopupHolder;
	}
	
	protected TopupHolder setTopupHolder(TopupHolder holder)
	{
		mTopupHolder = holder;
		return holder;
	}
	
	public static void setTopupExpiration(Context context)
	{
		if (UMisc.isContextInvalid(context)) return;
		
		// The start time is stored here. Expiry is measured from this timestamp.
		UPersistent.setLong(context, System.currentTimeMillis(), SHARED_PREFS_TOPUP_HOLDER_EXPIRE_TIMESTAMP);
	}
	
	/**
	 * Checks the TOP UP EXPIRATION.
	 * The top up has an expiration timer of 30 minutes. Once it has expired, the user needs to go back to the beginning of the top up flow.
	 */
	protected void checkTopupExpiration()
	{
		long timestamp = UPersistent.getLong(ATopupHolderBase.this, SHARED_PREFS_TOPUP_HOLDER_EXPIRE_TIMESTAMP, -1L);
		
		// There is no timestamp set.
		if (timestamp == -1)
		{
			return;
		}
		
		if (this.getTopupHolder() == null)
		{
			return;
		}
		
		if ((System.currentTimeMillis() - timestamp) >= TOPUP_HOLDER_EXPIRATION_MS)
		{
			// Make the user restart.
			Intent intent = new Intent(ATopupHolderBase.this, (this.getTopupHolder().getStarterClass() != null) ? this.getTopupHolder().getStarterClass() : ATopupPhone.class);
			// CLEAR_TOP returns to an existing instance of the starter activity and removes the
			// activities above it. If the holder has no starter class, ATopupPhone is used.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
