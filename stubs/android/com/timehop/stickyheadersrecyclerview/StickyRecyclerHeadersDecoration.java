// Stand-in for the timehop sticky-headers decoration, for androidx RecyclerView (not the real library): draws each section's header above its first item and the current one at the top.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library, only top-down vertical lists are laid out, and a negative header id still
 * gets a header, since any change of id starts a new section.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
	private final StickyRecyclerHeadersAdapter<?> mAdapter;
	private final LongSparseArray<View> mHeaders = new LongSparseArray<>();

	public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter<?> adapter) {
		mAdapter = adapter;
	}

	public void invalidateHeaders() {
		mHeaders.clear();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position != RecyclerView.NO_POSITION && isFirstOfSection(position)) {
			outRect.top = getHeader(parent, position).getHeight();
		}
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		boolean stickyDrawn = false;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || (stickyDrawn && !isFirstOfSection(position))) {
				continue;
			}
			View header = getHeader(parent, position);
			int top = child.getTop() - header.getHeight();
			if (!stickyDrawn) {
				top = Math.max(parent.getPaddingTop(), top);
				if (position + 1 < mAdapter.getItemCount() && isFirstOfSection(position + 1)) {
					top = Math.min(top, child.getBottom() - header.getHeight());
				}
				stickyDrawn = true;
			}
			canvas.save();
			canvas.translate(parent.getPaddingLeft(), top);
			header.draw(canvas);
			canvas.restore();
		}
	}

	private boolean isFirstOfSection(int position) {
		return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
	}

	private View getHeader(RecyclerView parent, int position) {
		long headerId = mAdapter.getHeaderId(position);
		View header = mHeaders.get(headerId);
		if (header == null) {
			header = createHeader(mAdapter, parent, position);
			ViewGroup.LayoutParams params = header.getLayoutParams();
			header.measure(
					ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), parent.getPaddingLeft() + parent.getPaddingRight(), params.width),
					ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, params.height));
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			mHeaders.put(headerId, header);
		}
		return header;
	}

	private static <VH extends RecyclerView.ViewHolder> View createHeader(StickyRecyclerHeadersAdapter<VH> adapter, RecyclerView parent, int position) {
		VH holder = adapter.onCreateHeaderViewHolder(parent);
		adapter.onBindHeaderViewHolder(holder, position);
		return holder.itemView;
	}
}
