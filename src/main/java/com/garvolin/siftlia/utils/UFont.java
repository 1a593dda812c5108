/*
 * Applies one asset font to several TextViews and converts a dimension resource to sp.
 */
package com.garvolin.siftlia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

/** Fonts from assets/fonts and text sizes from dimension resources. */
public class UFont
{
	public static void assignFontFromAssets(Context context, String fontName, TextView... views)
	{
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
		// Null views are skipped, so optional views can be passed directly.
		for (TextView view : views)
			if (view != null)
				view.setTypeface(typeface);
	}

	public static float getTextSize(Context context, int dimenRes)
	{
		Resources res = context.getResources();
		// Pixels divided by scaledDensity give sp for TextView.setTextSize; e.g. 32 px at 2.0
		// gives 16.
		return res.getDimension(dimenRes) / res.getDisplayMetrics().scaledDensity;
	}
}
