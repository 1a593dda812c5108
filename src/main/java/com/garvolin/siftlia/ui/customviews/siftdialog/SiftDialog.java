/*
 * Drives a dialog panel that lives inside an existing layout, not in a separate window.
 * with(parent) must run first: it finds the panel's views in the parent, and the fluent setters
 * then fill the header, subheader, buttons, optional input field and optional list. show and hide
 * only toggle the main container's visibility. Each button is tagged with its string resource id.
 * On a click, onClick validates the input if that button is bound to it, then, when auto-hide is
 * on, hides the panel, saves the input and resets it, and finally passes the tag to the listener.
 */
package com.garvolin.siftlia.ui.customviews.siftdialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;

import java.util.MissingResourceException;

@SuppressWarnings("WeakerAccess")
public class SiftDialog implements View.OnClickListener {
    private final float WIDTH_FRAC = 0.7f;

    private View main_container, container;

    private TextView header;

    private TextView subheader;

    private InputField input_field;

    private LinearLayout btns_container;

    private RecyclerView list;

    private ISiftDialogListener mCallback;

    private ISiftDialogValidateInput mInputValidationCallback;

    /**
     * -1 means no button is bound to the input field; onClick compares this value with each
     * clicked button's tag.
     */
    private int mBtnStringResToReactTo = -1;

    /**
     * Captured just before the automatic reset in onClick, so getInputValue can still return the
     * text after the field has been cleared.
     */
    private String mPreviousInputEnteredBeforeReset;

    /**
     * When true, every click that passes validation hides and resets the dialog before the
     * listener is called.
     */
    private boolean mAutoHideOnButtonClick = true;

    private Context mCtx;

    private Resources mRes;

    private LayoutInflater mInflater;

    /**
     * These ids are used both as each button's tag and as the value passed to the listener.
     */
    public static final int BTN_OK     = R.string.sift_dialog_btn_ok;
    public static final int BTN_RETRY  = R.string.sift_dialog_btn_retry;
    public static final int BTN_CANCEL = R.string.sift_dialog_btn_cancel;

    public SiftDialog() { }

    /** END OF CONSTRUCTION */


    @Override
    public void onClick(View view)
    {
        // Buttons added through btn carry their text resource id as an Integer tag.
        int btn_tag = (int)view.getTag();


        // Only the button bound to the input gets its value validated.
        if (mInputValidationCallback != null && btn_tag == mBtnStringResToReactTo)
        {
            int error = mInputValidationCallback.isSiftDialogInputValid(input_field.getInput());

            // A non-zero result swallows the click: the error is shown, the dialog stays open and
            // the listener is not called.
            if (error != 0)
            {
                input_field.setError(error);
                return;
            }

            UMisc.hideSoftKeyboard(mCtx, input_field);
        }


        if (mAutoHideOnButtonClick)
        {
            hide();
            // The input is read after hide but before reset, because reset empties the field.
            mPreviousInputEnteredBeforeReset = input_field.getInput();
            reset();
        }


        // The listener runs after the reset, so it should read the input through getInputValue; it
        // may refill and show the dialog again.
        if (mCallback != null)
            mCallback.onSiftDialogBtnsClick(this, btn_tag);
    }


    /**
     * Returns true when it consumed the back press by hiding the dialog; unlike a button click,
     * this neither resets the contents nor notifies the listener.
     */
    public boolean onBackPressed()
    {
        if (isShowing())
        {
            hide();
            return true;
        }

        return false;
    }


