/*
 * Defines the two recurring top-up frequencies, lists them beside their string resources in the
 * same order, and maps a frequency to the text "week" or "month".
 */
package com.garvolin.siftlia.types;

import com.garvolin.siftlia.R;

import java.util.Arrays;
import java.util.List;

/** Recurring top-up frequencies: types and stringRes line up by index. */
public class TTopupFrequencies
{
	public static final int WEEKLY = 0;
	public static final int MONTHLY = 1;

	public static final List<Integer> types = Arrays.asList(WEEKLY, MONTHLY);

	public static final List<Integer> stringRes = Arrays.asList(R.string.topup_frequency_weekly, R.string.topup_frequency_monthly);

	public static String getWsFrequency(int type)
	{
		// Any type other than WEEKLY, not only MONTHLY, gives "month".
		return type == WEEKLY ? "week" : "month";
	}
}
