package com.garvolin.siftlia.types;

/** Dialling codes of the registration countries, index for index with TCountriesRegister and R.array.list_countries_register. */
public class TPrefixesRegister
{
	public static final String[] prefixes =
	{
		"49", "43", "32", "359", "357", "385", "45", "34", "372", "358", "33", "30",
		"36", "39", "371", "370", "352", "356", "47", "31", "48", "351", "420", "353",
		"40", "421", "386", "46", "1"
	};
}
