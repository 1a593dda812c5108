/*
 * A vertical LinearLayout that inflates every item of a RecyclerView adapter at once, with no
 * scrolling or recycling. setAdapter stores the adapter and rebuilds the rows, and
 * notifyDataSetChanged rebuilds them again. Each rebuild clears all children, then creates and
 * binds one new holder per position in order.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class StaticListView extends LinearLayout {


    private RecyclerView.Adapter mAdapter;

    public StaticListView(Context context) {
        super(context);
        init();
    }

    public StaticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StaticListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        populateLayout();
    }

    private void populateLayout() {
        // Clearing before the null check means a null adapter empties the layout.
        removeAllViews();
        if(mAdapter == null)
            return;

        int count = mAdapter.getItemCount();
        for(int position = 0; position < count; position++) {

            int viewType = mAdapter.getItemViewType(position);


            // Passing this as the parent gives holders this layout's context and parent type. A
            // fresh holder is made for every position on every rebuild.
            RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(this, viewType);
            mAdapter.onBindViewHolder(holder, position);

            addView(holder.itemView);
        }
    }

    /**
     * The adapter's own change notifications are not observed, so callers must call this after the
     * data changes.
     */
    public void notifyDataSetChanged() {
        populateLayout();
    }
}
