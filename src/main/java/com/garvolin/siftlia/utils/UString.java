/*
 * Tests strings for presence and strips accents from text.
 */
package com.garvolin.siftlia.utils;

import java.text.Normalizer;

/** String presence checks and accent stripping. */
public class UString
{
	public static boolean stringExists(String string)
	{
		return string != null && !string.isEmpty();
	}

	public static boolean stringsExist(String... strings)
	{
		// An empty argument list passes the loop untouched and returns true.
		for (String string : strings)
			if (!stringExists(string))
				return false;
		return true;
	}

	public static String removeDiacriticalMarks(String string)
	{
		// NFD splits "é" into "e" plus a combining mark, which the regex then deletes.
		return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
}