    /**
     * A null parent is ignored and the dialog stays unbound. Every view lookup runs before the
     * MissingResourceException check.
     */
    public SiftDialog with(View parent)
    {
        if (parent == null)
            return this;

        mCtx = parent.getContext();
        mRes = mCtx.getResources();
        mInflater = LayoutInflater.from(mCtx);

        // If the main_container is missing, MissingResourceException is raised at the bottom.
        main_container = parent.findViewById(R.id.sift_dialog_main_container);

        container    = parent.findViewById(R.id.sift_dialog_container);
        header       = parent.findViewById(R.id.sift_dialog_header);
        subheader    = parent.findViewById(R.id.sift_dialog_subheader);
        btns_container = parent.findViewById(R.id.sift_dialog_btns_container);
        input_field = parent.findViewById(R.id.sift_dialog_input);
        list         = parent.findViewById(R.id.sift_dialog_list);

        if (main_container == null)
            throw new MissingResourceException("The container for the SiftDialog is missing. Please include it in the layout.",
                "SiftDialog", mRes.getResourceEntryName(R.id.sift_dialog_main_container));

        // The layout manager is set here, so it is already in place whenever an adapter is set.
        list.setLayoutManager(new LinearLayoutManager(mCtx, RecyclerView.VERTICAL, false));

        return this;
    }
    public SiftDialog setAutoHideOnButtonClick(boolean state)
    {
        mAutoHideOnButtonClick = state;
        return this;
    }
    public SiftDialog listen(ISiftDialogListener callback)
    {
        mCallback = callback;
        return this;
    }
    /**
     * Both title overloads do nothing until with() has bound the header and resources.
     */
    public SiftDialog title(int title_string_res)
    {
        if (header != null && mRes != null)
            header.setText(mRes.getString(title_string_res));

        return this;
    }
    /**
     * A null caption is ignored, so the previous title stays.
     */
    public SiftDialog title(String title_caption)
    {
        if (title_caption != null && header != null && mRes != null)
            header.setText(title_caption);

        return this;
    }
    public SiftDialog content(int content_string_res)
    {
        if (subheader != null && mRes != null)
            subheader.setText(mRes.getString(content_string_res));

        return this;
    }
    /**
     * Accepts a CharSequence so that styled text keeps its spans.
     */
    public SiftDialog content(CharSequence content_string)
    {
        if (content_string != null && subheader != null && mRes != null)
            subheader.setText(content_string);

        return this;
    }
    /**
     * Focus and the soft keyboard are requested only when a validator was set through input.
     */
    public SiftDialog show() {
        if (main_container != null)
            main_container.setVisibility(View.VISIBLE);

        if (mInputValidationCallback != null) {
            input_field.requestFocus();
            UMisc.showSoftKeyboard(mCtx);
        }

        return this;
    }
    /**
     * INVISIBLE rather than GONE keeps the container's space in the parent layout.
     */
    public SiftDialog hide() {
        if (main_container != null)
            main_container.setVisibility(View.INVISIBLE);

        return this;
    }
    /**
     * Inflates one button into the buttons row. A non-null text replaces the resource string only
     * as the label; the tag and the listener value stay text_string_res.
     */
    public SiftDialog btn(int text_string_res, CharSequence text, boolean close)
    {
        if (mInflater != null && mRes != null && btns_container != null)
        {
            TextView btn = (TextView)mInflater.inflate(R.layout.sift_dialog_btn, btns_container, false);

            // For example, btn(BTN_OK, "Save", false) shows "Save" but reports BTN_OK when
            // clicked.
            btn.setText(text == null? mRes.getString(text_string_res) : text);
            btn.setTag(text_string_res);

            btn.setOnClickListener(SiftDialog.this);
            btns_container.addView(btn);

            return this;
        }

        // Reached when with() has not bound an inflater, resources and the buttons container.
        throw new NullPointerException("Make sure you call the with(...) method before anything else.");
    }
    public SiftDialog btn(int text_string_res, boolean close)
    {
        return btn(text_string_res, null, close);
    }
    public SiftDialog btn(int btn_text_string_res, String value)
    {
        return btn(btn_text_string_res, value, false);
    }
    public SiftDialog btn(int text_string_res)
    {
        return btn(text_string_res, false);
    }
    public SiftDialog btnOK()
    {
        return btn(BTN_OK, true);
    }
    public SiftDialog btnRetry()
    {
        return btn(BTN_RETRY, true);
    }
    public SiftDialog btnCancel()
    {
        return btn(BTN_CANCEL, true);
    }

    /**
     * Only clicks on btn_string_res_to_react_to are validated against this field. The value is
     * set, with the cursor at its end, only when UString.stringExists accepts it. An input_type of
     * -1 keeps the field's current type. A null validator turns off validation and the keyboard on
     * show.
     */
    public SiftDialog input(int hint_string_res, String value, int input_type, ISiftDialogValidateInput validator, int btn_string_res_to_react_to)
    {
        mBtnStringResToReactTo = btn_string_res_to_react_to;

        input_field.setHint(hint_string_res);

        if (UString.stringExists(value)) {
            input_field.setText(value);
            UViews.moveCursorToEnd(input_field);
        }

        if (input_type != -1)
            input_field.setInputType(input_type);

        mInputValidationCallback = validator;
        input_field.setVisibility(View.VISIBLE);

        return this;
    }
    public SiftDialog input(int hint_string_res, int value_string_res, int input_type, ISiftDialogValidateInput validator, int btn_string_res_to_react_to)
    {
        // mRes is read directly here, so with() must have run first.
        return input(hint_string_res, mRes.getString(value_string_res), input_type, validator, btn_string_res_to_react_to);
    }
    public SiftDialog list(RecyclerView.Adapter adapter)
    {
        // Relies on the vertical layout manager that with() installs.
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);

        return this;
    }

    public SiftDialog clearBtns() {
        if (btns_container != null)
            btns_container.removeAllViews();

        return this;
    }
    public boolean isShowing() {
        return main_container != null && main_container.getVisibility() == View.VISIBLE;
    }

    /**
     * Empties the buttons and texts and hides the input and list, but leaves the main container's
     * visibility as it is. The listener, validator and bound button stay unless clear_listeners is
     * true.
     */
    public SiftDialog reset(boolean clear_listeners) {
        clearBtns();

        UViews.setTextToView(header, "");
        UViews.setTextToView(subheader, "");

        if (input_field != null) {
            input_field.setText("");
            input_field.setVisibility(View.GONE);
        }

        if (list != null) {
            list.setAdapter(null);
            list.setVisibility(View.GONE);
        }

        if (clear_listeners) {
            mCallback                = null;
            mInputValidationCallback = null;
            mBtnStringResToReactTo   = -1;
        }

        return this;
    }
    public SiftDialog reset()
    {
        // Keeps the listener, validator and bound button, so a dialog that is filled again still
        // reacts the same way.
        return reset(false);
    }

    public String getInputValue()
    {
        // Null until the first auto-hiding click. After that it holds the text captured at the
        // latest such click, whichever button was pressed.
        return mPreviousInputEnteredBeforeReset;
    }

    public Resources getResources()
    {
        return mRes;
    }
}
