/*
 * Matches phone numbers against international dialing prefixes and rewrites a leading "00" as "+".
 * The int overload maps a country index to one prefix string through a switch and hands it to the
 * string overload, which accepts the prefix bare, after "+" or after "00". getCountryFromNumber
 * walks TPrefixes.prefixes in order and returns the TCountries.countries entry at the same
 * position for the first prefix that matches, so the two arrays are read as parallel tables. No
 * state is kept and every method is static.
 */
package com.garvolin.siftlia.helpers;

import com.garvolin.siftlia.types.TCountries;
import com.garvolin.siftlia.types.TPrefixes;
import com.garvolin.siftlia.utils.UString;

public class HPrefixes
{
    /**
     * Returns true when number starts with the prefix that the switch gives to countryIndex, in
     * any of the three forms the string overload accepts. Only the indices listed as cases have a
     * prefix; any other index, including negatives and skipped values such as 4, 5, 9 or 13,
     * reaches the final false. Example: index 2 maps to "355", so "+35569123456", "0035569123456"
     * and "35569123456" all return true for it.
     */
    public static final boolean isNumberFromCountry( String number , int countryIndex )
    {
        // UString.stringExists decides what counts as an absent number, and such a number yields
        // false for every index, mapped or not.
        if ( !UString.stringExists( number ) )
        {
            return false;
        }

        // country index -> dialing prefix
        switch ( countryIndex )
        {
            // Each case returns directly, so no break is needed and cases never fall through into
            // one another.
            case 0:
            {
                return isNumberFromCountry( number , "93" );
            }

            case 1:
            {
                return isNumberFromCountry( number , "27" );
            }

            case 2:
            {
                return isNumberFromCountry( number , "355" );
            }

            case 3:
            {
                return isNumberFromCountry( number , "213" );
            }

            // Four-digit prefixes beginning with "1", such as "1264" here, share their first digit
            // with the one-character prefix "1" used by index 48, so the same number can match
            // both indices.
            case 6:
            {
                return isNumberFromCountry( number , "1264" );
            }

            case 7:
            {
                return isNumberFromCountry( number , "1268" );
            }

            case 8:
            {
                return isNumberFromCountry( number , "599" );
            }

            case 10:
            {
                return isNumberFromCountry( number , "54" );
            }

            case 11:
            {
                return isNumberFromCountry( number , "374" );
            }

            case 12:
            {
                return isNumberFromCountry( number , "297" );
            }

            case 15:
            {
                return isNumberFromCountry( number , "1242" );
            }

            case 16:
            {
                return isNumberFromCountry( number , "973" );
            }

            case 17:
            {
                return isNumberFromCountry( number , "880" );
            }

            case 18:
            {
                return isNumberFromCountry( number , "1246" );
            }

            case 21:
            {
                return isNumberFromCountry( number , "229" );
            }

            case 22:
            {
                return isNumberFromCountry( number , "1441" );
            }

            case 24:
            {
                return isNumberFromCountry( number , "95" );
            }

            case 25:
            {
                return isNumberFromCountry( number , "591" );
            }

            case 27:
            {
                return isNumberFromCountry( number , "55" );
            }

            case 28:
            {
                return isNumberFromCountry( number , "226" );
            }

            case 29:
            {
                return isNumberFromCountry( number , "257" );
            }

            case 30:
            {
                return isNumberFromCountry( number , "855" );
            }

            case 31:
            {
                return isNumberFromCountry( number , "237" );
            }

            case 34:
            {
                return isNumberFromCountry( number , "56" );
            }

            case 35:
            {
                return isNumberFromCountry( number , "86" );
            }

            case 36:
            {
                return isNumberFromCountry( number , "357" );
            }

            case 37:
            {
                return isNumberFromCountry( number , "57" );
            }

            case 38:
            {
                return isNumberFromCountry( number , "269" );
            }

            case 40:
            {
                return isNumberFromCountry( number , "506" );
            }

            case 41:
            {
                return isNumberFromCountry( number , "225" );
            }

            case 42:
            {
                return isNumberFromCountry( number , "53" );
            }

            case 43:
            {
                return isNumberFromCountry( number , "1767" );
            }

            case 44:
            {
                return isNumberFromCountry( number , "20" );
            }

            case 45:
            {
                return isNumberFromCountry( number , "971" );
            }

            case 46:
            {
                return isNumberFromCountry( number , "593" );
            }

            case 47:
            {
                return isNumberFromCountry( number , "34" );
            }

            // Index 48 maps to the single digit "1", which begins every "1xxx" prefix in this
            // switch; for example "+12645551234" returns true both for index 6 ("1264") and for
            // index 48.
            case 48:
            {
                return isNumberFromCountry( number , "1" );
            }

            case 50:
            {
                return isNumberFromCountry( number , "679" );
            }

            case 51:
            {
                return isNumberFromCountry( number , "33" );
            }

            case 52:
            {
                return isNumberFromCountry( number , "241" );
            }

            case 53:
            {
                return isNumberFromCountry( number , "220" );
            }

            case 54:
            {
                return isNumberFromCountry( number , "233" );
            }

            case 56:
            {
                return isNumberFromCountry( number , "1473" );
            }

            case 57:
            {
                return isNumberFromCountry( number , "502" );
            }

            case 58:
            {
                return isNumberFromCountry( number , "245" );
            }

            case 59:
            {
                return isNumberFromCountry( number , "224" );
            }

            case 60:
            {
                return isNumberFromCountry( number , "592" );
            }

            case 61:
            {
                return isNumberFromCountry( number , "509" );
            }

            case 62:
            {
                return isNumberFromCountry( number , "504" );
            }

            case 63:
            {
                return isNumberFromCountry( number , "1345" );
            }

            case 64:
            {
                return isNumberFromCountry( number , "1649" );
            }

            case 65:
            {
                return isNumberFromCountry( number , "1284" );
            }

            case 66:
            {
                return isNumberFromCountry( number , "91" );
            }

            case 67:
            {
                return isNumberFromCountry( number , "62" );
            }

            case 68:
            {
                return isNumberFromCountry( number , "964" );
            }

            case 69:
            {
                return isNumberFromCountry( number , "98" );
            }

            case 70:
            {
                return isNumberFromCountry( number , "39" );
            }

            case 71:
            {
                return isNumberFromCountry( number , "1876" );
            }

            case 73:
            {
                return isNumberFromCountry( number , "962" );
            }

            case 74:
            {
                return isNumberFromCountry( number , "254" );
            }

            case 75:
            {
                return isNumberFromCountry( number , "996" );
            }

            case 77:
            {
                return isNumberFromCountry( number , "965" );
            }

            case 78:
            {
                return isNumberFromCountry( number , "856" );
            }

            case 80:
            {
                return isNumberFromCountry( number , "231" );
            }

            case 83:
            {
                return isNumberFromCountry( number , "261" );
            }

            case 84:
            {
                return isNumberFromCountry( number , "60" );
            }

            case 86:
            {
                return isNumberFromCountry( number , "223" );
            }

            case 87:
            {
                return isNumberFromCountry( number , "212" );
            }

            case 88:
            {
                return isNumberFromCountry( number , "52" );
            }

            case 89:
            {
                return isNumberFromCountry( number , "373" );
            }

            case 91:
            {
                return isNumberFromCountry( number , "1664" );
            }

            case 92:
            {
                return isNumberFromCountry( number , "258" );
            }

            case 94:
            {
                return isNumberFromCountry( number , "674" );
            }

            case 95:
            {
                return isNumberFromCountry( number , "977" );
            }

            case 96:
            {
                return isNumberFromCountry( number , "505" );
            }

            case 97:
            {
                return isNumberFromCountry( number , "227" );
            }

            case 98:
            {
                return isNumberFromCountry( number , "234" );
            }

            case 100:
            {
                return isNumberFromCountry( number , "256" );
            }

            case 101:
            {
                return isNumberFromCountry( number , "998" );
            }

            case 102:
            {
                return isNumberFromCountry( number , "92" );
            }

            case 103:
            {
                return isNumberFromCountry( number , "970" );
            }

            case 104:
            {
                return isNumberFromCountry( number , "507" );
            }

            case 105:
            {
                return isNumberFromCountry( number , "675" );
            }

            case 106:
            {
                return isNumberFromCountry( number , "595" );
            }

            case 108:
            {
                return isNumberFromCountry( number , "51" );
            }

            case 109:
            {
                return isNumberFromCountry( number , "63" );
            }

            // Case labels are indices, not prefixes: index 110 maps to "48", while index 48 maps
            // to "1".
            case 110:
            {
                return isNumberFromCountry( number , "48" );
            }

            case 111:
            {
                return isNumberFromCountry( number , "1787" );
            }

            case 114:
            {
                return isNumberFromCountry( number , "236" );
            }

            case 115:
            {
                return isNumberFromCountry( number , "243" );
            }

            case 116:
            {
                return isNumberFromCountry( number , "1809" );
            }

            case 117:
            {
                return isNumberFromCountry( number , "242" );
            }

            case 118:
            {
                return isNumberFromCountry( number , "40" );
            }

            case 119:
            {
                return isNumberFromCountry( number , "44" );
            }

            // The single digit "7" matches any number starting with "7", "+7" or "007", so it is
            // one of the broadest prefixes in the table.
            case 120:
            {
                return isNumberFromCountry( number , "7" );
            }

            case 121:
            {
                return isNumberFromCountry( number , "250" );
            }

            case 122:
            {
                return isNumberFromCountry( number , "1869" );
            }

            case 123:
            {
                return isNumberFromCountry( number , "1784" );
            }

            case 124:
            {
                return isNumberFromCountry( number , "1758" );
            }

            case 125:
            {
                return isNumberFromCountry( number , "503" );
            }

            case 126:
            {
                return isNumberFromCountry( number , "685" );
            }

            case 127:
            {
                return isNumberFromCountry( number , "221" );
            }

            case 128:
            {
                return isNumberFromCountry( number , "232" );
            }

            case 129:
            {
                return isNumberFromCountry( number , "65" );
            }

            case 130:
            {
                return isNumberFromCountry( number , "252" );
            }

            case 131:
            {
                return isNumberFromCountry( number , "249" );
            }

            case 132:
            {
                return isNumberFromCountry( number , "94" );
            }

            case 134:
            {
                return isNumberFromCountry( number , "597" );
            }

            case 135:
            {
                return isNumberFromCountry( number , "268" );
            }

            case 136:
            {
                return isNumberFromCountry( number , "963" );
            }

            case 137:
            {
                return isNumberFromCountry( number , "992" );
            }

            case 138:
            {
                return isNumberFromCountry( number , "255" );
            }

            case 139:
            {
                return isNumberFromCountry( number , "66" );
            }

            case 140:
            {
                return isNumberFromCountry( number , "228" );
            }

            case 141:
            {
                return isNumberFromCountry( number , "676" );
            }

            case 142:
            {
                return isNumberFromCountry( number , "1868" );
            }

            case 143:
            {
                return isNumberFromCountry( number , "216" );
            }

            case 144:
            {
                return isNumberFromCountry( number , "90" );
            }

            case 145:
            {
                return isNumberFromCountry( number , "380" );
            }

            case 146:
            {
                return isNumberFromCountry( number , "598" );
            }

            case 147:
            {
                return isNumberFromCountry( number , "678" );
            }

            case 149:
            {
                return isNumberFromCountry( number , "84" );
            }

            case 150:
            {
                return isNumberFromCountry( number , "967" );
            }

            case 151:
            {
                return isNumberFromCountry( number , "260" );
            }

            case 152:
            {
                return isNumberFromCountry( number , "263" );
            }
        }

        // Every index without a case ends here, so an unknown index gives false instead of an
        // exception.
        return false;
    }

