package com.garvolin.siftlia.types;

/** Top-up country index for each entry of TPrefixes.prefixes (the tables share one order). */
public class TCountries
{
	public static final int[] countries = new int[TPrefixes.prefixes.length];

	static
	{
		for (int i = 0; i < countries.length; i++)
			countries[i] = i;
	}
}
