/*
 * Maps three currency codes to their symbols and back, ignoring case. A null input gives an empty
 * string, and anything unmatched comes back unchanged; for example, "MAD" has a code constant but
 * no symbol, so getSymbolFromCode("MAD") returns "MAD".
 */
package com.garvolin.siftlia.constants;

public class CCurrency
	{
	public static final String EURO_CODE = "EUR";
	public static final String POUND_CODE = "GBP";
	public static final String US_DOLLAR_CODE = "USD";
	public static final String MAD_CODE = "MAD";
	public static final String EURO_SYMBOL = "\u20AC";
	public static final String POUND_SYMBOL = "\u00A3";
	public static final String US_DOLLAR_SYMBOL = "$";
	public static final String NA = "N/A";

	public static String getSymbolFromCode(String currencyCode)
		{
		if (currencyCode == null)
			return "";
		else if (currencyCode.equalsIgnoreCase(EURO_CODE))
			return EURO_SYMBOL;
		else if (currencyCode.equalsIgnoreCase(POUND_CODE))
			return POUND_SYMBOL;
		else if (currencyCode.equalsIgnoreCase(US_DOLLAR_CODE))
			return US_DOLLAR_SYMBOL;
		else
			return currencyCode;
		}

	/**
	 * A matched symbol returns the upper-case constant, so
	 * getCodeFromSymbol(getSymbolFromCode("eur")) gives "EUR" rather than "eur".
	 */
	public static String getCodeFromSymbol(String symbol)
		{
		if (symbol == null)
			return "";
		else if (symbol.equalsIgnoreCase(EURO_SYMBOL))
			return EURO_CODE;
		else if (symbol.equalsIgnoreCase(POUND_SYMBOL))
			return POUND_CODE;
		else if (symbol.equalsIgnoreCase(US_DOLLAR_SYMBOL))
			return US_DOLLAR_CODE;
		else
			return symbol;
		}
	}
