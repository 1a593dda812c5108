/*
 * An auto-fitting text view forced square, so its width always equals its height.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

public class SquareTextView extends AutofitTextView{

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring normally first makes getMeasuredHeight valid. Example: a view measured at 120
        // by 48 ends up 48 by 48.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the height just measured.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight()); //Snap to height
    }
}
