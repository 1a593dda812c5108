/*
 * A FrameLayout measured with its width spec on both axes, so an exact width of 200 px also yields
 * an exact height of 200 px.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayoutW extends FrameLayout{

    public SquareFrameLayoutW(Context context) {
        super(context);
    }

    public SquareFrameLayoutW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayoutW(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored entirely; the width constraint decides both dimensions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
