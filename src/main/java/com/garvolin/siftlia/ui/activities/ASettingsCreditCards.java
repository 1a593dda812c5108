/*
 * Shows the user's saved payment cards in a two-column grid and lets the user delete one after a
 * confirm dialog. init builds the list, then callGetCards either fetches cards through HUser or
 * reuses the cards HUser already holds, and both paths end in onHaveCards. A click on a card
 * reaches onDeleteBtnClicked through mListItemClickCallback, and the dialog's OK button calls
 * callRemoveCard. A successful removal updates both the adapter and HUser, then refreshes the
 * empty-state view. The loader stays up during each request, and Back is ignored while it shows.
 */
package com.garvolin.siftlia.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterSettingsCreditCards;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.ui.customviews.GridDividerItemDecoration;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.Dimensions;
import com.garvolin.siftlia.utils.UScreen;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.payment.cardslist.ECard;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;
import com.garvolin.siftlia.ws.entities.payment.deletestripecard.RRemoveStripeCard;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

public class ASettingsCreditCards  extends ABase implements View.OnClickListener{

	/* WIDGETS *///==============================================================================================================
	private View content_view;
	/**
	 * Empty-state view, shown when the adapter holds zero cards; setNoCardsContainerVisibility is
	 * the only method that changes it.
	 */
	private View no_cards_container;
	private RecyclerView credit_cards_list;

	/* DATA *///=================================================================================================================
	private AdapterSettingsCreditCards mAdapter;
	/**
	 * Routes row clicks from the adapter into the delete flow with the clicked card and its
	 * position; the removal itself goes by card id, not position.
	 */
	private ListItemClickCallback.OnListItemClickListener<ECard> mListItemClickCallback = new ListItemClickCallback.OnListItemClickListener<ECard>() {
		@Override
		public boolean onListItemClicked(View view, ECard object, int position) {
			onDeleteBtnClicked(object, position);
			return false;
		}
	};

