/*
 * List size helper that treats a null list as size zero.
 */
package com.garvolin.siftlia.utils;

import java.util.List;

/** Null-safe list helpers. */
public class UArray
{
	public static int listSize(List<?> list)
	{
		return list == null ? 0 : list.size();
	}
}
