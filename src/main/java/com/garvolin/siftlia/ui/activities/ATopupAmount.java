/*
 * Shows a two-column grid of topup amounts for the contact held in the topup holder, under a
 * full-width header whose tabs can switch between the topups list and the data list. Tapping an
 * amount records the list it came from and its id in the holder. If the user is logged in, the
 * payment methods are fetched next. Otherwise the server is asked whether anonymous login is
 * enabled, and the code then logs in anonymously or opens the connect screen. A login made on the
 * connect screen comes back through onActivityResult and resumes at the payment-methods call,
 * whose success opens APaymentMethod with the holder.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterTopupAmounts;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.customviews.GridDividerItemDecoration;
import com.garvolin.siftlia.ui.customviews.UserInfoRelativeLayout;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.anonymous.RCheckAnonymous;
import com.garvolin.siftlia.ws.entities.payment.smart2pay.RSmart2PayPaymentMethods;
import com.garvolin.siftlia.ws.entities.user.anonymous.RAnonymousLogin;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import java.util.List;
import java.util.Locale;

public class ATopupAmount extends ATopupHolderBase implements ListItemClickCallback.OnListItemClickListener<PossibleTopupHolder> {

	/**
	 * Anchor view for the error dialogs shown by every failing request.
	 */
	private View content_view;
	private RecyclerView amount_list;

	private AdapterTopupAmounts mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_topup_amount);
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Resumes the flow after the connect screen opened by continueWithSocialLogin reports a
		// login, but only if HUser also sees the user as logged in.
		if(AConnect.wasSuccessfulLogin(requestCode, resultCode, data) && HUser.instance().isLoggedIn()) {
			callGetSmart2PayPaymentMethods();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the loader shows, and a press that closes an open info popup goes
		// no further.
		if(isLoaderShowing()) {
			return;
		}
		if(closePopupInfo()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void init() {
		getToolbar()
				.hasLeftBackBtn(this)
				.hasRightInfoBtn().title(isShowingGiftCards() ? R.string.toolbar_title_topup_giftcard : R.string.toolbar_title_topup);

		content_view = findViewById(R.id.a_topup_amount_content_view);
		amount_list = findViewById(R.id.a_topup_amount_list);

		mAdapter = new AdapterTopupAmounts(this, false, mHeaderPopulationCallback, this);
		// The topups list is preferred; when it is null or empty the data list is shown instead,
		// for example when only data offers exist.
		List<PossibleTopupHolder> listToDisplay = getTopupHolder().getPairPossibleTopups().topups;
		if(listToDisplay == null || listToDisplay.size() == 0) {
			listToDisplay = getTopupHolder().getPairPossibleTopups().data;
		}
		mAdapter.setData(listToDisplay);

		GridLayoutManager layout_topup = new GridLayoutManager(this, 2);
		layout_topup.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Position 0 is the header and spans both columns; every amount takes one span, so
				// amounts sit two per row.
				return position == 0 ? 2 : 1;
			}
		});
		amount_list.setLayoutManager(layout_topup);
		// The last argument, 2, matches the grid's span count so the dividers line up with the
		// columns.
		amount_list.addItemDecoration(new GridDividerItemDecoration(UViews.getDrawable(this, R.drawable.shape_linear_layout_vertic_divider_green)
				, UViews.getDrawable(this, R.drawable.shape_linear_layout_horiz_divider_green), 2));
		amount_list.setAdapter(mAdapter);
	}

	@Override
	protected boolean shouldCheckTopupExpiration() {
		return true;
	}

	@Override
	public boolean onListItemClicked(View view, PossibleTopupHolder possibleTopupHolder, int i) {
		onTopupAmountClicked(possibleTopupHolder);
		return false;
	}

	// CALLBACKS

	private void onTopupAmountClicked(PossibleTopupHolder possibleTopup) {
		// Stores the whole list the tapped item belongs to: TOPUP and GIFT_CARD items map to
		// topups, any other type to data. The id set below therefore refers to an item of the
		// stored list.
		getTopupHolder().setPossibleTopups(possibleTopup.getTopupType() == TTopup.TOPUP || possibleTopup.getTopupType() == TTopup.GIFT_CARD
				? getTopupHolder().getPairPossibleTopups().topups : getTopupHolder().getPairPossibleTopups().data);
		getTopupHolder().setSelectedPossibleTopupId(possibleTopup.getId());

		if(HUser.instance().isLoggedIn()) {
			continueWithExistingUser();
		} else {
			callCheckAnonymousLoginEnabled();
		}
	}

	// WS CALLS

	private void callCheckAnonymousLoginEnabled() {
		showLoader();
		WsBuilder.build(this).getCheckAnonymous(new ResponseListener<RCheckAnonymous>(null) {
			@Override
			public void onSuccess(RCheckAnonymous response) {
				// Returns without touching the UI when UMisc.isContextInvalid reports the activity
				// unusable.
				if(UMisc.isContextInvalid(ATopupAmount.this))
					return;

				// A null response is handled like disabled anonymous login: the loader is hidden
				// and the connect screen opens.
				if(response == null || !response.getAnonymousLoginEnabled()) {
					hideLoader();
					continueWithSocialLogin();
				} else {
					// The loader stays up here; callAnonymousLogin does not show its own and hides
					// it in both callbacks.
					callAnonymousLogin();
				}
			}

			@Override
			public void onError(JsonVolleyError<RCheckAnonymous> response) {
				hideLoader();
				HWsErrors.showDialog(getDialog(content_view), response);
			}
		});
	}

	private void callAnonymousLogin() {
		WsBuilder.build(this).anonymousLogin(new ResponseListener<RAnonymousLogin>(null) {
			@Override
			public void onSuccess(RAnonymousLogin response) {
				if(UMisc.isContextInvalid(ATopupAmount.this))
					return;

				hideLoader();
				// The user from the response goes into HUser first, because
				// callGetSmart2PayPaymentMethods reads the user id and country from HUser.
				HUser.instance().onUserData(ATopupAmount.this, response.getUser());
				continueWithExistingUser();
			}

			@Override
			public void onError(JsonVolleyError<RAnonymousLogin> response) {
				hideLoader();
				HWsErrors.showDialog(getDialog(content_view), response);
			}
		}, "android", UMisc.getAppVersionName(this));
	}

	private void continueWithExistingUser() {
		callGetSmart2PayPaymentMethods();
	}

	private void continueWithSocialLogin() {
		AConnect.openNewConnectScreen(this);
	}

	// WS CALLS
	private void callGetSmart2PayPaymentMethods() {
		showLoader();

		// A GIFT_CARD selection sends an empty phone number. Any other type sends the contact's
		// number after HPhone.removeEverythingWithoutNumbers.
		final String phoneNumber = getTopupHolder().getSelectedTopup().getTopupType() == TTopup.GIFT_CARD ? "" :
				HPhone.removeEverythingWithoutNumbers(getTopupHolder().getContactInfo().getPhoneNumber());

		WsBuilder.build(this).getSmart2PayPaymentMethods(new ResponseListener<RSmart2PayPaymentMethods>(getSessionManager()) {
			@Override
			public void onSuccess(RSmart2PayPaymentMethods response) {
				hideLoader();
				getTopupHolder().setSmart2PayMethods(response);
				goToPaymentMethod();
			}

			@Override
			public void onError(JsonVolleyError<RSmart2PayPaymentMethods> response) {
				hideLoader();
				HWsErrors.showDialog(getDialog(content_view), response);
			}
		}
		, HUser.instance().getUserId(), phoneNumber, HUser.instance().getUserCountry(), Locale.getDefault().toString());
	}

	private void goToPaymentMethod() {
		Intent intent = new Intent(this, APaymentMethod.class);
		// The holder travels in the intent, so the next screen receives the contact, the selected
		// amount and the fetched payment methods.
		startActivity(TopupHolder.addHolderToIntent(intent, getTopupHolder()));
	}

	// CONDITIONS

	private boolean isShowingGiftCards() {
		// True only when the first element of the topups list is a GIFT_CARD; any null holder,
		// pair or list, or an empty list, gives false and the plain topup title.
		return getTopupHolder() != null
				&& getTopupHolder().getPairPossibleTopups() != null
				&& getTopupHolder().getPairPossibleTopups().topups != null
				&& getTopupHolder().getPairPossibleTopups().topups.size() > 0
				&& getTopupHolder().getPairPossibleTopups().topups.get(0).getTopupType() == TTopup.GIFT_CARD;
	}

	/**
	 * Hooks the adapter calls to fill its header row and to report tab changes.
	 */
	private AdapterTopupAmounts.IAdapterTopupAmounts mHeaderPopulationCallback = new AdapterTopupAmounts.IAdapterTopupAmounts() {
		@Override
		public void populateHeader(AdapterTopupAmounts.TopupAmountsViewHolderHeader holder) {
			((UserInfoRelativeLayout) holder.itemView.findViewById(R.id.user_info_container)).setData(getTopupHolder());
			List<PossibleTopupHolder> listTopups = getTopupHolder().getPairPossibleTopups().topups;
			List<PossibleTopupHolder> listData = getTopupHolder().getPairPossibleTopups().data;
			// Both tabs are hidden unless both lists have items, since with one list empty there
			// is nothing to switch to.
			if(listTopups == null || listTopups.size() == 0 || listData == null || listData.size() == 0) {
				holder.tabTopups.setVisibility(View.GONE);
				holder.tabData.setVisibility(View.GONE);
			}
		}

		@Override
		public void tabSelected(TTopup topupType) {
			// Uses the same type-to-list mapping as onTopupAmountClicked.
			mAdapter.setData(topupType == TTopup.TOPUP || topupType == TTopup.GIFT_CARD ? getTopupHolder().getPairPossibleTopups().topups : getTopupHolder().getPairPossibleTopups().data);
		}
	};

}