	/* LIFE CYCLE *///===========================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_settings_credit_cards);
		init();
	}
	@Override
	public void onBackPressed(){
		// Back does nothing while a request runs; otherwise it goes to closePopupInfo first, and
		// the activity only closes when that returns false.
		if(isLoaderShowing()){return;}
		if(closePopupInfo()){return;}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view){
		// Only records the tap; cards are removed one at a time through the dialog, so there is
		// nothing to save here.
		HGA.sendTap(this,"params_credit_card_validate");
	}
	@Override
	protected void init(){
		getToolbar()
			.hasLeftBackBtn(this)
			.hasRightInfoBtn()
			.title(R.string.toolbar_title_settings_credit_cards);

		content_view = findViewById(R.id.a_settings_credit_cards_content_view);
		no_cards_container = findViewById(R.id.a_settings_credit_card_no_cards_container);

		credit_cards_list = findViewById(R.id.a_settings_credit_cards_list);
		mAdapter = new AdapterSettingsCreditCards(this, mListItemClickCallback);
		// Two columns; the divider decoration below is given the same span count of 2, so the two
		// values must change together.
		credit_cards_list.setLayoutManager(new GridLayoutManager(this, 2));
		credit_cards_list.addItemDecoration(new GridDividerItemDecoration(
				UViews.getDrawable(this, R.drawable.shape_linear_layout_vertic_divider_green),
				UViews.getDrawable(this, R.drawable.shape_linear_layout_horiz_divider_green),
				2));
		credit_cards_list.setAdapter(mAdapter);

		ImageView profile_image = findViewById(R.id.a_settings_profile_image);
		// The avatar is a square 22% of the screen width: a 1080 px wide screen gives (int)237.6 =
		// 237 px per side.
		int dimension = (int)(UScreen.getScreenWidth(this)*0.22f);
		UViews.setDimensions(profile_image, new Dimensions().width(dimension).height(dimension));
		HUser.instance().setProfilePic(this, profile_image);

		// Runs last because its callbacks call setData and getItemCount on mAdapter, which must
		// already exist.
		callGetCards();
	}

	/* BTN CLICK EVENTS *///=====================================================================================================
	private void onDeleteBtnClicked(final ECard card, final int position){
		// The card and the message are fixed when the dialog is built: a card tied to a
		// subscription warns that the subscription is deleted too.
		getDialog(content_view)
			.listen(new ISiftDialogListener() {
				@Override
				public void onSiftDialogBtnsClick(SiftDialog siftDialog, int resourceStringId){
					// Only OK starts the removal; the Cancel button's id fails this test, so
					// nothing happens.
					if(resourceStringId==R.string.sift_dialog_btn_ok){
						callRemoveCard(card);
					}
				}
			})
			.title(R.string.dialog_confirm)
			.content(card.isSubscription()
				?R.string.a_settings_delete_dialog_delete_card_and_subscription
				:R.string.a_settings_delete_dialog_delete_card)
			.btn(R.string.dialog_cancel)
			.btnOK()
			.show();
	}

	/* WS *///===================================================================================================================
	private void callGetCards(){
		// HUser decides whether a request is needed; when it isn't, its cached cards are shown
		// with no loader and no request.
		if(HUser.instance().shouldGetCardsFromWS()){
			showLoader();
			HUser.instance().callGetCards(this, new ResponseListener<RCards>(getSessionManager()){
				@Override
				public void onSuccess(RCards response){
					hideLoader();
					onHaveCards();
				}
				@Override
				public void onError(JsonVolleyError<RCards> error){
					hideLoader();
					// On failure the error dialog shows and the empty-state view follows whatever
					// the adapter already holds.
					HWsErrors.showDialog(getDialog(content_view), error);
					setNoCardsContainerVisibility();
				}
			});
		}else{
			onHaveCards();
		}
	}
	private void onHaveCards(){
		// Reads the cards from HUser, not from the response, so the fetched path and the cached
		// path show the same source.
		mAdapter.setData(HUser.instance().getCreditCards());
		setNoCardsContainerVisibility();
	}
	private void callRemoveCard(final ECard card){
		// Id and subscription flag are read before the request, and the callbacks use these
		// copies.
		final String cardId = card.getId();
		final boolean hadSubscription = card.isSubscription();
		// A card without an id sends nothing and never shows the loader.
		if(UString.stringExists(cardId)){
			showLoader();
			// Stripe and Smart2Pay cards go to different endpoints. A card that is neither sends
			// no request, and the loader goes again.
			if(card.isStripe()){
				WsBuilder
					.build(this)
					.removeStripeCreditCard(new ResponseListener<RRemoveStripeCard>(getSessionManager()){
						@Override
						public void onSuccess(RRemoveStripeCard response){
							// onCardDeleted hides the loader itself.
							onCardDeleted(cardId, hadSubscription);
						}
						@Override
						public void onError(JsonVolleyError<RRemoveStripeCard> error){
							hideLoader();
							HWsErrors.showDialog(getDialog(content_view), error);
						}
					},HUser.instance().getUserId(),cardId);
			}else if(card.isSmart2Pay()){
				WsBuilder
					.build(this)
					.removeCreditCard(new ResponseListener<RRemoveStripeCard>(getSessionManager()){
						@Override
						public void onSuccess(RRemoveStripeCard response){
							onCardDeleted(cardId, hadSubscription);
						}
						@Override
						public void onError(JsonVolleyError<RRemoveStripeCard> error){
							hideLoader();
							HWsErrors.showDialog(getDialog(content_view), error);
						}
					}, HUser.instance().getUserId(),cardId);
			}else{
				hideLoader();
			}
		}
	}
	private void onCardDeleted(String cardId, boolean hadSubscription){
		// Both the adapter copy and HUser's copy are removed, since onHaveCards reloads the
		// adapter from HUser.
		hideLoader();

		//remove from model
		mAdapter.removeCard(cardId);
		HUser.instance().removeCard(cardId);

		//refresh
		mAdapter.notifyDataSetChanged();
		// Deleting the last card makes the count 0, which brings up the empty-state view.
		setNoCardsContainerVisibility();

		// The subscription flag was taken before the request, so this extra message depends on the
		// card's state when the user deleted it.
		if(hadSubscription){
			getDialog(content_view)
				.title(R.string.dialog_info)
				.content(R.string.a_settings_delete_dialog_delete_card_and_subscription_success)
				.btnOK()
				.show();
		}
	}

	/* HELPERS *///==============================================================================================================
	private void setNoCardsContainerVisibility(){
		if(mAdapter==null){no_cards_container.setVisibility(View.VISIBLE);}
		// Visible when the adapter count is 0, hidden otherwise.
		UViews.setVisibility(mAdapter.getItemCount()==0, no_cards_container);
	}

}
