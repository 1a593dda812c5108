/*
 * An InputField with a contact icon as its right compound drawable; onTouchEvent treats touches
 * over that icon as an icon tap for the OnIconClickListener and hands every other touch to normal
 * editing.
 */
package com.garvolin.siftlia.ui.customviews.clickableedittexticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.customviews.InputField;

/**
 * Input field with an icon on its right; a touch on the icon is reported to the listener.
 */
public class EditTextClickableRightIcon extends InputField {

    public interface OnIconClickListener {
        void onInputFieldIconClicked(EditTextClickableRightIcon inputField);
    }

    private OnIconClickListener mListener;

    public EditTextClickableRightIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_input_field_contact, 0);
    }

    public void setIconClickListener(OnIconClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        // The hit zone spans the icon width plus right padding from the right edge; e.g. width
        // 600, padding 20, icon 48 makes x ≥ 532 a hit.
        if (mListener != null && icon != null && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mListener.onInputFieldIconClicked(this);
            }
            // Every event in the zone is consumed, not only ACTION_UP, so editing never sees it;
            // the listener fires once, on release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
