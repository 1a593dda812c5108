/*
 * Each divider strip spans the RecyclerView's width minus its left and right padding. The strip
 * starts just below the child's bottom margin and is as tall as the drawable's intrinsic height.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.utils.UViews;

/**
 * Draws a divider below each child of a RecyclerView.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context, int res) {
        mDivider = UViews.getDrawable(context, res);
    }

    @Override
    public void onDrawOver(Canvas d, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only children currently attached are visited, so dividers exist only for visible rows.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            // Example: a child bottom of 300, a margin of 8 and an intrinsic height of 2 give a
            // strip from 308 to 310.
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(d);
        }
    }
}
