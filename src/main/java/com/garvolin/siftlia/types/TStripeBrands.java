/*
 * Turns a card brand name into a TPaymentMethods code through a case-insensitive switch; null and
 * unknown brands both give TPaymentMethods.NA.
 */
package com.garvolin.siftlia.types;

import java.util.Locale;

/** Maps a card brand name to a TPaymentMethods code. */
public class TStripeBrands
{
	public static int getPaymentMethodFromBrand(String brand)
	{
		if (brand == null)
			return TPaymentMethods.NA;

		// Locale.ROOT keeps the lower-casing independent of the device language, so "VISA" and
		// "Visa" both match.
		switch (brand.toLowerCase(Locale.ROOT))
		{
			case "visa":
				return TPaymentMethods.VISA;
			case "mastercard":
			case "maestro":
				return TPaymentMethods.MASTERCARD;
			case "american express":
			case "amex":
				return TPaymentMethods.AMERICAN_EXPRESS;
			case "carte bleue":
			case "cartes_bancaires":
				return TPaymentMethods.CARTE_BLEU;
			default:
				return TPaymentMethods.NA;
		}
	}
}
