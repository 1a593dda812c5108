/*
 * A ViewPager whose swiping can be switched off: one flag, set through setPagingEnabled, gates
 * both touch handling and touch interception.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off.
 */
public class FreezableViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public FreezableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging off the event is reported unhandled and never reaches ViewPager, so nothing
        // scrolls.
        return mPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false also leaves child views the touches a swipe would take.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
