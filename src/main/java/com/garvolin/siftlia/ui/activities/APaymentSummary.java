/*
 * Shows the summary of a selected top-up (recipient number, operator, value, price and fee) and
 * then runs the payment through the method held in the TopupHolder's payment type. Depending on
 * that method, it charges a stored card or creates a subscription by web call, hosts a payment web
 * page inside an FBe2billForm fragment, or opens the Stripe PaymentSheet. Results from the payment
 * calls and the fragment are passed to onPaymentSuccessful, onPaymentPending or onPaymentFailed,
 * which open the result screens. A pending payment is polled every 10 seconds up to three times,
 * unless an EventBus event settles it first. The fragment reads its inputs through the
 * IBe2BillFormCommunicator getters, and the summary text is shrunk step by step after layout until
 * it fits without scrolling.
 */
package com.garvolin.siftlia.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterCardSelection;
import com.garvolin.siftlia.busev.BusEvPendingNotifArrived;
import com.garvolin.siftlia.constants.CCurrency;
import com.garvolin.siftlia.helpers.HBlacklisted;
import com.garvolin.siftlia.helpers.HCountries;
import com.garvolin.siftlia.helpers.HGiftCardPopup;
import com.garvolin.siftlia.helpers.HHistory;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.holders.topup.PossibleTopupHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.permissions.HPermissions;
import com.garvolin.siftlia.types.TPaymentMethods;
import com.garvolin.siftlia.types.TPrefixes;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.types.TTopupFrequencies;
import com.garvolin.siftlia.ui.activities.bases.ATopupHolderBase;
import com.garvolin.siftlia.ui.activities.communicators.IBe2BillFormCommunicator;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.ui.customviews.InputFieldWithContact;
import com.garvolin.siftlia.ui.customviews.UserInfoRelativeLayout;
import com.garvolin.siftlia.ui.customviews.picker.picker.PickerUI;
import com.garvolin.siftlia.ui.customviews.picker.picker.PickerUIAdapter;
import com.garvolin.siftlia.ui.customviews.picker.picker.PickerUISettings;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.ui.fragments.be2bill.FBe2billForm;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.Dimensions;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UFont;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UScreen;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.payment.cardslist.ECard;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;
import com.garvolin.siftlia.ws.entities.payment.makebe2billpayment.RBe2BillPaymentAndVox;
import com.garvolin.siftlia.ws.entities.payment.makebe2billsubscription.RBe2BillSubscription;
import com.garvolin.siftlia.ws.entities.payment.makepaypalpayment.RPaypalPaymentAndVox;
import com.garvolin.siftlia.ws.entities.payment.makepaypalsubscription.RPayPalSubscription;
import com.garvolin.siftlia.ws.entities.payment.paypalwebview.ESmart2PayMethod;
import com.garvolin.siftlia.ws.entities.payment.paypalwebview.RPaypalWebviewUrl;
import com.garvolin.siftlia.ws.entities.payment.smart2pay.RSmart2PayPaymentPage;
import com.garvolin.siftlia.ws.entities.payment.stripe.RStripePaymentPage;
import com.garvolin.siftlia.ws.entities.payment.triplea.RTripleAPaymentPage;
import com.garvolin.siftlia.ws.entities.paymentstatus.RPaymentStatus;
import com.garvolin.siftlia.ws.entities.vox.EFinalPrice;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As IBe2BillFormCommunicator, supplies the embedded form with user, phone, top-up, coupon and
 * page URL values and receives its load and payment callbacks; as OnClickListener, handles the pay
 * button, the gift card info row and the prefix field.
 */
public class APaymentSummary extends ATopupHolderBase implements View.OnClickListener, IBe2BillFormCommunicator {
	
	@Deprecated
	private static final int REQ_CODE_PAYPAL_NORMAL_PAYMENT = 683;
	/**
	 * Request code used by showPaypalAgreement with startActivityForResult and matched again in
	 * onActivityResult.
	 */
	@Deprecated
	private static final int REQ_CODE_PAYPAL_SUBSCRIPTION   = 684;
	
	/**
	 * Delay before the first status poll after onPaymentPending, and between each later poll: 10 *
	 * 1000 = 10,000 ms.
	 */
	private static final int PENDING_DELAY_MILLIS = 10 * 1000;
	/**
	 * Number of status responses after which a payment that is still pending is shown as a pending
	 * success; with 10 s between polls this is roughly 30 s plus response times.
	 */
	private static final int MAX_PENDING_TRIES    = 3;
	/**
	 * Status responses received in the current pending cycle; reset to 0 by onPaymentPending and
	 * incremented on every successful status response.
	 */
	private int mTriesCompleted = 0;
	
	/**
	 * Root view passed to getDialog and to the gift card popup helpers, so dialogs and popups are
	 * drawn inside this screen.
	 */
	private ViewGroup        content_view;
	private UserInfoRelativeLayout user_info;
	private TextView header_recharge_amount, header_pay_amount;
	private TextView label_value_phone_number, label_value_operator, label_value_topup, label_value_topup_eur, label_value_fee;
	private TextView label_label_value_phone_number, label_label_value_operator, label_label_value_topup, label_label_topup_eur, label_label_value_fee;
	private TextView pay_btn;
	private View     pay_btn_container;
	/**
	 * Holds the form fragment; it is moved between bottom_portion_container (small, over the pay
	 * button) and inner_container (full screen) by makeWebviewFullscreen and
	 * makeWebviewSmallscreen.
	 */
	private FrameLayout   frag_container;
	private ViewGroup     bottom_portion_container, inner_container;
	private View     container_phone_number, container_operator, container_topup, container_2in1;
	/**
	 * Current form fragment, replaced whenever a payment path creates a new one and null until one
	 * does; the web view size methods and goBackToSmallWebview dereference it, so they must run
	 * only after it is set.
	 */
	private FBe2billForm mFormFrag;
	private View     scroll_view, scroll_view_inner_container;
	private InputField           prefix_input;
	private PickerUI             picker;
	private InputFieldWithContact phone_input;
	private ViewGroup            phone_input_container;
	private View                 phone_input_container_label;
	/**
	 * Overlay that lists stored cards; onBackPressed closes it before anything else below the
	 * picker.
	 */
	private View                 vCardSelectorDialog;
	/**
	 * True while frag_container sits in inner_container at full size; both move methods check it
	 * so each acts only once per state.
	 */
	private boolean              mIsWebviewFullscreen     = false;
	/**
	 * Blocks a second fail screen from being started until onResume clears it.
	 */
	private boolean              mDisplayingFailScreen    = false;
	/**
	 * Set when the fail screen opens; on the next onResume, if a form fragment exists, a back
	 * press is simulated so a full-screen form is shrunk again.
	 */
	private boolean              mGoBackToButtonOnResume  = false;
	private View                 vGiftCardsInfoContainer;
	/**
	 * Built in onCreate so the Stripe library can register its result callback while the activity
	 * is being created.
	 */
	PaymentSheet mPaymentSheet;
	/**
	 * Last Stripe page response; the sheet callback reads its payment id when the sheet completes.
	 */
	private RStripePaymentPage mStripePaymentPage;
	
	/**
	 * Empty until callGetPaypalWebviewUrl succeeds; while it is empty, onURLFinishedLoading keeps
	 * the loader up for the PayPal form.
	 */
	private String mPaypalWebviewPaymentUrl = "";
	
	/**
	 * Subscription response kept for showPaypalAgreement and cleared in onDestroy.
	 */
	private RPayPalSubscription mPaypalSubscriptionResponse;
	/**
	 * Id of the payment under status polling; -1 means none, and onPaymentPending treats -1 as a
	 * failure.
	 */
	private int                 mPaymentId            = -1;
	/**
	 * True while a status poll is scheduled or in flight; it keeps onURLFinishedLoading from
	 * hiding the loader during that time.
	 */
	private boolean             isPendingCallWaiting  = false;
	/**
	 * Past payment count from HHistory; stays -1 until the answer arrives, and only an exact 0
	 * sends the first-payment event.
	 */
	private int                 historyCount          = -1;
	
	@Override
	protected boolean shouldCheckTopupExpiration() {
		return true;
	}
	
