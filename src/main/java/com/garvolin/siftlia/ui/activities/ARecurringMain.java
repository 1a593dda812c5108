/*
 * Abstract base for the deprecated recurring screen. It shows a phone input with a contact icon, a
 * continue button and a list of existing subscriptions that can be deleted. Subclasses supply
 * getPhoneInputValueForCall and may extend init, isValidInput and onClick, calling super for the
 * shared parts. Deletion runs through several steps: the item's delete view, a confirm dialog, OK,
 * callRemoveSubscription with the ids stored in the item's tag, and then, on success, removal from
 * the adapter and an update of the empty-list placeholder. The loader shown during that request
 * also blocks the back button.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterRecurring;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.permissions.HPermissions;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.InputFieldWithContact;
import com.garvolin.siftlia.ui.customviews.clickableedittexticon.EditTextClickableRightIcon;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.payment.removesubscription.RRemoveSubscription;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

@Deprecated
public abstract class ARecurringMain extends ABase implements EditTextClickableRightIcon.OnIconClickListener,
		View.OnClickListener, ListItemClickCallback.OnListItemClickListener<TopupHolder>
{
	/**
	 * Anchor view for every dialog opened with getDialog, shared with subclasses.
	 */
	protected View content_view;
	protected InputFieldWithContact phone_input;
	private TextView top_text;
	private RecyclerView recurring_list;
	private View empty_list;

	private AdapterRecurring mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_recurring);
		// init() runs after setContentView because it looks up views in that layout.
		init();
	}

	@Override
	public void onBackPressed()
	{
		// Back does nothing while a request's loader is visible; an open popup is closed instead
		// of leaving.
		if(isLoaderShowing())
			return;
		if(closePopupInfo())
			return;
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if(R.id.a_recurring_btn == id)
		{
			// Both taps are sent to analytics; only the button continues to onNextBtnClicked.
			HGA.sendTap(this, "recurrence_contact_add");
			onNextBtnClicked();
		}
		else if(R.id.a_recurring_phone == id)
		{
			HGA.sendTap(this, "recurrence_search");
		}
	}

	@Override
	public void onInputFieldIconClicked(EditTextClickableRightIcon inputField)
	{
		int id = inputField.getId();

		// The contact icon opens ATopupContacts with a new TopupHolder that names ARecurring as
		// its starter class.
		if(R.id.a_recurring_phone == id)
		{
			HGA.sendScreen(this, HGA.SCREEN_RECURRING_CONTACT);

			TopupHolder holder = new TopupHolder().setStarterClass(ARecurring.class);
			startActivity(TopupHolder.addHolderToIntent(new Intent(this, ATopupContacts.class), holder));
		}
	}

	@Override
	public boolean onListItemClicked(View v, TopupHolder topupHolder, int position)
	{
		int id = v.getId();

		// Only the item's delete view reacts here, and the method returns false for every click.
		if(R.id.list_item_generic_user_info_delete == id)
			onDeleteBtnClicked(topupHolder, position);

		return false;
	}

	@Override
	protected void init()
	{
		getToolbar().hasLeftDrawerBtn().hasRightInfoBtn().title(R.string.toolbar_title_recurring);

		content_view = findViewById(R.id.a_recurring_content_view);
		phone_input = findViewById(R.id.a_recurring_phone);
		top_text = findViewById(R.id.a_recurringy_top_text);
		recurring_list = findViewById(R.id.a_recurring_list);
		empty_list = findViewById(R.id.a_recurring_empty_list_logo_bckgnd);
		findViewById(R.id.a_recurring_btn).setOnClickListener(this);
		phone_input.setIconClickListener(this);
		phone_input.setOnClickListener(this);
		// The static heading is set once at init.
		top_text.setText(R.string.a_recurring_create_new_recurring);

		mAdapter = new AdapterRecurring(this, this);
		// Subscriptions are listed vertically in normal order.
		recurring_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recurring_list.setAdapter(mAdapter);
		callGetSubscriptions();
	}

	protected boolean isValidInput()
	{
		// The base rule only requires a non-empty phone; subclasses combine their own checks with
		// this result.
		boolean valid = true;

		if(!UString.stringExists(phone_input.getInput()))
		{
			phone_input.setErrorRequired();
			valid = false;
		}

		return valid;
	}

	private void onDeleteBtnClicked(TopupHolder item, int position)
	{
		getDialog(content_view)
				.listen(new ISiftDialogListener()
				{
					@Override
					public void onSiftDialogBtnsClick(SiftDialog dialogView, int resId)
					{
						// Only OK removes; cancel just closes the dialog. The item's tag must hold
						// a Pair<String, String> of msisdn and subscription id, in that order, to
						// match callRemoveSubscription.
						if(resId == R.string.sift_dialog_btn_ok)
						{
							Pair<String, String> ids = (Pair<String, String>) item.getTag();
							callRemoveSubscription(ids.first, ids.second, position);
						}
					}
				})
				.title(R.string.dialog_confirm)
				.content(R.string.a_recurring_dialog_delete_item)
				.btn(R.string.dialog_cancel)
				.btnOK()
				.show();
	}

	private void onRecurringItemClicked(TopupHolder item, int position)
	{
		startActivity(TopupHolder.addHolderToIntent(new Intent(this, ARecurringSummary.class), item));
	}

	protected abstract String getPhoneInputValueForCall();

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// callGetTopupsForPhone runs only when HPermissions confirms every contact permission
		// after this request result.
		if(HPermissions.haveAllContactPermissionsAfterResult(this, requestCode, permissions, grantResults, getDialog(content_view)))
			callGetTopupsForPhone();
	}

	private void callGetTopupsForPhone()
	{
		HPermissions.haveAllContactPermissions(this, true);
	}

	private void callGetSubscriptions()
	{
	}

	private void callRemoveSubscription(String msisdn, String id, final int position)
	{
		// The loader is hidden in both callbacks, which also releases the back button blocked in
		// onBackPressed.
		showLoader();
		WsBuilder.build(this).removeSubscription(new ResponseListener<RRemoveSubscription>(getSessionManager())
		{
			@Override
			public void onSuccess(RRemoveSubscription responseBean)
			{
				hideLoader();
				// position is the index captured when the delete dialog opened, so the adapter
				// removes that row.
				mAdapter.removeItemAtPosition(position);
				setEmptyListReplacementVisibility();
			}

			@Override
			public void onError(JsonVolleyError<RRemoveSubscription> errorResponseBean)
			{
				hideLoader();
				HWsErrors.showDialog(getDialog(content_view), errorResponseBean);
			}
		}, HUser.instance().getUserId(), msisdn, id);
	}

	private void setEmptyListReplacementVisibility()
	{
		// The list and the empty placeholder receive opposite flags, so when the count drops to 0
		// the two views flip together.
		boolean listNotEmpty = mAdapter.getItemCount() > 0;

		UViews.setGoneState(listNotEmpty, empty_list);
		UViews.setGoneState(!listNotEmpty, recurring_list);
	}

	private void onNextBtnClicked()
	{
	}
}
