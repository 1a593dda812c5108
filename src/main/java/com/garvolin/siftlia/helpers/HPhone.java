/*
 * Static helpers that strip formatting from phone number strings or format a number as "(+prefix)
 * rest". Each method returns a null or missing input unchanged.
 */
package com.garvolin.siftlia.helpers;

import com.garvolin.siftlia.utils.UString;

public class HPhone
{

    public static final String removeEverythingExceptPlus(final String phone)
    {
        if (!UString.stringExists(phone)) return phone;
        // Keeps digits and plus signs, so "+49 (171) 12-34" becomes "+491711234".
        return phone.replaceAll("[^0-9+]", "");
    }

    public static final String removeEverythingWithoutNumbers(final String phone)
    {
        if (!UString.stringExists(phone)) return phone;
        return phone.replaceAll("[^0-9]", "");
    }

    public static final String removeEverythingPrefixAlso(final String phone)
    {
        if (!UString.stringExists(phone)) return phone;
        String ret = phone.replaceAll("[^0-9]+", "");
        if (ret.startsWith("+")) return ret.substring(1, ret.length());
        // A leading 00 is dropped, so "0049171" becomes "49171".
        if (ret.startsWith("00")) return ret.substring(2, ret.length());
        return ret;
    }


    /**
     * format to "(+prefix) number"
     *
     * @param phone
     * @param prefixes
     * @return the formatted number, or the digits only if no prefix matches
     */
    public static String formatPhoneWithPrefixAlreadyIncluded(final String phone, String[] prefixes)
    {
        if (!UString.stringExists(phone)) return phone;
        String ph = removeEverythingWithoutNumbers(phone);
        String ret = "";
        if (UString.stringExists(ph))
        {
            // Prefixes are tried in array order and the first one the digits start with wins. A
            // longer prefix must therefore come before any shorter prefix it begins with. For
            // example, prefix "49" turns "49171" into "(+49) 171".
            for (String prefix : prefixes)
            {
                if (ph.startsWith(prefix))
                {
                    String cutPrefix = ph.substring(0, prefix.length());
                    ret = "(+" + cutPrefix + ") " + ph.substring(prefix.length());
                    break;
                }
            }
        }
        if (ret.contentEquals("")) ret = ph;
        return ret;
    }
}