	/**
	 * Prefix picker listener: only the positive button applies a choice, copying the selected
	 * prefix and country into prefix_input; the backdrop colour follows the slide animation.
	 */
	private PickerUI.PickerUIItemClickListener mPickerCallback = new PickerUI.PickerUIItemClickListener() {
		@Override
		public void onNegativeBtnClicked() {
			picker.slide();
		}
		
		@Override
		public void onPositiveBtnClicked() {
			// With nothing selected the panel stays open and the prefix field is left unchanged.
			PickerUIAdapter.ItemHolder item = picker.getSelectedItem();
			if (item == null) {
				return;
			}
			
			// The stored prefix has no plus sign, so one is added; for example an item prefix of
			// "44" is shown as "+44".
			prefix_input.setText("+" + item.prefix);
			// The country name is kept as the view's tag alongside the shown prefix.
			prefix_input.setTag(item.country);
			picker.slide();
		}
		
		@Override
		public void onItemClickPickerUI(int originalOrderId, int finalOrderId, PickerUIAdapter.ItemHolder item) {
		
		}
		
		@Override
		public void onFinishedShowingAnimation() {
			// The dim backdrop is applied only once the panel is fully shown, and is cleared as
			// soon as hiding starts, so the panel slides out without it.
			picker.setBackgroundColor(UViews.getColor(
					APaymentSummary.this, R.color.app_semitransparent_black));
		}
		
		@Override
		public void onStartedHidingAnimation() {
			picker.setBackgroundColor(Color.TRANSPARENT);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_payment_summary);
		
		// Sheet result handler: a cancel leaves the summary as it is, a failure opens the fail
		// screen, and completion starts pending polling with the payment id from the stored Stripe
		// response; without a stored response, -1 makes onPaymentPending report a failure.
		mPaymentSheet = new PaymentSheet(this, paymentSheetResult -> {
			// callGetStripePaymentPage leaves its loader up while the sheet is open, so it is
			// hidden here for every outcome.
			hideLoader();
			if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
				//nothing to do when the user cancels
			}
			else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
				onPaymentFailed(null);
			}
			else if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
				// Shown again because the first status poll only runs after PENDING_DELAY_MILLIS.
				showLoader();
				onPaymentPending(mStripePaymentPage == null ? -1 : mStripePaymentPage.getSiftPaymentId());
			}
		});
		
		// init looks up views, so it must run after setContentView.
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Returning from the fail screen re-arms it, so a later failure can open it again.
		mDisplayingFailScreen = false;
		
		// The simulated back press passes through onBackPressed's earlier checks first, and
		// normally ends in goBackToSmallWebview shrinking the form.
		if (mGoBackToButtonOnResume && mFormFrag != null) {
			mGoBackToButtonOnResume = false;
			onBackPressed();
		}
		
		// A logged-out user is sent away after one second through a main-thread Handler.
		if (!HUser.instance().isLoggedIn()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a scheduled status poll so it does not run for a destroyed activity.
		mPendingHandler.removeCallbacks(mPendingRunnable);
		mPaypalSubscriptionResponse = null;
	}
	
	/**
	 * Handles the result of the agreement screen opened by showPaypalAgreement; other request
	 * codes only reach the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// RESULT_SUCCESS counts as success and RESULT_FAILED as failure. Any other code is ignored.
		if (requestCode == REQ_CODE_PAYPAL_SUBSCRIPTION) {
			if (resultCode == APaypalAgreement.RESULT_SUCCESS) {
				HGA.sendScreen(this, HGA.SCREEN_RECURRING_OK);
				onPaymentSuccessful(null);
			}
			else if (resultCode == APaypalAgreement.RESULT_FAILED) {
				HGA.sendScreen(this, HGA.SCREEN_RECURRING_FAIL);
				onPaymentFailed(null);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// When the helper reports location permission after the prompt, the Stripe page request is
		// retried with no card, no save choice and silent false, so a later lack of permission
		// there finishes the activity.
		if (HPermissions.havePermissionAfterResult(this, requestCode, permissions, grantResults,
				HPermissions.TPermission.LOCATION, getDialog(content_view))) {
			callGetStripePaymentPage(null, null, false);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while the loader is shown, so a running request or page load cannot be
		// left behind.
		if (isLoaderShowing()) {
			return;
		}
		
		if (picker != null && picker.isPanelShown()) {
			picker.slide();
			return;
		}
		
		// vCardSelectorDialog is assigned in init, which runs in onCreate before any back press
		// can arrive.
		if (vCardSelectorDialog.getVisibility() == View.VISIBLE) {
			vCardSelectorDialog.setVisibility(View.GONE);
			return;
		}
		
		if (closePopupInfo()) {
			return;
		}
		
		if (HGiftCardPopup.closePopup(content_view)) {
			return;
		}
		
		// checkDialog is always called first; its result consumes the press only for a logged-in
		// user for whom isFromFR is false, otherwise the checks continue.
		if (checkDialog() && HUser.instance().isLoggedIn() && !HUser.instance().isFromFR()) {
			return;
		}
		
		// A full-screen form is shrunk back over the pay button instead of leaving the screen.
		if (goBackToSmallWebview()) {
			return;
		}
		
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (R.id.a_payment_summary_pay_btn == id) {
			onPayBtnClicked();
		}
		else if (R.id.a_summary_list_item_container_giftcard_info == id) {
			// Opens the gift card popup with the selected top-up's PIN information; the row is
			// only visible when that information exists.
			HGiftCardPopup.showPopup(this, content_view, null, getTopupHolder().getSelectedTopup().getGiftCardPinInfo());
		}
		else if (R.id.list_item_summary_phone_input_prefix == id) {
			displayCountryPrefixChooser();
		}
	}
	
	@Override
	protected void init() {
		// Sets the toolbar with back and info buttons and the payment title.
		getToolbar().hasLeftBackBtn(this)
					.hasRightInfoBtn()
					.title(R.string.toolbar_title_payment);
		
		content_view = findViewById(R.id.a_payment_summary_content_view);
		
		user_info = findViewById(R.id.user_info_container);
		header_recharge_amount = findViewById(R.id.list_item_summary_recharge_amount);
		header_pay_amount = findViewById(R.id.list_item_summary_pay_amount);
		label_value_phone_number = findViewById(R.id.a_summary_list_item_value_phone_number);
		label_label_value_phone_number = findViewById(R.id.a_summary_list_item_value_phone_number_label);
		label_value_operator = findViewById(R.id.a_summary_list_item_value_operator);
		label_label_value_operator = findViewById(R.id.a_summary_list_item_value_operator_label);
		label_value_topup = findViewById(R.id.a_summary_list_item_value_topup);
		label_label_value_topup = findViewById(R.id.a_summary_list_item_value_topup_label);
		label_label_topup_eur = findViewById(R.id.a_summary_list_item_label_topup_eur);
		label_value_topup_eur = findViewById(R.id.a_summary_list_item_value_topup_eur);
		label_value_fee = findViewById(R.id.a_summary_list_item_value_fee);
		label_label_value_fee = findViewById(R.id.a_summary_list_item_value_fee_label);
		pay_btn = findViewById(R.id.a_payment_summary_pay_btn);
		pay_btn_container = findViewById(R.id.a_payment_summary_pay_btn_container);
		frag_container = findViewById(R.id.a_payment_summary_frag_container);
		bottom_portion_container = findViewById(R.id.a_payment_summary_bottom_portion_container);
		inner_container = findViewById(R.id.a_payment_summary_inner_container);
		
		container_phone_number = findViewById(R.id.a_summary_list_item_container_number);
		container_operator = findViewById(R.id.a_summary_list_item_container_operator);
		container_topup = findViewById(R.id.a_summary_list_item_container_topup);
		container_2in1 = findViewById(R.id.a_summary_list_item_container_2for1);
		scroll_view = findViewById(R.id.a_payment_summary_scroll_view);
		scroll_view_inner_container = findViewById(R.id.a_payment_summary_scrollview_inner_container);
		vCardSelectorDialog = findViewById(R.id.vCardSelectorDialog);
		vGiftCardsInfoContainer = findViewById(R.id.a_summary_list_item_container_giftcard_info);
		
		prefix_input = findViewById(R.id.list_item_summary_phone_input_prefix);
		picker = findViewById(R.id.list_item_summary_phone_input_picker);
		phone_input = findViewById(R.id.list_item_summary_phone_input_phone);
		phone_input_container = findViewById(R.id.list_item_summary_phone_input_container);
		phone_input_container_label = findViewById(R.id.list_item_summary_phone_input_label);
		
		pay_btn.setOnClickListener(this);
		vGiftCardsInfoContainer.setOnClickListener(this);
		
		prefix_input.setOnClickListener(this);
		picker.setOnClickItemPickerUIListener(mPickerCallback);
		
		// Pairs each country name with the prefix and flag at the same index, so
		// TPrefixes.prefixes must have at least as many entries as the country array.
		String[] list_countries = getResources().getStringArray(R.array.list_countries);
		List<PickerUIAdapter.ItemHolder> prefix_items = new ArrayList<>();
		for (int i = 0; i < list_countries.length; i++) {
			prefix_items.add(new PickerUIAdapter.ItemHolder(TPrefixes.prefixes[i], list_countries[i], HCountries.getFlagForTopupCountry(i)));
		}
		
		// Sorting comes after the pairing, so every item keeps its own prefix and flag; accents
		// and case are ignored, so a name starting with É sorts among names starting with E.
		Collections.sort(prefix_items, (o1, o2) -> {
			String country1 = UString.removeDiacriticalMarks(o1.country);
			String country2 = UString.removeDiacriticalMarks(o2.country);
			return country1.compareToIgnoreCase(country2);
		});
		
		// Items are not clickable and the panel does not close by itself, so a choice takes effect
		// only through the positive button.
		picker.setSettings(new PickerUISettings.Builder().withItems(prefix_items).withAutoDismiss(false).withItemsClickables(false).withUseBlur(false).build());
		
		// The gift card info row is shown only for gift cards that carry some info.
		if (getTopupHolder().getSelectedTopup().getTopupType() == TTopup.GIFT_CARD && getTopupHolder().getSelectedTopup().hasAnyGiftCardInfos()) {
			vGiftCardsInfoContainer.setVisibility(View.VISIBLE);
		}
		
		// The optional phone input and its label are hidden when the top-up does not require a
		// mobile phone.
		if (!getTopupHolder().getSelectedTopup().getRequiresMobilePhone()) {
			phone_input_container.setVisibility(View.GONE);
			phone_input_container_label.setVisibility(View.GONE);
		}
		
		// Sends one analytics tap per payment method; methods not listed, ADD_NEW_PAYSAFE among
		// them, are reported as pay_with_existing_card.
		if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL) {
			HGA.sendTap(this, "pay_with_paypal");
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_CARD) {
			HGA.sendTap(this, "pay_with_new_card");
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_SMART_2_PAY) {
			HGA.sendTap(this, "pay_with_smart2pay");
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.STRIPE || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_GOOGLE_PAY) {
			HGA.sendTap(this, "pay_with_stripe");
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.TRIPLE_A) {
			HGA.sendTap(this, "pay_with_triple_a");
		}
		else {
			HGA.sendTap(this, "pay_with_existing_card");
		}
		
		// populateSummary runs before adjustFavoritesSize so the size check measures the final
		// texts, starting from the NORMAL size.
		user_info.setData(getTopupHolder());
		populateSummary();
		adjustFavoritesSize(TSummarySizes.NORMAL);
		// The history count is requested now so it is known by the time a payment succeeds.
		callGetHistoryCount();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The bus is registered only between onStart and onStop, so busEv receives pending
		// notifications only while the screen is started; the scheduled poll still runs otherwise.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public String getFormUserId() {
		return HUser.instance().getUserId();
	}
	
	@Override
	public String getFormPhone() {
		return (getTopupHolder().getContactInfo() == null) ? "" : HPhone.removeEverythingWithoutNumbers(getTopupHolder().getContactInfo().getPhoneNumber());
	}
	
	@Override
	public String getFormTopupId() {
		return getTopupHolder().getSelectedTopup().getIdAsString();
	}
	
	@Override
	public String getFormToken() {
		return HUser.instance().getUserSession();
	}
	
	@Override
	public String getInputFieldValue() {
		// Prefix and phone input joined, as built by getOptionalPhoneNumber.
		return getOptionalPhoneNumber();
	}
	
	@Override
	public String getCouponId() {
		// Reads the coupon id from the payment type; hasCouponId reports whether the payment type
		// holds a coupon.
		return getTopupHolder().getPaymentType().getCoupon().getCouponId();
	}
	
	@Override
	public boolean hasCouponId() {
		return getTopupHolder().getPaymentType().hasCoupon();
	}
	
	@Override
	public SiftDialog getSiftDialog() {
		// Dialog bound to content_view, so messages from the form appear on this screen.
		return getDialog(content_view);
	}
	
	@Override
	public Class getStarterClass() {
		// getFormType compares this class with ARecurring to choose the subscription form.
		return getTopupHolder().getStarterClass();
	}
	
	@Override
	public int getSubscriptionFrequency() {
		// The selected frequency indexes the holder's frequency list.
		return getTopupHolder().getTopupFrequencies().get(getTopupHolder().getSelectedTopupFrequency()).getType();
	}
	
	/**
	 * Order matters: a recurring starter gives FORM_SUBSCRIPTION whatever the payment method is.
	 * Unmatched methods give FORM_PAYMENT.
	 */
	@Override
	public int getFormType() {
		if (getTopupHolder().getStarterClass() == ARecurring.class) {
			return FBe2billForm.FORM_SUBSCRIPTION;
		}
		else if(getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYSAFE) {
			return FBe2billForm.FORM_PAYSAFE;
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL) {
			return FBe2billForm.FORM_PAYPAL;
		}
		else if(getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_SMART_2_PAY) {
			return FBe2billForm.FORM_SMART_2_PAY;
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.STRIPE || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_GOOGLE_PAY) {
			return FBe2billForm.FORM_STRIPE;
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.TRIPLE_A) {
			return FBe2billForm.FORM_TRIPLE_A;
		}
		
		return FBe2billForm.FORM_PAYMENT;
	}
	
	@Override
	public String getPaypalPaymentUrl() {
		// Empty until the PayPal URL request succeeds.
		return mPaypalWebviewPaymentUrl;
	}
	
	@Override
	public String getSmart2PayPageUrl() {
		// Set on the holder by callGetSmart2PayPaymentPage before the fragment is refreshed.
		return getTopupHolder().getSmart2PayPageUrl();
	}
	
	@Override
	public String getStripePageUrl() {
		return getTopupHolder().getStripePageUrl();
	}
	
	@Override
	public String getTripleAPageUrl() {
		// Set on the holder by callGetTripleAPaymentPage before the fragment is created.
		return getTopupHolder().getTripleAPageUrl();
	}
	
	/**
	 * Set by showCardSelection to whether any stored card was found for the form; false until
	 * then.
	 */
	private boolean isPaymentWithStoredCard = false;
	
	@Override
	public boolean isPaymentWithStoredCard() {
		return isPaymentWithStoredCard;
	}
	
	@Override
	public boolean onPayWithBe2BillProbablyClicked() {
		if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYSAFE ||
				getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL ||
				getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL ||
				getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_SMART_2_PAY ||
				getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.STRIPE ||
				getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_GOOGLE_PAY) {
			return false;
		}
		
		return makeWebviewFullscreen();
	}
	
	@Override
	public void onFormPaymentSuccess(String paymentId) {
		// Fragment outcomes go through the same handlers as native calls, so both paths open the
		// same result screens.
		onPaymentSuccessful(paymentId);
	}
	
	@Override
	public void onFormPaymentPending(int paymentId) {
		onPaymentPending(paymentId);
	}
	
	@Override
	public void onFormPaymentFailed(String errCode) {
		onPaymentFailed(errCode);
	}
	
	@Override
	public void onURLStartedLoading() {
		UDebug.log("URL LOADING - STARTED");
		// Each page load in the form shows the loader; onURLFinishedLoading decides when to hide
		// it.
		showLoader();
	}
	
	@Override
	public void onURLFinishedLoading() {
		UDebug.log("URL LOADING - FINISHED");
		
		// For the PayPal form, the loader stays up while no PayPal URL has been received. It also
		// stays up while a status poll is waiting.
		if (getFormType() == FBe2billForm.FORM_PAYPAL && mPaypalWebviewPaymentUrl.isEmpty()) {
			return;
		}
		
		if (isPendingCallWaiting) {
			return;
		}
		
		// Reached only when the PayPal URL is known (or the form is not PayPal) and no status poll
		// is waiting.
		hideLoader();
	}
	
	@Override
	public void goBackToSummaryInitialScreen() {
		// Lets the form ask to be shrunk back; the returned flag is not used here.
		goBackToSmallWebview();
	}
	
	/**
	 * Fills the summary rows and header from the selected top-up, preferring the holder's
	 * finalPrice when it is set, and prepares the pay area: button text per method, or for
	 * ADD_NEW_CARD the form in place of the button.
	 */
	private void populateSummary() {
		PossibleTopupHolder topup = getTopupHolder().getSelectedTopup();
		EFinalPrice finalPrice = getTopupHolder().finalPrice;
		
		// Gift cards have no recipient number row; for every other type the contact info is read
		// without a null check, so it must be present.
		if (topup.getTopupType() == TTopup.GIFT_CARD) {
			container_phone_number.setVisibility(View.GONE);
			label_label_value_topup.setText(R.string.a_payment_summary_label_giftcard_value);
		}
		else {
			label_value_phone_number.setText(HPhone.formatPhoneWithPrefixAlreadyIncluded(getTopupHolder().getContactInfo().getPhoneNumber(), TPrefixes.prefixes));
			label_label_value_topup.setText(R.string.a_payment_summary_label_topup_value);
		}
		
		label_value_operator.setText(topup.getOperator());
		// TOPUP and GIFT_CARD use the format with currency code and value; other top-up types use
		// the one-argument format with the value alone.
		label_value_topup.setText(Html.fromHtml(topup.getTopupType() == TTopup.TOPUP || topup.getTopupType() == TTopup.GIFT_CARD ?
				String.format(getString(R.string.list_item_payment_method_recharge_amount), getSelectedTopupValueCurrencyCode(), getSelectedTopupValue()) :
				String.format(getString(R.string.list_item_payment_method_recharge_amount_one), getSelectedTopupValue())));
		// With a finalPrice, its base-and-original price and total currency replace the top-up's
		// own price and currency; the fee below follows the same rule.
		label_value_topup_eur.setText(finalPrice == null
				? topup.getOriginalPrice() + " " + topup.getTotalValueCurrencyCode()
				: finalPrice.getBaseAndOriginalPrice() + " " + finalPrice.getTotalPriceCurrency());
		// The currency in the label is upper-cased, so "eur" becomes "EUR".
		label_label_topup_eur.setText(String.format(getString(R.string.a_payment_summary_label_topup_value_eur), getSelectedTopupValueTotalValueCurrencyCode().toUpperCase()));
		label_value_fee.setText(finalPrice == null
				? topup.getCommissionValue() + " " + topup.getTotalValueCurrencyCode()
				: finalPrice.getCommissionValue() + " " + finalPrice.getTotalPriceCurrency());
		
		if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL) {
			// The third argument ranks the method: 1 new card, 2 PayPal, 3 Paysafe, 4 Smart2Pay, 5
			// Stripe or Google Pay, 6 TRIPLE_A; be2bill sends no tap.
			HGA.sendTap(this, "topup_pay", 2);
			pay_btn.setText(R.string.a_payment_summary_btn_paypal);
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYSAFE) {
			HGA.sendTap(this, "topup_pay", 3);
			pay_btn.setText(R.string.a_payment_summary_btn_paysafe);
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_CARD) {
			HGA.sendTap(this, "topup_pay", 1);
			// For a new card the form itself takes the place of the pay button, shown right away
			// in the small container.
			UViews.setVisibility(false, pay_btn_container);
			UViews.setGoneState(false, frag_container);
			
			mFormFrag = new FBe2billForm();
			// Commits through the platform fragment manager, replacing any form already in the
			// container.
			getFragmentManager().beginTransaction().replace(R.id.a_payment_summary_frag_container, mFormFrag).commit();
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_SMART_2_PAY) {
			HGA.sendTap(this, "topup_pay", 4);
			pay_btn.setText(R.string.a_payment_summary_btn_smart2pay);
			
			// Smart2Pay keeps the pay button, but the fragment is created now for the later
			// Smart2Pay page.
			mFormFrag = new FBe2billForm();
			getFragmentManager().beginTransaction().replace(R.id.a_payment_summary_frag_container, mFormFrag).commit();
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.STRIPE || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_GOOGLE_PAY) {
			HGA.sendTap(this, "topup_pay", 5);
			pay_btn.setText(R.string.a_payment_summary_btn_stripe);
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.TRIPLE_A) {
			HGA.sendTap(this, "topup_pay", 6);
			pay_btn.setText(R.string.a_payment_summary_btn_triple_a);
		}
		else {
			//be2bill
			pay_btn.setText(R.string.a_payment_summary_btn_be2bill);
		}
		
		// The header repeats the same amount format chosen for the top-up row.
		header_recharge_amount.setText(Html.fromHtml(topup.getTopupType() == TTopup.TOPUP || topup.getTopupType() == TTopup.GIFT_CARD ?
				String.format(getString(R.string.list_item_payment_method_recharge_amount), getSelectedTopupValueCurrencyCode(), getSelectedTopupValue()) :
				String.format(getString(R.string.list_item_payment_method_recharge_amount_one), getSelectedTopupValue())));
		// The total to pay follows the finalPrice rule, with the symbol looked up from the total's
		// currency code.
		header_pay_amount.setText(getSelectedTopupValueTotalValue() + " " + CCurrency.getSymbolFromCode(getSelectedTopupValueTotalValueCurrencyCode()));
	}
	
	/**
	 * Validates the prefix and phone only for gift cards that require a mobile phone; every other
	 * case goes straight to the payment dispatch.
	 */
	private void onPayBtnClicked() {
		if (getTopupHolder().getSelectedTopup().getTopupType() == TTopup.GIFT_CARD && getTopupHolder().getSelectedTopup().getRequiresMobilePhone()) {
			if (!isValidInput()) {
				return;
			}
		}
		
		onAfterPhoneInputValid();
	}
	
	private void displayCountryPrefixChooser() {
		// Clears any earlier required-field error before the picker opens.
		prefix_input.setError(null);
		picker.slide();
	}
	
	/**
	 * Checks both fields without stopping at the first empty one, so both errors can show at once.
	 */
	private boolean isValidInput() {
		boolean valid = true;
		if (!UString.stringExists(prefix_input.getInput())) {
			prefix_input.setErrorRequired();
			valid = false;
		}
		
		if (!UString.stringExists(phone_input.getInput())) {
			phone_input.setErrorRequired();
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Starts the payment for the selected method: PayPal fetches its page URL, Paysafe opens the
	 * form, Smart2Pay and Stripe go through card selection, TRIPLE_A fetches its page, and any
	 * other method calls the stored-card web service.
	 */
	private void onAfterPhoneInputValid() {
		if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL) {
			callGetPaypalWebviewUrl();
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYSAFE) {
			// A new Paysafe form is created on each press, shown and expanded to full screen.
			mFormFrag = new FBe2billForm();
			getFragmentManager().beginTransaction().replace(R.id.a_payment_summary_frag_container, mFormFrag).commit();
			UViews.setGoneState(false, frag_container);
			makeWebviewFullscreen();
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_SMART_2_PAY) {
			// Card-type Smart2Pay methods refresh the stored cards first; both success and error
			// continue to showCardSelection, which reads HUser's card list, so a failed refresh
			// does not stop the payment.
			if (getTopupHolder().getSelectedSmart2PayMethod().isCardMethod()) {
				showLoader();
				
				HUser.instance().callGetCards(this, new ResponseListener<RCards>(getSessionManager()) {
					@Override
					public void onSuccess(RCards response) {
						hideLoader();
						showCardSelection();
					}
					
					@Override
					public void onError(JsonVolleyError<RCards> volleyError) {
						hideLoader();
						showCardSelection();
					}
				});
			}
			else {
				// Non-card Smart2Pay methods request the page directly, with no card and no save.
				callGetSmart2PayPaymentPage(getTopupHolder().getSelectedSmart2PayMethod(), null, false);
			}
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.STRIPE || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_GOOGLE_PAY) {
			// Stripe and Google Pay also refresh cards first, but showCardSelection sends the
			// Stripe form straight to the payment sheet.
			showLoader();
			
			HUser.instance().callGetCards(this, new ResponseListener<RCards>(getSessionManager()) {
				@Override
				public void onSuccess(RCards response) {
					hideLoader();
					showCardSelection();
				}
				
				@Override
				public void onError(JsonVolleyError<RCards> volleyError) {
					hideLoader();
					showCardSelection();
				}
			});
		}
		else if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.TRIPLE_A) {
			// callGetTripleAPaymentPage shows the loader again and its success path does not hide
			// it, leaving that to onURLFinishedLoading.
			showLoader();
			callGetTripleAPaymentPage();
		}
		else {
			// Stored-card payments: a phone or contacts starter charges once, a recurring starter
			// creates a subscription, and any other starter sends no request.
			if (getTopupHolder().getStarterClass() == ATopupPhone.class || getTopupHolder().getStarterClass() == ATopupContacts.class) {
				callMakeBe2BillPayment();
			}
			else if (getTopupHolder().getStarterClass() == ARecurring.class) {
				callMakeBe2BillSubscription();
			}
		}
	}
	
	/**
	 * Returns true only when the web view was full screen and has been shrunk. For the listed
	 * methods the container is hidden and the fragment reloads its root link, with the Stripe
	 * variant for Stripe and Google Pay. Other methods keep the web view visible at its initial URL.
	 */
	private boolean goBackToSmallWebview() {
		if (mIsWebviewFullscreen) {
			if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.PAYPAL ||
					getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYPAL ||
					getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_NEW_PAYSAFE ||
					getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_SMART_2_PAY ||
					getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.STRIPE ||
					getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_GOOGLE_PAY ||
					getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.TRIPLE_A) {
				UViews.setGoneState(true, frag_container);
				makeWebviewSmallscreen();
				
				if (getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.STRIPE || getTopupHolder().getPaymentType().getPaymentMethod() == TPaymentMethods.ADD_GOOGLE_PAY) {
					mFormFrag.refreshStripeRootLink(true);
				}
				else {
					mFormFrag.refreshPaysafeRootLink();
				}
			}
			else {
				mFormFrag.goBackToInitialUrl();
				makeWebviewSmallscreen();
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Requests the PayPal page URL with user id, digits-only contact phone, optional phone and
	 * top-up id; on success it creates the form and expands it, on error it opens the fail screen.
	 */
	private void callGetPaypalWebviewUrl() {
		showLoader();
		WsBuilder.build(this).getPaypalWebviewPaymentUrl(new ResponseListener<RPaypalWebviewUrl>(getSessionManager()) {
			@Override
			public void onSuccess(RPaypalWebviewUrl response) {
				hideLoader();
				// Must be stored before the fragment is created, because the fragment reads it
				// through getPaypalPaymentUrl and onURLFinishedLoading checks it.
				mPaypalWebviewPaymentUrl = response.getUrl();
				
				mFormFrag = new FBe2billForm();
				getFragmentManager().beginTransaction().replace(R.id.a_payment_summary_frag_container, mFormFrag).commit();
				UViews.setGoneState(false, frag_container);
				makeWebviewFullscreen();
			}
			
			@Override
			public void onError(JsonVolleyError<RPaypalWebviewUrl> volleyError) {
				hideLoader();
				onPaymentFailed(null);
			}
		},
				HUser.instance().getUserId(),
				getTopupHolder().getContactInfo() == null ? "" : HPhone.removeEverythingWithoutNumbers(getTopupHolder().getContactInfo().getPhoneNumber()),
				getOptionalPhoneNumber(),
				String.valueOf(getSelectedTopupId()));
	}
	
	private void makePaypalPayment() {
	}
	
	/**
	 * Charges the stored card from the payment type for the selected top-up, with the contact
	 * phone and coupon id.
	 */
	private void callMakeBe2BillPayment() {
		showLoader(R.string.loader_msg_on_payment);
		
		WsBuilder.build(this).makeBe2BillTopupAndVox(new ResponseListener<RBe2BillPaymentAndVox>(getSessionManager()) {
			@Override
			public void onSuccess(RBe2BillPaymentAndVox response) {
				hideLoader();
				
				// A null response counts as success; only an explicit unsuccessful response fails,
				// passing its error code to the fail screen.
				if (response != null && !response.isSuccess()) {
					HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_TOPUP_PHONE_FAIL);
					onPaymentFailed(response.errCode);
				}
				else {
					HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_TOPUP_PHONE_OK);
					onPaymentSuccessful(null);
				}
			}
			
			@Override
			public void onError(JsonVolleyError<RBe2BillPaymentAndVox> volleyError) {
				hideLoader();
				
				// When the helper recognises a blacklisted number it handles the error with the
				// dialog, and neither analytics nor the fail screen follow.
				if (HBlacklisted.checkResponseForBlacklistedNumber(APaymentSummary.this,
						volleyError, getDialog(content_view),
						getTopupHolder().getContactInfo() == null ? "" : getTopupHolder().getContactInfo().getPhoneNumber())) {
					return;
				}
				
				HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_TOPUP_PHONE_FAIL);
				// Other errors pass the error code from the parsed error object to the fail
				// screen.
				onPaymentFailed(volleyError.errObject.errCode);
			}
		},
				HUser.instance().getUserId(),
				String.valueOf(getSelectedTopupId()),
				getTopupHolder().getPaymentType().getCardId(),
				getTopupHolder().getContactInfo() == null ? "" : getTopupHolder().getContactInfo().getPhoneNumber(),
				getTopupHolder().getPaymentType().getCoupon().getCouponId());
	}
	
	/**
	 * Sends the PayPal response string with the top-up, contact phone and coupon id to complete a
	 * PayPal top-up.
	 */
	private void callMakePaypalPayment(String paypalResponse) {
		showLoader(R.string.loader_msg_on_payment);
		
		WsBuilder.build(this).makePaypalTopupAndVox(new ResponseListener<RPaypalPaymentAndVox>(getSessionManager()) {
			@Override
			public void onSuccess(RPaypalPaymentAndVox response) {
				hideLoader();
				
				// Only an explicit false success flag fails; a null response or null flag counts
				// as success, with the payment id taken from the response when there is one.
				if (response != null && response.getSuccess() != null && !response.getSuccess()) {
					HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_TOPUP_PHONE_FAIL);
					onPaymentFailed(null);
				}
				else {
					HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_TOPUP_PHONE_OK);
					onPaymentSuccessful(response == null ? null : response.getPaymentId());
				}
			}
			
			@Override
			public void onError(JsonVolleyError<RPaypalPaymentAndVox> volleyError) {
				hideLoader();
				
				if (HBlacklisted.checkResponseForBlacklistedNumber(APaymentSummary.this,
						volleyError, getDialog(content_view),
						getTopupHolder().getContactInfo() == null ? "" : getTopupHolder().getContactInfo().getPhoneNumber())) {
					return;
				}
				
				HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_TOPUP_PHONE_FAIL);
				// Every error that is not a blacklisted number opens the fail screen without an
				// error code.
				if (HWsErrors.paypalFailedWithPaypalSpecificErr(volleyError)) {
					onPaymentFailed(null);
				}
				else {
					onPaymentFailed(null);
				}
			}
		},
				HUser.instance().getUserId(),
				getTopupHolder().getSelectedTopup().getIdAsString(),
				getTopupHolder().getContactInfo() == null ? "" : getTopupHolder().getContactInfo().getPhoneNumber(),
				paypalResponse,
				getTopupHolder().getPaymentType().getCoupon().getCouponId());
	}
	
	/**
	 * Creates a stored-card subscription using the frequency converted by
	 * TTopupFrequencies.getWsFrequency.
	 */
	private void callMakeBe2BillSubscription() {
		showLoader(R.string.loader_msg_on_payment);
		
		WsBuilder.build(this).makeBe2BillSubscription(new ResponseListener<RBe2BillSubscription>(getSessionManager()) {
			@Override
			public void onSuccess(RBe2BillSubscription response) {
				hideLoader();
				
				// As with the one-off charge, a null response counts as success; failures carry no
				// error code.
				if (response != null && !response.isSuccess()) {
					HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_RECURRING_FAIL);
					onPaymentFailed(null);
				}
				else {
					HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_RECURRING_OK);
					onPaymentSuccessful(null);
				}
			}
			
			@Override
			public void onError(JsonVolleyError<RBe2BillSubscription> volleyError) {
				hideLoader();
				HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_RECURRING_FAIL);
				onPaymentFailed(null);
			}
		},
				HUser.instance().getUserId(),
				String.valueOf(getSelectedTopupId()),
				getTopupHolder().getPaymentType().getCardId(),
				getTopupHolder().getContactInfo() == null ? "" : getTopupHolder().getContactInfo().getPhoneNumber(),
				TTopupFrequencies.getWsFrequency(getTopupHolder().getSelectedTopupFrequency()),
				false);
	}
	
	@Deprecated
	private void callMakePaypalSubscription() {
		showLoader(R.string.loader_msg_on_payment);
		
		WsBuilder.build(this).makePaypalSubscription(new ResponseListener<RPayPalSubscription>(getSessionManager()) {
			@Override
			public void onSuccess(RPayPalSubscription response) {
				hideLoader();
				// A response counts as usable only if it is non-null, successful and has a
				// non-empty approval link.
				if (response == null || !response.isSuccess() || !UString.stringExists(response.getApprovalLink())) {
					HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_RECURRING_FAIL);
					onPaymentFailed(null);
				}
				else {
					UDebug.log("PAYPAL AGREEMENT URL :: " + response.getApprovalLink() + "|" + response.getSubscriptionId());
					mPaypalSubscriptionResponse = response;
					showPaypalAgreement(mPaypalSubscriptionResponse);
				}
			}
			
			@Override
			public void onError(JsonVolleyError<RPayPalSubscription> volleyError) {
				hideLoader();
				HGA.sendScreen(APaymentSummary.this, HGA.SCREEN_RECURRING_FAIL);
				onPaymentFailed(null);
			}
		},
				HUser.instance().getUserId(),
				String.valueOf(getSelectedTopupId()),
				getTopupHolder().getContactInfo() == null ? "" : getTopupHolder().getContactInfo().getPhoneNumber(),
				TTopupFrequencies.getWsFrequency(getTopupHolder().getSelectedTopupFrequency()),
				false);
	}
	
	@Deprecated
	private void showPaypalAgreement(RPayPalSubscription subscription) {
		if (subscription == null || !subscription.isSuccess() || !UString.stringExists(subscription.getApprovalLink())) {
			return;
		}
		
		Intent intent = new Intent(this, APaypalAgreement.class);
		intent.putExtra(APaypalAgreement.BUNDLE_PAYPAL_AGREEEMNT_LINK, subscription.getApprovalLink());
		startActivityForResult(intent, REQ_CODE_PAYPAL_SUBSCRIPTION);
	}
	
	/**
	 * Moves frag_container out of the bottom area into inner_container at full size; it is removed
	 * first because a view can have only one parent. Returns false without change when already
	 * full screen, and needs mFormFrag set.
	 */
	private boolean makeWebviewFullscreen() {
		if (!mIsWebviewFullscreen) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			bottom_portion_container.removeView(frag_container);
			inner_container.addView(frag_container, params);
			mIsWebviewFullscreen = true;
			
			mFormFrag.makeWebViewBackgroundVisible();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Moves frag_container back into the bottom area with its edges pinned to the pay button
	 * container and below the toolbar, so the form covers exactly the pay button area; does
	 * nothing when already small.
	 */
	private void makeWebviewSmallscreen() {
		if (mIsWebviewFullscreen) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.a_payment_summary_pay_btn_container);
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.a_payment_summary_pay_btn_container);
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.a_payment_summary_pay_btn_container);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a_payment_summary_pay_btn_container);
			params.addRule(RelativeLayout.BELOW, R.id.toolbar_container);
			
			inner_container.removeView(frag_container);
			bottom_portion_container.addView(frag_container, params);
			
			mFormFrag.makeWebViewBackgroundInvisible();
			
			// The flag is flipped only after the views have moved.
			mIsWebviewFullscreen = false;
		}
	}
	
	/**
	 * Summary size steps from largest to smallest, each pairing a vertical row padding with a text
	 * size; MICRO stores 0 for padding, and resizeItems replaces it with 2 dp because 0 is not a
	 * resource id.
	 */
	private enum TSummarySizes {
		NORMAL(R.dimen.app_spacing, R.dimen.app_text_normal),
		SMALL(R.dimen.app_spacing_x0_7, R.dimen.app_text_small),
		SMALLEST(R.dimen.app_spacing_x0_5, R.dimen.app_text_tiny),
		TINY(R.dimen.app_spacing_x0_3, R.dimen.app_text_tiny),
		MICRO(0, R.dimen.app_text_tiny);
		
		
		public int containerPaddingResId = 0;
		public int textDimenResId        = 0;
		
		TSummarySizes(int _containerPaddingResId, int _textDimenResId) {
			containerPaddingResId = _containerPaddingResId;
			textDimenResId = _textDimenResId;
		}
	}
	
	/**
	 * The argument is the size currently applied. After the next layout pass, if the content still
	 * overflows, the next smaller size is applied and resizeItems calls back here; for example
	 * NORMAL overflowing leads to SMALL, then SMALLEST, TINY, MICRO, and the scroll view is shown
	 * once a size fits or MICRO is reached.
	 */
	private void adjustFavoritesSize(final TSummarySizes originalSize) {
		//shrinks the summary step by step until it no longer needs to scroll
		UViews.waitForOnGlobalLayout(scroll_view, (view) -> {
			// The layout callback can arrive after the activity has become invalid, so nothing is
			// resized then.
			if (UMisc.isContextInvalid(APaymentSummary.this)) {
				return;
			}
			
			// The content needs scrolling when the viewport is shorter than its inner container.
			boolean isScrollable = scroll_view.getHeight() < scroll_view_inner_container.getHeight();
			if (isScrollable) {
				switch (originalSize) {
					case NORMAL:
						resizeItems(TSummarySizes.SMALL);
						break;
					case SMALL:
						resizeItems(TSummarySizes.SMALLEST);
						break;
					case SMALLEST:
						resizeItems(TSummarySizes.TINY);
						break;
					case TINY:
						resizeItems(TSummarySizes.MICRO);
						break;
					case MICRO:
						scroll_view.setVisibility(View.VISIBLE);
						break;
				}
			}
			else {
				scroll_view.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Applies the step's padding to the four summary rows and its text size to their labels and
	 * values; the fee row uses 85% of that size, for example 14 becomes 11.9. It then checks the
	 * fit again, continuing the step chain.
	 */
	private void resizeItems(TSummarySizes size) {
		int containerPadding = size == TSummarySizes.MICRO ? (int) UScreen.convertDpToPixel(2, this) : getResources().getDimensionPixelSize(size.containerPaddingResId);
		Dimensions dimensions = new Dimensions().topPadding(containerPadding).bottomPadding(containerPadding);
		float fontSize = UFont.getTextSize(this, size.textDimenResId);
		
		UViews.setDimensions(container_phone_number, dimensions);
		UViews.setDimensions(container_operator, dimensions);
		UViews.setDimensions(container_topup, dimensions);
		UViews.setDimensions(container_2in1, dimensions);
		
		label_value_phone_number.setTextSize(fontSize);
		label_label_value_phone_number.setTextSize(fontSize);
		label_value_operator.setTextSize(fontSize);
		label_label_value_operator.setTextSize(fontSize);
		label_value_topup.setTextSize(fontSize);
		label_label_value_topup.setTextSize(fontSize);
		label_value_topup_eur.setTextSize(fontSize);
		label_label_topup_eur.setTextSize(fontSize);
		label_value_fee.setTextSize(fontSize * 0.85f);
		label_label_value_fee.setTextSize(fontSize * 0.85f);
		
		adjustFavoritesSize(size);
	}
	
	private void callGetHistoryCount() {
		// The count arrives asynchronously and is ignored if the activity is no longer valid,
		// leaving historyCount at -1.
		new HHistory().getHistoryCount(this, count -> {
			if (UMisc.isContextInvalid(APaymentSummary.this)) {
				return;
			}
			
			historyCount = count;
		});
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so polls run there; shared by
	 * onPaymentPending, callGetPaymentStatus, busEv and onDestroy.
	 */
	private Handler  mPendingHandler  = new Handler();
	/**
	 * Each run marks a poll as waiting and requests the status of mPaymentId.
	 */
	private Runnable mPendingRunnable = new Runnable() {
		@Override
		public void run() {
			isPendingCallWaiting = true;
			callGetPaymentStatus(mPaymentId);
		}
	};
	
	/**
	 * Opens the success screen with the payment id and PIN, each possibly null, and with the
	 * holder attached; this activity stays open underneath.
	 */
	private void onPaymentSuccessful(String paymentId, String topupPin, Boolean pending) {
		hideLoader();
		isPendingCallWaiting = false;
		
		// Only an exact count of 0 sends the first-payment event; -1 (not yet known) and positive
		// counts skip it.
		if (historyCount == 0) {
			HGA.sendFirstPayment(this, getSelectedTopupValueTotalValue(), getTopupHolder().getSelectedTopup().getTotalValueCurrencyCode());
		}
		
		Intent intent = new Intent(this, APaymentResultSuccess.class);
		intent.putExtra(APaymentResultSuccess.BUNDLE_PAYMENT_DETAILS_ID, paymentId);
		intent.putExtra(APaymentResultSuccess.BUNDLE_TOPUP_PIN, topupPin);
		// The pending extra is added only when known, so the success screen can tell a missing
		// value from false.
		if (pending != null) {
			intent.putExtra(APaymentResultSuccess.BUNDLE_PAYMENT_PENDING, pending);
		}
		startActivity(TopupHolder.addHolderToIntent(intent, getTopupHolder()));
	}
	
	private void onPaymentSuccessful(String paymentId, String topupPin) {
		// Success with a payment id and PIN from the status poll.
		onPaymentSuccessful(paymentId, topupPin, null);
	}
	
	private void onPaymentSuccessful(String paymentId) {
		// Success with at most a payment id.
		onPaymentSuccessful(paymentId, null, null);
	}
	
	private void onPaymentSuccessful(boolean pending) {
		// Pending success after the poll limit, with no id or PIN.
		onPaymentSuccessful(null, null, pending);
	}
	
	/**
	 * Starts a pending cycle: a -1 id fails right away, otherwise the id is stored, the try count
	 * is reset and the first poll is scheduled 10 s later.
	 */
	private void onPaymentPending(int paymentId) {
		if (paymentId == -1) {
			onPaymentFailed(null);
		}
		else {
			this.mPaymentId = paymentId;
			mTriesCompleted = 0;
			mPendingHandler.postDelayed(mPendingRunnable, PENDING_DELAY_MILLIS);
			isPendingCallWaiting = true;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void busEv(BusEvPendingNotifArrived ev) {
		// The scheduled poll is removed so it cannot open a second result screen after this one.
		mPendingHandler.removeCallbacks(mPendingRunnable);
		isPendingCallWaiting = false;
		if (ev.success) {
			onPaymentSuccessful(ev.paymentId != null ? String.valueOf(ev.paymentId) : null);
		}
		else {
			onPaymentFailed(null);
		}
	}
	
	/**
	 * Polls the payment status once. Each response counts toward MAX_PENDING_TRIES. The count
	 * starts again with each pending payment.
	 */
	private void callGetPaymentStatus(int paymentId) {
		// Trace with MAX_PENDING_TRIES of 3: pending answers at counts 1 and 2 schedule another
		// poll; a third pending answer opens the success screen marked pending.
		WsBuilder.build(this).getPaymentStatus(new ResponseListener<RPaymentStatus>(getSessionManager()) {
			@Override
			public void onSuccess(RPaymentStatus response) {
				mTriesCompleted++;
				// Failure is checked before success, so a response reporting both is treated as
				// failed.
				if (response.isFailed()) {
					hideLoader();
					onPaymentFailed(null);
				}
				else if (response.isSuccess()) {
					hideLoader();
					// The PIN from the status response goes to the success screen, and the id is
					// reset to -1 afterwards, marking no payment under polling.
					onPaymentSuccessful(mPaymentId != -1 ? String.valueOf(mPaymentId) : null, response.getPin());
					mPaymentId = -1;
				}
				else if (response.isPending()) {
					if (mTriesCompleted >= MAX_PENDING_TRIES) {
						hideLoader();
						onPaymentSuccessful(true);
					}
					else {
						isPendingCallWaiting = true;
						mPendingHandler.postDelayed(mPendingRunnable, PENDING_DELAY_MILLIS);
					}
				}
				else {
					// A status that is neither failed, successful nor pending counts as a failure.
					onPaymentFailed(null);
				}
			}
			
			@Override
			public void onError(JsonVolleyError<RPaymentStatus> volleyError) {
				// A request error ends polling with a failure; there is no retry.
				hideLoader();
				onPaymentFailed(null);
			}
		}, String.valueOf(paymentId));
	}
	
	/**
	 * Hides the loader and stops counting a poll as waiting, then opens the fail screen with the
	 * optional error code, at most once until onResume runs again.
	 */
	private void onPaymentFailed(@Nullable String errCode) {
		hideLoader();
		isPendingCallWaiting = false;
		
		if (!mDisplayingFailScreen) {
			mDisplayingFailScreen = true;
			Intent intent = TopupHolder.addHolderToIntent(new Intent(this, APaymentResultFail.class), getTopupHolder());
			intent.putExtra(APaymentResultFail.BUNDLE_ERROR_CODE, errCode);
			startActivity(intent);
			// Makes the next onResume shrink a full-screen form through a simulated back press.
			mGoBackToButtonOnResume = true;
		}
	}
	
	/**
	 * An immediate success or failure skips the web view. Otherwise the returned link is stored on
	 * the holder and loaded into the existing fragment. For Smart2Pay, populateSummary creates
	 * that fragment beforehand.
	 */
	private void callGetSmart2PayPaymentPage(ESmart2PayMethod method, @Nullable String cardId, Boolean saveCard) {
		showLoader();
		WsBuilder.build(this).getSmart2PayPaymentPageUrl(new ResponseListener<RSmart2PayPaymentPage>(getSessionManager()) {
			@Override
			public void onSuccess(RSmart2PayPaymentPage response) {
				hideLoader();
				if (response.isImmediateSuccess()) {
					onPaymentSuccessful(null);
				}
				else if (response.isImmediateFail()) {
					onPaymentFailed(null);
				}
				else {
					// The link is stored on the holder before the refresh, because the fragment
					// reads it back through getSmart2PayPageUrl.
					getTopupHolder().setSmart2PayPageUrl(response.getLink());
					mFormFrag.refreshStripeRootLink(false);
					UViews.setGoneState(false, frag_container);
					makeWebviewFullscreen();
				}
			}
			
			@Override
			public void onError(JsonVolleyError<RSmart2PayPaymentPage> volleyError) {
				// Errors show the server message in a dialog and leave the summary in place,
				// without the fail screen.
				hideLoader();
				HWsErrors.showDialog(getDialog(content_view), volleyError);
			}
		},
				HUser.instance().getUserId(),
				getSelectedTopupId(),
				getTopupHolder().getContactInfo() == null ? "" : HPhone.removeEverythingWithoutNumbers(getTopupHolder().getContactInfo().getPhoneNumber()),
				HUser.instance().getUserCountry(),
				Locale.getDefault().toString(),
				method.getId(),
				cardId,
				saveCard);
	}
	
	/**
	 * Requests a Stripe payment intent and presents the PaymentSheet; the loader stays up until
	 * the sheet callback in onCreate hides it.
	 */
	private void callGetStripePaymentPage(final String cardId, final Boolean saveCard, final boolean silent) {
		// Without location permission no request is sent; if silent is false the activity also
		// finishes.
		if (!HPermissions.havePermission(this, HPermissions.TPermission.LOCATION, silent)) {
			if (!silent) {
				finish();
			}
			
			return;
		}
		
		showLoader();
		
		WsBuilder.build(this).getStripeNativePayment(new ResponseListener<RStripePaymentPage>(getSessionManager()) {
			@Override
			public void onSuccess(RStripePaymentPage response) {
				// Kept so the sheet callback can read the payment id on completion.
				mStripePaymentPage = response;
				// The publishable key from the response must be set before the sheet is presented.
				PaymentConfiguration.init(APaymentSummary.this, response.getPublishableKey());
				
				// The default billing address carries only the user's country; city, lines, postal
				// code and state are null.
				PaymentSheet.Address address = new PaymentSheet.Address(null, HUser.instance().getUserCountry(), null, null, null, null);
				PaymentSheet.BillingDetails.Builder billingConfig = new PaymentSheet.BillingDetails.Builder()
						.address(address);
				
				PaymentSheet.CustomerConfiguration customerConfig = new PaymentSheet.CustomerConfiguration(
						response.getCustomer(),
						response.getEphemeralKey()
				);
				
				final PaymentSheet.GooglePayConfiguration googlePayConfiguration;
				// Google Pay needs a country code, so without one the sheet is presented with no
				// Google Pay configuration.
				if (HUser.instance().getUserCountry() != null) {
					// The Google Pay environment is Production unless the build is debuggable,
					// then Test; the currency is the top-up's total value currency.
					googlePayConfiguration = new PaymentSheet.GooglePayConfiguration(
							!UDebug.isDebuggable() ? PaymentSheet.GooglePayConfiguration.Environment.Production : PaymentSheet.GooglePayConfiguration.Environment.Test,
							HUser.instance().getUserCountry(),
							getTopupHolder().getSelectedTopup().getTotalValueCurrencyCode()
					);
				}
				else {
					// A missing country is reported as a non-fatal: any exception thrown here is
					// recorded in Crashlytics and the flow continues.
					try {
						UDebug.forceCrash("Country code was null but we handled it");
					}
					catch (Exception e) {
						FirebaseCrashlytics.getInstance().recordException(e);
					}
					googlePayConfiguration = null;
				}
				
				PaymentSheet.Configuration configuration = new PaymentSheet.Configuration(
						"Sift",
						customerConfig,
						googlePayConfiguration,
						null,
						billingConfig.build()
				);
				
				// The sheet is presented with the payment intent from the response; its result
				// arrives in the callback built in onCreate.
				mPaymentSheet.presentWithPaymentIntent(
						response.getPaymentIntent(),
						configuration
				);
			}
			
			@Override
			public void onError(JsonVolleyError<RStripePaymentPage> volleyError) {
				// Errors show the server message in a dialog.
				hideLoader();
				HWsErrors.showDialog(getDialog(content_view), volleyError);
			}
		},
				HUser.instance().getUserId(),
				getSelectedTopupId(),
				getTopupHolder().getContactInfo() == null ? "" : HPhone.removeEverythingWithoutNumbers(getTopupHolder().getContactInfo().getPhoneNumber()),
				HUser.instance().getUserCountry(),
				getOptionalPhoneNumber(),
				Locale.getDefault().toString(),
				cardId,
				saveCard);
	}
	
	/**
	 * Requests the TRIPLE_A page with user, top-up, digits-only phone, country, locale and
	 * optional phone; on success it stores the URL on the holder, creates a new form and expands
	 * it.
	 */
	private void callGetTripleAPaymentPage() {
		showLoader();
		
		WsBuilder.build(this).getTripleAPaymentPageUrl(new ResponseListener<RTripleAPaymentPage>(getSessionManager()) {
			@Override
			public void onSuccess(RTripleAPaymentPage response) {
				// The URL is stored before the fragment is created, because the fragment reads it
				// through getTripleAPageUrl.
				getTopupHolder().setTripleAPageUrl(response.getUrl());
				
				mFormFrag = new FBe2billForm();
				getFragmentManager().beginTransaction().replace(R.id.a_payment_summary_frag_container, mFormFrag).commit();
				UViews.setGoneState(false, frag_container);
				makeWebviewFullscreen();
			}
			
			@Override
			public void onError(JsonVolleyError<RTripleAPaymentPage> volleyError) {
				// Errors hide the loader and show the server message in a dialog.
				hideLoader();
				HWsErrors.showDialog(getDialog(content_view), volleyError);
			}
		},
				HUser.instance().getUserId(),
				getSelectedTopupId(),
				getTopupHolder().getContactInfo() == null ? "" : HPhone.removeEverythingWithoutNumbers(getTopupHolder().getContactInfo().getPhoneNumber()),
				HUser.instance().getUserCountry(),
				Locale.getDefault().toString(),
				getOptionalPhoneNumber()
		);
	}
	
	/**
	 * Lets the user choose between stored cards and a new card for the form type, then requests
	 * the payment page with the chosen card id and save flag.
	 */
	private void showCardSelection() {
		// The Stripe form goes straight to the payment sheet, with no card list and no save prompt.
		if (getFormType() == FBe2billForm.FORM_STRIPE) {
			callGetStripePaymentPage(null, null, true);
			return;
		}
		
		List<ECard> availableCards = new ArrayList<>();
		// For the Smart2Pay form, only stored Smart2Pay cards are listed.
		for (ECard card : HUser.instance().getCreditCards()) {
			if (card.isSmart2Pay() && getFormType() == FBe2billForm.FORM_SMART_2_PAY) {
				availableCards.add(card);
			}
			else if (card.isStripe() && getFormType() == FBe2billForm.FORM_STRIPE) {
				availableCards.add(card);
			}
		}
		
		// Read by the form through isPaymentWithStoredCard.
		isPaymentWithStoredCard = availableCards.size() > 0;
		
		// With no stored card, a yes/no dialog asks whether to save the new card; each answer
		// requests the page with no card and the matching save flag.
		if (availableCards.size() == 0) {
			getDialog(content_view).content("Voulez-vous enregistrer votre carte pour l'utiliser pour future paiements?").btn(R.string.dialog_no).btn(R.string.dialog_yes)
					.listen(new ISiftDialogListener() {
						@Override
						public void onSiftDialogBtnsClick(SiftDialog dialog, int index) {
							// The answer may arrive after the activity has become invalid, in
							// which case nothing is requested.
							if (UMisc.isContextInvalid(APaymentSummary.this)) {
								return;
							}
							
							if (getFormType() == FBe2billForm.FORM_STRIPE) {
								// The listener's index holds the string resource id of the pressed
								// button, so it is compared with the button texts.
								if (R.string.dialog_no == index) {
									callGetStripePaymentPage(null, false, true);
								}
								else if (R.string.dialog_yes == index) {
									callGetStripePaymentPage(null, true, true);
								}
							}
							else {
								if (R.string.dialog_no == index) {
									callGetSmart2PayPaymentPage(getTopupHolder().getSelectedSmart2PayMethod(), null, false);
								}
								else if (R.string.dialog_yes == index) {
									callGetSmart2PayPaymentPage(getTopupHolder().getSelectedSmart2PayMethod(), null, true);
								}
							}
						}
					})
					.show();
		}
		else {
			// With stored cards, the overlay lists them: picking one pays with its id and no save,
			// while the new-card button pays with no card and saves according to the checkbox.
			RecyclerView vCardsList = vCardSelectorDialog.findViewById(R.id.vCardsList);
			View fCbSaveCard = vCardSelectorDialog.findViewById(R.id.cbSaveCard);
			View bNewCard = vCardSelectorDialog.findViewById(R.id.btnNewCard);
			vCardSelectorDialog.setVisibility(View.VISIBLE);
			
			AdapterCardSelection adapter = new AdapterCardSelection(this, new AdapterCardSelection.ICardSelection() {
				@Override
				public void onCardChosen(ECard card) {
					if (getFormType() == FBe2billForm.FORM_STRIPE) {
						callGetStripePaymentPage(card.getId(), false, true);
					}
					else {
						callGetSmart2PayPaymentPage(getTopupHolder().getSelectedSmart2PayMethod(), card.getId(), false);
					}
					vCardSelectorDialog.setVisibility(View.GONE);
				}
			});
			
			adapter.setItems(availableCards);
			
			vCardsList.setLayoutManager(new LinearLayoutManager(this));
			vCardsList.setAdapter(adapter);
			
			// The checkbox is reset to unchecked each time the overlay opens; its activated state
			// serves as the checked state.
			fCbSaveCard.setOnClickListener(null);
			fCbSaveCard.setActivated(false);
			fCbSaveCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fCbSaveCard.setActivated(!fCbSaveCard.isActivated());
				}
			});
			bNewCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getFormType() == FBe2billForm.FORM_STRIPE) {
						callGetStripePaymentPage(null, fCbSaveCard.isActivated(), true);
					}
					else {
						callGetSmart2PayPaymentPage(getTopupHolder().getSelectedSmart2PayMethod(), null, fCbSaveCard.isActivated());
					}
					vCardSelectorDialog.setVisibility(View.GONE);
				}
			});
			
			vCardSelectorDialog.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The finalPrice's top-up id replaces the selected top-up's id when a finalPrice is present.
	 */
	private String getSelectedTopupId() {
		return getTopupHolder().finalPrice == null
				? getTopupHolder().getSelectedTopup().getId()
				: getTopupHolder().finalPrice.getTopupId();
	}
	
	/**
	 * Value and value currency always come from the selected top-up, whatever finalPrice holds.
	 */
	private String getSelectedTopupValue() {
		return getTopupHolder().getSelectedTopup().getValue();
	}
	
	private String getSelectedTopupValueCurrencyCode() {
		return getTopupHolder().getSelectedTopup().getValueCurrencyCode();
	}
	
	/**
	 * Total value and its currency follow the finalPrice rule, like the top-up id.
	 */
	private String getSelectedTopupValueTotalValue() {
		return getTopupHolder().finalPrice == null
				? getTopupHolder().getSelectedTopup().getTotalValue()
				: getTopupHolder().finalPrice.getTotalValue();
	}
	
	private String getSelectedTopupValueTotalValueCurrencyCode() {
		return getTopupHolder().finalPrice == null
				? getTopupHolder().getSelectedTopup().getTotalValueCurrencyCode()
				: getTopupHolder().finalPrice.getTotalPriceCurrency();
	}
	
	/**
	 * Joins prefix and number with no separator, for example "+44" and "7700" give "+447700".
	 */
	private String getOptionalPhoneNumber() {
		return prefix_input.getInput() + phone_input.getInput();
	}
}
