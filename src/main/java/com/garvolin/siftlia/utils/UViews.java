/*
 * Null-tolerant helpers for view visibility, click listeners and text, plus sizing from a
 * Dimensions object and a one-shot layout callback. The visibility methods all go through
 * setState, which skips null views, so callers may pass views that a layout lacks.
 */
package com.garvolin.siftlia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** View visibility, sizing, listener and resource helpers. */
public class UViews
{
	/**
	 * Callback for waitForOnGlobalLayout, handed the view that was laid out.
	 */
	public interface IOnGlobalLayoutListener
	{
		void onGlobalLayout(View view);
	}

	public static boolean allViewsExist(View... views)
	{
		return UMisc.allObjectsExist((Object[]) views);
	}

	public static void makeVisible(View... views)
	{
		setState(View.VISIBLE, views);
	}

	public static void makeGone(View... views)
	{
		setState(View.GONE, views);
	}

	/**
	 * False hides with INVISIBLE, which keeps the view's space; setGoneState uses GONE instead.
	 */
	public static void setVisibility(boolean visible, View... views)
	{
		setState(visible ? View.VISIBLE : View.INVISIBLE, views);
	}

	public static void setGoneState(boolean gone, View... views)
	{
		setState(gone ? View.GONE : View.VISIBLE, views);
	}

	private static void setState(int visibility, View... views)
	{
		for (View view : views)
			if (view != null)
				view.setVisibility(visibility);
	}

	public static void setOnClickListenerToViews(View.OnClickListener listener, View... views)
	{
		for (View view : views)
			if (view != null)
				view.setOnClickListener(listener);
	}

	public static void setTextToView(TextView view, String text)
	{
		if (view != null)
			view.setText(text);
	}

	public static void moveCursorToEnd(EditText editText)
	{
		editText.setSelection(editText.getText().length());
	}

	public static void enableOnDrawCalls(View view)
	{
		// Views with willNotDraw set skip onDraw; clearing the flag makes custom drawing run.
		view.setWillNotDraw(false);
	}

	public static Drawable getDrawable(Context context, int drawableRes)
	{
		return ContextCompat.getDrawable(context, drawableRes);
	}

	public static int getColor(Context context, int colorRes)
	{
		return ContextCompat.getColor(context, colorRes);
	}

	/**
	 * Only non-null Dimensions fields change the view: padding first, then width, height and top
	 * margin; left and right padding stay as they are.
	 */
	public static void setDimensions(View view, Dimensions dimensions)
	{
		view.setPadding(view.getPaddingLeft(),
				dimensions.topPadding != null ? dimensions.topPadding : view.getPaddingTop(),
				view.getPaddingRight(),
				dimensions.bottomPadding != null ? dimensions.bottomPadding : view.getPaddingBottom());

		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view without layout params keeps only the padding change.
		if (params == null)
			return;
		if (dimensions.width != null)
			params.width = dimensions.width;
		if (dimensions.height != null)
			params.height = dimensions.height;
		if (dimensions.topMargin != null && params instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) params).topMargin = dimensions.topMargin;
		// Setting the params back makes the view request a new layout with them.
		view.setLayoutParams(params);
	}

	public static void waitForOnGlobalLayout(final View view, final IOnGlobalLayoutListener listener)
	{
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Removing the listener first makes the callback fire once, on the first layout
				// pass.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				listener.onGlobalLayout(view);
			}
		});
	}
}