    /**
     * Tests three written forms of one prefix: bare, after "+", and after the "00" international
     * access digits. Example with prefix "44": "447911123456", "+447911123456" and
     * "00447911123456" all return true, while "0447911123456" returns false. Matching is a plain
     * startsWith, so a space, dash or bracket before or inside the prefix prevents a match.
     */
    public static final boolean isNumberFromCountry( String number , String prefix )
    {
        // The startsWith calls below only run on a number and prefix that UString.stringsExist
        // accepts; otherwise the answer is false.
        if ( !UString.stringsExist( number , prefix ) )
        {
            return false;
        }

        // The bare form accepts any string whose leading digits equal the prefix, even a number
        // written without any international marker.
        return number.startsWith( prefix ) ||
               number.startsWith( "+" + prefix ) ||
               number.startsWith( "00" + prefix );
    }

    /**
     * Returns the TCountries.countries value at the position of the first TPrefixes.prefixes entry
     * that the number matches, or -1. Because the loop stops at the first match, the order of
     * TPrefixes.prefixes settles overlaps: if "1" sits before "1264", a number starting "1264"
     * resolves to the position of "1".
     */
    public static final int getCountryFromNumber( String number )
    {
        if ( !UString.stringExists( number ) )
        {
            return -1;
        }

        // The loop bound comes from prefixes alone and the same index reads countries, so a match
        // at a position past the end of countries throws ArrayIndexOutOfBoundsException.
        int length = TPrefixes.prefixes.length;

        for ( int  iPrefix = 0 ; iPrefix < length ; iPrefix++ )
        {
            if ( isNumberFromCountry( number , TPrefixes.prefixes[ iPrefix ] ) )
            {
                return TCountries.countries[ iPrefix ];
            }
        }

        // -1 is returned both for a number rejected by UString.stringExists and for one that
        // matches no prefix, so callers cannot tell the two apart.
        return -1;
    }

    /**
     * The number first goes through HPhone.removeEverythingExceptPlus, and the checks below look
     * at that helper's result rather than the argument. A result that starts with "+" is returned
     * as it is, one that starts with "00" gets that pair replaced by "+", and any other result is
     * returned unchanged.
     */
    public static final String replaceTwoZerosWithPlus( String number )
    {
        number = HPhone.removeEverythingExceptPlus( number );

        if ( number.startsWith( "+" ) )
        {
            return number;
        }
        else if ( number.startsWith( "00" ) )
        {
            // replaceFirst takes a regular expression, but "00" has no special characters, and
            // startsWith has already put the first match at position 0, so only the leading pair
            // changes: "00491000" becomes "+491000", keeping the later zeros.
            return number.replaceFirst( "00" , "+" );
        }

        // A number starting with neither, such as a national number with a single leading 0, comes
        // back without a plus.
        return number;
    }
}
