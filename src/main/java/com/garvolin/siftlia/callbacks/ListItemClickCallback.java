/*
 * Binds an item and its list position into a click listener, so one shared handler learns which
 * row was clicked; with a null handler the click does nothing.
 */
package com.garvolin.siftlia.callbacks;

import android.view.View;

public class ListItemClickCallback<T> implements View.OnClickListener
	{
	private ListItemClickCallback.OnListItemClickListener mListener;
	private T mItem;
	private int mPosition;

	public interface OnListItemClickListener<T>
		{
		boolean onListItemClicked(View view, T item, int position);
		}

	public ListItemClickCallback(OnListItemClickListener listener, T item, int position)
		{
		mListener = listener;
		mItem = item;
		mPosition = position;
		}

	@Override
	public void onClick(View view)
		{
		if (null != mListener)
			{
			// The handler's boolean result is dropped because onClick returns nothing.
			mListener.onListItemClicked(view, mItem, mPosition);
			}
		}
	}
