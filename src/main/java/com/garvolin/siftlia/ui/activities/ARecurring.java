/*
 * Extends the recurring screen with a country prefix field. Tapping the field opens a dialog
 * listing countries from R.array.list_countries paired with TPrefixes.prefixes. Choosing a country
 * fills the field and closes that dialog. The number used for calls is the prefix followed by the
 * phone input, and validation requires both.
 */
package com.garvolin.siftlia.ui.activities;

import android.view.View;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterCountryChooser;
import com.garvolin.siftlia.types.TPrefixes;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.utils.UString;

@Deprecated
public class ARecurring extends ARecurringMain implements View.OnClickListener, AdapterCountryChooser.ICountryChooser
{
	private InputField prefix_input;

	private AdapterCountryChooser mAdapter;
	private SiftDialog mDialog;

	@Override
	protected String getPhoneInputValueForCall()
	{
		// Plain concatenation, e.g. prefix "+44" and phone "1234" give "+441234".
		return prefix_input.getInput() + phone_input.getInput();
	}

	@Override
	public void onClick(View v)
	{
		// The base class handles the button and the phone field; only the prefix tap is added
		// here.
		super.onClick(v);

		int id = v.getId();

		if(R.id.a_recurring_prefix == id)
		{
			displayCountryPrefixChooser();
		}
	}

	@Override
	public void onCountryPrefixChosen(String prefix, int countryPosition)
	{
		prefix_input.setText(prefix);
		// The tag keeps the chosen country's list position alongside the shown prefix.
		prefix_input.setTag(countryPosition);

		// mDialog is null until the chooser has been opened once.
		if(mDialog != null)
			mDialog.hide();
	}

	@Override
	protected void init()
	{
		// The prefix field and adapter are set up before super.init() builds the shared views and
		// list.
		prefix_input = findViewById(R.id.a_recurring_prefix);
		prefix_input.setOnClickListener(this);
		mAdapter = new AdapterCountryChooser(this, this, getResources().getStringArray(R.array.list_countries), TPrefixes.prefixes, false);

		super.init();

	}

	@Override
	protected boolean isValidInput()
	{
		boolean valid = super.isValidInput();

		// valid accumulates instead of returning early, so the phone and prefix errors can show
		// together.
		if(!UString.stringExists(prefix_input.getInput()))
		{
			prefix_input.setErrorRequired();
			valid = false;
		}

		return valid;
	}

	private void displayCountryPrefixChooser()
	{
		// Clears an earlier "required" error as soon as the user starts choosing.
		prefix_input.setError(null);
		mDialog = getDialog(content_view)
				.title(R.string.country_chooser_title)
				.list(mAdapter)
				.btnCancel()
				.show();
	}
}
