// Stand-in for the andexert ExpandableLayout library (not the real library): a header from el_headerLayout that opens and closes the el_contentLayout below it.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.garvolin.siftlia.R;

public class ExpandableLayout extends RelativeLayout {
	private final View mContent;
	private final int mDuration;
	private boolean mOpened;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
		int headerLayout = a.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, 0);
		int contentLayout = a.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, 0);
		mDuration = a.getInt(R.styleable.ExpandableLayout_el_duration, getResources().getInteger(android.R.integer.config_shortAnimTime));
		a.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(headerLayout, this, false);
		if (header.getId() == NO_ID) {
			header.setId(generateViewId());
		}
		header.setOnClickListener(v -> toggle());
		addView(header);
		mContent = inflater.inflate(contentLayout, this, false);
		((LayoutParams) mContent.getLayoutParams()).addRule(BELOW, header.getId());
		mContent.setVisibility(GONE);
		addView(mContent);
	}

	public boolean isOpened() {
		return mOpened;
	}

	/**
	 * Unlike the andexert library, which also offers hide(), this stub has no public way to close;
	 * only a header click closes the content.
	 */
	public void show() {
		if (!mOpened) {
			toggle();
		}
	}

	private void toggle() {
		mContent.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int from = mOpened ? mContent.getHeight() : 0;
		final int to = mOpened ? 0 : mContent.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				mContent.getLayoutParams().height = (int) (from + (to - from) * interpolatedTime);
				mContent.requestLayout();
			}
		};
		animation.setDuration(mDuration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				getLayoutAnimationListener().onAnimationStart(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mOpened = !mOpened;
				mContent.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				mContent.setVisibility(mOpened ? VISIBLE : GONE);
				getLayoutAnimationListener().onAnimationEnd(animation);
			}
		});
		mContent.getLayoutParams().height = from;
		mContent.setVisibility(VISIBLE);
		startAnimation(animation);
	}
}
