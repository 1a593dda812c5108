package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.garvolin.siftlia.ui.customviews.clickableedittexticon.EditTextClickableRightIcon;

/**
 * Phone number field whose right icon opens the contacts.
 */
public class InputFieldWithContact extends EditTextClickableRightIcon {

    public InputFieldWithContact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
