/*
 * Binds an item and its list position into a long-click listener, so one shared handler learns
 * which row was long-pressed.
 */
package com.garvolin.siftlia.callbacks;

import android.view.View;

public class ListItemLongClickCallback<T> implements View.OnLongClickListener
	{
	private OnListItemLongClickListener mListener;
	private T mItem;
	private int mPosition;

	public interface OnListItemLongClickListener<T>
		{
		boolean onListItemLongClicked(View view, T item, int position);
		}

	public ListItemLongClickCallback(OnListItemLongClickListener listener, T item, int position)
		{
		mListener = listener;
		mItem = item;
		mPosition = position;
		}

	@Override
	public boolean onLongClick(View v)
		{
		if (null != mListener)
			{
			// Returning true consumes the long click; a null handler yields false, which leaves
			// the event unhandled so the view can treat it as a normal press.
			return mListener.onListItemLongClicked(v, mItem, mPosition);
			}
		else
			return false;
		}
	}
