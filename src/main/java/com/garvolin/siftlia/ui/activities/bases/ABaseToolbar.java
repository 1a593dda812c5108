package com.garvolin.siftlia.ui.activities.bases;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HPopupInfo;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.interfaces.IToolbar;
import com.garvolin.siftlia.ui.activities.interfaces.IToolbarLeftBtnClick;
import com.garvolin.siftlia.ui.activities.interfaces.IToolbarRightBtnClick;
import com.garvolin.siftlia.ui.drawer.helpers.HDrawer;
import com.garvolin.siftlia.utils.UString;

import java.util.MissingResourceException;

public class ABaseToolbar extends FragmentActivity implements IToolbar, HPopupInfo.IPopupInfo
{
	private RelativeLayout mToolbar;
	private ImageButton left_icon;
	private ImageButton right_icon;
	private TextView title;
	private ImageView logo;
	
	private boolean mLeftBtnIsDrawer = false;
	private boolean mIsRightIconInfo = false;
	
	private Activity onBackPressedCallback;
	
	private IToolbarLeftBtnClick mLeftBtnCallback;
	private IToolbarRightBtnClick mRightBtnCallback;
	
	private HDrawer mDrawer;
	private HPopupInfo mPopupInfo;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Check for the refresh of the drawer content since a potential change may have happened on the login state.
		if (mDrawer != null)
		{
			mDrawer.refreshDrawerContentIfLoginStateChanged();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		if (mDrawer != null && mDrawer.isOpen())
		{
			mDrawer.closeDrawer();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	/**
	 * We can assume that here all resources has been already attributed to the contentView.
	 * Now what we need to be able to do this class is initialize the drawer resources to later on adapt depending on the user login state.
	 * @param layoutResID Layout ID.
	 */
	@Override
	public void setContentView(int layoutResID)
	{
		// The drawer and info popup are looked up only after super.setContentView, because their
		// views come from the inflated layout.
		super.setContentView(layoutResID);
		
		mDrawer = new HDrawer(this, findViewById(R.id.drawer_container));
		
		// Setup the popup when touching the info btn
		mPopupInfo = new HPopupInfo(this, findViewById(R.id.popup_info_content_view));
		mPopupInfo.setListener(this);
		// The popup is set up to include the privacy policy.
		mPopupInfo.hasPrivacyPolicy();
	}
	
	// ============================================================================================ //
	// ============================================================================================ //
	// ================= Callbacks to fill all the toolbar automatically
	// ============================================================================================ //
	// ============================================================================================ //
	
	@Override
	public IToolbar hasLeftBackBtn(Activity activity)
	{
		// left_icon, right_icon, title and logo are set only in setupToolbar. Call getToolbar()
		// before any of these builder methods.
		left_icon.setImageResource(R.drawable.ic_toolbar_back);
		onBackPressedCallback = activity;
		return this;
	}
	
	@Override
	public IToolbar hasLeftDrawerBtn()
	{
		left_icon.setImageResource(R.drawable.ic_toolbar_hamburger);
		mLeftBtnIsDrawer = true;
		return this;
	}
	
	@Override
	public IToolbar hasRightInfoBtn()
	{
		right_icon.setImageResource(R.drawable.ic_toolbar_info);
		mIsRightIconInfo = true;
		return this;
	}
	
	@Override
	public IToolbar showLogo()
	{
		logo.setVisibility(View.VISIBLE);
		return this;
	}
	
	@Override
	public IToolbar title(String string)
	{
		// A null or empty string is ignored, and the previous title stays.
		if (UString.stringExists(string))
		{
			title.setText(string);
		}
		return this;
	}
	
	@Override
	public IToolbar title(int stringResId)
	{
		return title(getString(stringResId));
	}
	
	@Override
	public IToolbar leftBtnListener(IToolbarLeftBtnClick callback)
	{
		mLeftBtnCallback = callback;
		return this;
	}
	
	@Override
	public IToolbar rightBtnListener(IToolbarRightBtnClick callback)
	{
		mRightBtnCallback = callback;
		return this;
	}
	
	/**
	 * Method to be called in the activities to instantiate the toolbar.
	 * @return The current instance.
	 */
	protected IToolbar getToolbar()
	{
		if (mToolbar == null)
		{
			setupToolbar();
		}
		return this;
	}
	
	/**
	 * Helper method to check if the user has already accepted the privacy policy.
	 * @return <b>TRUE</b> if already accepted it.
	 */
	protected boolean hasAlreadyAcceptedTC()
	{
		return (mPopupInfo != null && mPopupInfo.hasAlreadyAccepted());
	}
	
	/**
	 * Shows the popup.
	 */
	protected void showPopupInfo()
	{
		if (mPopupInfo != null)
		{
			mPopupInfo.show(mToolbar, right_icon);
		}
	}
	
	/**
	 * Closes the popup if showing and the user has already accepted the privacy policy.
	 * @return <b>TRUE</b> if has showen the popup and closed it or if the user has NOT accepted the tc's.
	 */
	protected boolean closePopupInfo()
	{
		// This returns true while the terms are not accepted, even if the popup is hidden, and in
		// that case the popup stays open. The popup is hidden only once the terms are accepted.
		if (mPopupInfo != null && (mPopupInfo.isShowing() || !mPopupInfo.hasAlreadyAccepted()))
		{
			if (mPopupInfo.hasAlreadyAccepted())
			{
				mPopupInfo.hide();
			}
			return true;
		}
		return false;
	}
	
	// ============================================================================================ //
	// ============================================================================================ //
	// ================= Private setup
	// ============================================================================================ //
	// ============================================================================================ //
	
	private void setupToolbar()
	{
		// Set view
		this.mToolbar = findViewById(R.id.toolbar);
		if (mToolbar == null)
		{
			// This fails fast when the layout has no R.id.toolbar, instead of failing later on a
			// null view.
			throw new MissingResourceException("The toolbar has not been implemented in the layout", ABaseToolbar.class.getName(), "R.id.toolbar");
		}
		this.left_icon = mToolbar.findViewById(R.id.toolbar_left_icon);
		this.right_icon = mToolbar.findViewById(R.id.toolbar_right_icon);
		this.title = mToolbar.findViewById(R.id.toolbar_title);
		this.logo = mToolbar.findViewById(R.id.toolbar_title_logo);
		
		left_icon.setOnClickListener(mLeftClickListener);
		right_icon.setOnClickListener(mRightClickListener);
		
		// Hide/show correct views
		mToolbar.setVisibility(View.VISIBLE);
		
		// Make sure it is on top.
		mToolbar.bringToFront();
	}
	
	/**
	 * Generic click listener for the left btn.
	 */
	private View.OnClickListener mLeftClickListener = view ->
	{
		// Technically impossible to have both true at the same time, but we need one priority when doing the logic.
		// Case drawer btn. Priority 1.
		if (mLeftBtnIsDrawer)
		{
			// The drawer button takes priority. The back action and the left callback run only
			// when the drawer flag is false.
			mDrawer.openDrawer();
		}
		else // Priority 2, for sure it is a back btn for this case.
		{
			if (onBackPressedCallback != null)
			{
				// Both the back action and the left callback run when both are set.
				onBackPressedCallback.onBackPressed();
			}
			
			if (mLeftBtnCallback != null)
			{
				mLeftBtnCallback.onToolbarLeftBtnClicked();
			}
		}
	};
	
	/**
	 * Generic click listener for the right btn.
	 */
	private View.OnClickListener mRightClickListener = view ->
	{
		// So far, there is only one view to be shown on the right, the popup info.
		if (mIsRightIconInfo)
		{
			showPopupInfo();
		}
		
		if (mRightBtnCallback != null)
		{
			// The "info" tap is sent only when a right callback is registered, not for every
			// right-button click.
			HGA.sendTap(ABaseToolbar.this, "info");
			mRightBtnCallback.onToolbarRightBtnClicked();
		}
	};
	
	@Override
	public void onPopupInfoPositiveBtnClicked()
	{
	}
}
