/*
 * Loads a font from assets and writes it by reflection into a named static field of Typeface, so
 * code that reads that default typeface afterwards gets the new font.
 */
package com.garvolin.siftlia.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

import com.garvolin.siftlia.utils.UDebug;

import java.lang.reflect.Field;

/** Replaces one of Typeface's static default typefaces with a font from assets. */
public class FontsOverride
{
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName)
	{
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		try
		{
			Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			field.setAccessible(true);
			// The target object is null because the field is static.
			field.set(null, typeface);
		}
		catch (NoSuchFieldException | IllegalAccessException e)
		{
			// A wrong field name only logs, and only in debug builds.
			UDebug.printExceptionStackTrace(e);
		}
	}
}
