/*
 * Shows the signed-in user's purchase history in a vertical list. Loading is chained: for FR users
 * the operator list is fetched first and handed to the history call, other users go straight on
 * with an empty operator list, and the history call requires contact permissions, restarting from
 * onRequestPermissionsResult once they are granted. Tapping a row either opens a gift-card popup
 * after fetching its details or copies the row's top-up PIN to the clipboard.
 */
package com.garvolin.siftlia.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterHistory;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.HGiftCardPopup;
import com.garvolin.siftlia.helpers.HHistory;
import com.garvolin.siftlia.holders.HistoryHolder;
import com.garvolin.siftlia.permissions.HPermissions;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.favoriteinfo.RGiftCardDetails;
import com.garvolin.siftlia.ws.entities.operators.EOperator;
import com.garvolin.siftlia.ws.entities.operators.ROperators;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import java.util.ArrayList;
import java.util.List;

public class AHistory extends ABase implements ListItemClickCallback.OnListItemClickListener<HistoryHolder> {

	private View                      content_view;
	private View                      history_container;
	private View                      no_history_container;
	private RecyclerView              history_list;

	private AdapterHistory 			  mAdapter;
	
// LIFE ----------------------------------------------------------------------------------------//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_history);
		this.init();
	}
	
	@Override
	public void onBackPressed() {
		if(this.isLoaderShowing()) { return; }
		if(this.closePopupInfo()) { return; }
		// An open gift-card popup is closed by back before the screen itself is left.
		if(HGiftCardPopup.closePopup(this.content_view)) { return; }
		super.onBackPressed();
	}
	
// INTERFACES ----------------------------------------------------------------------------------//

	@Override
	public boolean onListItemClicked(View v, HistoryHolder item, int position) {
		// Gift cards fetch their details first so the popup can show pin info next to the PIN; any
		// other row with a non-empty PIN copies it, and a row without one does nothing.
		if(item.isGiftCard()) {
			this.callGiftCardUserInfo(item.getTopupIdNew(), item.getTopupPin());
		} else if(item.getTopupPin() != null && !item.getTopupPin().isEmpty()) {
			UMisc.copyToClipboard(this, item.getTopupPin());
		}
		return false;
	}
	
// HELPERS -------------------------------------------------------------------------------------//
	
	@Override
	protected void init() {
		this.getToolbar().hasLeftDrawerBtn().hasRightInfoBtn().title(R.string.toolbar_title_history);
		this.content_view        = this.findViewById(R.id.a_history_content_view);
		this.history_container   = this.findViewById(R.id.a_history_list_main_container);
		this.no_history_container = this.findViewById(R.id.a_history_no_history_container);
		this.history_list        = this.findViewById(R.id.a_history_list);
		this.mAdapter            = new AdapterHistory(this, this);
		
		this.history_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		this.history_list.setAdapter(this.mAdapter);
		
		// Nothing is requested when the user is not logged in, so the list stays empty.
		this.callGetOperators();
	}
	
	private void callGetOperators() {
		if(HUser.instance().isLoggedIn()) {
			if(HUser.instance().isFromFR()) { // Operators are only loaded for FR users
				this.showLoader();
				// The loader shown here stays up on success, because callGetHistory continues the
				// same load and hides it when the history answer arrives.
				WsBuilder.build(this).getOperators(new ResponseListener<ROperators>(this.getSessionManager()) {
					@Override
					public void onSuccess(ROperators r) {
						// Stops the chain if the activity is no longer valid by the time the
						// operators arrive.
						if(UMisc.isContextInvalid(AHistory.this)) { return; }
						AHistory.this.callGetHistory(r.operators);
					}
					@Override
					public void onError(JsonVolleyError<ROperators> e) {
						AHistory.this.hideLoader();
						HWsErrors.showDialog(AHistory.this.getDialog(AHistory.this.content_view), e);
					}
				});
			} else {
				this.callGetHistory(new ArrayList<EOperator>());
			}	
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		// Granting the contact permissions restarts from the operators step, so FR users fetch
		// operators again rather than reusing the earlier list.
		if(HPermissions.haveAllContactPermissionsAfterResult(this, permsRequestCode, permissions, grantResults, this.getDialog(this.content_view))) {
			this.callGetOperators();
		}
	}
	
	private void callGetHistory(final List<EOperator> operators) {
		// Stops when contact permissions are missing, hiding the loader of the operators step. The
		// load restarts from onRequestPermissionsResult.
		if(!HPermissions.haveAllContactPermissions(this, true)) { this.hideLoader(); return; }
		this.showLoader();
		// HHistory receives this screen's dialog; on error this callback only hides the loader,
		// leaving the list as it was.
		new HHistory().callGetCharges(this, this.getDialog(this.content_view), new ResponseListener<List<HistoryHolder>>(this.getSessionManager()) {
			@Override 
			public void onSuccess(List<HistoryHolder> r) {
				AHistory.this.hideLoader();
				// A null or zero-size result shows the no-history view, and operators are set on
				// the adapter before the rows.
				AHistory.this.setNoItemsAvailableVisibility(r == null || r.size() == 0);
				AHistory.this.mAdapter.setOperators(operators);
				AHistory.this.mAdapter.setData(r);
			}
			@Override 
			public void onError(JsonVolleyError<List<HistoryHolder>> err) {
				AHistory.this.hideLoader();
			}
		});
	}
	
	private void setNoItemsAvailableVisibility(boolean setVisible) {
		UViews.setVisibility(setVisible, this.no_history_container);
	}
	
	private void callGiftCardUserInfo(String id, final String pinValueForDisplay) {
		this.showLoader();
		WsBuilder.build(this).getGiftCardDetails(new ResponseListener<RGiftCardDetails>(this.getSessionManager()) {
			@Override
			public void onSuccess(RGiftCardDetails response) {
				// After the validity guard the loader is hidden and the popup shows the PIN
				// captured from the tapped row together with the pin info from the response.
				if(UMisc.isContextInvalid(AHistory.this)) { return; }
				AHistory.this.hideLoader();
				HGiftCardPopup.showPopup(AHistory.this, AHistory.this.content_view, pinValueForDisplay, response.product.getPinInfo());
			}
			@Override
			public void onError(JsonVolleyError<RGiftCardDetails> e) {
				AHistory.this.hideLoader();
				HWsErrors.showDialog(AHistory.this.getDialog(AHistory.this.content_view), e);
			}
		}, HUser.instance().getUserId(), id);
	}
	
}
