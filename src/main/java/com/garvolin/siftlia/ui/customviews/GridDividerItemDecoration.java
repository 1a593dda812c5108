/*
 * Draws grid dividers for a RecyclerView laid out by a GridLayoutManager: getItemOffsets reserves
 * room to the right of and below each cell, and onDraw paints the two drawables into that room.
 * Both call rightOffset, so a cell reaching the last column gets no vertical divider.
 */
package com.garvolin.siftlia.ui.customviews;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid dividers: one right of each cell not in the last column, one below each cell.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mVerticalDivider;
    private final Drawable mHorizontalDivider;
    /**
     * Must equal the GridLayoutManager's span count, or rightOffset misjudges which cells end a
     * row.
     */
    private final int mSpanCount;

    public GridDividerItemDecoration(Drawable verticalDivider, Drawable horizontalDivider, int spanCount) {
        mVerticalDivider = verticalDivider;
        mHorizontalDivider = horizontalDivider;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell, the bottom row included, reserves the horizontal divider's height below it.
        outRect.set(0, 0, rightOffset(view), mHorizontalDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = child.getRight() + rightOffset(child);
            int bottom = child.getBottom() + mHorizontalDivider.getIntrinsicHeight();
            // The vertical strip runs from the cell's top to below its bottom by the horizontal
            // divider height, so both dividers meet at the corner; with a zero right offset it has
            // no width.
            mVerticalDivider.setBounds(child.getRight(), child.getTop(), right, bottom);
            mVerticalDivider.draw(c);
            // The horizontal strip spans from the cell's left edge to the end of the vertical
            // strip, filling the corner beneath it.
            mHorizontalDivider.setBounds(child.getLeft(), child.getBottom(), right, bottom);
            mHorizontalDivider.draw(c);
        }
    }

    private int rightOffset(View view) {
        // The cast requires that the view was laid out by a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Example with 3 spans: a cell at span index 1, size 1 gives 2 < 3 and gets the divider
        // width; at index 2, 3 is not below 3, so 0.
        return params.getSpanIndex() + params.getSpanSize() < mSpanCount ? mVerticalDivider.getIntrinsicWidth() : 0;
    }
}
