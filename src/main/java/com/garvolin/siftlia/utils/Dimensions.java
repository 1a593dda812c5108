package com.garvolin.siftlia.utils;

/** Size, padding and margin values for UViews.setDimensions; unset values are left as they are. */
public class Dimensions
{
	Integer width, height, topPadding, bottomPadding, topMargin;

	public Dimensions width(int width)
	{
		this.width = width;
		return this;
	}

	public Dimensions height(int height)
	{
		this.height = height;
		return this;
	}

	public Dimensions topPadding(int topPadding)
	{
		this.topPadding = topPadding;
		return this;
	}

	public Dimensions bottomPadding(int bottomPadding)
	{
		this.bottomPadding = bottomPadding;
		return this;
	}

	public Dimensions topMargin(int topMargin)
	{
		this.topMargin = topMargin;
		return this;
	}
}
