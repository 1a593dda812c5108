/*
 * Lets the user pick one of three fixed currencies and hands the choice back to the activity that
 * started it. init labels each option, reads the current code and symbol from the launching
 * Intent's extras, and marks the matching option. Tapping an option updates the code and symbol
 * together and runs the selection again. The validate button puts both values into a result Intent
 * under the same keys and finishes with RESULT_OK. Leaving by Back sets no result.
 */
package com.garvolin.siftlia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.constants.CCurrency;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.utils.UViews;

public class ASettingsCurrency extends ABase implements  View.OnClickListener{

	/* WIDGETS *///==============================================================================================================
	private TextView currency_usd;
	private TextView currency_eur;
	private TextView currency_pound;


	/* DATA *///=================================================================================================================
	private String mCurCurrencyCode = CCurrency.NA;
	/**
	 * Both start as CCurrency.NA, are overwritten from the Intent in init, and every branch that
	 * changes one also changes the other, so code and symbol stay matched.
	 */
	private String mCurCurrencySymbol = CCurrency.NA;
	/**
	 * The same keys are read from the launching Intent and written to the result Intent, so the
	 * caller sends and receives under them.
	 */
	public static final String BUNDLE_CURRENCY_CODE = "currency_code";
	public static final String BUNDLE_CURRENCY_SYMBOL = "currency_symbol";

	/* LIFE CYCLE *///===========================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_settings_currrency);
		init();
	}
	@Override
	public void onBackPressed(){
		if(isLoaderShowing()){return;}
		if(closePopupInfo()){return;}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view){
		int id = view.getId();
		// Each option sets its code and symbol from CCurrency and redraws the selection; nothing
		// is returned until the validate button.
		if(id==R.id.a_settings_currency_btn){ HGA.sendTap(this, "params_currency_validate"); onSaveBtnClicked(); }
		else if(id==R.id.a_settings_currency_us_dollar){ mCurCurrencyCode =CCurrency.US_DOLLAR_CODE;mCurCurrencySymbol =CCurrency.US_DOLLAR_SYMBOL; selectViewByCurrencyCode(CCurrency.US_DOLLAR_CODE); }
		else if(id==R.id.a_settings_currency_euro){ mCurCurrencyCode =CCurrency.EURO_CODE;mCurCurrencySymbol =CCurrency.EURO_SYMBOL; selectViewByCurrencyCode(CCurrency.EURO_CODE); }
		else if(id==R.id.a_settings_currency_pound){ mCurCurrencyCode =CCurrency.POUND_CODE;mCurCurrencySymbol =CCurrency.POUND_SYMBOL; selectViewByCurrencyCode(CCurrency.POUND_CODE); }
	}
	@Override
	protected void init() {
		getToolbar()
			.hasLeftBackBtn(this)
			.hasRightInfoBtn()
			.title(R.string.toolbar_title_settings_currency);

		//curr
		currency_usd = findViewById(R.id.a_settings_currency_us_dollar);
		currency_eur = findViewById(R.id.a_settings_currency_euro);
		currency_pound = findViewById(R.id.a_settings_currency_pound);
		// One listener serves the button and the three options; onClick tells them apart by view
		// id.
		UViews.setOnClickListenerToViews(
			this,
			findViewById(R.id.a_settings_currency_btn),
			currency_usd,
			currency_eur,
			currency_pound);

		//static
		setCurrency(currency_usd,CCurrency.US_DOLLAR_SYMBOL,CCurrency.US_DOLLAR_CODE);
		setCurrency(currency_eur,CCurrency.EURO_SYMBOL,CCurrency.EURO_CODE);
		setCurrency(currency_pound,CCurrency.POUND_SYMBOL,CCurrency.POUND_CODE);

		//current
		mCurCurrencyCode=getIntent().getExtras().getString(BUNDLE_CURRENCY_CODE);
		mCurCurrencySymbol=getIntent().getExtras().getString(BUNDLE_CURRENCY_SYMBOL);
		selectViewByCurrencyCode(mCurCurrencyCode);
	}

	/* BTN CLICK EVENTS *///=====================================================================================================
	private void onSaveBtnClicked(){
		// Returns the pending choice, which is still the starting code and symbol if no option was
		// tapped.
		Intent resultData = new Intent();
		resultData.putExtra(BUNDLE_CURRENCY_CODE, mCurCurrencyCode);
		resultData.putExtra(BUNDLE_CURRENCY_SYMBOL, mCurCurrencySymbol);
		setResult(Activity.RESULT_OK, resultData);
		finish();
	}

	private void setCurrency(TextView view, String currSymbol, String currCode){
		// Label format is the symbol, a space, then the code in parentheses.
		view.setText(currSymbol+" ("+currCode+")");
	}

	/**
	 * Clears the compound drawables on all three options, then compares the code by content and
	 * passes the matching view to checkItem; a code matching none leaves all three cleared.
	 */
	private void selectViewByCurrencyCode(String currCode){
		//clean all
		currency_usd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		currency_eur.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		currency_pound.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		//check
		if(currCode.contentEquals(CCurrency.US_DOLLAR_CODE)){
			checkItem(currency_usd);
		}else if(currCode.contentEquals(CCurrency.EURO_CODE)){
			checkItem(currency_eur);
		}else if(currCode.contentEquals(CCurrency.POUND_CODE)){
			checkItem(currency_pound);
		}
	}

	private void checkItem(TextView selectedItem){
		//nothing, we just use clean as unchecked
	}
}
