/*
 * An EditText that returns its text trimmed, shows errors from string resources, and can tell an
 * IInputFormatMet listener when typed text reaches a fixed length. setErrorRequired and
 * setError(int) both resolve a resource and pass the text to EditText's own setError.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garvolin.siftlia.R;

/**
 * Text field that returns its trimmed text and shows errors from string resources.
 */
public class InputField extends EditText {

    /**
     * Receives the field and the formatId given to setCustomInputType, so one listener can serve
     * several fields.
     */
    public interface IInputFormatMet {
        void onInputFormatBeingMet(InputField inputField, int formatId);
    }

    public InputField(Context context) {
        super(context);
    }

    public InputField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getInput() {
        // Leading and trailing whitespace is dropped, so text of only spaces comes back empty.
        return getText().toString().trim();
    }

    public void setErrorRequired() {
        setError(R.string.input_error_required);
    }

    public void setError(int resId) {
        setError(getContext().getString(resId));
    }

    // formatId 0 = card number (16 digits), 1 = expiry date ("MM/YY"): the listener hears when the text reaches that length.
    public void setCustomInputType(final int formatId, final IInputFormatMet listener) {
        // Any formatId other than 0, not only 1, uses length 5.
        final int length = formatId == 0 ? 16 : 5;
        // Each call adds another watcher and earlier ones stay attached, so two calls notify
        // twice.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly that length, e.g. deleting from 17
                // characters to 16 as well as typing up to 16; a longer text is not reported.
                if (s.length() == length) {
                    listener.onInputFormatBeingMet(InputField.this, formatId);
                }
            }
        });
    }
}
