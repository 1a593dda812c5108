/*
 * A dialog with no title, a transparent window and no cancel, showing a loading layout with an
 * optional message. Callers chain text(...) after construction. A present message sets the content
 * to the non-transparent dimmed colour, and a missing one switches it to the transparent dimmed
 * colour. The views that text(...) uses are looked up in init, so init must run from every
 * constructor.
 */
package com.garvolin.siftlia.ui.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.utils.UString;

public class SiftLoader extends Dialog {

    private View content_view;
    private TextView text;
    private SiftSpinnerLighter spinner;

    public SiftLoader(Context context) {
        super(context, R.style.CustomDialogTheme);
        init();
    }


    private SiftLoader(Context context, int theme) {
        super(context, theme);
        init();
    }


    private void init() {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Making the window itself transparent leaves the content view's colour as the only
        // backdrop, which is what the two background helpers switch.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.sift_loader);
        // The back key cannot cancel the dialog, so whoever shows it must dismiss it.
        setCancelable(false);

        content_view = findViewById(R.id.sift_loader_content_view);
        text = findViewById(R.id.sift_loader_text);
        spinner = findViewById(R.id.sift_loader_spinner);


    }

    public SiftLoader text(String text) {
        // For an empty or null string only the background changes; the TextView keeps whatever
        // message it showed before.
        if (UString.stringExists(text)) {
            this.text.setText(text);
            setNonTransparentBckgnd();
        } else {
            setTransparentBckgnd();
        }

        return this;
    }

    public SiftLoader text(int text_res) {
        // Resource ids of 0 or below count as no message. The text is left unchanged in that case,
        // as in the string overload.
        if (text_res > 0) {
            setNonTransparentBckgnd();
            this.text.setText(text_res);
        } else {
            setTransparentBckgnd();
        }

        return this;
    }

    private void setTransparentBckgnd() {
        content_view.setBackgroundColor(getContext().getResources().getColor(R.color.sift_loader_dimmed_color_transparent));
    }

    private void setNonTransparentBckgnd() {
        content_view.setBackgroundColor(getContext().getResources().getColor(R.color.sift_loader_dimmed_color_non_transparent));
    }

}
